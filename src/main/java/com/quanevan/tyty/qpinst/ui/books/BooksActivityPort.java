/*
 * Loads the user's categories once, then builds one tab page per category and shows the first.
 * Each page may get its own header collect button, created hidden. The tab change listener keeps
 * only the shown page's button visible, so the pages list is the state that both steps share.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.SubView;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The book store: one left tab per category of the user, each a grid of its books. Each page has
 * its own header collect button, shown while that page is, for the users the page binds it for:
 * teachers and admins with favourite content get none (their share button acts on a selection
 * that only select mode makes, which this store does not use).
 */
public class BooksActivityPort extends SubviewSplitActivity {

    private final List<ShareGridFragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(h.c(R.string.title_k_ben));
        showLeftButtonList();
        // Registered before loading starts, so it is in place before any tab exists.
        getSubviewManager().setOnTabChangeListener(this::onTabChanged);
        showLoading();
        // Asynchronous. The loading indicator stays up until onCategoriesLoaded hides it, on
        // success or on failure.
        Services.categoryApi.getCategories(0, 0, false, this::onCategoriesLoaded);
    }

    private void onCategoriesLoaded(CategoriesResponse response, Exception exception) {
        hideLoading();
        // After a failed check the store stays without tabs.
        if (!ResponseChecker.check(this, response, exception, h.c(R.string.message_tst_hqfl))) {
            return;
        }
        ButtonContainer tabs = (ButtonContainer) findView(R.id.scrollview);
        // True unless the user is a teacher or admin and the institution has favourite content.
        // For example, a teacher with hasFavContent false still gets buttons.
        boolean collects = !(AppGlobals.user.isTeacher() || AppGlobals.user.isAdmin()) || !AppGlobals.instConfig.hasFavContent;
        for (LSCategory category : response.categories) {
            ShareGridFragment page = new ShareGridFragment(getActivity(), category, null, 0);
            if (collects) {
                page.collectButton = createTitleButton(h.c(R.string.button_s_cang));
                // Starts hidden; onTabChanged shows it only while its own page is the current one.
                page.collectButton.setVisibility(View.GONE);
            }
            pages.add(page);
            addTabPage(tabs.createTextButton(this), category.title, page);
        }
        // With no categories, no page is shown.
        if (!pages.isEmpty()) {
            showSubview(0);
        }
    }

    private void onTabChanged(String tag, SubView page) {
        for (ShareGridFragment p : pages) {
            if (p.collectButton != null) {
                // Pages are compared by identity with the newly shown page; pages without a button
                // are skipped.
                p.collectButton.setVisibility(p == page ? View.VISIBLE : View.GONE);
            }
        }
    }
}
