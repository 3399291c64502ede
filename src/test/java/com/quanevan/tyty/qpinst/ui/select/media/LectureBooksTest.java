/*
 * Sets up a lecture's textbook editing from MainActivity and opens the book picker it starts. The
 * test walks its tabs and checks the titles each one lists, then picks a book. The lecture-books
 * query confirms that the picked book was appended to the lecture's books.
 */
package com.quanevan.tyty.qpinst.ui.select.media;

import android.view.View;

import com.quanevan.service.common.Services;
import com.quanevan.tyty.inst.ViewFinder;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quanevan.tyty.qpinst.ui.books.BookScreens.backgroundColour;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.openStarted;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.tap;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.tapBook;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A lecture's "View textbooks" opens the book picker: the lecture's books, class content, the
 * user's categories, the modules and the favourites; a picked book joins the lecture's books.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LectureBooksTest {

    @Test
    public void pickABookForTheLecture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Arguments as edit receives them; "2016" is the lecture whose books are read back at the
        // end.
        ShowBooksParameter.edit(main, "201", 1, Arrays.asList("2015", "2016"), "2");
        // openStarted builds the picker from the intent MainActivity queued.
        SelectBookPortActivity picker = openStarted(main, SelectBookPortActivity.class);
        View root = picker.getWindow().getDecorView();
        // The picker opens on the lecture's own books.
        assertEquals("[The Little Red Hen]", titles(root).toString());

        tap(root, "Class content");
        assertNotNull(ViewFinder.findVisibleText(root, "Class One"));
        tap(root, "Reading area");
        assertEquals("[The Little Red Hen, Animals on the Farm]", titles(root).toString());
        // The favourites tab and the class content tab share a background colour, as the assertion
        // compares the colours of the two labels.
        assertEquals(backgroundColour(ViewFinder.findVisibleText(root, "Favourites")),
                backgroundColour(ViewFinder.findVisibleText(root, "Class content")));
        tap(root, "Famous teachers");
        assertEquals("[Master Class: Phonics, Master Class: Reading]", titles(root).toString());
        tap(root, "Favourites");
        assertEquals("[The Little Red Hen, Animals on the Farm, Stories for Bedtime]", titles(root).toString());
        // Two taps: the materials tab, then its shared section.
        tap(root, "Teaching materials");
        tap(root, "Shared materials");
        assertEquals("[Animals on the Farm, Stories for Bedtime]", titles(root).toString());

        // Picking a book finishes the picker straight away.
        tapBook(root, "Stories for Bedtime");
        assertTrue(picker.isFinishing());
        List<String> books = new ArrayList<>();
        // The callback fills the list only after the looper is idled; the picked book follows the
        // one the lecture already had.
        Services.courseApi.getLectureBooks("2016", 0, 0, (response, e) -> response.papers.forEach(p -> books.add(p.title)));
        ShadowLooper.idleMainLooper();
        assertEquals("[The Little Red Hen, Stories for Bedtime]", books.toString());
    }
}
