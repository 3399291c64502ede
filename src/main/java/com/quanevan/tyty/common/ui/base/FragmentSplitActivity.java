package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanevan.common.UI.FragmentSwitcher;
import com.quanevan.common.UI.TabFragment;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Split screen whose client area holds fragments, switched through a FragmentSwitcher on
 * split_base_client_layout. Every fragment added through this class is also kept in fragments
 * until onDestroy.
 */
@Deprecated
public class FragmentSplitActivity extends SplitActivityBase {

    protected FragmentManager fragmentManager;
    protected FragmentSwitcher fragmentSwitcher;

    /**
     * 保存 所有添加的 fragments
     * 主要给 destroy的时候 使用
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    /** The tab row lies above the fragments, over the top of list_container. */
    public FragmentSplitActivity() {
        super(R.layout.activity_split_fragment_port);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.v("FragmentSplitActivity", "onCreate");
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();

        // Built only after fragmentManager is assigned, since the switcher is handed that manager.
        fragmentSwitcher = new FragmentSwitcher(fragmentManager, R.id.split_base_client_layout);

        /**
         * 每次 进入的是，都销毁所有裏面的fragment
         */
        removeRestoredFragments();

        if(AppGlobals.isNewStyle()) {
            fragmentSwitcher.setNewStyle(true);
        }
    }

    /**
     * 每次 进入的是，都销毁所有裏面的fragment
     */
    private void removeRestoredFragments()
    {
        // After recreation the FragmentManager restores fragments from saved state. All of them
        // are removed so that only fragments added during this creation stay on screen. Entries
        // may be null, hence the check.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0)
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (Fragment fragment : fragments)
            {
                if (fragment != null && fragment.isAdded())
                {
                    transaction.remove(fragment);
                }
            }

            // The commit is queued, not run at once. Adds committed later, for example by
            // subclasses, are queued behind it, so the removals always run first.
            transaction.commit();
        }
    }

    /**
     * The fragment is recorded in fragments as well as in the manager. The list is only emptied in
     * onDestroy.
     */
    protected void addFragment(Fragment fragment) {
        fragments.add(fragment);
        fragmentManager.beginTransaction()
                .add(R.id.split_base_client_layout, fragment)
                .commit();
    }

    public void setSplitEnabled(boolean enabled) {
        fragmentSwitcher.disableScroll(enabled);
    }

    public void setTabClickListener(View.OnClickListener listener) {
        fragmentSwitcher.setOnTabClickListener(listener);
    }

    public void addTabButton(ButtonHolder holder, int textColorRes, int bgSelector, TabFragment tabFragment, View.OnClickListener clickListener) {
        fragments.add(tabFragment);
        fragmentSwitcher.addTab(holder.view, holder.id, textColorRes, bgSelector, tabFragment, clickListener);
    }

    public void addTabButtonWithMargins(ButtonHolder holder, int textColorRes, int bgSelector, int leftTabRes,int topTabRes, TabFragment tabFragment, View.OnClickListener clickListener) {
        fragments.add(tabFragment);
        fragmentSwitcher.addTab(holder.view, holder.id, textColorRes, bgSelector,leftTabRes,topTabRes, tabFragment, clickListener);
    }

    /**
     * In new style the colour slots receive resolved colour values from getColor, not resource
     * ids, and no click listener is set.
     */
    public void addTextTab(ButtonHolder holder, String text, TabFragment tabFragment) {

        if(!AppGlobals.isNewStyle()) {
            ButtonStateUtils.applyStyle(holder.view);
            addPlainTab(holder, text, tabFragment);
        }
        else {
            holder.view.setText(text);
            addTabButtonWithMargins(holder, getResources().getColor(R.color.ls_new_color_main), getResources().getColor (R.color.ls_new_color_sub_main)
                    ,R.drawable.btn_white_corner_35,0, tabFragment, null);
        }
    }

    public void addPlainTab(ButtonHolder holder, String text, TabFragment tabFragment) {
        ButtonStateUtils.applyStyle(holder.view);
        holder.view.setText(text);
        // Where pick yields 0, no selection background resource is passed for that variant.
        addTabButton(holder, R.drawable.btn_default, LayoutResolver.pick(R.drawable.left_btn_select_bg,0), tabFragment, null);
    }

    public void addTabWithListener(ButtonHolder holder, String text, TabFragment tabFragment, View.OnClickListener clickListener)
    {
        ButtonStateUtils.applyStyle(holder.view);
        holder.view.setText(text);
        addTabButton(holder, R.drawable.btn_default, LayoutResolver.pick(R.drawable.left_btn_select_bg,R.drawable.ls_first_level_tab_cursor_bg), tabFragment, clickListener);
    }

    /**
     * The fragment's tab leaves the switcher even when the fragment was never added; a null
     * fragment or one not yet added has nothing to remove from the manager.
     */
    public void removeFragment(TabFragment fragment) {
        fragmentSwitcher.removeTab(fragment);
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            fragments.remove(fragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.v("FragmentSplitActivity", "onSaveInstanceState");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("FragmentSplitActivity", "onstop");
    }

    @Override
    protected void onDestroy() {

        if(AppGlobals.isNewStyle()) {
            fragmentSwitcher.setNewStyle(true);
        }

        super.onDestroy();

        // From here on every method of this class that uses the manager or switcher throws
        // NullPointerException.
        fragmentManager = null;
        fragmentSwitcher = null;
        fragments.clear();
        Log.v("FragmentSplitActivity", "onDestroy");
    }


}
