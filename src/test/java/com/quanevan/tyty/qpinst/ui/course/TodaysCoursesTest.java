/*
 * Robolectric tests of the today's courses screen opened from home, signed in as teacher 2 or
 * student 5 and signed back in as user 1 afterwards. One test narrows the day's list with the time
 * and status sheets, one follows each header button to the screen it opens, and one walks the
 * start-a-class sheet through scheduling, going live with and without the reminder, and a
 * re-creation of the screen. openToday, startLiveSheet and goLive wrap the steps the tests repeat.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.MyCourseDetailAcivity;
import com.quanevan.tyty.inst.ui.live.room.LiveRoomActivity;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.course.dialog.SelectStartLiveDialogFragment;
import com.quanevan.tyty.qpinst.ui.course.timetable.AllMyTimetableActivityQP;
import com.quanevan.tyty.qpinst.ui.course.timetable.MyTimetableActivityQP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.quanevan.tyty.qpinst.ui.course.CourseDetailTest.ids;
import static com.quanevan.tyty.qpinst.ui.course.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home -> Today's courses: the day's lessons by time and by whose they are, the header buttons, starting a class. */
@RunWith(RobolectricTestRunner.class)
public class TodaysCoursesTest {

    @Test
    public void teacherFiltersTheDayByTimeAndByWhoseLessonsTheyAre() {
        signIn("2");
        try {
            MyTimetableActivityQP today = openToday();
            ListView list = lists(today.getWindow().getDecorView()).get(0);
            List<SLecture> taught = items(list);
            // The check uses containsAll rather than equality because the teacher's day may hold
            // more lessons; every one of them must still start today and belong to user 2.
            assertTrue(ids(taught).containsAll(List.of(2014L, 2015L)));
            for (SLecture lecture : taught) {
                assertTrue(lecture.startTime.startsWith(DateUtils.currentDay()));
                assertEquals("2", lecture.teacher.userId);
            }

            click(today.findViewById(R.id.time_filter_view));
            clickSheetItem("Morning");
            assertTrue(ids(items(list)).contains(2015L));
            for (SLecture lecture : items(list).toArray(new SLecture[0])) {
                // substring(11) skips a ten-character date and its space, leaving the time.
                // Compared as text with "12", 09:30:00 passes and 14:00:00 fails, so every lesson
                // kept by the morning filter starts before noon.
                assertTrue(lecture.startTime.substring(11).compareTo("12") < 0);
            }
            click(today.findViewById(R.id.time_filter_view));
            clickSheetItem("Afternoon");
            // Afternoon drops 2015, the lesson the morning filter kept.
            assertFalse(ids(items(list)).contains(2015L));
            click(today.findViewById(R.id.time_filter_view));
            // All day clears the time filter, so the status filter below works on the whole day.
            clickSheetItem("All day");

            click(today.findViewById(R.id.course_status_view));
            clickSheetItem("Inspect");
            // No lesson of the day has this status, so the list is empty and the empty text shows.
            assertEquals(0, list.getCount());
            text(today, "No lessons");
        } finally {
            signIn("1");
        }
    }

