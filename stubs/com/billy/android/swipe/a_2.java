// Stands in for SmartSwipe's entry point (com.billy.android.swipe): wraps a view so swipe consumers can act on it.
package com.billy.android.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class a_2 {

    /** Puts a wrapper in the content's place (same index and params) and the content inside it. */
    public static SmartSwipeWrapper a(View content) {
        SmartSwipeWrapper wrapper = new SmartSwipeWrapper(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(wrapper, index, params);
        }
        wrapper.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return wrapper;
    }
}
