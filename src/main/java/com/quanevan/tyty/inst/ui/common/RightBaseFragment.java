/*
 * A tab fragment that inflates subview_base as its root and offers helpers to fill its header,
 * content and bottom areas. Every helper goes through findView, which reads the root kept by
 * onCreateView. So the helpers work only after that call; before it, rootView is null.
 */
package com.quanevan.tyty.inst.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quanevan.common.UI.TabFragment;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * A tab fragment with a header area, a content area and a bottom area (subview_base).
 * Subclasses call super.onCreateView first; the areas are filled from then on.
 */
public abstract class RightBaseFragment extends TabFragment {

    protected String searchKeyword;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment framework adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.subview_base, container, false);
        return rootView;
    }

    public BaseActivity getHostActivity() {
        // The cast requires a BaseActivity host: any other host throws ClassCastException, and
        // before attach getActivity() gives null.
        return (BaseActivity) getActivity();
    }

    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    /** Replaces the header area's content with the layout. */
    public void setHeaderLayout(int layoutRes) {
        ViewGroup header = findView(R.id.subview_base_header);
        // Clearing first makes repeated calls replace the header rather than stack layouts.
        header.removeAllViews();
        getLayoutInflater().inflate(layoutRes, header, true);
    }

    /** The layout in the bottom area, inflated at once; the stub's visibility is the bar's. */
    public ViewStub addBottomStub(int layoutRes) {
        ViewStub stub = new ViewStub(getContext(), layoutRes);
        ((ViewGroup) findView(R.id.subview_base_bottom)).addView(stub);
        // Inflating swaps the stub out for the layout inside the bottom area.
        stub.inflate();
        return stub;
    }

    public View createContentView(iRightBaseViewListener.eContentStyle style) {
        // Shares SubviewBase's builder, so fragments and subviews make the same pull-to-refresh
        // views.
        return SubviewBase.addContentView(findView(R.id.subview_base_content), style);
    }

    @Override
    public void onSelectedChanged(boolean bSelected) {
    }
}
