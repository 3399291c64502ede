package com.quanevan.tyty.qpinst.ui.books;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryAddDialog;

import solid.ren.skinlibrary.b.h;

/**
 * Same layout as EmptyCategoryView, but both buttons are shown and both are handled by onClick.
 */
public class CategoryActionsView extends BaseSubview implements View.OnClickListener {
    CategoryAddDialog addDialog;

    public CategoryActionsView(BaseActivity context, CategoryAddDialog addDialog) {
        super(context, R.layout.fragment_no_data_category);
        this.addDialog = addDialog;
    }

    @Override
    protected void initView() {
        ImageView bg = getContentView().findViewById(R.id.bg_iv);
        TextView title = getContentView().findViewById(R.id.title);
        ColorFiltButton addCategory = getContentView().findViewById(R.id.add_category_btn);
        ColorFiltButton addCourse = getContentView().findViewById(R.id.add_course_btn);

        addCategory.setOnClickListener(this);
        addCourse.setOnClickListener(this);

        h.a(bg, R.drawable.bg_default_category_portrait);
        title.setText(h.c(R.string.title_category));

        addCategory.setVisibility(View.VISIBLE);
        addCourse.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Adding a course from here only shows a tip and opens nothing.
        if (v.getId() == R.id.add_course_btn) {
            ToastUtils.show(getActivity(), h.c(R.string.message_add_category_tip));
        } else if (v.getId() == R.id.add_category_btn) {
            // The dialog's listener is fetched on each click rather than kept at construction.
            addDialog.getAddListener().onClick(v);
        }
    }

    /**
     * Edit mode changes nothing in this view.
     */
    @Override
    public void onEditModeChanged(boolean editMode) {
    }
}
