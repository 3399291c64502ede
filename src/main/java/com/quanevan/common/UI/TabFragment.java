/*
 * Base fragment for FragmentSwitcher tabs; it is told true when its tab is selected and false when
 * the tab is left.
 */
package com.quanevan.common.UI;

import androidx.fragment.app.Fragment;

/**
 * A fragment shown as one tab of a FragmentSwitcher; told when its tab is selected or left.
 */
public abstract class TabFragment extends Fragment {

    public abstract void onSelectedChanged(boolean bSelected);
}
