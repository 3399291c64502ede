package com.quanevan.tyty.qpinst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.billy.android.swipe.a_2;
import com.billy.android.swipe.b.b_2;
import com.quanevan.tyty.common.customView.AutoFitView.AutofitTextView;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.adapter.holder.ViewHolderCell;
import com.quanevan.tyty.inst.R;

/**
 * Holder for one sliding book item. inflate fills its fields and stores it as the view's tag.
 */
public class SlidingBookCell implements ViewHolderCell {
    public View contentLayout;
    public View actionLayout;
    public View delAction;
    public View collectAction;

    TextView titleTopText = null;
    TextView titleBottomText = null;
    TextView lectureTotalText = null;
    ImageView avatarImage = null;
    ImageView coverImage = null;
    ImageView flagImage = null;
    View grayView;
    ColorFiltImageView deleteButton = null;
    AutofitTextView ageRangeText;
    TextView descText;
    TextView canTestText = null;
    ImageView moreIcon = null;
    public b_2 swipeConsumer;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, R.layout.books_item_layout_sliding_port);
    }

    /**
     * Any layout id may be passed, but the layout must hold every id looked up here. Five of the
     * views are used at once.
     */
    public static View inflate(LayoutInflater inflater, ViewGroup parent, int layout) {
        View view = inflater.inflate(layout, parent, false);
        SlidingBookCell cell = new SlidingBookCell();
        cell.titleTopText = (TextView) view.findViewById(R.id.base_title_top);
        cell.titleBottomText = (TextView) view.findViewById(R.id.base_title_bottom);
        cell.descText = (TextView) view.findViewById(R.id.base_title_desc);
        cell.lectureTotalText = (TextView) view.findViewById(R.id.tv_lecture_total);
        cell.avatarImage = (ImageView) view.findViewById(R.id.base_avatar);
        cell.coverImage = (ImageView) view.findViewById(R.id.base_cover);
        cell.grayView = view.findViewById(R.id.gray_view);
        cell.deleteButton = (ColorFiltImageView) view.findViewById(R.id.delete_btn);
        cell.ageRangeText = (AutofitTextView) view.findViewById(R.id.age_range_tv);
        cell.flagImage = (ImageView) view.findViewById(R.id.books_content_flag);
        cell.canTestText = (TextView) view.findViewById(R.id.can_test_view);
        cell.moreIcon = (ImageView) view.findViewById(R.id.more_icon);

        // Of these five views, only the cover starts out visible.
        cell.deleteButton.setVisibility(View.GONE);
        cell.avatarImage.setVisibility(View.GONE);
        cell.titleTopText.setVisibility(View.GONE);
        cell.coverImage.setVisibility(View.VISIBLE);
        cell.flagImage.setVisibility(View.GONE);

        cell.actionLayout = view.findViewById(R.id.action_layout);
        cell.contentLayout = view.findViewById(R.id.content_layout);
        cell.collectAction = view.findViewById(R.id.cell_action_collect);
        cell.delAction = view.findViewById(R.id.cell_action_del);

        // The consumer is kept in the public swipeConsumer field. It is attached to contentLayout
        // together with actionLayout.
        cell.swipeConsumer = new b_2();
        ((b_2) a_2.a(cell.contentLayout).addConsumer(cell.swipeConsumer)).c(cell.actionLayout)
                .o(0).A();

        // Binders get this holder back through getTag.
        view.setTag(cell);

        return view;
    }

    @Override
    public void bindData(int position, Object data, boolean extend) {

    }

    @Override
    public void setEditable(boolean editable) {

    }
}
