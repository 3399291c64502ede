package com.quanevan.tyty.qpinst.ui.books;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.ui.mine.SelfMadeFolderBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The self-made screen lists the user's books of the first tab, and a folder row opens that
 * folder's books.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfMadeBooksTest {

    @Test
    public void selfMadeBooksAndFolder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SelfMadeActivityPort.start(main);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        SelfMadeActivityPort selfMade = Robolectric.buildActivity(SelfMadeActivityPort.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = findVisibleList(selfMade.getWindow().getDecorView());
        assertTrue(list.getCount() >= 3);
        Object first = list.getItemAtPosition(0);
        assertEquals("My Folder", ((com.quanevan.service.social.model.Paper) first).title);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent folder = Shadows.shadowOf(selfMade).getNextStartedActivity();
        assertEquals(SelfMadeFolderBookActivity.class.getName(), folder.getComponent().getClassName());
        SelfMadeFolderBookActivity folderScreen = Robolectric.buildActivity(SelfMadeFolderBookActivity.class, folder).setup().get();
        ShadowLooper.idleMainLooper();
        ListView books = findVisibleList(folderScreen.getWindow().getDecorView());
        assertEquals(2, books.getCount());
    }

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
