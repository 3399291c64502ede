// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.apppages.model;

/** Action of a "Mine" menu item. */
public enum eMineItemActionType {
    CollectTabSubView, DIM, FriendsSubview, GROUP, HomemadeSubview, MOMENT, Mall, MyBooksTabSubview, MyExerciseSubview,
    MyGrowthDiarySubview, MyProductSubview, MyProfileHeaderSubview, MyTasksSubview, OrganizationSchema, PlayHistoryTabSubView,
    ReadHistorySubview, RecordOfQuizAndExamSubView, STATISTICS, StudyStatusSubview, Suggestions, SystemSetting,
    TeacherInfoHeaderSubview, notice
}
