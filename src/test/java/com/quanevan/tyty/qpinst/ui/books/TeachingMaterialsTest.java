/*
 * Opens the Teaching materials module from the launcher and follows it through configuration
 * changes, adding a first category, and two other entry points. The ActivityController is kept so
 * recreate() can rebuild the page, and opened.get() then returns the new instance. After the
 * category is added, categories() reads the categories back through the category API to confirm
 * they were stored. The shared module is opened by calling the launcher's private delegate through
 * reflection, and the paid module through MainActionHandler. Each of these starts a
 * CustomContentQPActivity that openStarted builds.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.view.View;

import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ViewFinder;
import com.quanevan.tyty.qpinst.activity.main.MainActionHandler;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivityDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.quanevan.tyty.qpinst.ui.books.BookScreens.backgroundColour;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.enter;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.openStarted;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.tap;
import static com.quanevan.tyty.qpinst.ui.books.BookScreens.titles;
import static com.quanevan.tyty.qpinst.ui.course.CourseScreens.assertHintShowsWhole;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Home's Teaching materials opens its module: without categories the no-category page, whose add
 * button adds the first; a module with categories shows one tab each with its books, a paid module
 * its series.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeachingMaterialsTest {

    @Test
    public void noCategoryPageAddsTheFirstAndCategoriesShowTheirBooks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        tap(main.getWindow().getDecorView(), "Teaching materials");
        // The controller rather than the activity is kept, because only the controller can
        // recreate the page.
        ActivityController<CustomContentQPActivity> opened = Robolectric.buildActivity(CustomContentQPActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // A configuration change re-creates the page, the no-category page with it.
        opened.recreate();
        ShadowLooper.idleMainLooper();
        // recreate() swaps in a new activity, so the instance is read again here instead of
        // keeping the first one.
        CustomContentQPActivity materials = opened.get();
        View root = materials.getWindow().getDecorView();
        // With no categories, the first fragment after re-creation must still be the no-category
        // page.
        assertTrue(materials.getSupportFragmentManager().getFragments().get(0) instanceof NoDataCategoryBookFragment);
        // A view whose text is a single space is expected to be present yet fully transparent on
        // the no-category page.
        assertEquals(0f, ViewFinder.findVisibleText(root, " ").getAlpha(), 0f);
        materials.findViewById(R.id.category_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Opening the category editor and backing out of its dialog must leave the page usable for
        // the add step below.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();

        tap(root, "Add category");
        // The hint is checked before any text is typed, while the box still shows it.
        assertHintShowsWhole(ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_edit));
        enter("Grammar");
        assertEquals("Category \"Grammar\" added", ShadowToast.getTextOfLatestToast());
        assertNotNull(ViewFinder.findVisibleText(root, "Grammar"));
        // Once a category exists, no no-category fragment may remain among the page's fragments.
        assertTrue(materials.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof NoDataCategoryBookFragment));
        // Reads back from the service, so this proves the category was stored under owner m2 and
        // not only shown.
        assertEquals("[Grammar]", categories("m2").toString());
        // Re-created again with the category's page and the category editor showing.
        materials.findViewById(R.id.category_btn).performClick();
        ShadowLooper.idleMainLooper();
        // This re-creation happens while the category editor is open, which is a separate case
        // from the first re-creation.
        opened.recreate();
        ShadowLooper.idleMainLooper();
        assertNotNull(ViewFinder.findVisibleText(opened.get().getWindow().getDecorView(), "Grammar"));

        // The delegate field is private, so reflection is the only way to call onApply directly
        // and open module m1 without going through the launcher's UI.
        Field delegate = MainActivity.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        ((MainActivityDelegate) delegate.get(main)).onApply("m1", eApplyType.teaching, "Shared materials", null);
        CustomContentQPActivity shared = openStarted(main, CustomContentQPActivity.class);
        View sharedRoot = shared.getWindow().getDecorView();
        // The first tab's books, in display order.
        assertEquals("[Animals on the Farm, Stories for Bedtime]", titles(sharedRoot).toString());
        tap(sharedRoot, "Dubbing Clips");
        assertEquals("[Movie Lines 1, Sounds and Letters]", titles(sharedRoot).toString());
        // The selected tab and an unselected tab must be drawn in different background colours.
        assertNotEquals(backgroundColour(ViewFinder.findVisibleText(sharedRoot, "Teaching Materials")),
                backgroundColour(ViewFinder.findVisibleText(sharedRoot, "Dubbing Clips")));

        // A null first argument is passed here, and the action type alone chooses the paid module.
        new MainActionHandler(main).doItemAction(null, eMainItemActionType.actionFamousTeacherCourses, "Famous teachers");
        CustomContentQPActivity paid = openStarted(main, CustomContentQPActivity.class);
        assertEquals("[Master Class: Phonics, Master Class: Reading]", titles(paid.getWindow().getDecorView()).toString());
    }

    static List<String> categories(String owner) {
        List<String> titles = new ArrayList<>();
        // The callback fills the list; idling the looper below lets a posted callback run before
        // the list is returned. An error is ignored, and a null response would throw inside the
        // callback.
        Services.categoryApi.getCategories(0, 0, owner, (response, e) -> {
            for (LSCategory category : response.categories) {
                titles.add(category.title);
            }
        });
        ShadowLooper.idleMainLooper();
        return titles;
    }
}
