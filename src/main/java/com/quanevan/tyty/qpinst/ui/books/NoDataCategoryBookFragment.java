package com.quanevan.tyty.qpinst.ui.books;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.TabFragment;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryAddDialog;

import solid.ren.skinlibrary.b.h;

/**
 * Empty page for a category list. The add-category button forwards to the add listener of the
 * supplied CategoryAddDialog. The add-course button only shows a tip.
 */
public class NoDataCategoryBookFragment extends TabFragment implements View.OnClickListener {

    CategoryAddDialog addDialog;

    /**
     * The framework re-creates the page with this after a configuration change or process death.
     * The host removes every re-created fragment and builds a fresh page with its handler.
     */
    public NoDataCategoryBookFragment() {
    }

    /**
     * addDialog must be non-null before add_category_btn is tapped, because onClick calls it
     * without a check.
     */
    public NoDataCategoryBookFragment(CategoryAddDialog addDialog) {
        this.addDialog = addDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_data_category, container, false);
        ImageView bgIv = view.findViewById(R.id.bg_iv);
        TextView titleTv = view.findViewById(R.id.title);
        ColorFiltButton addCatBtn = view.findViewById(R.id.add_category_btn);
        ColorFiltButton addCourseBtn = view.findViewById(R.id.add_course_btn);

        addCatBtn.setOnClickListener(this);
        addCourseBtn.setOnClickListener(this);

        h.a(bgIv, R.drawable.bg_default_category_portrait);
        titleTv.setText(h.c(R.string.title_category));
        addCatBtn.setVisibility(View.VISIBLE);
        addCourseBtn.setVisibility(View.VISIBLE);

        return view;
    }


    /**
     * Selection changes need no handling on this page.
     */
    @Override
    public void onSelectedChanged(boolean bSelected) {

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        if (v.getId() == R.id.add_course_btn) {
            ToastUtils.show(getActivity(), h.c(R.string.message_add_category_tip));
        } else if (v.getId() == R.id.add_category_btn) {
            addDialog.getAddListener().onClick(v);
        }
    }
}
