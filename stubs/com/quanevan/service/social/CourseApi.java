// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.ArrangedCoursesResponse;
import com.quanevan.service.social.model.course.AttendanceResponse;
import com.quanevan.service.social.model.course.LectureResponse;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SAttendance;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SLectureArgu;
import com.quanevan.service.social.model.course.SLectureLeaveArgu;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Arranged courses and their lectures, leave requests, attendance and the institution's live time. */
public class CourseApi {

    /** The course with all its lectures. */
    public void getArrangedCourse(String courseId, ServiceCallback<ArrangedCourseResponse> cb) {
        loadArrangedCourse(courseId, 0, 0, cb);
    }

    /** The course with a page of its lectures in start order; total = all its lectures. */
    public void loadArrangedCourse(String courseId, int start, int count, ServiceCallback<ArrangedCourseResponse> cb) {
        ArrangedCourseResponse r = new ArrangedCourseResponse();
        SArrangedCourse c = course(Long.parseLong(courseId));
        if (c == null) {
            SeedStore.post(cb, SeedStore.fail(r, 404, "Course " + courseId + " not found"));
            return;
        }
        r.course = course(c);
        r.total = c.lectures.size();
        for (SLecture l : SeedStore.page(c.lectures, start, count)) {
            r.course.lectures.add(lecture(c, l, SeedStore.myId()));
        }
        SeedStore.post(cb, r);
    }

    /** The institution's courses, or one class's (groupId null = all). */
    public void getArrangedCourses(String groupId, ServiceCallback<ArrangedCoursesResponse> cb) {
        ArrangedCoursesResponse r = new ArrangedCoursesResponse();
        for (SArrangedCourse c : courses()) {
            if (groupId == null || groupId.equals(c.groupId)) {
                r.courses.add(course(c));
            }
        }
        SeedStore.post(cb, r);
    }

    public void getLecture(String lectureId, ServiceCallback<LectureResponse> cb) {
        LectureResponse r = new LectureResponse();
        SArrangedCourse c = courseOf(Long.parseLong(lectureId));
        if (c == null) {
            SeedStore.fail(r, 404, "Lesson " + lectureId + " not found");
        } else {
            r.lecture = lecture(c, find(c, Long.parseLong(lectureId)), SeedStore.myId());
        }
        SeedStore.post(cb, r);
    }

    /**
     * Lectures starting on day ("yyyy-MM-dd"), in start order: of one class when groupId is set, whose course title holds
     * keyword. teacherLecture = taught by userId, patrolLecture = assisted by userId, all = any the user takes part in
     * (an admin: any). Unpublished trial lessons only reach admins and the course's teacher.
     */
    public void getLectures(String userId, eLiveLectureType type, String groupId, String day, String keyword, ServiceCallback<LecturesResponse> cb) {
        LecturesResponse r = new LecturesResponse();
        SUser user = SeedStore.user(userId);
        boolean admin = user.role == eGroupRole.groupAdmin;
        for (SArrangedCourse c : courses()) {
            boolean mine = type == eLiveLectureType.teacherLecture ? userId.equals(c.teacherId)
                    : type == eLiveLectureType.patrolLecture ? userId.equals(c.assistantId)
                    : admin || userId.equals(c.teacherId) || userId.equals(c.assistantId) || member(c.groupId, userId);
            if (!mine || (groupId != null && !groupId.isEmpty() && !groupId.equals(c.groupId))
                    || (keyword != null && !c.title.contains(keyword))) {
                continue;
            }
            for (SLecture l : c.lectures) {
                if (l.startTime.startsWith(day) && (!l.hidden || admin || userId.equals(c.teacherId))) {
                    r.lectures.add(lecture(c, l, userId));
                }
            }
        }
        r.lectures.sort((a, b) -> a.startTime.compareTo(b.startTime));
        SeedStore.post(cb, r);
    }

