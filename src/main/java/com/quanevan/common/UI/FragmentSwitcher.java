/*
 * Runs a row of tab views that switch fragments in one container through a FragmentManager. addTab
 * records the tab and wires its click to select. In one transaction, select hides every other
 * added fragment, adds the chosen one on first use, shows it and restyles all tabs; it then tells
 * the old fragment, the new fragment and the switch listener. Each Tab's added flag mirrors
 * whether its fragment is already in the manager. Tabs are kept in adding order, which selectIndex
 * uses.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs, each showing one fragment in a container. A fragment is added on its first selection
 * and hidden while another tab is selected. In new style the two colour slots of a tab hold
 * colour values (selected, normal text) and leftTabRes is the selected tab's background.
 */
public class FragmentSwitcher {

    public interface OnSwitchListener {
        void onSwitch(View tab, TabFragment fragment);
    }

    private static class Tab {
        View view;
        int normalRes, selectedRes, leftTabRes;
        TabFragment fragment;
        boolean added;
        View.OnClickListener listener;
    }

    private final FragmentManager manager;
    private final int containerId;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab current;
    private boolean newStyle;
    private boolean scrollDisabled;
    private OnSwitchListener switchListener;
    private View.OnClickListener tabClickListener;

    public FragmentSwitcher(FragmentManager manager, int containerId) {
        this.manager = manager;
        this.containerId = containerId;
    }

    /** bgRes is the tab's background, selectedRes (0 = none) its background while selected. */
    public void addTab(View tabView, int id, int bgRes, int selectedRes, TabFragment fragment, View.OnClickListener listener) {
        addTab(tabView, id, bgRes, selectedRes, 0, 0, fragment, listener);
    }

    public void addTab(View tabView, int id, int bgRes, int selectedRes, int leftTabRes, int topTabRes, TabFragment fragment,
                       View.OnClickListener listener) {
        Tab tab = new Tab();
        tab.view = tabView;
        tab.normalRes = bgRes;
        tab.selectedRes = selectedRes;
        tab.leftTabRes = leftTabRes;
        tab.fragment = fragment;
        // Starts from the fragment's real state, so a fragment the manager already holds is shown
        // rather than added again.
        tab.added = fragment.isAdded();
        tab.listener = listener;
        tabs.add(tab);
        // On click the switch happens first, then the tab's own listener runs, then the shared
        // one, so both listeners see the new selection.
        tabView.setOnClickListener(v -> {
            select(tab);
            if (tab.listener != null) {
                tab.listener.onClick(v);
            }
            if (tabClickListener != null) {
                tabClickListener.onClick(v);
            }
        });
        // New tabs start unselected.
        style(tab, false);
    }

    public void removeTab(TabFragment fragment) {
        // Iterates over a copy so removal doesn't disturb the loop. Only the bookkeeping goes; no
        // fragment transaction is made.
        for (Tab tab : new ArrayList<>(tabs)) {
            if (tab.fragment == fragment) {
                tabs.remove(tab);
                if (current == tab) {
                    current = null;
                }
            }
        }
    }

    public void selectIndex(int index) {
        if (index >= 0 && index < tabs.size()) {
            select(tabs.get(index));
        }
    }

    public void selectView(View tabView) {
        for (Tab tab : tabs) {
            // There is no break, so every tab sharing this view is selected in turn and the last
            // one wins.
            if (tab.view == tabView) {
                select(tab);
            }
        }
    }

    public void clear() {
        tabs.clear();
        current = null;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    public void setOnTabClickListener(View.OnClickListener listener) {
        tabClickListener = listener;
    }

    public void setNewStyle(boolean newStyle) {
        this.newStyle = newStyle;
    }

    public void disableScroll(boolean disabled) {
        scrollDisabled = disabled;
    }

    private void select(Tab tab) {
        Tab old = current;
        current = tab;
        FragmentTransaction transaction = manager.beginTransaction();
        for (Tab other : tabs) {
            if (other != tab && other.added) {
                transaction.hide(other.fragment);
            }
            style(other, other == tab);
        }
        if (!tab.added) {
            tab.added = true;
            transaction.add(containerId, tab.fragment);
        }
        // commitAllowingStateLoss lets a switch go through after the state is saved. The commit is
        // scheduled, so the callbacks below may run before the fragment is visibly shown.
        transaction.show(tab.fragment).commitAllowingStateLoss();
        // Reselecting the current tab skips the false call but still sends true and the switch
        // callback again.
        if (old != null && old != tab) {
            old.fragment.onSelectedChanged(false);
        }
        tab.fragment.onSelectedChanged(true);
        if (switchListener != null) {
            switchListener.onSwitch(tab.view, tab.fragment);
        }
    }

    private void style(Tab tab, boolean selected) {
        tab.view.setSelected(selected);
        if (newStyle) {
            // In new style the bgRes slot (normalRes) holds the selected text colour and
            // selectedRes holds the normal one.
            if (tab.view instanceof TextView) {
                ((TextView) tab.view).setTextColor(selected ? tab.normalRes : tab.selectedRes);
            }
            // Unselected new-style tabs get background 0, which clears any background.
            tab.view.setBackgroundResource(selected ? tab.leftTabRes : 0);
        } else {
            // Example: a selected tab with selectedRes 0 falls back to normalRes, so only its
            // selected state marks it.
            tab.view.setBackgroundResource(selected && tab.selectedRes > 0 ? tab.selectedRes : tab.normalRes);
        }
    }
}
