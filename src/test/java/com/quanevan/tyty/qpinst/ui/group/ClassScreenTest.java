/*
 * Robolectric tests of the class screen, reached by openClass through home's class list. They
 * cover its tabs and header icons, the homework status tabs, the day's lessons, the teaching
 * materials and posting a class moment. Each tap is checked through the intent the screen starts,
 * the list it shows or what SeedStore holds afterwards. openClass, icon, pickPicture and editText
 * are package-visible, and ClassManageTest reuses pickPicture and editText for the class photo and
 * the member search. Tests signed in as another user restore user 1 in finally.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.community.model.SMoment;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassMomentActivity;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.course.CourseLessonDetailActivityQP;
import com.quanevan.tyty.qpinst.ui.group.homework.CheckHomeworkStatusActivityPort;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.group.rank.RankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.quanevan.tyty.qpinst.ui.course.CourseScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The class screen opened from the class list: its tabs and header icons, the homework, courses
 * and materials tabs, and posting a class moment.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassScreenTest {

    @Test
    public void aClassRowOpensTheClassWithItsTabsAndIcons() {
        GroupMainActivityQP screen = openClass("Class One");
        assertEquals("Class One", ((TextView) screen.findViewById(R.id.header_base_title_bar)).getText().toString());
        for (String tab : new String[]{"Tasks I received", "Assigned homework", "Courses", "Teaching materials"}) {
            text(screen, tab);
        }
        click(icon(screen, "Class moments"));
        Intent moments = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassMomentActivity.class.getName(), moments.getComponent().getClassName());
        // Class One has id 101, which is passed to the moments screen as groupId.
        assertEquals("101", moments.getStringExtra("groupId"));
        click(icon(screen, "Leaderboard"));
        assertEquals(RankActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(icon(screen, "Manage"));
        // Manage is started for result, unlike the other icons.
        Intent manage = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(GroupManageActivityPort.class.getName(), manage.getComponent().getClassName());
    }

    @Test
    public void homeworkStatusTabsListTheClassHomeworkAndARowOpensItsStatus() {
        GroupMainActivityQP screen = openClass("Class One");
        // Tabs and titles pair by index, and both pages expect the same pairs: Not started lists
        // only Weekly listening 2, Finished only Weekly listening 1, and Expired only Unit 0
        // review.
        List<String> tabs = List.of("Not started", "Finished", "Expired");
        List<String> titles = List.of("Weekly listening 2", "Weekly listening 1", "Unit 0 review");
        for (String page : new String[]{"Tasks I received", "Assigned homework"}) {
            click(text(screen, page));
            for (int i = 0; i < tabs.size(); i++) {
                click(text(screen, tabs.get(i)));
                assertEquals(List.of(titles.get(i)), titles(lists(screen.getWindow().getDecorView()).get(0)));
            }
            // The Expired tab is still selected, so row 0 is Unit 0 review, and its status screen
            // receives that item under data.
            clickRow(lists(screen.getWindow().getDecorView()).get(0), 0);
            Intent status = Shadows.shadowOf(screen).getNextStartedActivity();
            assertEquals(CheckHomeworkStatusActivityPort.class.getName(), status.getComponent().getClassName());
            assertEquals("Unit 0 review", ((DataItem) status.getSerializableExtra("data")).title);
        }
    }

    @Test
    public void coursesTabListsTheClassLessonsOfTheDayAndARowOpensTheLesson() {
        signIn("5");
        try {
            // Student 5 sees today's lessons of Class Two, 2022 and then 2023.
            GroupMainActivityQP screen = openClass("Class Two");
            click(text(screen, "Courses"));
            ListView list = lists(screen.getWindow().getDecorView()).get(0);
            List<SLecture> lessons = items(list);
            assertEquals(List.of(2022L, 2023L), List.of(lessons.get(0).id, lessons.get(1).id));
            assertEquals(2, lessons.size());
            clickRow(list, 1);
            Intent lesson = Shadows.shadowOf(screen).getNextStartedActivity();
            assertEquals(CourseLessonDetailActivityQP.class.getName(), lesson.getComponent().getClassName());
            assertEquals(2023L, IntentUtils.parseResult(lesson, SLecture.class).id);
            // The default of true makes a missing kCanEdit fail the check, so the student must get
            // an explicit false.
            assertFalse(lesson.getBooleanExtra("kCanEdit", true));

            // Previous day shows the date one day before today, computed with DateUtils, and no
            // lessons. Next day brings back today's two.
            click(text(screen, "Previous day"));
            text(screen, DateUtils.addDays(DateUtils.currentDay(), -1));
            assertEquals(0, list.getCount());
            text(screen, "No lessons");
            click(text(screen, "Next day"));
            assertEquals(2, list.getCount());
        } finally {
            signIn("1");
        }
    }

    @Test
    public void materialsTabListsTextbooksAndCoursewareAndTheCreatorRemovesOne() {
        // Teacher 2 is signed in because, as the test's name says, the creator is the one who
        // removes a material.
        signIn("2");
        try {
            GroupMainActivityQP screen = openClass("Class One");
            click(text(screen, "Teaching materials"));
            // Opening the tab lists two textbook titles. Courseware then lists one, and Textbooks
            // is chosen again before removing.
            assertEquals(List.of("Class Reader: Sea Animals", "Week 1 Materials"), materials(screen));
            click(text(screen, "Courseware"));
            assertEquals(List.of("Unit 1 Coursewares"), materials(screen));
            click(text(screen, "Textbooks"));

            // Remove mode gives each row an action button. Tapping row 0's button removes the
            // first textbook, leaving Week 1 Materials, and the stored paper with content id 411
            // must no longer list class 101.
            click(screen.findViewById(R.id.class_content_remove_btn));
            ListView list = lists(screen.getWindow().getDecorView()).get(0);
            click(row(list, 0).findViewById(R.id.cell_action));
            assertEquals(List.of("Week 1 Materials"), materials(screen));
            for (Paper paper : SeedStore.list("papers", Paper.class)) {
                if (paper.contentId.equals("411")) {
                    assertFalse(paper.groupIds.contains("101"));
                }
            }
        } finally {
            signIn("1");
        }
    }

    @Test
    public void aClassMomentIsPostedWithTextAndAPicture() throws Exception {
        GroupMainActivityQP screen = openClass("Class One");
        click(icon(screen, "Class moments"));
        ClassMomentActivity moments = open(ClassMomentActivity.class, Shadows.shadowOf(screen).getNextStartedActivity());
        click(text(moments, "Publish"));
        PublishContentActivityPort publish = open(PublishContentActivityPort.class, Shadows.shadowOf(moments).getNextStartedActivity());
        text(publish, "Post class moment");

        // An empty post is refused with a toast; the post goes through only after a picture and
        // text are added.
        click(text(publish, "Publish"));
        assertEquals("Please write something first", ShadowToast.getTextOfLatestToast());
        click(text(publish, "Add picture"));
        pickPicture(publish);
        editText(publish.getWindow().getDecorView()).setText("Field trip on Friday");
        click(text(publish, "Publish"));

        assertTrue(publish.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(publish).getResultCode());
        List<SMoment> posted = SeedStore.list("moments", SMoment.class);
        // The check expects exactly one stored moment, so the store must hold no moments before
        // this test.
        assertEquals(1, posted.size());
        assertEquals("101", posted.get(0).groupId);
        assertEquals("Field trip on Friday", posted.get(0).content);
        assertEquals(eMomentType.class_moment, posted.get(0).momentType);
        assertEquals(1, posted.get(0).imageUrls.size());
    }

    /** Home -> Classes -> the class's row. */
    static GroupMainActivityQP openClass(String title) {
        MainActivity main = home();
        click(text(main, "Classes"));
        GroupListActivityNewPort classes = next(main, GroupListActivityNewPort.class);
        ListView list = lists(classes.getWindow().getDecorView()).get(0);
        List<SGroupInfo> groups = items(list);
        // Every row with the asked title is tapped. A title with no row starts nothing, so the
        // assertion below fails.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).title.equals(title)) {
                clickRow(list, i);
            }
        }
        Intent intent = Shadows.shadowOf(classes).getNextStartedActivity();
        assertEquals(GroupMainActivityQP.class.getName(), intent.getComponent().getClassName());
        return openUnlaid(GroupMainActivityQP.class, intent);
    }

    /** A header icon: its label's parent takes the tap. */
    static View icon(Activity screen, String label) {
        return (View) text(screen, label).getParent();
    }

    /** Answers the gallery the screen opened with a picture file. */
    static void pickPicture(Activity screen) throws Exception {
        // The screen must have asked for content with ACTION_GET_CONTENT. An 8x8 PNG written to
        // the cache directory is returned as a file URI, and the looper is idled so the screen
        // handles it.
        Intent request = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File picture = new File(screen.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality of 100 is ignored.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Titles are read from the row views' item_group_title, not from the adapter's items.
            titles.add(((TextView) row(list, i).findViewById(R.id.item_group_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> materials(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (Object paper : items(lists(screen.getWindow().getDecorView()).get(0))) {
            // Items are cast to Paper, so this helper only suits the materials list.
            titles.add(((Paper) paper).title);
        }
        return titles;
    }

    static EditText editText(View view) {
        // The search is depth-first: the view itself, then each child in order. The first EditText
        // found is returned, and null means the tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
