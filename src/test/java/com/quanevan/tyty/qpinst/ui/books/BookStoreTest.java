/*
 * Checks the book store page in three parts. An admin's store shows no Favourite button, and a
 * destroyed store ignores content-change events. A group member's store lists each category's
 * books under its own tab and adds a tapped book to favourites in collect mode. The main activity
 * is set up first, before any store is built. Books are read straight from the visible grid's
 * adapter, and favourites are confirmed by querying the collect service rather than the screen.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.event.EventIds;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import com.quanevan.tyty.inst.ViewFinder;

/**
 * The book store shows one tab per category of the user, each with its books; in collect mode a
 * tapped book becomes a favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {

    @Test
    public void categoryTabsListTheirBooksAndCollectABook() {
        // The main activity is built and idled, then left unused.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // An admin's store shows no collect button: the page binds it for other users only.
        ActivityController<BooksActivityPort> admin = Robolectric.buildActivity(BooksActivityPort.class).setup();
        ShadowLooper.idleMainLooper();
        // The default user is an admin, so the search for the Favourite label must come back
        // empty.
        assertNull(ViewFinder.findVisibleText(admin.get().getWindow().getDecorView(), "Favourite"));
        // A closed store's pages no longer reload when content changes.
        admin.pause().stop().destroy();
        // With the store offline, a page that still reloaded would fail and show a toast, so an
        // unchanged toast count shows nothing reloaded.
        int toasts = ShadowToast.shownToastCount();
        SeedStore.offline = true;
        try {
            AppGlobals.app.notifier.post(EventIds.CONTENT_CHANGED, true);
            ShadowLooper.idleMainLooper();
        } finally {
            // Reset in finally so later steps and tests reach the seed store normally.
            SeedStore.offline = false;
        }
        assertEquals(toasts, ShadowToast.shownToastCount());
        // A student's store: the collect button is theirs.
        AppGlobals.user.profile.role = eGroupRole.groupMember;
        BooksActivityPort store = Robolectric.buildActivity(BooksActivityPort.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = store.getWindow().getDecorView();

        // The first tab is selected on open and its grid shows its books in adapter order.
        assertEquals("[The Little Red Hen, Animals on the Farm]", titles(visibleGrid(root)).toString());
        // findText does not check visibility, unlike the Favourite lookup below.
        findText(root, "Stories").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[Stories for Bedtime]", titles(visibleGrid(root)).toString());
        findText(root, "Phonics").performClick();
        ShadowLooper.idleMainLooper();
        // Hidden pages' grids are skipped, so the grid found belongs to the selected tab.
        GridView phonics = visibleGrid(root);
        assertEquals("[Phonics Level 1, Sounds and Letters]", titles(phonics).toString());

        // Collect mode must be on before the tap, or the tap would not collect the book.
        findVisibleText(root, "Favourite").performClick();
        // A cell is built from the adapter and clicked at position 0 with id 0, the first book,
        // "Phonics Level 1".
        View cell = phonics.getAdapter().getView(0, null, phonics);
        phonics.performItemClick(cell, 0, 0);
        ShadowLooper.idleMainLooper();
        List<String> collected = new ArrayList<>();
        // The callback is delivered on the main looper, so the list fills only after the idle
        // below; the assertion prints the collected titles if the book is missing.
        Services.collectService.getCollects(0, 0, null, (response, e) -> {
            for (Paper p : response.papers) {
                collected.add(p.title);
            }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(collected.toString(), collected.contains("Phonics Level 1"));
    }

    /**
     * Reads each adapter item as an SShare and keeps its title, in adapter order.
     */
    private static List<String> titles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((SShare) grid.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    /**
     * Depth-first search that skips hidden subtrees, returning the first visible GridView or null.
     */
    private static GridView visibleGrid(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = visibleGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findText(View root, String text) {
        // Fails with the searched text as its message; visibility is not checked.
        View found = ViewFinder.findText(root, text);
        assertNotNull(text, found);
        return found;
    }

    private static View findVisibleText(View root, String text) {
        // Same as findText, but only a visible view can match.
        View found = ViewFinder.findVisibleText(root, text);
        assertNotNull(text, found);
        return found;
    }
}
