package com.quanevan.tyty.qpinst.ui.group;

import android.os.Bundle;
import android.view.View;

import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.group.GroupSelectDialog;
import com.quanevan.tyty.inst.ui.group.PublishContentPage;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/**
 * Publish screen. The group id comes from the "PUBLISHGROUPID" extra; moment and target types come
 * from enum extras.
 */
public class PublishContentActivityPort extends ViewBaseActivity {
    PublishContentPage contentPage;
    public String publishGroupId;
    private eMomentType momentType;
    private eTargetType targetType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publishGroupId = getIntent().getStringExtra("PUBLISHGROUPID");
        momentType = IntentUtils.parseResult(getIntent(), eMomentType.class);
        targetType = IntentUtils.parseResult(getIntent(), eTargetType.class);
        setupViews();
    }

    private void setupViews() {
        String title = null;
        // Every listed moment type sets the limit to 9. Any other type keeps 0 and a null header
        // title.
        int requireLimit = 0;
        if (momentType == eMomentType.inst_notice) {
            title = h.c(R.string.title_publish_notification);
            requireLimit = 9;
        } else if (momentType == eMomentType.class_notice) {
            title = h.c(R.string.title_publish_notification);
            requireLimit = 9;
        } else if (momentType == eMomentType.class_moment) {
            title = h.c(R.string.title_publish_class_moment);
            requireLimit = 9;
        } else if (momentType == eMomentType.inst_moment) {
            title = h.c(R.string.title_publish_school_moment);
            requireLimit = 9;
        }

        h.a((View) findView(R.id.base_view_parentview), R.drawable.ls_new_style_universe_bg_portrait);

        HeaderBar headerBar = new HeaderBar(title);
        setHeader(headerBar);
        headerBar.setBackVisible(true);

        headerBar.setTitleColor(h.a(LayoutResolver.pick(R.color.ls_color_white, R.color.ls_new_color_main)));

        ColorFiltButton clearButton, commitButton;
        // Both styles produce a clear button and a commit button. Only their look and margins
        // differ.
        if(AppGlobals.isNewStyle()){
            headerBar.setContainerPadding(0,0,20,0);
            clearButton = headerBar.addButton(h.c(R.string.button_clear), R.drawable.ls_qp_shape_solid_radius_10, 0,10);
            commitButton = headerBar.addButton(h.c(R.string.button_f_bu), R.drawable.ls_qp_shape_solid_radius_10,0,10);
        }else{
            clearButton = headerBar.addTextButtonById(R.string.button_clear);
            commitButton = headerBar.addTextButtonById(R.string.button_f_bu);
        }

        contentPage = new PublishContentPage(this, publishGroupId, targetType, momentType);
        contentPage.attachTo(getContentContainer());
        // Assigned after the page is built and attached, overriding whatever value it had then.
        contentPage.requireLimit = requireLimit;
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPage.clear();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPublishClick();
            }
        });
    }

    private void onPublishClick() {
        // Only class notices choose target classes at publish time. Other types call publish()
        // without a selection step.
        if (momentType == eMomentType.class_notice) {
            // While busy, only a hint is shown. Invalid content does nothing.
            if (contentPage.isBusy()) {
                contentPage.showBusyHint();
            } else if (!contentPage.isContentInvalid()) {
                new GroupSelectDialog(getActivity(), h.c(R.string.title_publish_notification_sendto), new GroupSelectDialog.SelectListener() {
                    @Override
                    public void onSelected(ArrayList<SGroupInfo> selectClasses) {
                        // A null or empty selection shows a toast and publishes nothing.
                        if (selectClasses != null && selectClasses.size() > 0) {
                            contentPage.publishTo(selectClasses);
                        } else {
                            showToast(h.c(R.string.message_tst_no_select_class));
                        }
                    }
                }).show();
            }
        } else {
            contentPage.publish();
        }
    }

}
