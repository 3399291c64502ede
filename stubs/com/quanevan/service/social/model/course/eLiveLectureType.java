// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

/** Whose lectures a timetable lists: taught, inspected (as assistant) or all of the user's. */
public enum eLiveLectureType {
    teacherLecture, patrolLecture, all
}
