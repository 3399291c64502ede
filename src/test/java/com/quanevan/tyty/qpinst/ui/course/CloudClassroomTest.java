/*
 * Opens Cloud classroom from the launcher and checks today's lessons, opening a course, course
 * management, the teacher's panel and the live-time message. Tests start from the default user
 * "1". The teacher test signs in as "2", and the live-time test edits the seeded institution and
 * the session's institution id; each restores that state in a finally block so later tests see the
 * default. liveTimeMessage drives the icon's sheet menu, reads the dialog's message and dismisses
 * the dialog.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.timetable.CourseChargeActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseCellHolder;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseDetailActivityPort;
import com.quanevan.tyty.qpinst.ui.course.timetable.MyTimetableActivityQP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.quanevan.tyty.inst.ViewFinder.findVisibleText;
import static com.quanevan.tyty.qpinst.ui.course.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home -> Cloud classroom: today's lessons, opening a course, course management, live time. */
@RunWith(RobolectricTestRunner.class)
public class CloudClassroomTest {

    @Test
    public void adminSeesTodaysLessonsOpensACourseAndManagesCourses() {
        CoursePortActivity classroom = openClassroom();
        // The first visible list on the classroom screen is today's lessons.
        ListView today = lists(classroom.getWindow().getDecorView()).get(0);
        List<SLecture> lectures = items(today);
        List<String> titles = new ArrayList<>();
        for (SLecture lecture : lectures) {
            // Lecture start times are date-time strings whose prefix is the day, so startsWith
            // with currentDay() checks that the lecture falls on today.
            assertTrue(lecture.startTime.startsWith(DateUtils.currentDay()));
            titles.add(lecture.courseTitle);
        }
        assertTrue(titles.containsAll(List.of("Spoken English A", "Art Studio")));
        // titles was built in item order, so its index is also the row position.
        clickRow(today, titles.indexOf("Art Studio"));
        Intent opened = Shadows.shadowOf(classroom).getNextStartedActivity();
        assertEquals(CourseDetailActivityPort.class.getName(), opened.getComponent().getClassName());
        // The course id travels as a string extra.
        assertEquals("202", opened.getStringExtra("kArrangedCourse"));

        click(text(classroom, "Manage courses"));
        List<ListView> shown = lists(classroom.getWindow().getDecorView());
        // After switching to course management, the course list is the last visible list in tree
        // order.
        ListView courses = shown.get(shown.size() - 1);
        List<SArrangedCourse> managed = items(courses);
        assertEquals("Spoken English A", managed.get(0).title);
        // row() binds a fresh row, and its tag is the CourseCellHolder whose subtitle names the
        // course's class type.
        assertEquals("One-to-many live class", ((CourseCellHolder) row(courses, 0).getTag()).subtitleText.getText().toString());
        clickRow(courses, 0);
        assertEquals("201", Shadows.shadowOf(classroom).getNextStartedActivity().getStringExtra("kArrangedCourse"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void teacherGetsTheTodaysCoursesPanelAndNoCourseManagement() {
        signIn("2");
        try {
            CoursePortActivity classroom = openClassroom();
            assertNull(findVisibleText(classroom.getWindow().getDecorView(), "Manage courses"));
            // assertWhole relies on real text layout, which is why this test runs with native
            // graphics and a fixed screen size.
            assertWhole((TextView) text(classroom, "Live charging help"));
            click(text(classroom, "Live charging help"));
            next(classroom, CourseChargeActivity.class);
            click(text(classroom, "Today's courses"));
            next(classroom, MyTimetableActivityQP.class);
        } finally {
            signIn("1");
        }
    }

    @Test
    public void liveTimeShowsHoursAndMinutesAlsoWhenOverdrawn() {
        CoursePortActivity classroom = openClassroom();
        // The message is the label text followed directly by the time: 135 seeded minutes = 2×60 +
        // 15, giving "2 hours 15 minutes".
        assertEquals("Live charging help2 hours 15 minutes", liveTimeMessage(classroom));
        SInstitution inst = SeedStore.list("institutions", SInstitution.class).get(0);
        // With -135 the sign is shown once, in front of the hours, and both parts come from the
        // magnitude: -2 hours 15 minutes.
        inst.liveMinutes = -135;
        try {
            assertEquals("Live charging help-2 hours 15 minutes", liveTimeMessage(classroom));
        } finally {
            // Puts back the seeded 135 that the first assertion relied on.
            inst.liveMinutes = 135;
        }
        // Switched to the Math subject (institution 1003), which has no live time.
        GlobalSettings.userSession.user.instId = "1003";
        try {
            // An institution with no live time shows zero for both parts.
            assertEquals("Live charging help0 hours 0 minutes", liveTimeMessage(classroom));
        } finally {
            // Signing in again rebuilds the session user, which also undoes the instId change
            // above.
            signIn("1");
        }
    }

    private static String liveTimeMessage(CoursePortActivity classroom) {
        // The icon opens a sheet menu, which clickSheetItem reads from the latest popup window.
        click(classroom.findViewById(R.id.iv_icon));
        clickSheetItem("Live time");
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_message);
        // The message view is read before the dialog is dismissed and keeps its text afterwards,
        // so the screen is left without an open dialog for the next call.
        ShadowDialog.getLatestDialog().dismiss();
        return message.getText().toString();
    }

    private static CoursePortActivity openClassroom() {
        MainActivity main = home();
        click(text(main, "Cloud classroom"));
        return next(main, CoursePortActivity.class);
    }
}