    /** One not-started lecture per slot, on the next date after today with the slot's weekday. */
    public void addLecture(SLectureArgu argu, ServiceCallback<ServiceResponse> cb) {
        SArrangedCourse c = course(argu.arrangeCourseId);
        for (ArrangeTime t : argu.arrangeTimes) {
            Calendar day = Calendar.getInstance();
            int days = 0;
            do {
                day.add(Calendar.DAY_OF_MONTH, 1);
                days++;
            } while ((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1 != t.weekday);
            String date = SeedStore.day(days, null);
            SLecture l = new SLecture();
            l.id = Long.parseLong(SeedStore.newId());
            l.startTime = date + " " + t.startTime;
            l.endTime = date + " " + t.endTime;
            l.lectureStatus = eLectureStatus.not_start;
            c.lectures.add(l);
        }
        c.lectures.sort((a, b) -> a.startTime.compareTo(b.startTime));
        SeedStore.post(cb, new ServiceResponse());
    }

    public void deleteLecture(String lectureId, ServiceCallback<ServiceResponse> cb) {
        SArrangedCourse c = courseOf(Long.parseLong(lectureId));
        if (c != null) {
            c.lectures.remove(find(c, Long.parseLong(lectureId)));
        }
        SeedStore.post(cb, c == null ? SeedStore.fail(new ServiceResponse(), 404, "Lesson not found") : new ServiceResponse());
    }

    /** Publishes an unpublished (trial) lesson. */
    public void publishLecture(String lectureId, ServiceCallback<ServiceResponse> cb) {
        SArrangedCourse c = courseOf(Long.parseLong(lectureId));
        if (c != null) {
            find(c, Long.parseLong(lectureId)).hidden = false;
        }
        SeedStore.post(cb, c == null ? SeedStore.fail(new ServiceResponse(), 404, "Lesson not found") : new ServiceResponse());
    }

    /** New start and end ("yyyy-MM-dd HH:mm:ss") of a lecture. */
    public void updateLecture(String lectureId, String startTime, String endTime, ServiceCallback<ServiceResponse> cb) {
        SArrangedCourse c = courseOf(Long.parseLong(lectureId));
        if (c != null) {
            SLecture l = find(c, Long.parseLong(lectureId));
            l.startTime = startTime;
            l.endTime = endTime;
            c.lectures.sort((a, b) -> a.startTime.compareTo(b.startTime));
        }
        SeedStore.post(cb, c == null ? SeedStore.fail(new ServiceResponse(), 404, "Lesson not found") : new ServiceResponse());
    }

    /** The signed-in user is on leave for that lecture. */
    public void requestLeave(SLectureLeaveArgu argu, ServiceCallback<ServiceResponse> cb) {
        SArrangedCourse c = courseOf(argu.lectureId);
        if (c != null && !find(c, argu.lectureId).leaves.contains(SeedStore.myId())) {
            find(c, argu.lectureId).leaves.add(SeedStore.myId());
        }
        SeedStore.post(cb, c == null ? SeedStore.fail(new ServiceResponse(), 404, "Lesson not found") : new ServiceResponse());
    }

    /** The signed-in user's institution's remaining live minutes. */
    public void getSurplusLiveTime(ServiceCallback<SurplusCourseLessonResponse> cb) {
        SurplusCourseLessonResponse r = new SurplusCourseLessonResponse();
        String instId = GlobalSettings.userSession.user.instId;
        for (SInstitution inst : SeedStore.list("institutions", SInstitution.class)) {
            if (inst.id.equals(instId)) {
                r.available = inst.liveMinutes;
            }
        }
        SeedStore.post(cb, r);
    }

    /** The course's lectures that have begun, with attendance counts and userId's status (null: the signed-in user's). */
    public void getAttendanceRecords(String courseId, String userId, ServiceCallback<LecturesResponse> cb) {
        LecturesResponse r = new LecturesResponse();
        SArrangedCourse c = course(Long.parseLong(courseId));
        for (SLecture l : c.lectures) {
            if (l.lectureStatus != eLectureStatus.not_start) {
                r.lectures.add(lecture(c, l, userId == null ? SeedStore.myId() : userId));
            }
        }
        SeedStore.post(cb, r);
    }

    /** Per student of the course's class: lessons attended, on leave and missed among those that have begun. */
    public void getAttendanceSummary(String courseId, ServiceCallback<AttendanceResponse> cb) {
        AttendanceResponse r = new AttendanceResponse();
        SArrangedCourse c = course(Long.parseLong(courseId));
        for (String studentId : students(c.groupId)) {
            SAttendance a = new SAttendance();
            a.user = SeedStore.copy(SeedStore.user(studentId));
            for (SLecture l : c.lectures) {
                if (l.lectureStatus == eLectureStatus.not_start) {
                    continue;
                }
                if (l.attendees.contains(studentId)) {
                    a.attended++;
                } else if (l.leaves.contains(studentId)) {
                    a.leave++;
                } else {
                    a.absent++;
                }
            }
            r.items.add(a);
        }
        SeedStore.post(cb, r);
    }

    private static List<SArrangedCourse> courses() {
        return SeedStore.list("courses", SArrangedCourse.class);
    }

    private static SArrangedCourse course(long id) {
        for (SArrangedCourse c : courses()) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private static SArrangedCourse courseOf(long lectureId) {
        for (SArrangedCourse c : courses()) {
            if (find(c, lectureId) != null) {
                return c;
            }
        }
        return null;
    }

    private static SLecture find(SArrangedCourse c, long lectureId) {
        for (SLecture l : c.lectures) {
            if (l.id == lectureId) {
                return l;
            }
        }
        return null;
    }

    private static SGroupInfo group(String groupId) {
        for (SGroupInfo g : SeedStore.list("groups", SGroupInfo.class)) {
            if (g.id.equals(groupId)) {
                return g;
            }
        }
        return null;
    }

    private static boolean member(String groupId, String userId) {
        for (SGroupInfo.Member m : group(groupId).members) {
            if (m.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> students(String groupId) {
        List<String> ids = new ArrayList<>();
        for (SGroupInfo.Member m : group(groupId).members) {
            if (m.role == eGroupRole.groupMember) {
                ids.add(m.userId);
            }
        }
        return ids;
    }

    /** A copy with its teacher, assistant and class, without lectures. */
    private static SArrangedCourse course(SArrangedCourse c) {
        SArrangedCourse copy = SeedStore.copy(c);
        copy.lectures = new ArrayList<>();
        copy.teacher = SeedStore.copy(SeedStore.user(c.teacherId));
        copy.assistant = c.assistantId == null ? null : SeedStore.copy(SeedStore.user(c.assistantId));
        copy.group = Answers.group(group(c.groupId));
        return copy;
    }

    /** A copy carrying its course's fields, its place in the course, attendance counts and userId's status. */
    private static SLecture lecture(SArrangedCourse c, SLecture l, String userId) {
        SLecture copy = SeedStore.copy(l);
        copy.courseId = c.id;
        copy.sourceCourseId = c.id;
        copy.groupId = c.groupId;
        copy.courseTitle = c.title;
        copy.teacher = SeedStore.copy(SeedStore.user(c.teacherId));
        copy.assistant = c.assistantId == null ? null : SeedStore.copy(SeedStore.user(c.assistantId));
        copy.lectureType = c.lectureType;
        copy.openType = c.openType;
        copy.leaveDuration = c.leaveDuration;
        copy.studentLectureTime = l.startTime;
        copy.lessonIndex = c.lectures.indexOf(l) + 1;
        copy.attendanceNumber = l.attendees.size();
        copy.sdutentNumber = students(c.groupId).size();
        copy.lectureUserStatus = l.leaves.contains(userId) ? eLectureStatus.leave : l.lectureStatus;
        return copy;
    }


    /** The books a lecture teaches from, in the order they were added. */
    public void getLectureBooks(String lectureId, int start, int count, ServiceCallback<PapersResponse> cb) {
        List<Paper> found = new ArrayList<>();
        for (String mediaId : books(lectureId).mediaIds) {
            for (Paper p : SeedStore.list("papers", Paper.class)) {
                if (mediaId.equals(p.mediaId)) {
                    found.add(p);
                }
            }
        }
        PapersResponse r = new PapersResponse();
        for (Paper p : SeedStore.page(found, start, count)) {
            r.papers.add(Answers.paper(p));
        }
        SeedStore.post(cb, r);
    }

    /** Adds the book (its media id) to the lecture's books; one the lecture already holds -> -1. */
    public void addLectureBook(String lectureId, String mediaId, ServiceCallback<ServiceResponse> cb) {
        LectureBooks books = books(lectureId);
        ServiceResponse r = new ServiceResponse();
        if (books.mediaIds.contains(mediaId)) {
            SeedStore.fail(r, -1, "The lesson already has this book");
        } else {
            books.mediaIds.add(mediaId);
        }
        SeedStore.post(cb, r);
    }

    /** The lecture's book list, made empty on first use. */
    private static LectureBooks books(String lectureId) {
        List<LectureBooks> all = SeedStore.list("lectureBooks", LectureBooks.class);
        for (LectureBooks b : all) {
            if (b.lectureId.equals(lectureId)) {
                return b;
            }
        }
        LectureBooks b = new LectureBooks();
        b.lectureId = lectureId;
        all.add(b);
        return b;
    }

    /** Store-only: the media ids of one lecture's books. */
    static class LectureBooks {
        String lectureId;
        List<String> mediaIds = new ArrayList<>();
    }
}
