package com.quanevan.tyty.common.customView;

import android.view.View;

/**
 * Holder of a category button (layout_single_category_btn).
 */
public class CategoryButtonHolder extends ButtonHolder {

    public CategoryButtonHolder(View root) {
        super(root);
    }
}
