package com.quanevan.tyty.common.ui.base;

import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.adapter.base.AdapterListener;

/** One object that loads a list's rows, draws them and handles taps on them. */
public interface CellRenderer<T> extends DataRequester<T>, CellAdapter<T>, AdapterListener<T> {
}
