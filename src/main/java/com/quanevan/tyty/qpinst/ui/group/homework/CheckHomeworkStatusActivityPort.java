package com.quanevan.tyty.qpinst.ui.group.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.eReviewType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppRoleChecker;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.common.customView.TabButtonHolder;
import com.quanevan.tyty.common.customView.ReminderDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TextMoreView;
import com.quanevan.tyty.inst.ui.books.HomeworkDetailLauncher;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.group.homework.OnKeyCheckWorkcellListActivity;

import solid.ren.skinlibrary.b.h;

/**
 * Detail screen for one homework item, with two layouts picked by AppGlobals.useNewLayout(). The
 * old one fills a left button list and the new one uses fixed views.
 */
public class CheckHomeworkStatusActivityPort extends SubviewSplitActivity {
    private HomeworkPresenter presenter;

    /**
     * The item travels as a Serializable extra under DATA_KEY, and onCreate reads it back from the
     * same key.
     */
    public static void start(BaseActivity activity, DataItem data) {
        Intent intent = new Intent(activity, CheckHomeworkStatusActivityPort.class);
        intent.putExtra(DATA_KEY, data);
        activity.startActivity(intent);
    }

    public static String DATA_KEY = "data";

    private TextView detailTextView;

    private ButtonContainer buttonListView;
    private TabButtonHolder actionButtonHolder;

    private TextView subNameView;
    private TextView subTimeView;
    private TextView subUserView;
    private ColorFiltButton oneKeyCallButton;

    private DataItem item;

    /**
     * Lets the presenter drive the remind button from outside this class.
     */
    public interface OnUpdateListener {
        void onUpdate(boolean isToday, boolean remindButtonEnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // item stays null when the intent has no extras.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            item = (DataItem) getIntent().getExtras().getSerializable(DATA_KEY);
        }

        // Views are built before the presenter exists, so presenter is still null during setup.
        setupViews();

        presenter = new HomeworkPresenter(activity , item);
        presenter.setOnUpdateListener((isToday, remindButtonEnable) -> updateActionButton(isToday, remindButtonEnable));
        setClientPage(presenter);
        ButtonStateUtils.applyStyle(activity,clientLayout);
        ButtonStateUtils.applyStyle(activity,leftLayout);
    }

    /**
     * Three button states. Remind not allowed gives button_yjdc, disabled. Allowed but isToday
     * gives button_jrydc, disabled. Allowed and not today gives button_yjdc, enabled. The new
     * layout also restores the solid style when enabling.
     */
    private void updateActionButton(boolean isToday, boolean remindButtonEnable) {
        if(AppGlobals.useNewLayout()){
            // Stays null in the new layout unless the user has the admin role or is the item's
            // teacher.
            if(oneKeyCallButton == null){
                return;
            }
            if(remindButtonEnable){
                if(isToday){
                    oneKeyCallButton.setText(h.c(R.string.button_jrydc));
                    ButtonStateUtils.setButtonEnabled(oneKeyCallButton, false);
                }else{
                    oneKeyCallButton.setText(h.c(R.string.button_yjdc));
                    ButtonStateUtils.setEnabledWithStyle(oneKeyCallButton, true, R.drawable.ls_qp_bg_btn_solid_round, R.color.ls_color_white);
                }
            }else{
                oneKeyCallButton.setText(h.c(R.string.button_yjdc));
                ButtonStateUtils.setButtonEnabled(oneKeyCallButton, false);
            }
            return;
        }
        // Null in the new layout, which returns above before reaching this point.
        if(actionButtonHolder == null){
            return;
        }
        if(remindButtonEnable){
            if(isToday){
                actionButtonHolder.view.setText(h.c(R.string.button_jrydc));
                ButtonStateUtils.setButtonEnabled(actionButtonHolder.view, false);
            }else{
                actionButtonHolder.view.setText(h.c(R.string.button_yjdc));
                ButtonStateUtils.setButtonEnabled(actionButtonHolder.view, true);
            }
        }else{
            actionButtonHolder.view.setText(h.c(R.string.button_yjdc));
            ButtonStateUtils.setButtonEnabled(actionButtonHolder.view, false);
        }
    }

