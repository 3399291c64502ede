/*
 * A BookSelectionView for one module that also drives an optional arrow on its tab. The arrow is
 * hidden when it is attached and then follows onPageShown and onPageHidden. The touch listener it
 * hands out consumes nothing.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener;
import com.quanevan.tyty.qpinst.ui.books.BookSelectionView;

/**
 * A custom module's categories (those the module owns), one header tab each, and the chosen
 * category's books.
 */
public class ModuleBooksView extends BookSelectionView {

    private ImageView arrowView;

    public ModuleBooksView(BaseActivity activity, iListener.iSelectListener listener, boolean selectable, String moduleId) {
        super(activity, listener, selectable, moduleId);
    }

    /** The arrow on the module's tab (none in some tab layouts), shown while this page is. */
    public void setArrowView(ImageView arrowView) {
        this.arrowView = arrowView;
        // Starts hidden, because this page may not be the one on screen when the arrow is
        // attached.
        showArrow(false);
    }

    @Override
    public void onPageShown() {
        showArrow(true);
    }

    @Override
    public void onPageHidden() {
        showArrow(false);
    }

    private void showArrow(boolean shown) {
        if (arrowView != null) {
            // INVISIBLE keeps the arrow's space, so the tab's layout does not jump as pages
            // change.
            arrowView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Touches on the tab button are left to its own click, which shows this page. */
    public View.OnTouchListener getTabTouchListener() {
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return (v, event) -> false;
    }
}
