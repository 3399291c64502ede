/*
 * Opens a module's teaching materials through the main action handler, opens the category editor
 * dialog fragment and works through its rows. Each change is checked both in the stored
 * categories, via TeachingMaterialsTest.categories, and in the materials screen's tabs. The input
 * and confirm steps act on the latest dialog, so each follows the button that opened it. One step
 * turns the seed store offline midway to show that a move is saved even when fetching the list
 * afterwards fails.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.common.SeedStore;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ViewFinder;
import com.quanevan.tyty.qpinst.activity.main.MainActionHandler;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.books.dialog.EditCategoryDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.quanevan.tyty.qpinst.ui.books.BookScreens.confirm;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.enter;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.openStarted;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.tap;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.titles;
import static com.quanevan.tyty.qpinst.ui.books.TeachingMaterialsTest.categories;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The category editor of a module's teaching materials: add (a blank name is refused), rename,
 * move (a wrong position is refused) and delete; deleting the last brings back the no-category
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class CategoriesTest {

    @Test
    public void addRenameMoveAndDeleteCategories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Applying module "m1" as teaching material starts the materials screen, which openStarted
        // then builds from that intent.
        new MainActionHandler(main).apply("m1", eApplyType.teaching, "Shared materials", null);
        CustomContentQPActivity materials = openStarted(main, CustomContentQPActivity.class);
        View root = materials.getWindow().getDecorView();
        materials.findViewById(R.id.category_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The editor is found by the fragment tag of its class name; its view is used as the
        // search root so tab labels outside it cannot match.
        View editor = ((EditCategoryDialogFragment) materials.getSupportFragmentManager()
                .findFragmentByTag(EditCategoryDialogFragment.class.getName())).getView();

        tap(editor, "Add category");
        // A name of only spaces is refused with a toast; the next assertion shows that only the
        // valid name was added.
        enter("  ");
        assertEquals("Category name cannot be empty", ShadowToast.getTextOfLatestToast());
        tap(editor, "Add category");
        enter("Phonics Plus");
        // A new category is appended last and also appears as a tab.
        assertEquals("[Teaching Materials, Dubbing Clips, Phonics Plus]", categories("m1").toString());
        assertNotNull(ViewFinder.findVisibleText(root, "Phonics Plus"));

        // The row is the label's parent, and each row holds its own edit, position and delete
        // buttons.
        row(editor, "Dubbing Clips").findViewById(R.id.category_edit_btn).performClick();
        enter("Clips");
        assertEquals("[Teaching Materials, Clips, Phonics Plus]", categories("m1").toString());
        assertNotNull(ViewFinder.findVisibleText(root, "Clips"));

        row(editor, "Phonics Plus").findViewById(R.id.index_btn).performClick();
        // Positions start at 1: "0" is refused, an eleven-digit number is refused, and "1" moves
        // the row to the front, so [Teaching Materials, Clips, Phonics Plus] becomes [Phonics
        // Plus, Teaching Materials, Clips].
        enter("0");
        assertEquals("Please enter a valid position", ShadowToast.getTextOfLatestToast());
        row(editor, "Phonics Plus").findViewById(R.id.index_btn).performClick();
        enter("12345678901");
        assertEquals("Please enter a valid position", ShadowToast.getTextOfLatestToast());
        row(editor, "Phonics Plus").findViewById(R.id.index_btn).performClick();
        enter("1");
        assertEquals("Changes saved", ShadowToast.getTextOfLatestToast());
        assertEquals("[Phonics Plus, Teaching Materials, Clips]", categories("m1").toString());
        // The move is made, but the list cannot be fetched again afterwards.
        row(editor, "Clips").findViewById(R.id.index_btn).performClick();
        // Filled in by hand instead of with enter, because enter idles the looper straight after
        // OK, which would leave no point at which to go offline.
        Dialog serial = ShadowDialog.getLatestDialog();
        ((EditText) serial.findViewById(R.id.input_dialog_edit)).setText("2");
        serial.findViewById(R.id.input_dialog_ok).performClick();
        // The runnable queues behind the work already posted by the OK click, so the store goes
        // offline only after that work, in time for the category list fetch to fail.
        new Handler(Looper.getMainLooper()).post(() -> SeedStore.offline = true);
        try {
            ShadowLooper.idleMainLooper();
        } finally {
            SeedStore.offline = false;
        }
        assertEquals("Get categories: No connection", ShadowToast.getTextOfLatestToast());
        // The move was stored despite the failed fetch: Clips to position 2 gives [Phonics Plus,
        // Clips, Teaching Materials].
        assertEquals("[Phonics Plus, Clips, Teaching Materials]", categories("m1").toString());

        for (String title : new String[]{"Clips", "Teaching Materials"}) {
            row(editor, title).findViewById(R.id.category_delete_btn).performClick();
            // Each delete needs the confirm dialog's positive button.
            confirm();
        }
        // Clips was never opened: its tab went with it, so the one left shows its own page.
        assertTrue(ViewFinder.findVisibleText(root, "Phonics Plus").isSelected());
        // The remaining tab is selected and its book list is empty.
        assertEquals("[]", titles(root).toString());
        row(editor, "Phonics Plus").findViewById(R.id.category_delete_btn).performClick();
        confirm();
        assertEquals("[]", categories("m1").toString());
        // Once no category is left, the screen shows NoDataCategoryBookFragment.
        assertTrue(materials.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoDataCategoryBookFragment));
    }

    private static View row(View editor, String title) {
        // Looks only at visible labels inside the editor and fails with the title as its message.
        View label = ViewFinder.findVisibleText(editor, title);
        assertNotNull(title, label);
        return (View) label.getParent();
    }
}
