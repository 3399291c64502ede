/*
 * Keeps its own sorted copy of the categories and renders it as a scrollable column of rows, with
 * an add button fixed below. Each row button calls bindCategory before running the chosen
 * listener, so the handler acts on that row's category. The host's four report methods pass in a
 * fresh list; on success it replaces the copy, and the rows are redrawn if the view exists.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.CategoryButtonHolder;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Lists the categories, each with its position, rename and delete buttons, and an add button
 * below. Every button hands its category to the action handler and runs the handler's listener;
 * the host reports each finished change, and the rows are rebuilt from the list it reports.
 */
public class EditCategoryDialogFragment extends DialogFragment {

    /**
     * A private copy, so the caller's list is never sorted or changed.
     */
    private final List<LSCategory> categories = new ArrayList<>();
    private final CategoryAddDialog handler;
    /**
     * Set in onCreateView. showRows needs it, which is why update checks for a view first.
     */
    private LinearLayout rows;

    public EditCategoryDialogFragment(List<LSCategory> categories, CategoryAddDialog handler) {
        this.categories.addAll(categories);
        this.handler = handler;
    }

    /**
     * The framework re-creates the dialog with this after a configuration change or process death.
     * The host removes every re-created fragment; its category button opens a fresh editor.
     */
    public EditCategoryDialogFragment() {
        this(new ArrayList<>(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // Scaled from a base of 24 by the app's scaler, and reused for the padding of both the
        // content and the add button.
        int padding = AppGlobals.state.scaler.scaleX(24);
        content.setPadding(padding, padding, padding, padding);
        rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(rows);
        // Height 0 with weight 1 gives the scroll view the space above the add button, so the
        // button stays visible however many rows there are.
        content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ColorFiltButton add = new ColorFiltButton(getContext());
        add.setText(h.c(R.string.button_add_category));
        h.a((View) add, R.drawable.qipei_shape_dialog_confirm_btn);
        add.setTextColor(h.a(R.color.white));
        add.setGravity(Gravity.CENTER);
        add.setPadding(padding, padding, padding, padding);
        // The add listener is looked up at tap time. No category is bound first because none is
        // chosen.
        add.setOnClickListener(v -> handler.getAddListener().onClick(v));
        content.addView(add);
        showRows();
        return content;
    }

    private void showRows() {
        rows.removeAllViews();
        // Sorted by index on every redraw, so a reported list in any order is displayed by
        // position.
        categories.sort(Comparator.comparingInt(c -> c.index));
        for (LSCategory category : categories) {
            CategoryButtonHolder row = new CategoryButtonHolder(getLayoutInflater().inflate(R.layout.layout_single_category_btn, rows, false));
            row.view.setText(category.title);
            // Shown 1-based, so index 0 reads 1.
            row.indexButton.setText(String.valueOf(category.index + 1));
            bind(row.indexButton, category, handler.getSerialListener());
            bind(row.editButton, category, handler.getRenameListener());
            bind(row.deleteButton, category, handler.getDeleteListener());
            rows.addView(row.tabView);
        }
    }

    private void bind(View button, LSCategory category, View.OnClickListener action) {
        // Made visible regardless of what the inflated layout sets.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            // Binding must come first because the listener acts on whichever category the handler
            // received last.
            handler.bindCategory(category);
            action.onClick(v);
        });
    }

    private void update(boolean success, List<LSCategory> list) {
        // A failure or a null list keeps the current rows.
        if (success && list != null) {
            categories.clear();
            categories.addAll(list);
            // A report can arrive while the dialog has no view; the list is still stored and shown
            // by the next onCreateView.
            if (getView() != null) {
                showRows();
            }
        }
    }

    /**
     * All four reports take the same path; only the success flag and the new list matter.
     */
    public void onCategoryAdded(boolean success, List<LSCategory> list) {
        update(success, list);
    }

    public void onCategoryDeleted(boolean success, List<LSCategory> list) {
        update(success, list);
    }

    public void onCategoryRenamed(boolean success, List<LSCategory> list) {
        update(success, list);
    }

    public void onCategoriesSorted(boolean success, List<LSCategory> list) {
        update(success, list);
    }
}
