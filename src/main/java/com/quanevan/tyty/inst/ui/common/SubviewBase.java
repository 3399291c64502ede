/*
 * A BaseSubview built on the subview_base layout, with helpers that put views into its three
 * areas, found by id. The content area gets a pull-to-refresh list or grid or an inflated layout.
 * The header area gets header views, buttons or one row of weighted column titles, and the bottom
 * area gets an inflated layout. Each helper appends, so call order is the order on screen.
 */
package com.quanevan.tyty.inst.ui.common;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.base.HeaderView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderActionButton;
import com.zhy.autolayout.c.b_2;

/**
 * A page with a header area, a content area and a bottom area (subview_base). Its members work
 * from initView() on.
 */
public class SubviewBase extends BaseSubview {

    public SubviewBase(BaseActivity activity) {
        // Every area lookup below relies on this layout's subview_base_* ids.
        super(activity, R.layout.subview_base);
    }

    /**
     * A pull-to-refresh list or grid filling the content area.
     */
    public View createContentView(iRightBaseViewListener.eContentStyle style) {
        return addContentView(findView(R.id.subview_base_content), style);
    }

    static View addContentView(ViewGroup content, iRightBaseViewListener.eContentStyle style) {
        // Any style other than ePullToRefreshGrid, null included, gives a list.
        View view = style == iRightBaseViewListener.eContentStyle.ePullToRefreshGrid
                ? new PullToRefreshGridView(content.getContext()) : new PullToRefreshListView(content.getContext());
        // MATCH_PARENT in both directions sizes the view to the content area.
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setContentView(int layoutRes) {
        ViewGroup content = findView(R.id.subview_base_content);
        // attachToRoot true appends the layout's views to the content area, so a second call adds
        // to the first layout rather than replacing it.
        getInflater().inflate(layoutRes, content, true);
    }

    /**
     * Creates the row into the header area now.
     */
    public void addHeader(HeaderView header) {
        ViewGroup headerArea = findView(R.id.subview_base_header);
        // The header view builds its own row against the area, and each call adds another row.
        headerArea.addView(header.create(headerArea));
    }

    public void setBottomLayout(int layoutRes) {
        ViewGroup bottom = findView(R.id.subview_base_bottom);
        getInflater().inflate(layoutRes, bottom, true);
    }

    /** A column title of the header row (one row, made on the first call), weight wide. */
    public TextView createItem(String title, float weight) {
        ViewGroup headerArea = findView(R.id.subview_base_header);
        LinearLayout columns = headerArea.findViewById(R.id.subview_base_columns);
        // The id set below lets later calls find the same row, so all column titles share one
        // LinearLayout; e.g. createItem("Name", 2) then createItem("Age", 1) gives a two-thirds
        // and a one-third column.
        if (columns == null) {
            columns = new LinearLayout(getActivity());
            columns.setId(R.id.subview_base_columns);
            headerArea.addView(columns);
        }
        TextView item = new TextView(getActivity());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        columns.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return item;
    }

    /** Padding of the whole page, in design px. */
    public void setContentPadding(int left, int top, int right, int bottom) {
        // Horizontal values go through b_2.a and vertical ones through b_2.d, so each side is
        // scaled on its own axis.
        rootView.setPadding(b_2.a(left), b_2.d(top), b_2.a(right), b_2.d(bottom));
    }

    /** Makes the button in the header area now. */
    public void addSubview(HeaderActionButton button) {
        // Each button becomes a new child of the header area, after whatever is already there.
        ViewGroup headerArea = findView(R.id.subview_base_header);
        headerArea.addView(button.create(headerArea));
    }

    public View getTopView() {
        // Returns the header area itself, not a header view inside it.
        return findView(R.id.subview_base_header);
    }
}
