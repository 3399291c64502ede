/*
 * Works with the books of a teaching-materials category through the search button and the Manage
 * popup menu. Before each test, a freshly built main activity opens module "m1", and the resulting
 * materials screen, its root view and its Manage button are kept in fields. The first test stays
 * on the category shown on open; the second switches to the Dubbing Clips tab. Changes are checked
 * on the visible list via titles and in the paper service via stored, which reads a category's
 * papers by id.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ViewFinder;
import com.quanevan.tyty.inst.ui.select.media.SelectMusicCourseActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActionHandler;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.quanevan.tyty.qpinst.ui.books.BookScreens.confirm;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.enter;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.menu;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.openStarted;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.tap;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.tapBook;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A category's books in the teaching materials, through the Manage menu: search, add from the
 * material picker, delete picked books (OK stays disabled until one is picked), move, collect
 * and share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CategoryContentsTest {

    /**
     * Rebuilt before every test, so one test's changes on screen do not carry into the next
     * through these fields.
     */
    private CustomContentQPActivity materials;
    private View root;
    private View manage;

    @Before
    public void openSharedMaterials() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        new MainActionHandler(main).apply("m1", eApplyType.teaching, "Shared materials", null);
        materials = openStarted(main, CustomContentQPActivity.class);
        root = materials.getWindow().getDecorView();
        // The Manage button is the anchor that menu opens the popup from.
        manage = materials.findViewById(R.id.books_manager_btn);
    }

    @Test
    public void searchAddFromThePickerAndDeletePickedBooks() {
        tap(root, "Search");
        enter("Farm");
        // Search filters the list to matching titles, and Cancel brings back the full list.
        assertEquals("[Animals on the Farm]", titles(root).toString());
        tap(root, "Cancel");
        assertEquals("[Animals on the Farm, Stories for Bedtime]", titles(root).toString());

        menu(manage, "Add");
        // The picker is started for a result; the test builds it from that intent and later
        // delivers the result by hand with receiveResult.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(materials).getNextStartedActivityForResult();
        SelectMusicCourseActivity works = Robolectric.buildActivity(SelectMusicCourseActivity.class, picker.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = ViewFinder.findList(works.getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            // Checks only the row whose item equals "Reading Practice" and unchecks every other
            // row.
            list.setItemChecked(i, "Reading Practice".equals(list.getItemAtPosition(i)));
        }
        tap(works.getWindow().getDecorView(), "OK");
        Shadows.shadowOf(materials).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        // The picked book is appended after the existing ones.
        assertEquals("[Animals on the Farm, Stories for Bedtime, Reading Practice]", titles(root).toString());

        menu(manage, "Delete");
        View ok = ViewFinder.findVisibleText(root, "OK");
        // In delete mode, OK stays disabled until a book is picked.
        assertFalse(ok.isEnabled());
        tapBook(root, "Animals on the Farm");
        assertTrue(ok.isEnabled());
        ok.performClick();
        confirm();
        assertEquals("[Stories for Bedtime, Reading Practice]", titles(root).toString());
        // The stored papers of category "304" must match the list on screen after the delete.
        assertEquals("[Stories for Bedtime, Reading Practice]", stored("304").toString());
    }

    @Test
    public void moveCollectAndSharePickedBooks() {
        // Switches to the Dubbing Clips tab before sorting.
        tap(root, "Dubbing Clips");
        menu(manage, "Sort");
        tapBook(root, "Sounds and Letters");
        // In sort mode, tapping a book asks for its position; an eleven-digit value is refused and
        // "1" moves the book to the front.
        enter("12345678901");
        assertEquals("Please enter a valid position", ShadowToast.getTextOfLatestToast());
        tapBook(root, "Sounds and Letters");
        enter("1");
        assertEquals("[Sounds and Letters, Movie Lines 1]", titles(root).toString());
        // Category "305" in the paper service must match the new order on screen.
        assertEquals("[Sounds and Letters, Movie Lines 1]", stored("305").toString());

        menu(manage, "Favourite");
        tapBook(root, "Movie Lines 1");
        List<String> collected = new ArrayList<>();
        // The callback is delivered on the looper, so the idle below must run before the collected
        // titles are read.
        Services.collectService.getCollects(0, 0, null, (response, e) -> response.papers.forEach(p -> collected.add(p.title)));
        ShadowLooper.idleMainLooper();
        assertTrue(collected.toString(), collected.contains("Movie Lines 1"));

        menu(manage, "Share");
        tapBook(root, "Sounds and Letters");
        // Sharing starts a chooser whose wrapped send intent carries the picked title in its text.
        tap(root, "OK");
        Intent chooser = Shadows.shadowOf(materials).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Sounds and Letters"));
    }

    /**
     * Asks for category papers with type book and zero for both numeric arguments, then idles so
     * the callback has filled the list before it is returned; an empty list means no papers came
     * back.
     */
    private static List<String> stored(String categoryId) {
        List<String> titles = new ArrayList<>();
        Services.paperService.getCategoryPapers(eSearchType.book, categoryId, null, 0, 0, (response, e) -> {
            for (Paper paper : response.papers) {
                titles.add(paper.title);
            }
        });
        ShadowLooper.idleMainLooper();
        return titles;
    }
}
