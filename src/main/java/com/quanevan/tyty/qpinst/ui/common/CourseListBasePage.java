/*
 * Builds a tabbed course-list page on subview_course_list_base and adds styled buttons to three
 * rows found by id. Title buttons always stay visible. Top and bottom buttons are each tied to one
 * tab through tabButtons. Every page change runs onPageSelected, which shows the buttons whose tab
 * is the new page and hides the rest, then passes the change to the single listener set by
 * setOnSubviewSelectListener.
 */
package com.quanevan.tyty.qpinst.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.SubView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.subview.OnSubviewSelectListener;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.TabsSubview;
import com.zhy.autolayout.c.b_2;

import java.util.HashMap;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/**
 * Tabs of course lists with title buttons and top buttons in one row under the tabs, above the
 * pages, and a row of bottom buttons below; a top or bottom button shows only with its tab.
 */
public abstract class CourseListBasePage extends TabsSubview {

    /**
     * Top and bottom buttons, each keyed to the tab it belongs to. Title buttons are never put
     * here, so page changes never hide them.
     */
    private final Map<View, SubView> tabButtons = new HashMap<>();
    /**
     * At most one listener: a later call replaces it, and null stops the forwarding.
     */
    private OnSubviewSelectListener selectListener;

    public CourseListBasePage(BaseActivity activity) {
        super(activity, R.layout.subview_course_list_base);
    }

    /**
     * Goes to the title row and is not mapped to any tab, so it shows on every page.
     */
    public ColorFiltButton addTitleButton(int stringRes) {
        return addButton(R.id.course_list_title_buttons, stringRes);
    }

    /** Shown only while tab is the selected page. */
    public ColorFiltButton addTopButton(BaseSubview tab, int stringRes) {
        // A new view starts visible, so this button shows on whatever page is current until the
        // next onPageSelected.
        ColorFiltButton button = addButton(R.id.course_list_top_buttons, stringRes);
        tabButtons.put(button, tab);
        return button;
    }

    /** Shown only while tab is the selected page. */
    public View addBottomButton(BaseSubview tab, int stringRes) {
        ColorFiltButton button = addButton(R.id.course_list_bottom_buttons, stringRes);
        tabButtons.put(button, tab);
        return button;
    }

    public void setOnSubviewSelectListener(OnSubviewSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Creates the button with the shared look: padding of 24 and 8 and a start margin of 16, all
     * passed through b_2. It is sized to its content and appended to the end of the row with id
     * rowId, so a row keeps its buttons in the order they were added. rowId must name a ViewGroup
     * in the page's layout.
     */
    private ColorFiltButton addButton(int rowId, int stringRes) {
        ColorFiltButton button = new ColorFiltButton(getActivity());
        h.a(button, stringRes);
        h.a((View) button, R.drawable.ls_qp_shape_solid_radius_10);
        button.setTextColor(h.a(R.color.ls_color_white));
        button.setPadding(b_2.a(24), b_2.d(8), b_2.a(24), b_2.d(8));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(b_2.a(16));
        ((ViewGroup) findView(rowId)).addView(button, params);
        return button;
    }

    @Override
    public void onPageSelected(View tab, SubView page) {
        super.onPageSelected(tab, page);
        // Tabs are compared with the new page by identity. A button whose tab is page becomes
        // VISIBLE. Every other mapped button becomes GONE, which also frees its space in the row.
        for (Map.Entry<View, SubView> entry : tabButtons.entrySet()) {
            entry.getKey().setVisibility(entry.getValue() == page ? View.VISIBLE : View.GONE);
        }
        // Forwarded after the buttons are updated, so the listener sees the new button state.
        // Because of the cast, every page must be a BaseSubview once a listener is set.
        if (selectListener != null) {
            selectListener.onSelected(tab, (BaseSubview) page);
        }
    }

    @Override
    public void onPageDeselected(View tab, SubView page) {
        // Only forwards the deselection; button visibility waits for the next onPageSelected.
        if (selectListener != null) {
            selectListener.onUnselected(tab, (BaseSubview) page);
        }
    }
}
