/*
 * Row holder contract: createView builds the row view, bindData fills it for a position with data
 * and a flag, and setEditable turns editing on or off.
 */
package com.quanevan.tyty.common.ui.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row holder that makes its own view.
 */
public interface ViewHolderCell {
    View createView(LayoutInflater inflater, ViewGroup parent);

    void bindData(int position, Object data, boolean flag);

    void setEditable(boolean editable);
}
