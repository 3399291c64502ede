package com.quanevan.tyty.qpinst.ui.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * Row for one group member, with actions revealed by swiping the content layout.
 */
public class GroupUserCell extends BaseCell {

    private static final float[] SWIPE_OFFSETS = new float[]{2,3,18,8,14,7};

    public TextView nameText;
    public TextView statusText;

    public View contentLayout;
    public View actionLayout;
    public ColorFiltButton transferButton;
    public ColorFiltButton deleteButton;
    public com.billy.android.swipe.b.b_2 swipeHelper;

    public GroupUserCell() {
        super(R.drawable.user_photo_bg);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View cellView = inflater.inflate(R.layout.list_cell_group_user_management, parent, false);

        // Views are bound to a new holder, not to this instance. The holder is stored as the
        // view's tag, and bindData works on its fields.
        GroupUserCell cell = new GroupUserCell();

        cell.photoView = cellView.findViewById(R.id.cell_photo);
        cell.nameText = cellView.findViewById(R.id.cell_name);
        cell.statusText = cellView.findViewById(R.id.cell_user_status);

        cell.contentLayout = cellView.findViewById(R.id.content_layout);

        cell.actionLayout = cellView.findViewById(R.id.action_layout);
        cell.transferButton = cellView.findViewById(R.id.action_transfer_group);
        cell.deleteButton = cellView.findViewById(R.id.action_del);

        ((com.billy.android.swipe.b.b_2) com.billy.android.swipe.a_2.a(cell.contentLayout)
                .addConsumer(cell.swipeHelper = new com.billy.android.swipe.b.b_2()))
                .c(cell.actionLayout)
                .o(0)
                .A();

        cellView.setTag(cell);

        return cellView;
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        SUser user = (SUser)data;

        loadPhoto(UserNameFormatter.getDisplayName(user), user.photourl);
        // A null display name leaves whatever text the view already had.
        if(UserNameFormatter.getDisplayName(user) != null){
            nameText.setText(UserNameFormatter.getDisplayName(user));
        }

        // The status label is shown only for users whose isvalidate is false.
        statusText.setVisibility(user.isvalidate ? View.GONE : View.VISIBLE);
    }

    public void loadPhoto(String photoName, String url) {
        // With no url, a name-based placeholder is shown only if photoView is a
        // ColorFiltImageView. Otherwise nothing is loaded.
        if (url == null || url.isEmpty()) {
            if (photoView instanceof ColorFiltImageView) {
                AppGlobals.imageLoader.loadAvatar(null, (ColorFiltImageView) photoView, photoName);
            }
        } else {
            // Falls back to defaultPhotoView when photoView is null. The load result is ignored.
            AppGlobals.imageLoader.loadUserPhoto(url, photoView == null ? defaultPhotoView : (ColorFiltImageView) photoView, photoName, GroupUserCell::ignoreResult);
        }
    }

    private static void ignoreResult(boolean b){

    }

    @Override
    public void setSelectedState(boolean selected) {
    }
}
