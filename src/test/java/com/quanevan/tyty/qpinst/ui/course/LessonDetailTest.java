/*
 * Robolectric tests that reach the lesson detail screen the way a user does, through course 201's
 * lesson list or through home's today's courses. Each test then taps the screen's buttons and
 * checks the dialogs it shows, the intents it starts and the lecture as stored afterwards.
 * Courses, lesson rows and lectures come from CourseDetailTest's static helpers, and the screen
 * steps come from CourseScreens. A test that signs in as another user signs back in as user 1 in
 * its finally block, so the next test runs as user 1 like the rest.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.live.room.LiveRoomActivity;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseDetailActivityPort;
import com.quanevan.tyty.qpinst.ui.course.timetable.MyTimetableActivityQP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.quanevan.tyty.inst.ViewFinder.findVisibleText;
import static com.quanevan.tyty.qpinst.ui.course.CourseDetailTest.findLecture;
import static com.quanevan.tyty.qpinst.ui.course.CourseDetailTest.holder;
import static com.quanevan.tyty.qpinst.ui.course.CourseDetailTest.ids;
import static com.quanevan.tyty.qpinst.ui.course.CourseDetailTest.lessons;
import static com.quanevan.tyty.qpinst.ui.course.CourseDetailTest.openCourse;
import static com.quanevan.tyty.qpinst.ui.course.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A lesson opened from its course or from today's courses: editing, the report, leave, class and playback. */
@RunWith(RobolectricTestRunner.class)
public class LessonDetailTest {

    /**
     * Signed in as user 1, this user can edit lecture 2017, the last of seven lessons. The saved
     * times must show both in the store and, after going back, in the course's row.
     */
    @Test
    public void staffEditTheLessonTimesAndSaveThem() {
        CourseDetailActivityPort course = openCourse("201");
        click(holder(lessons(course), 2017).primaryButton);
        CourseLessonDetailActivityQP lesson = next(course, CourseLessonDetailActivityQP.class);
        text(lesson, "Lesson 7 of 7");
        // Each time field opens a time picker. pickTime sets it and confirms, so Save sends 18:00
        // and 19:30.
        click(lesson.findViewById(R.id.lesson_start));
        pickTime(18, 0);
        click(lesson.findViewById(R.id.lesson_end));
        pickTime(19, 30);
        click(text(lesson, "Save"));
        // Only the time part is pinned because the stored value also carries a date; 18:00 is
        // stored with seconds, as 18:00:00.
        assertTrue(findLecture(2017).startTime.endsWith(" 18:00:00"));
        assertTrue(findLecture(2017).endTime.endsWith(" 19:30:00"));
        lesson.onBackPressed();
        // The row shows start and end as HH:mm-HH:mm, so the new times read 18:00-19:30.
        assertTrue(holder(lessons(course), 2017).timeText.getText().toString().endsWith("18:00-19:30"));

        // The lesson screen object still takes clicks after the back press. For this user the
        // report opens RemarkActivity, while the student test below gets a web page.
        click(text(lesson, "View report"));
        next(lesson, RemarkActivity.class);
    }

    @Test
    public void studentSeesTheRemarkPageAndAsksForLeaveOnce() {
        signIn("5");
        try {
            // Lesson 2016 shows this student no leave button and 2017 does, so whether the button
            // appears depends on the lesson.
            assertNull(findVisibleText(openLesson(2016).getWindow().getDecorView(), "Ask for leave"));
            CourseLessonDetailActivityQP lesson = openLesson(2017);
            assertNull("no editing for students", findVisibleText(lesson.getWindow().getDecorView(), "Save"));
            click(text(lesson, "View report"));
            Intent report = Shadows.shadowOf(lesson).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
            assertTrue(report.getStringExtra("web_view_url").contains("lectureId=2017"));

            click(text(lesson, "Ask for leave"));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_edit)).setText("Fever");
            // OK sends the leave with the reason typed into the input dialog. Afterwards the
            // stored lecture lists user 5 among its leaves, the button is gone so leave can be
            // asked only once, and the screen's result is RESULT_OK.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_ok));
            assertTrue(findLecture(2017).leaves.contains("5"));
            assertNull(findVisibleText(lesson.getWindow().getDecorView(), "Ask for leave"));
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(lesson).getResultCode());
        } finally {
            signIn("1");
        }
    }

    @Test
    public void teacherGoesToTheLiveClassFromTodaysCoursesAndComesBack() {
        signIn("2");
        try {
            MainActivity main = home();
            click(text(main, "Today's courses"));
            MyTimetableActivityQP today = next(main, MyTimetableActivityQP.class);
            ListView list = lists(today.getWindow().getDecorView()).get(0);
            List<SLecture> lectures = items(list);
            // The lecture is found by its id, 2014, rather than by a fixed row, so the test does
            // not depend on the list's order.
            clickRow(list, ids(lectures).indexOf(2014L));
            CourseLessonDetailActivityQP lesson = next(today, CourseLessonDetailActivityQP.class);

            click(text(lesson, "Go to class"));
            Intent room = Shadows.shadowOf(lesson).getNextStartedActivity();
            assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
            // Hands the lesson a cancelled result from the room, as if the teacher had left it.
            // Idling the main looper runs whatever the screen posts in response, and the class
            // button must still be there afterwards.
            Shadows.shadowOf(lesson).receiveResult(room, Activity.RESULT_CANCELED, null);
            ShadowLooper.idleMainLooper();
            text(lesson, "Go to class");
        } finally {
            signIn("1");
        }
    }

    @Test
    public void playbackPlaysOneRecordingOffersSeveralAndIsOffWithout() {
        // Lecture 2011 has one recording, opened straight away. 2012 has several, so a sheet asks
        // which to play. 2013 has none, and its button is disabled.
        CourseLessonDetailActivityQP one = openLesson(2011);
        click(text(one, "Watch playback"));
        assertEquals("http://video.quanevan.com/lecture/2011.mp4", Shadows.shadowOf(one).getNextStartedActivity().getStringExtra("web_view_url"));

        CourseLessonDetailActivityQP several = openLesson(2012);
        click(text(several, "Watch playback"));
        clickSheetItem("Video 2");
        assertEquals("http://video.quanevan.com/lecture/2012-2.mp4", Shadows.shadowOf(several).getNextStartedActivity().getStringExtra("web_view_url"));

        assertFalse(text(openLesson(2013), "Watch playback").isEnabled());
    }

    /** The lesson opened from its row in course 201's lesson list. */
    private static CourseLessonDetailActivityQP openLesson(long lectureId) {
        CourseDetailActivityPort course = openCourse("201");
        click(holder(lessons(course), lectureId).primaryButton);
        return next(course, CourseLessonDetailActivityQP.class);
    }

    private static void pickTime(int hour, int minute) {
        // The latest dialog must be the time picker that the previous tap opened, or the cast
        // fails. The positive button confirms the time set by updateTime.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
