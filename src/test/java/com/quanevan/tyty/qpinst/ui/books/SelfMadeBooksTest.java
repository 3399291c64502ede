/*
 * Drives the launcher into the self-made books screen and walks its rows: a book row starts the
 * reader, a row tapped in manage mode is deleted after confirmation, and a folder row starts the
 * folder screen, whose Publish sends out its books. Each screen is built from the intent the
 * previous one recorded, so every getNextStartedActivity call consumes one intent in order. Rows
 * are found by their Paper title rather than by a fixed position. The manage step deletes from the
 * shared "papers" seed list, so it snapshots that list and restores it in a finally block before
 * the folder step.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.SeedStore;
import com.quanevan.service.social.model.Paper;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.mine.SelfMadeFolderBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.quanevan.tyty.inst.ViewFinder.findVisibleText;

/**
 * The self-made screen lists the user's books of the first tab: a book row opens the reader, a
 * folder row that folder's books, and in manage mode a row is deleted; a folder's books publish.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfMadeBooksTest {

    @Test
    public void selfMadeBooksAndFolder() {
        // setup() runs the whole lifecycle; idling the main looper lets work the launcher posts
        // finish before the self-made screen is started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SelfMadeActivityPort.start(main);
        // The started intent is handed to buildActivity so the self-made screen receives whatever
        // extras start() put on it.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        SelfMadeActivityPort selfMade = Robolectric.buildActivity(SelfMadeActivityPort.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = findVisibleList(selfMade.getWindow().getDecorView());
        // At least three rows are needed, because the folder, "Reading Log" and "Story Collection"
        // are all tapped below.
        assertTrue(list.getCount() >= 3);
        Object first = list.getItemAtPosition(0);
        // The folder row is expected to come first, ahead of the plain books.
        assertEquals("My Folder", ((com.quanevan.service.social.model.Paper) first).title);

        // A book row opens the reader.
        tapRow(list, "Reading Log");
        // Consuming the reader intent here means the later read on the same shadow returns the
        // folder screen's intent rather than this one.
        Intent reader = Shadows.shadowOf(selfMade).getNextStartedActivity();
        assertEquals(NGMainActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("7434", reader.getStringExtra("id"));

        // Manage: a tapped row is deleted once confirmed; Done leaves the mode.
        List<Paper> seeded = new ArrayList<>(SeedStore.list("papers", Paper.class));
        // The clickable control is the parent of the "Manage" label, and its first child is the
        // label that later switches between "Manage" and "Done".
        View manage = (View) findVisibleText(selfMade.getWindow().getDecorView(), "Manage").getParent();
        try {
            manage.performClick();
            // In manage mode the row tap opens a confirmation dialog instead of starting the
            // reader.
            tapRow(list, "Story Collection");
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("Delete Story Collection?", ((TextView) confirm.findViewById(R.id.confirm_dialog_message)).getText().toString());
            confirm.findViewById(R.id.confirm_dialog_positive).performClick();
            // Idling lets the delete and the list refresh it posts run before the store and the
            // rows are checked.
            ShadowLooper.idleMainLooper();
            assertEquals(seeded.size() - 1, SeedStore.list("papers", Paper.class).size());
            // indexOf returns -1 when no row carries the title, so this proves the row has left
            // the adapter.
            assertEquals(-1, titles(list).indexOf("Story Collection"));
            assertEquals("Done", ((TextView) ((ViewGroup) manage).getChildAt(0)).getText().toString());
            manage.performClick();
            assertEquals("Manage", ((TextView) ((ViewGroup) manage).getChildAt(0)).getText().toString());
        } finally {
            // The restore writes back into the list SeedStore.list returns, so the folder step and
            // later tests see the seeded papers again even if an assertion above failed.
            SeedStore.list("papers", Paper.class).clear();
            SeedStore.list("papers", Paper.class).addAll(seeded);
        }

        tapRow(list, "My Folder");
        Intent folder = Shadows.shadowOf(selfMade).getNextStartedActivity();
        assertEquals(SelfMadeFolderBookActivity.class.getName(), folder.getComponent().getClassName());
        SelfMadeFolderBookActivity folderScreen = Robolectric.buildActivity(SelfMadeFolderBookActivity.class, folder).setup().get();
        ShadowLooper.idleMainLooper();
        ListView books = findVisibleList(folderScreen.getWindow().getDecorView());
        // The folder holds exactly two books, the two titles the publish text is checked for
        // below.
        assertEquals(2, books.getCount());

        // Publish sends the folder's books out, a link each, under the folder's name.
        findVisibleText(folderScreen.getWindow().getDecorView(), "Publish").performClick();
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser intent does,
        // so the subject and text are read from the inner intent.
        Intent sent = Shadows.shadowOf(folderScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My Folder", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text itself is the failure message, which shows what was actually sent.
        assertTrue(text, text.contains("Vocabulary List") && text.contains("Grammar Notes"));
    }

    /**
     * Looks up the row by title, binds a fresh row view for performItemClick, and passes the
     * position again as the id; an unknown title gives -1, which the adapter rejects. The looper
     * is idled so any started activity or dialog is recorded before the caller checks it.
     */
    private static void tapRow(ListView list, String title) {
        int position = titles(list).indexOf(title);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Every item is cast to Paper, so a list holding any other item type would throw here.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((Paper) list.getItemAtPosition(i)).title);
        }
        return titles;
    }

    /**
     * Depth-first search that skips a whole subtree as soon as a view is not VISIBLE, returning
     * the first ListView with the my_production_list id, or null when none is shown.
     */
    private static ListView findVisibleList(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ListView && view.getId() == R.id.my_production_list) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findVisibleList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
