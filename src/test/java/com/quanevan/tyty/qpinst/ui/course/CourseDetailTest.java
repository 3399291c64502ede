/*
 * Opens a course detail screen for seeded courses 201 and 202 through an intent that carries the
 * course id, then checks its info, its lesson list, adding, deleting and publishing lessons, and
 * attendance. openCourse uses openUnlaid so the tab menu never enters its layout loop. Tests that
 * measure text use open with native graphics instead. Each change made on the screen is verified
 * against the seeded "courses" store through store and findLecture, or through the course API
 * through todayFor. Helpers locate lesson rows by lecture id rather than by position.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.progress.LectureViewHolder;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseCellHolder;
import com.quanevan.tyty.qpinst.ui.course.progress.CourseDetailActivityPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.quanevan.tyty.qpinst.ui.course.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A course opened from the cloud classroom: its info, lessons, adding, deleting, publishing and attendance. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Test
    public void showsTheCourseAndItsLessonsWithTheirCount() {
        CourseDetailActivityPort course = openCourse("201");
        assertEquals("Spoken English A", ((TextView) course.findViewById(R.id.view_left_two)).getText().toString());
        assertEquals("Tom Baker", ((TextView) course.findViewById(R.id.view_left_three)).getText().toString());
        assertEquals("Mia Chen", ((TextView) course.findViewById(R.id.view_left_four)).getText().toString());
        assertEquals("Class One", ((TextView) course.findViewById(R.id.view_left_five)).getText().toString());
        // The course's two weekly slots are shown one after another with no separator between
        // them.
        assertEquals("Tue 19:00-20:00Fri 19:00-20:00", ((TextView) course.findViewById(R.id.view_left_six)).getText().toString());
        // text() fails unless the header shows the lesson count exactly.
        text(course, "Lessons (7)");
        assertEquals(7, lessons(course).getCount());
    }

    @Test
    public void addsALessonAtTheTimesPickedOnTheNextChosenWeekday() {
        CourseDetailActivityPort course = openCourse("202");
        int before = lessons(course).getCount();
        click(text(course, "Add"));
        Dialog arrange = ShadowDialog.getLatestDialog();
        // The weekday options are a radio group; child 2 is expected to be Wednesday, as the day
        // check at the end asserts.
        RadioGroup days = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_options);
        days.check(days.getChildAt(2).getId());
        // Tapping the message opens the start-time picker, and confirming it opens the end-time
        // picker.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_message));
        pickTime(18, 30);
        pickTime(19, 15);
        // The arrange dialog's message now shows the two picked times as a range.
        assertEquals("18:30 - 19:15", ((TextView) arrange.findViewById(R.id.confirm_dialog_message)).getText().toString());
        click(arrange.findViewById(R.id.confirm_dialog_positive));
        // Confirming the arrange dialog opens a second confirmation dialog, whose positive button
        // actually adds the lesson.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive));

        assertEquals(before + 1, lessons(course).getCount());
        text(course, "Lessons (" + (before + 1) + ")");
        SLecture added = null;
        // The new lesson is found in the store by its times; if no lesson matches, added stays
        // null and the parse below throws.
        for (SLecture l : store(202).lectures) {
            if (l.startTime.endsWith(" 18:30:00") && l.endTime.endsWith(" 19:15:00")) {
                added = l;
            }
        }
        Calendar day = Calendar.getInstance();
        day.setTime(DateUtils.parse(added.startTime));
        assertEquals(Calendar.WEDNESDAY, day.get(Calendar.DAY_OF_WEEK));
        // The start string begins with the date, so a start on today also compares greater than
        // currentDay(): the shared prefix makes the longer string sort after it. This checks that
        // the lesson is not placed before today.
        assertTrue(added.startTime.compareTo(DateUtils.currentDay()) > 0);
    }

    @Test
    public void deletingALessonAsksFirstAndCancelKeepsIt() {
        CourseDetailActivityPort course = openCourse("202");
        ListView list = lessons(course);
        click(holder(list, 2021).deleteButton);
        // The prompt names the lesson's time range after a full-width colon.
        assertEquals("Delete lesson：\n09:00-10:30?", message());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_negative));
        assertTrue(ids(store(202).lectures).contains(2021L));

        // The holder is fetched again because row() binds a new view on every call.
        click(holder(list, 2021).deleteButton);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive));
        assertFalse(ids(store(202).lectures).contains(2021L));
        // The lesson must be gone from both the store and the list the screen shows.
        assertFalse(ids(items(lessons(course))).contains(2021L));
    }

    @Test
    public void publishingTheHiddenTrialLessonShowsItToStudents() {
        // Before publishing, student "5" does not get the hidden trial lesson among today's
        // lectures.
        assertFalse(ids(todayFor("5")).contains(2015L));
        CourseDetailActivityPort course = openCourse("201");
        // On the hidden trial lesson, the row's delete button starts the publish step, and
        // confirming it clears the hidden flag.
        click(holder(lessons(course), 2015).deleteButton);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive));
        assertFalse(findLecture(2015).hidden);
        assertTrue(ids(todayFor("5")).contains(2015L));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void attendanceSummaryAndSheet() {
        // open rather than openCourse is used, because assertWhole needs the screen to be laid
        // out.
        CourseDetailActivityPort course = open(CourseDetailActivityPort.class, intent("201"));
        assertWhole((TextView) text(course, "Attendance summary"));
        click(text(course, "Attendance summary"));
        List<ListView> shown = lists(course.getWindow().getDecorView());
        ListView summary = shown.get(shown.size() - 1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < summary.getCount(); i++) {
            CourseCellHolder cell = (CourseCellHolder) row(summary, i).getTag();
            // Each summary row is flattened to the name, then the three counts, joined by "/".
            rows.add(cell.titleText.getText() + " " + cell.subtitleText.getText() + "/" + cell.timeText.getText() + "/" + cell.statusText.getText());
        }
        assertEquals(List.of("Amy Wu 4/0/0", "Ben Fox 3/1/0", "Sample Student 2/2/0", "Kate Li 1/2/1"), rows);

        click(text(course, "Attendance sheet"));
        AttendanceRecordPortActivity sheet = next(course, AttendanceRecordPortActivity.class);
        text(sheet, "Class records");
        ListView records = lists(sheet.getWindow().getDecorView()).get(0);
        List<String> attendance = new ArrayList<>();
        for (int i = 0; i < records.getCount(); i++) {
            attendance.add(((CourseCellHolder) row(records, i).getTag()).timeText.getText().toString());
        }
        // One value per record row, in list order.
        assertEquals(List.of("3/4", "2/4", "4/4", "1/4"), attendance);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void aStudentSeesEachLessonColumnUnderItsWholeTitle() {
        signIn("5");
        try {
            CourseDetailActivityPort course = open(CourseDetailActivityPort.class, intent("201"));
            ListView list = lessons(course);
            // The actual on-screen child after the header rows is used, not a freshly bound row,
            // because its position on the screen is measured.
            LectureViewHolder first = (LectureViewHolder) list.getChildAt(list.getHeaderViewsCount()).getTag();
            TextView[] cells = {first.numberText, first.timeText, first.statusText, first.attendanceText};
            String[] titles = {"Lesson", "Class time", "Status", "Attendance"};
            for (int i = 0; i < titles.length; i++) {
                TextView title = (TextView) text(course, titles[i]);
                assertWhole(title);
                // Each column title's centre must line up with its cell's centre within one pixel.
                assertEquals(titles[i], centreX(title), centreX(cells[i]), 1);
            }
        } finally {
            signIn("1");
        }
    }

    static CourseDetailActivityPort openCourse(String id) {
        // openUnlaid never lays out the screen, which avoids the endless tab relayout described on
        // that helper.
        return openUnlaid(CourseDetailActivityPort.class, intent(id));
    }

    private static Intent intent(String courseId) {
        return new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivityPort.class).putExtra("kArrangedCourse", courseId);
    }

    /**
     * The view's left edge on the screen plus half its width; for example, 100 + 80 / 2 = 140.
     */
    private static float centreX(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] + view.getWidth() / 2f;
    }

    /** The lesson list (the first list of the screen). */
    static ListView lessons(CourseDetailActivityPort course) {
        return lists(course.getWindow().getDecorView()).get(0);
    }

    static LectureViewHolder holder(ListView list, long lectureId) {
        // The boxed id is matched with equals in the Long list, and the position found is bound as
        // a fresh row; an id that is not in the list gives -1, which the adapter rejects.
        return (LectureViewHolder) row(list, ids(items(list)).indexOf(lectureId)).getTag();
    }

    private static void pickTime(int hour, int minute) {
        // The latest dialog must be a TimePickerDialog, otherwise the cast throws. Confirming
        // after updateTime hands the time to the dialog's listener.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_message)).getText().toString();
    }

    private static SArrangedCourse store(long id) {
        // Linear search of the seeded courses; returns null when no course has the id.
        for (SArrangedCourse c : SeedStore.list("courses", SArrangedCourse.class)) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    static SLecture findLecture(long id) {
        // Searches the lectures of every seeded course and returns the first lecture with the id,
        // or null.
        for (SArrangedCourse c : SeedStore.list("courses", SArrangedCourse.class)) {
            for (SLecture l : c.lectures) {
                if (l.id == id) {
                    return l;
                }
            }
        }
        return null;
    }

    static List<Long> ids(List<SLecture> lectures) {
        List<Long> ids = new ArrayList<>();
        for (SLecture l : lectures) {
            ids.add(l.id);
        }
        return ids;
    }

    private static List<SLecture> todayFor(String userId) {
        List<SLecture> found = new ArrayList<>();
        // Asks the course API for all of the user's lectures on today's date. The looper is idled
        // so the callback has filled the list before it is returned.
        Services.courseApi.getLectures(userId, eLiveLectureType.all, "", DateUtils.currentDay(), "", (r, e) -> found.addAll(r.lectures));
        ShadowLooper.idleMainLooper();
        return found;
    }
}
