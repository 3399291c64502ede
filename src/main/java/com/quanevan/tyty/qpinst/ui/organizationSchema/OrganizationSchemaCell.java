package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentUser;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.image.ImageLoader;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.qpinst.ui.organizationSchema.model.OrganizationSchemaBean;

import solid.ren.skinlibrary.b.h;

public class OrganizationSchemaCell extends PhotoWithActionCell implements com.billy.android.swipe.c.b_2 {

    public TextView nameText;
    public TextView roleText;
    public ColorFiltImageView arrowView;
    public ColorFiltButton principalButton;
    public ColorFiltButton deleteButton;

    public View actionLayout;
    public com.billy.android.swipe.b.b_2 swipeConsumer;
    public View contentLayout;
    public View rootView;
    private boolean swipeEnabled;

    public OrganizationSchemaCell() {
        super(R.drawable.user_photo_bg);
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent, boolean swipeEnabled) {
        View view = inflater.inflate(R.layout.list_cell_organization_schema, parent, false);

        OrganizationSchemaCell holder = new OrganizationSchemaCell();
        holder.swipeEnabled = swipeEnabled;
        holder.photoView = (ImageView) view.findViewById(R.id.cell_photo);
        holder.nameText = (TextView) view.findViewById(R.id.cell_name);
        holder.actionView = (ColorFiltImageView) view.findViewById(R.id.cell_action);
        holder.selectIcon = holder.actionView;
        holder.roleText = (TextView) view.findViewById(R.id.cell_user_role);
        holder.arrowView = (ColorFiltImageView) view.findViewById(R.id.cell_arrow);

        holder.contentLayout = view.findViewById(R.id.content_layout);
        holder.actionLayout = view.findViewById(R.id.action_layout);
        holder.principalButton = (ColorFiltButton) view.findViewById(R.id.cell_action_principal);
        holder.deleteButton = (ColorFiltButton) view.findViewById(R.id.cell_action_del);

        holder.rootView = view;

        // swipeConsumer stays null when swipe is off, which is why bindData checks it before every
        // call.
        if (swipeEnabled) {
            // Attach a swipe consumer to the content that reveals the action layout
            ((com.billy.android.swipe.b.b_2) com.billy.android.swipe.a_2.a(holder.contentLayout)
                    .addConsumer(holder.swipeConsumer = new com.billy.android.swipe.b.b_2()))
                    .c(holder.actionLayout)
                    .o(0)
                    .b(holder)
                    .A();
        }

        view.setTag(holder);

        return view;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Each new view gets its own holder from createView, carrying this cell's swipe setting;
        // the view's tag, not this instance, is the holder to bind.
        return createView(inflater, parent, swipeEnabled);
    }

    @Override
    public void bindData(int position, Object data, boolean isChecked) {
        // Any other data type is ignored and leaves the row's previous content in place.
        if (data instanceof OrganizationSchemaBean) {
            OrganizationSchemaBean bean = (OrganizationSchemaBean) data;
            if (bean.isDepartment()) {
                bindDepartment(bean.getDepartment());
                if(swipeConsumer != null){
                    swipeConsumer.D();
                }
            } else {
                bindUser(bean.getUser());
                if(swipeConsumer != null){
                    swipeConsumer.A();
                }
            }

            if(swipeConsumer != null) {
                swipeConsumer.v();
            }
        }
    }

    @Override
    public void c(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int direction) {
        actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int direction) {
        actionLayout.setVisibility(View.GONE);
    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int direction) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int status, float openPercent, float x, float y) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int status, boolean settling, float openPercent) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer, int direction, int status, float openPercent) {

    }

    @Override
    public void b(SmartSwipeWrapper wrapper, com.billy.android.swipe.b_2 consumer) {

    }

    public void loadPhoto(String identify, String url) {
        // An empty or null URL shows the placeholder keyed by identify, but only when photoView is
        // a ColorFiltImageView.
        if (url == null || url.isEmpty()) {
            if (photoView instanceof ColorFiltImageView) {
                ColorFiltImageView colorFiltImageView = (ColorFiltImageView) photoView;
                AppGlobals.imageLoader.loadAvatar(null, colorFiltImageView, identify);
            }
            photoUrl = null;
        } else if (!url.equals(photoUrl)) {
            photoUrl = url;
            ImageLoader loader = AppGlobals.imageLoader;
            // A non-null photoView is cast to ColorFiltImageView, so any other ImageView type
            // throws here; defaultPhotoView is used only when photoView is null.
            ColorFiltImageView img = (photoView == null) ? defaultPhotoView : (ColorFiltImageView) photoView;
            loader.loadUserPhoto(url, img, identify, loaded -> {
                if (!loaded) {
                    // Clearing on failure lets the next bind retry the same URL instead of
                    // skipping it as already loaded.
                    photoUrl = null;
                }
            });
        }
    }

    private void bindUser(DepartmentUser user) {
        // user.user must be non-null; its nickname is used both as the photo identity and as the
        // display name.
        SUser sUser = user.user;
        loadPhoto(sUser.nickname, sUser.photourl);
        nameText.setText(sUser.nickname);
        // Rows are reused between users and departments, so arrow and role visibility are set on
        // every bind.
        arrowView.setVisibility(View.GONE);

        // Principal takes precedence over the not-activated label, so a principal who is not
        // validated still shows only the principal tag.
        if(user.isPrincipal()){
            roleText.setVisibility(View.VISIBLE);
            h.a((View) roleText, R.drawable.ls_qp_shape_stroke_radius_60);
            roleText.setText(h.c(R.string.description_fzr));
            roleText.setTextColor(h.a(R.color.ls_new_color_theme));
        }else {
            if (!sUser.isvalidate) {
                roleText.setVisibility(View.VISIBLE);
                roleText.setText(h.c(R.string.description_wjh));
                roleText.setTextColor(h.a(R.color.ls_qipei_warn_color));
                h.a((View) roleText, R.drawable.ls_qp_shape_stroke_round_ff6f48);
            } else {
                roleText.setVisibility(View.GONE);
            }
        }

        principalButton.setText(h.c(user.isPrincipal() ? R.string.button_qxfzr : R.string.button_swfzr));
    }

    private void bindDepartment(Department department) {
        h.a(photoView, R.drawable.icon_group_head_defult_portrait);
        // The icon replaces the user photo, so the next user bound to this row loads its photo again.
        photoUrl = null;
        if(photoView instanceof ColorFiltImageView){
            ColorFiltImageView photoImageView = (ColorFiltImageView)photoView;
            photoImageView.reset();
        }
        nameText.setText(department.name);
        arrowView.setVisibility(View.VISIBLE);
        roleText.setVisibility(View.GONE);
    }
}
