package com.quanevan.tyty.inst.ui.common;

import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.base.HeaderView;
import com.quanevan.tyty.inst.R;

/**
 * A page with a header area, a content area and a bottom area (subview_base). Its members work
 * from initView() on.
 */
public class SubviewBase extends BaseSubview {

    public SubviewBase(BaseActivity activity) {
        super(activity, R.layout.subview_base);
    }

    /**
     * A pull-to-refresh list or grid filling the content area.
     */
    public View createContentView(iRightBaseViewListener.eContentStyle style) {
        return addContentView(findView(R.id.subview_base_content), style);
    }

    static View addContentView(ViewGroup content, iRightBaseViewListener.eContentStyle style) {
        View view = style == iRightBaseViewListener.eContentStyle.ePullToRefreshGrid
                ? new PullToRefreshGridView(content.getContext()) : new PullToRefreshListView(content.getContext());
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setContentView(int layoutRes) {
        ViewGroup content = findView(R.id.subview_base_content);
        getInflater().inflate(layoutRes, content, true);
    }

    /**
     * Creates the row into the header area now.
     */
    public void addHeader(HeaderView header) {
        ViewGroup headerArea = findView(R.id.subview_base_header);
        headerArea.addView(header.create(headerArea));
    }

    public void setBottomLayout(int layoutRes) {
        ViewGroup bottom = findView(R.id.subview_base_bottom);
        getInflater().inflate(layoutRes, bottom, true);
    }

    public View getTopView() {
        return findView(R.id.subview_base_header);
    }
}
