/*
 * Static steps that the teaching-materials and book-picker tests import: start the screen a host
 * launched, tap by visible text, fill in or confirm dialogs, pick popup menu items, and read, tap
 * or colour-sample the books of the visible list. Each action idles the main looper afterwards, so
 * callers can assert at once. The dialog and popup helpers act on the latest dialog or popup
 * window Robolectric has tracked, so each must directly follow the step that opened it.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ViewFinder;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/** Steps the teaching-materials and book-picker tests share. */
public final class BookScreens {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private BookScreens() {
    }

    /** Starts the activity the host started last, the way the host asked for it. */
    public static <T extends Activity> T openStarted(Activity host, Class<T> type) {
        // Takes the intent off the host's queue, so calling this twice needs two started screens.
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        // The intent is handed to the controller so the new screen sees the extras the host set.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static View tap(View root, String text) {
        // Fails with the searched text as its message when no visible view shows it; the tapped
        // view is returned for further checks.
        View view = ViewFinder.findVisibleText(root, text);
        assertNotNull(text, view);
        view.performClick();
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** Types into the open input dialog and accepts it. */
    public static void enter(String text) {
        // Must be the input dialog; any other dialog lacks these ids and fails with a
        // NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_dialog_edit)).setText(text);
        dialog.findViewById(R.id.input_dialog_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void confirm() {
        // Presses the positive button of the latest dialog, so it must be the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks an item of the popup menu the tapped control opened. */
    public static void menu(View anchor, String item) {
        anchor.performClick();
        ShadowLooper.idleMainLooper();
        // The item is searched for only inside the latest popup's content view, so labels
        // elsewhere on screen cannot match.
        tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    /** The titles of the shown list's books. */
    public static List<String> titles(View root) {
        // Takes the first visible ListView found depth-first and fails if none is shown.
        ListView list = visibleList(root);
        assertNotNull(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every adapter item is read as an SShare and only its title is kept.
            titles.add(((SShare) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    /** Taps the shown list's book with that title. */
    public static void tapBook(View root, String title) {
        ListView list = visibleList(root);
        // The position comes from titles, which walks the same visible list, so a title maps to
        // its adapter index.
        int position = titles(root).indexOf(title);
        // A fresh row view is built from the adapter for the click, and the position is used as
        // both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The colour shown behind the view: its own background's, else that of the nearest parent with one. */
    public static int backgroundColour(View view) {
        // Climbs parents until one has a background.
        while (view.getBackground() == null) {
            view = (View) view.getParent();
        }
        if (view.getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) view.getBackground()).getColor();
        }
        // Any other background is read as a bitmap and sampled at its centre; for example, a 40×20
        // bitmap gives the pixel at (20, 10).
        Bitmap bitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static ListView visibleList(View view) {
        // A hidden or gone view is skipped with its whole subtree, so a list on an inactive page
        // is never returned; otherwise the first match in child order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = visibleList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
