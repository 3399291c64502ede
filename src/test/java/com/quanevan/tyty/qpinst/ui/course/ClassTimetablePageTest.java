package com.quanevan.tyty.qpinst.ui.course;

import android.content.Intent;
import android.widget.ListView;

import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.ui.course.timetable.TimetablePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.quanevan.tyty.qpinst.ui.course.CourseDetailTest.ids;
import static com.quanevan.tyty.qpinst.ui.course.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A class's Courses tab (TimetablePage, which the class screen hosts): the class's lessons of the
 * day for a student, a row opening the lesson, another day.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassTimetablePageTest {

    @Test
    public void listsTheClassLessonsAndARowOpensTheLesson() {
        signIn("5");
        try {
            List<SGroupInfo> groups = new ArrayList<>();
            Services.groupService.getMyGroups(0, 0, (r, e) -> groups.addAll(r.groups));
            ShadowLooper.idleMainLooper();
            SGroupInfo classTwo = groups.get(1);
            assertEquals("Class Two", classTwo.title);
            ClassCodeActivity host = open(ClassCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClassCodeActivity.class));
            TimetablePage page = new TimetablePage(host, classTwo, 0);
            page.attachTo(host.getContentContainer());
            ShadowLooper.idleMainLooper();

            ListView list = lists(host.getWindow().getDecorView()).get(0);
            List<SLecture> lessons = items(list);
            assertEquals(List.of(2022L, 2023L), ids(lessons));
            clickRow(list, 1);
            Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
            assertEquals(CourseLessonDetailActivityQP.class.getName(), opened.getComponent().getClassName());
            assertEquals(2023L, IntentUtils.parseResult(opened, SLecture.class).id);
            assertFalse(opened.getBooleanExtra("kCanEdit", true));

            click(text(host, "Previous day"));
            text(host, DateUtils.addDays(DateUtils.currentDay(), -1));
            assertEquals(0, list.getCount());
            text(host, "No lessons");
            click(text(host, "Next day"));
            assertEquals(2, list.getCount());
        } finally {
            signIn("1");
        }
    }
}