    @Test
    public void headerOpensTheTimetableAllOrMyCoursesAndTheLayoutTip() {
        signIn("2");
        try {
            MyTimetableActivityQP today = openToday();
            // Each header button starts its own screen, checked with next() right after its tap.
            click(text(today, "Timetable"));
            next(today, AllMyTimetableActivityQP.class);
            click(text(today, "All courses"));
            next(today, MyCourseDetailAcivity.class);
            click(text(today, "Classroom layout?"));
            TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.reminder_dialog_message);
            assertEquals(today.getString(R.string.message_layout_tip_show), tip.getText().toString());
            // Ticking the tip's check box stores true under doNotShowAgain.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.reminder_dialog_check));
            assertTrue(AppGlobals.settings.getBooleanValueByKey("doNotShowAgain"));

            // Signed in as student 5, the same screen offers My courses, which opens user info for
            // user 5.
            signIn("5");
            MyTimetableActivityQP student = openToday();
            click(text(student, "My courses"));
            Intent mine = Shadows.shadowOf(student).getNextStartedActivity();
            assertEquals(ShowUserInfoActivity.class.getName(), mine.getComponent().getClassName());
            assertEquals("5", mine.getStringExtra("userId"));
        } finally {
            signIn("1");
        }
    }

    @Test
    public void teacherSchedulesAClassOrGoesLiveNowAndTheReminderCanStayOff() {
        signIn("2");
        try {
            MyTimetableActivityQP today = openToday();
            click(text(today, "Start a class"));
            // The sheet is found by its class-name tag, and requireView throws if its view has not
            // been made.
            click(startLiveSheet(today).requireView().findViewById(R.id.btn_one_to_more));
            Intent schedule = Shadows.shadowOf(today).getNextStartedActivity();
            assertEquals(ScheduleToCourseActivityQP.class.getName(), schedule.getComponent().getClassName());
            assertEquals(eLectureType.one_to_many_live, schedule.getSerializableExtra("type"));

            click(text(today, "Start a class"));
            click(startLiveSheet(today).requireView().findViewById(R.id.btn_start_live));
            // The first go-live tap shows a reminder with a check box. Ticking it stores true
            // under paramShowLiveNowAgain, and confirming leads on to the title dialog.
            CheckBox again = ShadowDialog.getLatestDialog().findViewById(R.id.reminder_dialog_check);
            click(again);
            assertTrue(AppGlobals.settings.getBooleanValueByKey("paramShowLiveNowAgain"));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.reminder_dialog_confirm));
            goLive(today);

            // With that setting stored, the next go-live tap goes straight to the title dialog and
            // shows no reminder.
            click(text(today, "Start a class"));
            click(startLiveSheet(today).requireView().findViewById(R.id.btn_start_live));
            goLive(today);

            // A configuration change while the sheet shows re-creates it with the screen.
            MainActivity main = home();
            click(text(main, "Today's courses"));
            // The controller lets the test re-create this same screen later; setup runs it through
            // create, start and resume.
            ActivityController<MyTimetableActivityQP> screen = Robolectric.buildActivity(MyTimetableActivityQP.class,
                    Shadows.shadowOf(main).getNextStartedActivity()).setup();
            click(text(screen.get(), "Start a class"));
            // recreate destroys and rebuilds the activity. screen.get() then returns the new
            // instance, whose sheet must be restored under the same tag.
            screen.recreate();
            click(startLiveSheet(screen.get()).requireView().findViewById(R.id.btn_offline));
            assertEquals(eLectureType.offline, Shadows.shadowOf(screen.get()).getNextStartedActivity().getSerializableExtra("type"));
        } finally {
            signIn("1");
        }
    }

    /** The live-now dialog shows (no reminder), titled with the teacher's words; OK enters the room. */
    private static void goLive(MyTimetableActivityQP today) {
        // The latest dialog must be the input dialog. Its prefilled title begins with the
        // teacher's name and the live-now words asserted below.
        EditText title = ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_edit);
        assertTrue(title.getText().toString().startsWith("Tom Baker is live now ("));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_ok));
        assertEquals(LiveRoomActivity.class.getName(), Shadows.shadowOf(today).getNextStartedActivity().getComponent().getClassName());
    }

    private static Fragment startLiveSheet(MyTimetableActivityQP today) {
        // Returns null when no sheet is attached, which makes the callers' requireView call fail.
        return today.getSupportFragmentManager().findFragmentByTag(SelectStartLiveDialogFragment.class.getName());
    }

    private static MyTimetableActivityQP openToday() {
        MainActivity main = home();
        click(text(main, "Today's courses"));
        return next(main, MyTimetableActivityQP.class);
    }
}
