package com.quanevan.tyty.qpinst.ui.books;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.base.HideableView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryViewCallbacks;

import solid.ren.skinlibrary.b.h;

/**
 * Empty-state panel on the shared no-data layout. Only the add-course button is used, and its
 * label and the title come from the listener, which must be non-null.
 */
public class EmptyCategoryView extends BaseSubview implements HideableView {
    CategoryViewCallbacks listener;
    public EmptyCategoryView(BaseActivity context, CategoryViewCallbacks listener) {
        super(context, R.layout.fragment_no_data_category);
        this.listener = listener;
    }
    @Override
    public void initView() {
        ImageView bg = getContentView().findViewById(R.id.bg_iv);
        ColorFiltButton addButton= getContentView().findViewById(R.id.add_course_btn);
        addButton.setText(listener.getAddButtonText());
        TextView title = getContentView().findViewById(R.id.title);
        ColorFiltButton addCategory= getContentView().findViewById(R.id.add_category_btn);
        // Hidden here, while CategoryActionsView shows this button on the same layout.
        addCategory.setVisibility(View.GONE);
        h.a(bg,R.drawable.bg_default_book_portrait);
        // Cast selects the background overload rather than the text one
        h.a((View) addButton, R.drawable.dialog_add_blue_btn);
        addButton.setOnClickListener(v -> onAddCourseClick(v));
        title.setText(listener.getCategoryTitle());
        // A colour of 0 keeps the colour set in the layout.
        if(listener.getTitleColor()!=0){
            title.setTextColor(listener.getTitleColor());
        }

        addButton.setVisibility(View.VISIBLE);

    }

    private void onAddCourseClick(View v) {
        listener.openMaterialPicker();
    }

    @Override
    public void setHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so a hidden panel takes no space.
        super.setVisibilityState(hidden ? View.GONE : View.VISIBLE);
    }

}
