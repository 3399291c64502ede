package com.quanevan.tyty.qpinst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellViewBuilder;

import solid.ren.skinlibrary.b.h;

/**
 * Row holder with five text columns and a delete icon that starts hidden.
 */
public class CourseCellHolder extends BaseCell {

    public TextView titleText;
    public TextView subtitleText;
    public TextView timeText;
    public TextView statusText;
    public TextView valueText;
    public ColorFiltImageView deleteIcon;

    /**
     * One entry per column, in the order the views are added below. Index 5 belongs to the delete
     * icon, and a fresh array is returned on each call.
     */
    public static int[] getColumnWidths(){
        return new int[]{7, 6, 5, 4, 5, 2};
    }

    public CourseCellHolder() {
        super(LayoutResolver.pick(R.drawable.ls_book_default, R.drawable.ls_book_default_portrait));
    }

    public static View createCellView(LayoutInflater inflater, ViewGroup parent){
        CellViewBuilder cellViewBuilder = new CellViewBuilder(parent.getContext());
        CourseCellHolder cell = new CourseCellHolder();
        cell.titleText = cellViewBuilder.addTextView(getColumnWidths()[0], 2);
        cell.subtitleText = cellViewBuilder.addTextView(getColumnWidths()[1], 2);
        cell.timeText = cellViewBuilder.addTextView(getColumnWidths()[2]);
        cell.statusText = cellViewBuilder.addTextView(getColumnWidths()[3]);
        cell.valueText = cellViewBuilder.addTextView(getColumnWidths()[4], 2);
        cell.deleteIcon = cellViewBuilder.addImageView(getColumnWidths()[5], R.drawable.ls_icon_delete_portrait);
        cell.deleteIcon.setVisibility(View.GONE);
        // The holder is stored as the row's tag so it can be fetched from the view later.
        cellViewBuilder.getView().setTag(cell);
        h.b(cellViewBuilder.getView(), R.drawable.bg_btn_press);
        return cellViewBuilder.getView();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return createCellView(inflater, parent);
    }

    @Override
    public void bindData(int position, Object data, boolean isReload) {

    }
}
