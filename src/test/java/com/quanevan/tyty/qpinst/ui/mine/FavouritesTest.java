/*
 * Opens the user center on its favourites tab and checks the shelf against
 * Services.collectService. collects reads the titles from the service and idles so its callback
 * runs, and shelfTitles reads the adapter's items except the last row. removeRow renders a row,
 * takes the SlidingBookCell from its tag, and clicks its delete action. It then checks the
 * confirmation text and confirms. The second removal removes a book through the service first, so
 * the shelf still shows it when the delete is tried.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.bookview.book.BookItem;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quanevan.tyty.inst.ViewFinder.findList;

/**
 * The favourites shelf lists the user's collected books; a confirmed removal takes the book off
 * the shelf and out of the user's favourites, and removing a book that is no longer a favourite
 * shows the service's message.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void listRemoveAndRemoveAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // starContent opens the user center on the favourites, and the intent it starts builds the
        // host.
        UserCenterPortActivity.startWithTag(main, UserCenterPortActivity.eOpenTag.starContent);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        UserCenterPortActivity host = Robolectric.buildActivity(UserCenterPortActivity.class, started).setup().get();
        // The first window focus shows the first tab, the favourites.
        host.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        // Only one list is expected in the window, so the first one found is the shelf.
        ListView shelf = findList(host.getWindow().getDecorView());

        List<String> favourites = collects();
        assertTrue(favourites.contains("The Little Red Hen"));
        // The shelf shows the service's favourites in the same order.
        assertEquals(favourites, shelfTitles(shelf));

        // Remove the first book with its row's delete action, and confirm.
        removeRow(shelf, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(collects().contains("The Little Red Hen"));
        assertFalse(shelfTitles(shelf).contains("The Little Red Hen"));
        // After the removal the shelf and the service still agree.
        assertEquals(collects(), shelfTitles(shelf));

        // The next book is removed elsewhere first; removing it here shows the service's message.
        String other = shelfTitles(shelf).get(0);
        // The service call bypasses the shelf, so row 0 still shows the book.
        Services.collectService.removeCollect(((BookItem) shelf.getAdapter().getItem(0)).getCollectId(), (r, e) -> { });
        ShadowLooper.idleMainLooper();
        removeRow(shelf, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Remove favourite: This book is not in your favourites", ShadowToast.getTextOfLatestToast());
        // A removal the service refuses leaves the row on the shelf.
        assertTrue(shelfTitles(shelf).contains(other));
    }

    private static void removeRow(ListView shelf, int position) {
        View row = shelf.getAdapter().getView(position, null, shelf);
        ((SlidingBookCell) row.getTag()).delAction.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the title of the book at that position.
        assertEquals("Delete \"" + ((BookItem) shelf.getAdapter().getItem(position)).getTitle() + "\"?",
                ((TextView) confirm.findViewById(com.quanevan.tyty.common.R.id.confirm_dialog_message)).getText().toString());
        confirm.findViewById(com.quanevan.tyty.common.R.id.confirm_dialog_positive).performClick();
    }

    private static List<String> collects() {
        List<String> titles = new ArrayList<>();
        // The callback runs only when the looper is idled, so titles is filled after the next
        // line.
        Services.collectService.getCollects(0, 0, null, (response, e) -> {
            for (Paper p : response.papers) {
                titles.add(p.title);
            }
        });
        ShadowLooper.idleMainLooper();
        return titles;
    }

    private static List<String> shelfTitles(ListView shelf) {
        List<String> titles = new ArrayList<>();
        // The last row opens the book store.
        for (int i = 0; i < shelf.getAdapter().getCount() - 1; i++) {
            titles.add(((BookItem) shelf.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
