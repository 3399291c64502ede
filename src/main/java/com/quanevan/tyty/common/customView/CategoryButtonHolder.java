/*
 * Extends ButtonHolder with the index, delete and edit child views, each looked up by id in the
 * category button layout.
 */
package com.quanevan.tyty.common.customView;

import android.view.View;

import com.quanevan.tyty.common.R;

/**
 * Holder of a category button (layout_single_category_btn): its title, position number and
 * delete and rename buttons.
 */
public class CategoryButtonHolder extends ButtonHolder {

    public final IndexView indexButton;
    public final View deleteButton;
    public final View editButton;

    public CategoryButtonHolder(View root) {
        super(root);
        // Each of these is null when the layout lacks that id; the title button still comes from
        // ButtonHolder's lookup.
        indexButton = root.findViewById(R.id.index_btn);
        deleteButton = root.findViewById(R.id.category_delete_btn);
        editButton = root.findViewById(R.id.category_edit_btn);
    }
}
