package com.quanevan.tyty.qpinst.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.user.model.SSchoolCount;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.CampusSwitchView;

import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Subject rows for the campus switcher. Member counts come from a map keyed by subject instId.
 */
public class SubjectAdapterPort extends BaseMultiItemQuickAdapter<SSubject, BaseViewHolder> {
    HashMap<String, SSchoolCount> schoolCounts;

    public SubjectAdapterPort(List<SSubject> data) {
        super(data);
        addItemType(0, R.layout.item_qp_subject_switch_port);
        addItemType(1, R.layout.item_subject_switch_port);
    }

    /**
     * Only stores the map. Rows show it after the next data refresh.
     */
    public void setSchoolCounts(HashMap<String, SSchoolCount> schoolCounts) {
        this.schoolCounts = schoolCounts;
    }

    @Override
    protected void convert(BaseViewHolder helper, SSubject item) {
        if (item.getItemType() == 1) {
            bindEducationSubject(helper, item);
        } else {
            bindQpSubject(helper, item);
        }

        View sub_item = helper.getView(R.id.subject_layout);
        // A row and the gap below it (CampusSwitchView's divider) take the height the switcher scrolls by.
        sub_item.getLayoutParams().height = CampusSwitchView.itemHeight - com.zhy.autolayout.c.b_2.d(10);
        // Clicks on subject_layout are forwarded to the adapter's item click listener with the
        // current adapter position.
        sub_item.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOnItemClickListener().onItemClick(SubjectAdapterPort.this, sub_item, helper.getAdapterPosition());
            }
        });
    }

    private void bindEducationSubject(BaseViewHolder helper, SSubject item) {
        View sub_item = helper.getView(R.id.subject_layout);
        ImageView ivSelected = helper.getView(R.id.iv_selected);
        RoundImageView icon = helper.getView(R.id.iv_subject);
        TextView title = helper.getView(R.id.tv_subject_name);
        TextView teacher_tv = helper.getView(R.id.tv_staff_count);
        TextView student_tv = helper.getView(R.id.tv_class_count);

        AppGlobals.imageLoader.display(item.photoUrl, icon, 0);
        title.setText(item.courseName);
        // 当前科目被选中时  描边
        if (AppGlobals.user.profile.getCurrentSubject().instId.equals(item.instId) && AppGlobals.state.enterMainSuccess) {
            h.a(sub_item, R.drawable.ls_qp_shape_stroke_radius_10dp);
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            h.a(sub_item, R.drawable.round_corner);
            ivSelected.setVisibility(View.GONE);
        }
        if (schoolCounts != null && schoolCounts.get(item.instId) != null) {
            SSchoolCount countSS = schoolCounts.get(item.instId);
            // The staff count view shows students plus employees, so "12" and "3" display 15.
            int count = Integer.parseInt(countSS.studentCount) + Integer.parseInt(countSS.employCount);
            teacher_tv.setText(String.valueOf(count));
            student_tv.setText(countSS.classCount);
        } else {
            teacher_tv.setText("");
            student_tv.setText("");
        }
    }

    private void bindQpSubject(BaseViewHolder helper, SSubject item) {
        View sub_item = helper.getView(R.id.subject_layout);
        ImageView ivSelected = helper.getView(R.id.iv_selected);
        RoundImageView icon = helper.getView(R.id.iv_subject);
        TextView title = helper.getView(R.id.tv_subject_name);
        TextView teacherTv = helper.getView(R.id.tv_staff_count);
        TextView studentTv = helper.getView(R.id.tv_user_count);
        TextView classTv = helper.getView(R.id.tv_class_count);

        AppGlobals.imageLoader.display(item.photoUrl, icon, 0);
        title.setText(item.courseName);
        // 当前科目被选中时  描边
        if (AppGlobals.user.profile.getCurrentSubject().instId.equals(item.instId) && AppGlobals.state.enterMainSuccess) {
            h.a(sub_item, R.drawable.ls_qp_shape_stroke_radius_10dp);
            ivSelected.setVisibility(View.VISIBLE);
        } else {
            h.a(sub_item, R.drawable.round_corner);
            ivSelected.setVisibility(View.GONE);
        }
        // Subjects with no count entry show empty counts, whatever the recycled row showed before.
        if (schoolCounts != null && schoolCounts.get(item.instId) != null) {
            SSchoolCount countSS = schoolCounts.get(item.instId);
            // The counts are shown as the server strings, without parsing.
            teacherTv.setText(countSS.employCount);
            studentTv.setText(countSS.studentCount);
            classTv.setText(countSS.classCount);
        } else {
            teacherTv.setText("");
            studentTv.setText("");
            classTv.setText("");
        }
    }
}
