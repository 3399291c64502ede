/*
 * A SubviewBase page whose initView() fills the header with a titled bar and the content area with
 * a ListEmptyView that shows the given message and the teaching-material icon.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.base.ListEmptyView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

/**
 * A titled page that only says there is nothing to show.
 */
public class EmptyContentView extends SubviewBase {

    private final String title;
    private final String message;

    public EmptyContentView(BaseActivity activity, String title, String message) {
        super(activity);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void initView() {
        addHeader(new HeaderBar(title));
        ListEmptyView empty = new ListEmptyView(getActivity(), true);
        // The empty view attaches to subview_base_content, so it needs the base layout in place,
        // which SubviewBase provides from initView() on.
        empty.attachTo((ViewGroup) findView(R.id.subview_base_content));
        empty.setIcon(R.drawable.ls_default_teaching_material_icon_portrait);
        empty.setMessage(message, null);
        // Shown at once, since nothing else ever goes into this page's content area.
        empty.setVisible(true);
    }
}