    /**
     * Both layouts share the left content resolved here. Only the old layout fills the button
     * list.
     */
    private void setupViews() {
        setLeftContent(LayoutResolver.pick(R.layout.view_left_button_list, R.layout.view_left_title_control_port));
        if(AppGlobals.useNewLayout()){
            setupNewLayoutViews();
            return;
        }
        this.buttonListView = (ButtonContainer) leftLayout.findViewById(R.id.scrollview);

        // A ViewStub can be inflated only once, so this setup runs once per activity.
        ViewStub subItemStub = (ViewStub) leftLayout.findViewById(R.id.snapShot_auto);
        subItemStub.setLayoutResource(R.layout.view_left_title_control);
        View subItemView = subItemStub.inflate();

        subNameView = (TextView) subItemView.findViewById(R.id.sub_name_tv);
        subTimeView = (TextView) subItemView.findViewById(R.id.sub_time_tv);
        subUserView = (TextView) subItemView.findViewById(R.id.sub_user_tv);

        solid.ren.skinlibrary.b.h.a(subNameView, R.string.description_zymc_sub);
        solid.ren.skinlibrary.b.h.a(subTimeView, R.string.description_bzsj_stx);
        solid.ren.skinlibrary.b.h.a(subUserView, R.string.description_bzr_stx);

        if (item != null) {
            // The title shows at most two lines. Tapping opens the full title in a dialog only
            // when it overflows.
            final TextMoreView more = (TextMoreView) subItemView.findViewById(R.id.name_more_tv);
            more.setGravity(Gravity.LEFT | Gravity.CENTER);
            more.setText(item.title);
            more.setMaxLines(2);
            more.setmIsShowMore(true);
            more.setTextAttrs(R.color.ls_color_gray, R.dimen.text_content_title_font);
            more.setOnclick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(more.isOverflowing()){
                        ReminderDialog dialog = new ReminderDialog(activity);
                        dialog.setMessage(item.title);
                        dialog.setConfirmText(R.string.button_q_ding);
                        dialog.show();
                    }
                }
            });

            // Serial items swap the expandable title for a single-line name view.
            if (item.workcellType == eWorkcellType.serial) {
                more.setVisibility(View.GONE);

                TextView nameView = (TextView) subItemView.findViewById(R.id.name_single_line_tv);
                nameView.setText(item.title);
                nameView.setVisibility(View.VISIBLE);
            }
        }

        if (item != null) {
            TextView timeView = (TextView) subItemView.findViewById(R.id.time_tv);
            timeView.setText(DateUtils.toDisplayString(item.data));
        }

        if (item != null) {
            TextView userView = (TextView) subItemView.findViewById(R.id.user_tv);
            userView.setText(item.teacherUserName);
        }

        buttonListView.removeAllChildViews();

        //加载详情
        if (item.workcellType != eWorkcellType.plan) {
            detailTextView = (TextView) subItemView.findViewById(R.id.name_tv);
            detailTextView.setText(h.c(R.string.button_ckxq) + " >");
            detailTextView.setVisibility(View.VISIBLE);
            detailTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkDetailLauncher.open(getActivity(), item.id , true);
                }
            });
        }

        //需要给每个按钮设置背景色
        actionButtonHolder = (TabButtonHolder) buttonListView.createTextButton(activity);
        ButtonStateUtils.setButtonEnabled(actionButtonHolder.view, true);
        addNamedSubviewTab(actionButtonHolder, h.c(R.string.button_yjdc), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, v -> {
            sendRemind();
        });

        TabButtonHolder checkStatusButtonHolder = (TabButtonHolder) buttonListView.createTextButton(activity);
        ButtonStateUtils.setButtonEnabled(checkStatusButtonHolder.view, true);
        addNamedSubviewTab(checkStatusButtonHolder, h.c(R.string.button_yjjc), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, v -> {
            loadCheckStatus();
        });


        // The AI review button appears only when the config enables auto comments.
        if (AppGlobals.instConfig.hasAiAutoComment()) {
            TabButtonHolder aiReviewButtonHolder = (TabButtonHolder) buttonListView.createTextButton(activity);
            ButtonStateUtils.setButtonEnabled(aiReviewButtonHolder.view, true);
            addNamedSubviewTab(aiReviewButtonHolder, h.c(R.string.button_ai_review), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, v -> {
                requestReview();
            });
        }

        if (item.workcellType != eWorkcellType.plan) {

            TabButtonHolder refreshButtonHolder = (TabButtonHolder) buttonListView.createTextButton(activity);
            ButtonStateUtils.setButtonEnabled(refreshButtonHolder.view, true);
            addNamedSubviewTab(refreshButtonHolder, h.c(R.string.button_fhjt), R.color.ls_color_theme, ViewGroup.LayoutParams.WRAP_CONTENT, R.drawable.background_theme_stroke_short, ViewGroup.LayoutParams.WRAP_CONTENT, null, v -> {
                // Guards the tap against a presenter that is not yet set or already released.
                if(presenter != null){
                    presenter.reset();
                }
            });
        }
    }

    private void setupNewLayoutViews() {
        setTitle(h.c(R.string.sale_button_jczy));
        if (item != null) {
            final TextMoreView more = (TextMoreView) findViewById(R.id.name_more_tv);
            more.setGravity(Gravity.LEFT | Gravity.CENTER);
            more.setText(item.title);
            more.setMaxLines(2);
            more.setmIsShowMore(true);
            more.setTextAttrs(R.color.ls_new_color_theme, R.dimen.text_content_title_font);
            more.setOnclick(v -> {
                if(more.isOverflowing()){
                    ReminderDialog dialog = new ReminderDialog(activity);
                    dialog.setMessage(item.title);
                    dialog.setConfirmText(R.string.button_q_ding);
                    dialog.show();
                }
            });

            if (item.workcellType == eWorkcellType.serial) {
                more.setVisibility(View.GONE);

                TextView nameView = (TextView) findViewById(R.id.name_single_line_tv);
                nameView.setText(item.title);
                nameView.setVisibility(View.VISIBLE);
            }
        }

        if (item != null) {
            TextView timeView = findViewById(R.id.time_tv);
            timeView.setText(DateUtils.toDisplayString(item.data));
        }

        if (item != null) {
            TextView userView = findViewById(R.id.user_tv);
            userView.setText(item.teacherUserName);
        }

        findViewById(R.id.layout_operation).setVisibility(View.VISIBLE);
        //加载详情
        if (item.workcellType != eWorkcellType.plan) {
            detailTextView = (TextView) findViewById(R.id.name_tv);
            detailTextView.setText(h.c(R.string.button_ckxq) + " >");
            detailTextView.setVisibility(View.VISIBLE);
            detailTextView.setOnClickListener(v -> HomeworkDetailLauncher.open(getActivity(), item.id , true));
        }
        // Remind and check controls appear only for admins or the item's own teacher. Other users
        // get neither.
        if(AppGlobals.user.isAdmin() || AppGlobals.user.isSelf(item.teacherUserID)){
            oneKeyCallButton = findViewById(R.id.btn_onekey_call);
            oneKeyCallButton.setVisibility(View.VISIBLE);
            oneKeyCallButton.setOnClickListener(v -> {
                sendRemind();
            });
            ColorFiltButton btnCheckStatus = findViewById(R.id.btn_onekey_check);
            btnCheckStatus.setVisibility(View.VISIBLE);
            btnCheckStatus.setOnClickListener(v -> loadCheckStatus());
        }
    }

    /**
     * Progress is shown first, so each early return must hide it again. Two gates apply: the
     * item's end date, and the status date, which is the selected date for serial items and today
     * otherwise. A daysFromToday result of -7 or less stops the request. For non-serial items the
     * second gate uses today and never trips.
     */
    private void loadCheckStatus() {
        this.showLoading();
        if (DateUtils.daysFromToday(this.item.endDate) <= -7) {
            this.showToast(h.c(R.string.message_tst_seven_day_of_homework_overdue));
            this.hideLoading();
            return;
        }
        String statusTime = this.item.workcellType == eWorkcellType.serial ? this.presenter.getSelectedDate() : DateUtils.currentDay();
        if (DateUtils.daysFromToday(statusTime) <= -7) {
            this.showToast(h.c(R.string.message_tst_seven_day_of_homework_overdue));
            this.hideLoading();
            return;
        }

        Services.social.checkWorkcell(this.item.id, this.item.workcellType == eWorkcellType.serial ? this.presenter.getSelectedDate() : null, (CheckWorkcellResponse response, Exception exception) -> {
            this.onCheckStatusResult(response, exception);
        });
    }

    /**
     * recordCount arrives as a string and goes through Integer.parseInt, so a non-numeric value
     * throws NumberFormatException here. A count of zero or less means nothing is left to check,
     * so the page is refreshed. Otherwise the list screen is opened so scores can be confirmed.
     */
    private void onCheckStatusResult(CheckWorkcellResponse response, Exception exception) {
        this.hideLoading();
        if (ResponseChecker.check(this.activity, response, exception, "", false, false)) {
            if (Integer.parseInt(response.recordCount) <= 0) { //等待检查的记录数
                presenter.refresh();
                this.showToast(h.c(R.string.message_new_job_has_been_check));
            }else { //还要进入列表去检查
                this.showToast(h.c(R.string.message_finish_check_homework_please_confirm_score));
                // The list screen gets an empty string for non-serial items, while checkWorkcell
                // above gets null for the same case.
                OnKeyCheckWorkcellListActivity.start(this.activity, this.item.id, this.item.workcellType == eWorkcellType.serial ? this.presenter.getSelectedDate() : "", (resultCode, returnIntent) -> {
                    this.onCheckListResult(resultCode, returnIntent);
                });
            }
        }
        else if (response != null) {
            this.showToast(response.message);
        }
    }

    /**
     * Refreshes whatever result code the list screen returns.
     */
    private void onCheckListResult(int resultCode, Intent returnIntent) {
        presenter.refresh();
    }

    private void sendRemind() {
        Services.social.remindWorkcell(item.id, null, (result, exp) -> {
            onRemindResult(result,exp);
        });
    }

    /**
     * The server message is shown on both success and failure. On success the button moves to the
     * same state as updateActionButton's isToday case.
     */
    private void onRemindResult(ServiceResponse result, Exception exp){
        if(result != null){
            this.showToast(result.message);
        }
        if (ResponseChecker.check(this.activity, result, exp, "", false, false)) {
            // oneKeyCallButton is set here because sendRemind is only wired to it when it exists.
            if(AppGlobals.useNewLayout()){
                oneKeyCallButton.setText(h.c(R.string.button_jrydc));
                ButtonStateUtils.setButtonEnabled(oneKeyCallButton, false);
            }else{
                actionButtonHolder.view.setText(h.c(R.string.button_jrydc));
                ButtonStateUtils.setButtonEnabled(actionButtonHolder.view, false);
            }
        }
    }

    /**
     * For serial items the selected date is both start and end, so the review covers that single
     * day.
     */
    private void requestReview() {
        ServiceCallback<ServiceResponse> finishedCallback = (ServiceResponse response, Exception exp) -> this.onReviewResult(response, exp);
        if (this.item.workcellType != eWorkcellType.serial) {
            Services.review.requestReview(eReviewType.text, this.item.id, finishedCallback);
        }
        else {
            String startDate = this.presenter.getSelectedDate();
            String endDate = this.presenter.getSelectedDate();
            Services.review.requestSerialReview(eReviewType.text, this.item.id, startDate, endDate, finishedCallback);
        }
    }

    /**
     * After a successful request, the refresh and toast run 2000 ms later rather than at once,
     * and only while the presenter is still held (onDestroy clears it).
     */
    private void onReviewResult(ServiceResponse response, Exception exp) {
        if (ResponseChecker.check(this.getActivity(), response, exp, "", false, true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CheckHomeworkStatusActivityPort.this.presenter != null) {
                        CheckHomeworkStatusActivityPort.this.presenter.refresh();
                        ToastUtils.makeText(CheckHomeworkStatusActivityPort.this.getActivity(), R.string.message_tst_ai_review_finish, Toast.LENGTH_SHORT).show();
                    }
                }
            }, 2000);
        }
    }

    /**
     * The presenter is released and cleared before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (this.presenter != null) {
            this.presenter.destroy();
            this.presenter = null;
        }
        super.onDestroy();
    }
}
