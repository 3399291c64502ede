package com.quanevan.tyty.qpinst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.app.AppRoleChecker;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.customView.InviteCodeDialog;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderBar;
import com.quanevan.tyty.inst.ui.course.SelectClassHelper;
import com.quanevan.tyty.inst.ui.group.GroupNameEditor;

import solid.ren.skinlibrary.b.h;

/**
 * Manage screen for one group, started for a result from GroupMainActivityQP. The result codes it
 * sets come from GroupNameEditor.
 */
public class GroupManageActivityPort extends ViewBaseActivity {
    public static String EXTRA_GROUP_INFO = "kGroupInfo";
    private TextView groupNameText;
    private TextView memberCountText;

    private SGroupInfo groupInfo;
    private GroupNameEditor nameEditor;

    private RoundImageView groupImage;

    private GroupMemberList memberList;

    public static Intent createIntent(Activity context, SGroupInfo groupInfo) {
        Intent intent = new Intent(context, GroupManageActivityPort.class);
        intent.putExtra(EXTRA_GROUP_INFO, groupInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the group extra. Every later step, including canEdit(), dereferences groupInfo.
        groupInfo = (SGroupInfo) getIntent().getSerializableExtra(EXTRA_GROUP_INFO);
        nameEditor = GroupNameEditor.create(activity, h.c(R.string.description_b_ji_ban), groupInfo);
        memberList = new GroupMemberList(activity, groupInfo, eGroupQueryType.groupMember);
        memberList.attachTo(getContentContainer());

        setHeader(new HeaderBar(h.c(R.string.title_common_use_func_classesManage), true));

        initViews();
    }

    private void initViews() {
        setTopLayout(R.layout.include_group_management_top_layout);

        groupImage = findViewById(R.id.group_image);
        String photoUrl = groupInfo.photoUrl;
        // The default logo becomes an empty url only when both the new style and the
        // hide-default-logo setting are on. Otherwise the stored url is loaded.
        if (!TextUtils.isEmpty(groupInfo.photoUrl) && groupInfo.photoUrl.contains("logo.png")) {
            if (AppGlobals.isNewStyle() && AppGlobals.hideDefaultLogo()) {
                photoUrl = "";
            }
        }
        AppGlobals.imageLoader.loadGroupPhoto(photoUrl, groupImage);

        TextView editImageButton = findViewById(R.id.edit_group_image);
        editImageButton.setOnClickListener(this::onEditImageClick);
        // Edit controls appear only when canEdit() is true. changeGroupImage checks again because
        // it is public.
        editImageButton.setVisibility(canEdit() ? View.VISIBLE: View.GONE);

        groupNameText = findViewById(R.id.group_name);
        groupNameText.setText(groupInfo.title);

        ImageView editNameButton = findViewById(R.id.edit_group_name);
        editNameButton.setOnClickListener(this::onEditNameClick);
        editNameButton.setVisibility(canEdit() ? View.VISIBLE: View.GONE);


        ((TextView) findViewById(R.id.group_creator)).setText(h.c(R.string.title_cjr_sub) + groupInfo.getCreator().nickname);
        memberCountText = findViewById(R.id.group_member_count);
        // Shown as label, then userCount/studentMaxCount, for example "25/30" after the label.
        showMemberCount(groupInfo, groupInfo.userCount);
    }

    private void onEditImageClick(View view) {
        changeGroupImage();
    }

    private void onEditNameClick(View v) {
        editGroupName();
    }

    /**
     * A null info shows a dash placeholder instead of counts.
     */
    public void showMemberCount(SGroupInfo info, String count) {
        if (info == null) {
            memberCountText.setText(String.format("%s%s", h.c(R.string.description_class_usercount), "——"));
            return;
        }
        memberCountText.setText(String.format("%s%s/%s", h.c(R.string.description_class_usercount), count, info.studentMaxCount));
    }

    public void editGroupName() {
        // Direct renames allow up to 30 characters. Otherwise the name changes by picking another
        // class, which replaces groupInfo.
        if (AppGlobals.canRenameClass()) {
            nameEditor.editName(groupInfo, 30, this::onNameChanged,h.c(R.string.description_set_class_name_num_limit));
        } else {
            new SelectClassHelper(getActivity()).selectClass(groupInfo, this::onClassSelected);
        }
    }

    /**
     * A failed rename leaves the label and the result unchanged.
     */
    private void onNameChanged(boolean success) {
        if (success) {
            groupNameText.setText(nameEditor.getNewName());
            getActivity().setResult(GroupNameEditor.RESULT_NAME_CHANGED);
        }
    }

    private void onClassSelected(SGroupInfo selectGroup) {
        // A cancelled or untitled selection leaves groupInfo, the label and the result unchanged.
        if (selectGroup == null || TextUtils.isEmpty(selectGroup.title)) {
            return;
        }
        groupInfo = selectGroup;
        groupNameText.setText(groupInfo.title);
        getActivity().setResult(GroupNameEditor.RESULT_NAME_CHANGED);
    }

    public void changeGroupImage() {
        if (!canEdit()) {
            return;
        }

        nameEditor.changePhoto(this::onImageUpdated);
    }

    private void onImageUpdated(boolean success, String photoUrl) {
        if (success) {
            AppGlobals.imageLoader.loadGroupPhoto(photoUrl, groupImage);
        }
    }

    /**
     * Editors confirm and delete the class. Everyone else leaves the group at once as the current
     * user, with no confirmation.
     */
    public void onDeleteClick() {
        if (canEdit()) {
            new ConfirmDialog(getActivity())
                    .setTitleText(h.c(R.string.title_t_shi))
                    .setMessageText(h.c(R.string.message_alt_group_info_delete_class))
                    .setNegativeButton(R.string.button_q_xiao)
                    .setPositiveButton(R.string.button_q_ding, this::onConfirmDelete)
                    .show();
        } else {
            nameEditor.exitGroup(this::onExitDone, AppGlobals.user.profile.toSUser());
        }
    }

    private void onConfirmDelete(View view) {
        nameEditor.deleteClass(this::onDeleteDone);
    }

    /**
     * Delete and exit set the same result code, post the same event and close, whatever the
     * success flag.
     */
    private void onDeleteDone(boolean success) {
        setResult(GroupNameEditor.RESULT_DELETED);
        AppGlobals.app.notifier.post(69, null);
        finish();
    }

    private void onExitDone(boolean success) {
        setResult(GroupNameEditor.RESULT_DELETED);
        AppGlobals.app.notifier.post(69, null);
        finish();
    }

    public void showInviteCode() {
        if (AppGlobals.user.token == null) {
            return;
        }

        // With no account nothing happens. username2 tokens get a permission toast instead of the
        // code dialog.
        if (AppGlobals.user.token.tokenType != eTokenType.username2) {
            InviteCodeDialog inviteDialog = new InviteCodeDialog(this, groupInfo);
            inviteDialog.setActionListener(new InviteCodeDialog.ActionListener() {
                @Override
                public void onCopied() {
                    showToast(h.c(R.string.message_tst_copy_success));
                }

                @Override
                public void onReset() {
                    showToast(h.c(R.string.message_tst_class_request_code_reset_success));
                }

                @Override
                public void onShare(String code) {
                    // An empty code is never shared.
                    if (!TextUtils.isEmpty(code)) {
                        ShareHelper.shareInviteCode(getActivity(), groupInfo, code);
                    }
                }
            });
            inviteDialog.show();
        } else {
            showToast(h.c(R.string.message_tst_visitors_without_permission));
        }
    }

    @Override
    protected void onDestroy() {
        if (memberList != null) {
            memberList.destroy();
            memberList = null;
        }

        groupInfo = null;

        super.onDestroy();
    }

    /**
     * Editing is allowed to roles that can manage all groups, or to the group's creator.
     */
    private boolean canEdit() {
        return AppRoleChecker.canManageAllClasses() || AppGlobals.user.isSelf(groupInfo.creatorId);
    }
}
