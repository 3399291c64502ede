/*
 * Tests for the user centre screen under Robolectric. Each entry point records an Intent on
 * MainActivity, and open() builds UserCenterPortActivity from that Intent. The entry points are
 * the MainActionHandler actions, startWithTag and startWithItem. The screen is then checked by its
 * header title and by the ordered tab titles found under its scrollview. Clicking a tab title
 * swaps which content view is shown.
 */
package com.quanevan.tyty.qpinst.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.eMineItemActionType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.main.MainActionHandler;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quanevan.tyty.inst.ViewFinder.findText;

/**
 * The user centre, opened by the main screen's actions with each tag and with a menu item: the
 * tabs the config allows for the signed-in admin, and switching between them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void tagsAndTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The handler wraps the built main screen, so each action records its Intent there for
        // open() to pop.
        MainActionHandler actions = new MainActionHandler(main);

        actions.openRecords();
        UserCenterPortActivity records = open(main);
        assertEquals("Recent study", title(records));
        assertEquals(List.of("Reading bookmarks"), tabs(records));
        assertTrue(findText(records.getWindow().getDecorView(), "Clear") != null);
        // The bookmark list is a pull-to-refresh wrapper. getRefreshableView gives the inner
        // ListView that holds the four seed records, newest title first as the test expects.
        ListView recordList = ((com.handmark.pulltorefresh.library.PullToRefreshListView) records.findViewById(R.id.book_mark_list)).getRefreshableView();
        assertTrue(recordList.isShown());
        assertEquals(4, recordList.getAdapter().getCount());
        assertEquals("The Little Red Hen", ((com.quanevan.service.social.model.SUserUsageRecord) recordList.getAdapter().getItem(0)).mediaTitle);

        actions.openFavorites();
        UserCenterPortActivity favourites = open(main);
        assertEquals("My favourites", title(favourites));
        assertEquals(List.of("My favourites"), tabs(favourites));

        UserCenterPortActivity.startWithTag(main, UserCenterPortActivity.eOpenTag.infoSetting);
        UserCenterPortActivity info = open(main);
        assertEquals(List.of("My info"), tabs(info));
        assertTrue(info.findViewById(R.id.profileHeader).isShown());

        // Opening with an item whose action type is CollectTabSubView shows the full centre with
        // all four tabs and preselects that item's tab.
        UserCenterPortActivity.startWithItem(main, true, new UserCenterItem(2, "Favourites", 0, eMineItemActionType.CollectTabSubView));
        UserCenterPortActivity full = open(main);
        assertEquals("Personal center", title(full));
        assertEquals(List.of("My info", "My friends", "Favourites", "Reading bookmarks"), tabs(full));
        assertTrue(findText(full.findViewById(R.id.scrollview), "Favourites").isSelected());
        // Each tab click shows only its own content. Bookmarks show the record list, friends hide
        // it and show a non-empty friend list, and info shows the profile header.
        findText(full.findViewById(R.id.scrollview), "Reading bookmarks").performClick();
        assertTrue(full.findViewById(R.id.book_mark_list).isShown());
        findText(full.findViewById(R.id.scrollview), "My friends").performClick();
        assertFalse(full.findViewById(R.id.book_mark_list).isShown());
        ListView friends = full.findViewById(R.id.friends_list);
        assertTrue(friends.isShown());
        assertTrue(friends.getAdapter().getCount() > 0);
        findText(full.findViewById(R.id.scrollview), "My info").performClick();
        assertTrue(full.findViewById(R.id.profileHeader).isShown());
    }

    /**
     * Pops the Intent the last entry point recorded. If two entry points run before open(), the
     * older Intent comes out first. The built screen is given window focus before the idle.
     */
    private static UserCenterPortActivity open(MainActivity main) {
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        UserCenterPortActivity screen = Robolectric.buildActivity(UserCenterPortActivity.class, started).setup().get();
        screen.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String title(UserCenterPortActivity screen) {
        return ((TextView) screen.findViewById(R.id.header_base_title_bar)).getText().toString();
    }

    private static List<String> tabs(UserCenterPortActivity screen) {
        List<String> titles = new ArrayList<>();
        collectTabs(screen.findViewById(R.id.scrollview), titles);
        return titles;
    }

    /**
     * Walks depth first in child order, so titles come out in layout order. A matching view is not
     * searched further, and views that are neither a match nor a ViewGroup are skipped.
     */
    private static void collectTabs(View view, List<String> titles) {
        if (view.getId() == R.id.tab_button_title) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }
}
