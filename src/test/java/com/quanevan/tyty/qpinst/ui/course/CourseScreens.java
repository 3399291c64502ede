/*
 * Shared static helpers for the course and class screen tests: signing in, opening screens,
 * finding views and lists, clicking, and layout checks. Every step that may post work ends by
 * idling the main looper, so the next assertion sees its result. Screens are opened either fully
 * laid out (open, next) or created without layout (openUnlaid). The list helpers work through the
 * adapter by position. signIn changes global session state, so tests that switch users sign in as
 * "1" again afterwards.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.quanevan.tyty.inst.ViewFinder.findVisibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Look-ups and steps the course and class screen tests share. */
public final class CourseScreens {

    /**
     * Only static helpers; no instances.
     */
    private CourseScreens() {
    }

    public static void signIn(String userId) {
        // The session user is replaced before AppGlobals.load runs, and the looper is idled so any
        // work the load posts finishes.
        GlobalSettings.userSession.user = GlobalSettings.UserSession.signIn(userId);
        AppGlobals.load();
        ShadowLooper.idleMainLooper();
    }

    /** The launcher, ready. */
    public static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The screen `from` started last, which must be a cls, shown. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the last recorded start; the assertion fails when it names another class, and a
        // screen that started nothing makes this throw.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the lifecycle through to a visible window, so the screen is laid out.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Created and resumed but never laid out: TabMenu restyles its tabs on each layout pass, and
     * under Robolectric's legacy graphics a bold typeface is a new object each time, so a shown
     * tab page would lay itself out forever.
     */
    public static <T extends Activity> T openUnlaid(Class<T> cls, Intent intent) {
        // Omitting visible() keeps the window from being attached, so no layout pass runs.
        T activity = Robolectric.buildActivity(cls, intent).create().start().resume().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static View text(Activity activity, String text) {
        View view = findVisibleText(activity.getWindow().getDecorView(), text);
        assertNotNull("no visible \"" + text + "\"", view);
        return view;
    }

    /** Laid out with native graphics: the text breaks only between words and is not cut. */
    public static void assertWhole(TextView view) {
        Layout layout = view.getLayout();
        // Every line except the last must end in whitespace. "Attendance summary" split after
        // "Attendance " passes, while a split inside "Attendance" fails. The last line is skipped
        // because its end is the end of the text.
        for (int i = 0; i < layout.getLineCount() - 1; i++) {
            assertTrue(view.getText() + " broken in a word", Character.isWhitespace(view.getText().charAt(layout.getLineEnd(i) - 1)));
        }
        // The laid-out text must fit in the height left inside the top and bottom padding.
        assertTrue(view.getText() + " cut", layout.getHeight() <= view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom());
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when nothing is on screen, and a visible width narrower
        // than the view means it is clipped sideways.
        assertTrue(view.getText() + " hidden in part", view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth());
    }

    /** The box is tall enough for every line of its hint at its width. */
    public static void assertHintShowsWhole(EditText box) {
        CharSequence hint = box.getHint();
        int width = box.getWidth() - box.getCompoundPaddingLeft() - box.getCompoundPaddingRight();
        // Lays out the hint at the width the text gets inside the compound padding to count its
        // lines. For example, two lines at a line height of 40 need at least 80 pixels of inner
        // height.
        int lines = StaticLayout.Builder.obtain(hint, 0, hint.length(), box.getPaint(), width).build().getLineCount();
        assertTrue(box.getHeight() - box.getCompoundPaddingTop() - box.getCompoundPaddingBottom() >= lines * box.getLineHeight());
    }

    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the item of the sheet menu shown last. */
    public static void clickSheetItem(String text) {
        // Idling first makes sure the popup the last click posted has been shown and recorded.
        ShadowLooper.idleMainLooper();
        View sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(findVisibleText(sheet, text));
    }

    /** The visible lists under view, in tree order. */
    public static List<ListView> lists(View view) {
        // Invisible subtrees are skipped, and a ListView's own children are not searched, so a
        // nested list is never returned.
        List<ListView> found = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ListView) {
                found.add((ListView) view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    found.addAll(lists(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return found;
    }

    /** The items of a list. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> items(ListView list) {
        // The cast is unchecked, so a wrong T only fails where the caller uses an item.
        List<T> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add((T) list.getItemAtPosition(i));
        }
        return items;
    }

    /** The bound row of position, as the list draws it. */
    public static View row(ListView list, int position) {
        // Passing a null convertView binds a new view each call; it is not the child currently on
        // screen.
        return list.getAdapter().getView(position, null, list);
    }

    public static void clickRow(ListView list, int position) {
        // The position is passed as the item id as well.
        list.performItemClick(row(list, position), position, position);
        ShadowLooper.idleMainLooper();
    }
}
