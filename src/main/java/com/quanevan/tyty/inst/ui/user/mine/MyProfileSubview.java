package com.quanevan.tyty.inst.ui.user.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.TaskGroup;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.UserLevel;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.UserService;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.EyeCareModeDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.DataReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.UserData;
import com.quanevan.tyty.common.model.event.EventIds;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.LanguageSelector;
import com.quanevan.tyty.common.ui.TimeStamp;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.HomePageActivity;
import com.quanevan.tyty.inst.activity.SelectAccountActivity;
import com.quanevan.tyty.inst.activity.SelectRoleBySuperManagerActivity;
import com.quanevan.tyty.inst.activity.UserChangePwdActivity;
import com.quanevan.tyty.inst.activity.main.ReadPointModeSettingActivity;
import com.quanevan.tyty.inst.customView.UserCardDialog;
import com.quanevan.tyty.inst.ui.common.SubviewBase;
import com.quanevan.tyty.qpinst.activity.HomePagePortActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class MyProfileSubview extends SubviewBase implements DataRequester<MyProfileSubview.ProfileGroup>, CellAdapter<MyProfileSubview.ProfileGroup> {
    private static final int descriptionPassword = R.string.description_m_ma;
    private static final int descriptionNickname = R.string.description_n_cheng;
    private static final int descriptionPhone = R.string.description_sjh;
    private static final int descriptionValidity = R.string.description_yxq;
    private static final int descriptionGender = R.string.description_x_bie;
    private static final int descriptionBirthday = R.string.description_csrq;
    private static final int descriptionCity = R.string.description_c_shi;
    private static final int descriptionEyeCare = R.string.description_hyms;
    private static final int descriptionSwitchRole = R.string.description_switch_role;
    private static final int descriptionLanguage = R.string.description_y_yan;
    private static final int descriptionClearCache = R.string.description_qchc;
    private static final int descriptionDoNotDisturb = R.string.description_ltxxmdr;
    private static final int descriptionLevel = R.string.description_level;
    private static final int titleOperatingSound = R.string.title_operating_sound;
    private static final int descriptionClassCode = R.string.description_b_ji_ban;
    private static final int descriptionChangeAccount = R.string.description_change_app_account;
    private static final int descriptionAnnualReport = R.string.description_annual_report;//年度报告
    private static final int descriptionMiniProgram = R.string.button_parent_communication_small_routine;

    private static final int titlePointReadSet = R.string.title_pointread_set;

    private MyProfileSubview parentSubview;
    private ListController<MyProfileSubview.ProfileGroup, ListView> itemAdapter;
    private List<ProfileGroup> items = new ArrayList<>();

    private com.quanevan.tyty.inst.ui.user.UserInfoViews views;
    private UserData userData;
    private LoadingDialog loadingDialog;
    private String versionLabel;
    private UserService.eUpdateProfileKey pendingUpdateKey;
    private String pendingUpdateValue;

    private String birthdayText;

    private int tapCount = 0;
    private long lastTapTime;
    private boolean profileChanged = false;

    /**
     * The person view shows the profile header and personal rows. The system view shows account,
     * settings and about groups.
     */
    public enum eInfoType {
        person,
        system
    }

    ;
    /**
     * The one-argument constructor leaves the person view selected.
     */
    private eInfoType infoType = eInfoType.person;

    public MyProfileSubview(BaseActivity activity) {
        super(activity);
    }

    public MyProfileSubview(BaseActivity activity, eInfoType infoType) {
        this(activity);
        this.infoType = infoType;
    }

    public void setParentSubview(MyProfileSubview parentSubview) {
        this.parentSubview = parentSubview;
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.subview_user_info);

        views = new com.quanevan.tyty.inst.ui.user.UserInfoViews();
        views.bind(this);

        itemAdapter = new ListController<>(getActivity(), this, this, views.listView, -1);

        // In the system view the profile header and avatar are hidden, and fillProfileView is not
        // called here.
        if (infoType == eInfoType.person) {
            fillProfileView();
        } else {
            views.profileHeader.setVisibility(View.GONE);
            views.avatarView.setVisibility(View.GONE);
        }
        itemAdapter.init();
        // The first load calls onRequesterData, which builds the rows.
        itemAdapter.start();
    }

    private boolean isVipUser() {
        return AppGlobals.user.isVipUser();
    }

    private boolean isWaterMelonMode() {
        return AppGlobals.instConfig.isWaterMelonStyle();
    }

    private boolean isAttainmentMode() {
        return AppGlobals.instConfig.isAttainmentStyle();//成就模式
    }

    /**
     * Rebuilds the whole list from AppGlobals on every call, so callers must follow it with a list
     * refresh. The person view gets one single-item group per row. The system view gets three
     * multi-item groups: account, settings and about.
     */
    private void buildItems() {
        userData = AppGlobals.user;

        items.clear();

        if (infoType == eInfoType.person) {
            // The join-class row is hidden for VIP users, in the water-melon and attainment
            // styles, and when joining a class is globally hidden.
            if (!isVipUser() && !isWaterMelonMode() && !isAttainmentMode() && !AppGlobals.isJoinClassHidden()) {
                items.add(ProfileGroup.of(new ProfileItem(h.c(descriptionClassCode), h.c(R.string.button_jrbj), true, true)));
            }
            if (!isVipUser() && !isWaterMelonMode() && !isAttainmentMode() && !TextUtils.isEmpty(AppGlobals.user.homePage.id) && !AppGlobals.isLiteMode() && AppGlobals.instConfig.isHasAchievement()) {
                // The annual report badge is tracked per userId. openHomePage clears it before
                // refreshing, so the indicator goes away on return.
                items.add(ProfileGroup.of(new ProfileItem(h.c(descriptionAnnualReport), h.c(R.string.button_c_kan), true, AppGlobals.app.badges.annualReport.isShown(AppGlobals.user.profile.userId), () -> {
                    openHomePage();
                })));
            }
            items.add(ProfileGroup.of(new ProfileItem(h.c(descriptionPassword), h.c(R.string.description_xgmm), true, true, AppGlobals.app.badges.password.count())));

            boolean isPaymentVisible = AppGlobals.user.serverConfig.hasPaymentUrl();
            String strValidity = AppGlobals.user.profile.getValidityMessage();
            // In lite mode no validity row is added. Otherwise the row shows a badge of 1 when the
            // expiry reminder is due.
            if (!AppGlobals.isLiteMode()) {
                items.add(ProfileGroup.of(new ProfileItem(h.c(descriptionValidity), strValidity, isPaymentVisible, AppGlobals.user.profile.needRemindUserExpire() ? 1 : 0)));
            }
            //商城小程序
            if (!TextUtils.isEmpty(AppGlobals.user.serverConfig.wechatProgUrl) && !TextUtils.isEmpty(AppGlobals.user.serverConfig.wechatProgTitle) && AppGlobals.instConfig.isHasAchievement() && !isWaterMelonMode()) {

                items.add(ProfileGroup.of(new ProfileItem(h.c(descriptionMiniProgram), h.c(R.string.description_c_kan), true, () -> {
                    openMall();
                })));
            }
        }
        if (infoType == eInfoType.system) {
            ProfileGroup accountGroup = ProfileGroup.empty();
            ProfileGroup commandGroup = ProfileGroup.empty();
            ProfileGroup aboutGroup = ProfileGroup.empty();

            items.add(accountGroup);
            items.add(commandGroup);
            items.add(aboutGroup);

            accountGroup.items.add(new ProfileItem(h.c(descriptionChangeAccount), AppGlobals.user.profile.username, true, true));
            // Switching role needs a stored admin token and a completed entry to the main screen.
            if (!TextUtils.isEmpty(AppGlobals.settings.adminToken) && AppGlobals.state.enterMainSuccess)
                accountGroup.items.add(new ProfileItem(h.c(descriptionSwitchRole), roleName(AppGlobals.user.profile.role), true, true));
            if (AppGlobals.instConfig.isEnglishSubject()){
                String strValue = h.c(AppGlobals.settings.isNewReadPoint ? R.string.button_pointread_sentence : R.string.button_pointread_chapter);
                commandGroup.items.add(new ProfileItem(h.c(titlePointReadSet), strValue, true, new com.quanevan.tyty.inst.ui.user.info.cell.ProfileItemView.OnItemClickListener() {

                    @Override
                    public void onItemClick() {
                        openReadPointSetting();
                    }
                }));
            }
            if (AppGlobals.user.serverConfig.lans != null) {
                int length = AppGlobals.user.serverConfig.lans.length;
            }
            if ((AppGlobals.user.serverConfig.lans == null ||
                    AppGlobals.user.serverConfig.lans.length == 1) &&
                    AppGlobals.settings.language != null) {
                eLan currentLanguage = AppGlobals.settings.language;
                currentLanguage = AppGlobals.settings.getDefaultLan();
            }
            commandGroup.items.add(new ProfileItem(h.c(descriptionLanguage), AppGlobals.settings.getCurLanguageDesc(), true, true));
            String strValue = h.c(AppGlobals.chatSettings.isNoDisturb() ? R.string.button_k_qi : R.string.button_g_bi);
            commandGroup.items.add(new ProfileItem(h.c(descriptionDoNotDisturb), strValue, true, true));
            if (!AppGlobals.isLiteMode()) {
                String strEyeMode = "";
                // Modes 1 to 3 have their own labels. Any other value, including 0, shows the "not
                // selected" label.
                switch (AppGlobals.settings.eyeCareMode) {
                    case 1:
                        strEyeMode = h.c(R.string.description_swfz);
                        break;
                    case 2:
                        strEyeMode = h.c(R.string.description_ssfz);
                        break;
                    case 3:
                        strEyeMode = h.c(R.string.description_sswfz);
                        break;
                    default:
                        strEyeMode = h.c(R.string.description_wxz);
                }
                commandGroup.items.add(new ProfileItem(h.c(descriptionEyeCare), strEyeMode, true, true));
            }
            String strSound = h.c(AppGlobals.settings.click_voice ? R.string.button_k_qi : R.string.button_g_bi);
            commandGroup.items.add(new ProfileItem(h.c(titleOperatingSound), strSound, true, true));

            if (AppGlobals.needPrivacyItems(getActivity())) {
                aboutGroup.items.add(new ProfileItem("隐私政策", "", true));
                aboutGroup.items.add(new ProfileItem("服务使用协议", "", true));
            }
            String strDataCache = "";
            if (AppGlobals.app.showCacheSize) {
                // The cache size is converted from bytes to megabytes, for example 5,242,880 bytes
                // gives 5.0.
                strDataCache = String.format(h.c(R.string.button_dqyyM), AppGlobals.cacheManager.getSize() / 1024.0 / 1024.0);
            }
            aboutGroup.items.add(new ProfileItem(h.c(descriptionClearCache), strDataCache, true));
            if (AppGlobals.app.hasNewVersion()) {
                // versionLabel is also the key that onItemClicked uses to recognise this row. It
                // must be assigned before the row is added.
                versionLabel = String.format(h.c(R.string.description_fxxbb_sub) + "%s", AppGlobals.app.getNewVersion().versionName);
                // The last argument is the badge count: 1 when an upgrade is available, 0
                // otherwise.
                aboutGroup.items.add(new ProfileItem(versionLabel, h.c(R.string.description_djsj), true, true, 1));
            } else {
                versionLabel = h.c(R.string.description_dqbb);
                aboutGroup.items.add(new ProfileItem(versionLabel, AppGlobals.app.currentVersion.versionName + h.c(R.string.description_yszxbb), true, true, 0));
            }
        }
    }

    private void openHomePage() {
        AppGlobals.app.badges.annualReport.clear(AppGlobals.user.profile.userId);
        HomePagePortActivity.start(getActivity(), AppGlobals.user.homePage.id, AppGlobals.user.profile.userId);
        refreshList();
    }

    private void openMall() {
        WebViewActivity.Launcher.startWithTitle(getActivity(), AppGlobals.user.serverConfig.wechatProgUrl, h.c(descriptionMiniProgram));
    }

    private void fillProfileView() {
        MyProfile profile = AppGlobals.user.profile;
        boolean isVip = AppGlobals.user.isVipUser();

        views.nicknameView.setText(profile.nickname);

        // An empty or missing gender defaults to "0", which shows the male label.
        String strGender = TextUtils.isEmpty(profile.gender) ? "0" : profile.gender;
        views.genderView.setText(h.c(strGender.equals("1") ? R.string.button_nv : R.string.button_nan));

        views.usernameView.setText(profile.username);

        if (isVipUser()) {
            // For VIP users an empty city also counts as unset. Other users see the "not set"
            // label only when location is null.
            String strCity = profile.location == null || TextUtils.isEmpty(profile.location.city) ? h.c(R.string.description_wsz) : profile.location.city;
            views.cityView.setText(strCity);
        } else {
            String strCity = profile.location == null ? h.c(R.string.description_wsz) : profile.location.city;
            views.cityView.setText(strCity);
        }

        // The literal string "null" is treated the same as a missing birthday. Dashes are shown as
        // slashes, for example "2012-03-04" becomes "2012/03/04".
        String strBirthday = profile.birthday == null || (profile.birthday.equals("null")) ? h.c(R.string.description_wsz) : profile.birthday;
        views.birthdayView.setText(strBirthday.replace("-", "/"));

        String phone = IntentUtils.isValid(profile.mobile) ? profile.mobile : h.c(R.string.description_wsz);
        views.mobileView.setText(phone);

        // Missing parts or the text "null" become a single space. The result reads as
        // "province-city-district address".
        String address = profile.receiveAddress == null || profile.receiveAddress.equals("null") ? " " : profile.receiveAddress;
        String province = profile.province == null || profile.province.equals("null") ? " " : profile.province;
        String city = profile.city == null || profile.city.equals("null") ? " " : profile.city;
        String district = profile.district == null || profile.district.equals("null") ? " " : profile.district;
        StringBuffer stringBuffer = new StringBuffer();
        String strValue = stringBuffer.append(province + "-").append(city + "-").append(district + " ").append(address).toString();
        // The combined address is shown only when receiveAddress is non-empty. Otherwise the "not
        // set" label appears, whatever the other parts hold.
        views.addressView.setText(TextUtils.isEmpty(profile.receiveAddress) ? h.c(R.string.description_wsz) : strValue);

        views.avatarView.setSourceUrl(profile.photourl);
        views.avatarView.setSourcePercentHeight(1f);
        views.avatarView.setBackgroundPercentHeight(0f);
        if (isVip && AppGlobals.user.profile.dress != null) {
            views.avatarView.setDisguise(profile.dress.headPendant);
        }
        if (isVip && AppGlobals.instConfig.isHasAchievement()) {
            views.addressView.setVisibility(View.VISIBLE);
            views.addressTitleView.setVisibility(View.VISIBLE);
        }

        views.ageTitleView.setVisibility(isVip ? View.VISIBLE : View.GONE);
        views.ageView.setVisibility(isVip ? View.VISIBLE : View.GONE);
        views.gradeTitleView.setVisibility(isVip ? View.VISIBLE : View.GONE);
        views.gradeView.setVisibility(isVip ? View.VISIBLE : View.GONE);
        views.schoolTitleView.setVisibility(isVip ? View.VISIBLE : View.GONE);
        views.schoolView.setVisibility(isVip ? View.VISIBLE : View.GONE);

        int age = IntentUtils.getAge(profile.birthday);
        if (AppGlobals.isLiteMode()) {
            views.schoolTitleView.setVisibility(View.GONE);
            views.schoolView.setVisibility(View.GONE);
            views.gradeView.setVisibility(View.GONE);
            views.gradeTitleView.setVisibility(View.GONE);
        }
        views.schoolTitleView.setVisibility(isVip && !AppGlobals.isLiteMode() ? View.VISIBLE : View.GONE);
        views.schoolView.setVisibility(isVip && !AppGlobals.isLiteMode() ? View.VISIBLE : View.GONE);
        views.ageView.setText(profile.birthday != null ? ("" + age) : h.c(R.string.description_wsz));
        views.gradeView.setText(profile.grade != null ? profile.grade : h.c(R.string.description_wsz));
        views.schoolView.setText(profile.school != null ? profile.school : h.c(R.string.description_wsz));
        views.homeAddressView.setText(profile.homeAddress != null ? profile.homeAddress : h.c(R.string.description_wsz));
        views.cardEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCardDialog cardDialog = new UserCardDialog(getActivity());
                cardDialog.show();
                // The card dialog may change profile data, so the list is rebuilt once it closes.
                cardDialog.setOnDismissListener(dialog -> {
                    refreshList();
                });
            }
        });
        // The level bar is shown only for non-VIP users who have a level, outside the water-melon,
        // attainment and lite modes. It also needs the achievement style to be filled in.
        if (!isVipUser() && AppGlobals.user.profile.userAchievement != null && AppGlobals.user.profile.userAchievement.userLevel != null && !isWaterMelonMode() && !isAttainmentMode() && !AppGlobals.isLiteMode()) {
            if (AppGlobals.instConfig.isHasAchievement()) {
                //用户等级view显示
                showLevel(AppGlobals.user.profile.userAchievement.userLevel);
                views.levelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLevelTip();
                    }
                });
            }
        } else {
            views.levelLayout.setVisibility(View.GONE);
        }

    }

    public void showLevel(UserLevel level) {
        // Integer division truncates the percentage. For example, currentExp "30" and endExp "200"
        // give 3000 / 200 = 15. Both fields must be decimal integer strings for Integer.valueOf.
        int percent = Integer.valueOf(level.currentExp) * 100 / Integer.valueOf(level.endExp);
        // Above 12 percent the first drawable pair is used; at 12 or below, the second.
        // LayoutResolver picks the landscape or portrait variant within each pair.
        if (percent > 12) {
            views.levelProgress.setProgressDrawable(h.b(LayoutResolver.pick(
                    R.drawable.student_level_processbar,
                    R.drawable.student_level_processbar_port)));
        } else {
            views.levelProgress.setProgressDrawable(h.b(LayoutResolver.pick(
                    R.drawable.student_level_progressbartwo,
                    R.drawable.student_level_progressbartwo_port)));
        }
        views.levelProgress.setProgress(percent);
        views.expView.setText(String.format("%s/%s", level.currentExp, level.endExp));
        views.levelView.setText(String.format("Lv%s", level.level));
        views.levelNameView.setText(level.levelName);

    }

    private String roleName(eGroupRole role) {
        // A null role shows "-". A role not listed below shows an empty string.
        if (role == null) return "-";
        switch (role) {
            case groupAdmin:
                return h.c(R.string.description_school_master);
            case groupTeacher:
                return h.c(R.string.description_teacher_experience);
            case groupMember:
                return h.c(R.string.description_student);
        }

        return "";
    }

    //点读设置
    private void openReadPointSetting() {
        ReadPointModeSettingActivity.start(getActivity(), new ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                refreshList();
            }
        });
    }

    private void pickBirthday(ProfileItem item) {
        // The picker is seeded from birthdayText when it is non-empty. Otherwise it opens without
        // a preset date.
        if (!TextUtils.isEmpty(birthdayText)) {
            String tmpTime = birthdayText;
            // A month-only value is padded to a full date before parsing, for example "2010-05"
            // becomes "2010-05-01".
            if (tmpTime.length() < 10) {
                tmpTime += "-01";
            }
            Calendar calendar = Calendar.getInstance();

            Date oldData = DateUtils.parse(tmpTime);
            calendar.setTime(oldData);
            com.quanevan.tyty.inst.customView.pickerView.TimePickers.showWithDate(getActivity(), "", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new com.quanevan.tyty.inst.customView.pickerView.DateTimePicker.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String birthday = DateUtils.format(date, "yyyy-MM-dd");
                    // No request is sent when the picked date equals the stored birthday.
                    if (userData.profile.birthday == null || !userData.profile.birthday.equals(birthday))
                        updateProfile(UserService.eUpdateProfileKey.birthday, birthday, item);
                }
            });
        } else {
            com.quanevan.tyty.inst.customView.pickerView.TimePickers.show(getActivity(), "", new com.quanevan.tyty.inst.customView.pickerView.DateTimePicker.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String birthday = DateUtils.format(date, "yyyy-MM-dd");
                    if (userData.profile.birthday == null || !userData.profile.birthday.equals(birthday)) {
                        updateProfile(UserService.eUpdateProfileKey.birthday, birthday, item);
                    }
                }
            });
        }
    }

    private void refreshList() {
        // The rows must be rebuilt before the adapter refresh, or the refresh would redraw the old
        // list.
        buildItems();
        itemAdapter.refresh();
    }

    @Override
    public void onRequesterData(int page, int pagesize, final DataReceiver<ProfileGroup> listener) {
        // All rows are delivered as a single page, so page and pagesize are not used. The header
        // views are refilled on each load, so they stay in step with the rows.
        buildItems();
        fillProfileView();
        listener.receiveArray(items, null);
    }

    @Override
    public Class<?> getCellClass() {
        return com.quanevan.tyty.inst.ui.user.info.cell.ProfileCell.class;
    }

    @Override
    public View createCellView(ViewGroup listView) {
        View itemView = com.quanevan.tyty.inst.ui.user.info.cell.ProfileCell.create(getActivity(), listView);
        ((com.quanevan.tyty.inst.ui.user.info.cell.ProfileCell) itemView.getTag()).setOnCellClickListener(new com.quanevan.tyty.inst.ui.user.info.cell.ProfileCell.OnCellClickListener() {
            @Override
            public void onCellClick(ProfileItem item) {
                // A row's own click listener takes precedence. Rows without one are dispatched by
                // title in onItemClicked.
                if (item.clickListener != null) {
                    item.clickListener.onItemClick();
                } else
                    MyProfileSubview.this.onItemClicked(item);
            }
        });
        return itemView;
    }

    @Override
    public void bindCell(int index, View itemView, ProfileGroup itemData) {
        // Only views whose tag is a ProfileCell are bound. Any other view is left untouched.
        if (itemView.getTag() instanceof com.quanevan.tyty.inst.ui.user.info.cell.ProfileCell) {
            ((com.quanevan.tyty.inst.ui.user.info.cell.ProfileCell) itemView.getTag()).bind(index, itemData, false);
        }
    }

    @Override
    public void setCellVisible(View item, boolean visible) {
    }

    /**
     * Cells are told apart by their displayed title, so every title in the list must be unique. A
     * title change in buildItems must be matched here. The version row is matched against
     * versionLabel, the value stored by the latest buildItems call. The privacy rows are matched
     * on the literal strings added in buildItems.
     */
    private void onItemClicked(ProfileItem item) {
        if (item.title.equals(h.c(descriptionPassword))) {
            openChangePassword();
        } else if (item.title.equals(h.c(descriptionNickname))) {
            editNickname(item);
        } else if (item.title.equals(h.c(descriptionPhone))) {
            checkMobile();
        } else if (item.title.equals(h.c(descriptionValidity))) {
            openPaymentPage();
        } else if (item.title.equals(h.c(descriptionGender))) {
            editGender(item);
        } else if (item.title.equals(h.c(descriptionBirthday))) {
            pickBirthday(item);
        } else if (item.title.equals(h.c(descriptionCity))) {
            editCity(item);
        } else if (item.title.equals(h.c(descriptionClearCache))) {
            clearCache();
        } else if (item.title.equals(h.c(descriptionDoNotDisturb))) {
            showDoNotDisturbDialog();
        } else if (item.title.equals(versionLabel)) {
            // The same version row starts the upgrade when a newer version exists. Otherwise it
            // feeds the tap counter in uploadLog.
            if (AppGlobals.app.hasNewVersion())
                startUpgrade();
            else
                uploadLog();
        } else if (item.title.equals(h.c(descriptionLanguage))) {
            showLanguageDialog();
        } else if (item.title.equals(h.c(descriptionEyeCare))) {
            showEyeCareDialog();
        } else if (item.title.equals(h.c(descriptionSwitchRole))) {
            SelectRoleBySuperManagerActivity.start(getActivity(), null, AppGlobals.settings.adminToken, AppGlobals.user.profile.role, false, true);
        } else if (item.title.equals(h.c(titleOperatingSound))) {
            showSoundSettingDialog();
        } else if (item.title.equals(h.c(descriptionClassCode))) {
            ClassCodeActivity.start(getActivity());
        } else if (item.title.equals("隐私政策")) {
            WebViewActivity.Launcher.startWithTitle(getActivity(), AppGlobals.urls.privacyUrl, item.title);
        } else if (item.title.equals("服务使用协议")) {
            WebViewActivity.Launcher.startWithTitle(getActivity(), AppGlobals.urls.agreementUrl, item.title);
        } else if (item.title.equals(h.c(descriptionChangeAccount))) {
            SelectAccountActivity.start(getActivity());
        } else if (item.title.equals(h.c(titlePointReadSet))) {
            openReadPointSetting();
        } else if (item.title.equals(h.c(descriptionAnnualReport))) {// 年报
            AppGlobals.app.badges.annualReport.clear(AppGlobals.user.profile.userId);
            HomePagePortActivity.start(getActivity(), AppGlobals.user.homePage.id, AppGlobals.user.profile.userId);
            refreshList();
        } else if (item.title.equals(h.c(descriptionMiniProgram))) {// 小程序商城
            WebViewActivity.Launcher.startWithTitle(getActivity(), AppGlobals.user.serverConfig.wechatProgUrl, h.c(descriptionMiniProgram));
        }
    }

    private void showSoundSettingDialog() {
        ConfirmDialog dlg = new ConfirmDialog(getActivity());
        dlg.setTitleText(h.c(R.string.title_operating_sound_settings));
        dlg.setOptions(h.c(R.string.button_k_qi), h.c(R.string.button_g_bi));
        if (AppGlobals.settings.click_voice)
            dlg.select(0);
        else
            dlg.select(1);
        dlg.setNegativeButton(h.c(R.string.button_q_xiao), dialog -> onSoundCancel(dialog));
        dlg.setPositiveButton(h.c(R.string.button_q_ding), dialog -> saveSoundSetting(dlg, dialog));
        dlg.show();
    }

    private static void onSoundCancel(View dialog) {
    }

    private void saveSoundSetting(ConfirmDialog dlg, View dialog) {
        if (dlg.getSelectedIndex() == 0) {
            //开启音效
            AppGlobals.soundEffect.setMode(1);
            AppGlobals.settings.click_voice = true;
            AppGlobals.settings.save();
            refreshList();
        } else {
            //关闭音效
            AppGlobals.soundEffect.setMode(0);
            AppGlobals.settings.click_voice = false;
            AppGlobals.settings.save();
            refreshList();
        }

    }

    private void showLevelTip() {
        UserLevel level = AppGlobals.user.profile.userAchievement.userLevel;
        // The remaining experience is endExp minus currentExp, for example 200 - 30 = 170.
        int end = Integer.valueOf(level.endExp) - Integer.valueOf(level.currentExp);
        TipDialog.show(getActivity(), String.format(h.c(R.string.description_user_level_tip_enq_s), Integer.valueOf(AppGlobals.user.profile.userAchievement.userLevel.currentExp), end), h.c(R.string.button_zdl),
                () -> onLevelTipConfirmed());
    }

    private static void onLevelTipConfirmed() {
    }

    private void showEyeCareDialog() {

        AppGlobals.dialogs.verifyDialog.show(getActivity(), h.c(R.string.title_wqbnsjzqxh), new ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // The eye-care mode dialog opens only after the verification dialog returns
                // RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    EyeCareModeDialog dialog = new EyeCareModeDialog(getActivity());
                    dialog.setOnResultListener(i -> onEyeCareModeSet(i));
                    dialog.show();
                }
            }

            private void onEyeCareModeSet(int i) {
                buildItems();
                // itemAdapter may still be null here. The rows are rebuilt before the refresh
                // either way.
                if (itemAdapter != null) {
                    itemAdapter.refresh();
                    if (i != Activity.RESULT_OK)
                        showToast(String.format(h.c(R.string.message_tst_set_eye_care_mode_enq_s),
                                h.c(R.string.message_tst_success)));
                }

            }


        });
    }

    private void showLanguageDialog() {
        LanguageSelector.show(getActivity(), new ResultCallback() {
            @Override
            public void onFinish(boolean success) {
                // The flag and event are posted even when the change failed. The activity is then
                // finished in every case.
                AppGlobals.settings.languageModified = true;
                AppGlobals.settings.save();
                AppGlobals.app.notifier.post(39, null);
                showToast(String.format(h.c(R.string.message_tst_change_language_enq_s),
                        h.c(success ? R.string.message_tst_success : R.string.message_tst_fail)));
                getActivity().finish();
            }
        });
    }

    private void openChangePassword() {
        UserChangePwdActivity.start(getActivity(), (resultCode, data) -> onChangePasswordResult(resultCode, data));
    }

    private void onChangePasswordResult(int resultCode, Intent data) {
        refreshList();
    }

    private void editNickname(ProfileItem item) {
        // Input is limited to 50 characters by the dialog.
        new InputDialog(getActivity(), AppGlobals.user.profile.nickname, h.c(R.string.description_set_nickname_num_limit), content -> {
            saveNickname(item, content);
        }).setMaxLength(50).setTipText(h.c(R.string.description_ncgcqkzzzy)).show();
    }

    private void saveNickname(ProfileItem item, String content) {
        // The nickname is trimmed before comparing. An unchanged nickname sends no request.
        content = content.trim();
        if (!AppGlobals.user.profile.nickname.equals(content)) {
            updateProfile(UserService.eUpdateProfileKey.nickname, content, item);
        }
    }

    /**
     * The key and value are kept in fields rather than in the callback. Only one update may be in
     * flight at a time; a second call before the reply overwrites them. The first reply would then
     * apply the second key and value.
     */
    private void updateProfile(UserService.eUpdateProfileKey key, String value, ProfileItem item) {
        pendingUpdateKey = key;
        pendingUpdateValue = value;

        showLoading();
        com.quanevan.service.common.Services.userService.updateProfile(key, value, (result, ex) -> onUpdateProfileResult(item, result, ex));
    }

    private void onUpdateProfileResult(ProfileItem item, ServiceResponse result, Exception ex) {
        // hideLoading assumes showLoading has already created loadingDialog.
        hideLoading();
        if (ResponseChecker.check(getActivity(), result, ex, h.c(R.string.message_tst_alert_user_info))) {
            // Each key copies the sent value into the local profile only after the server check
            // passes. A failed check leaves the profile unchanged.
            if (pendingUpdateKey == UserService.eUpdateProfileKey.birthday) {
                userData.profile.birthday = pendingUpdateValue;
            } else if (pendingUpdateKey == UserService.eUpdateProfileKey.gender) {
                userData.profile.gender = pendingUpdateValue;
                // The raw code ("0" or "1") is stored in the profile first. Only after that is
                // pendingUpdateValue replaced by its label, so the cell shows, say, the female
                // label while the profile keeps "1".
                pendingUpdateValue = h.c(pendingUpdateValue.equals("1") ? R.string.button_nv : R.string.button_nan);
            } else if (pendingUpdateKey == UserService.eUpdateProfileKey.nickname) {
                userData.profile.nickname = pendingUpdateValue;
            } else if (pendingUpdateKey == UserService.eUpdateProfileKey.wxUsername) {
                userData.profile.wxUsername = pendingUpdateValue;
            } else if (pendingUpdateKey == UserService.eUpdateProfileKey.wxTip) {
                userData.profile.wxTip = pendingUpdateValue;
            } else if (pendingUpdateKey == UserService.eUpdateProfileKey.grade) {
                userData.profile.grade = pendingUpdateValue;
            } else if (pendingUpdateKey == UserService.eUpdateProfileKey.school) {
                userData.profile.school = pendingUpdateValue;
            } else if (pendingUpdateKey == UserService.eUpdateProfileKey.homeAddress) {
                userData.profile.homeAddress = pendingUpdateValue;
            }

            item.setValue(pendingUpdateValue);
            // The profile is saved and the list rebuilt before the PROFILE_UPDATED event goes out.
            // Listeners therefore read the new values.
            userData.profile.save();

            refreshList();

            // This flag is only set after a successful update. isProfileChanged reports it to the
            // caller.
            profileChanged = true;
            AppGlobals.app.notifier.post(EventIds.PROFILE_UPDATED, null);
        }
    }

    private void checkMobile() {
        if (IntentUtils.isValid(AppGlobals.user.profile.mobile)) return;
    }

    private void openPaymentPage() {
        // The page opens only when a payment URL is configured. The activity class is chosen by
        // LayoutResolver.
        if (AppGlobals.user.serverConfig.hasPaymentUrl()) {
            Intent intent = new Intent(getActivity(), LayoutResolver.pick(HomePageActivity.class, HomePagePortActivity.class));
            intent.putExtra("url", AppGlobals.user.serverConfig.tytyPaymentAdUrl);
            startActivity(intent);
        }
    }

    private void editGender(ProfileItem item) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(h.c(com.quanevan.tyty.common.R.string.title_s_zhi));
        dialog.setOptions(h.c(R.string.button_nan), h.c(R.string.button_nv));
        if (!TextUtils.isEmpty(userData.profile.gender)) {
            // The gender code is used directly as the option index. Option 0 is male and 1 is
            // female, matching the codes "0" and "1" used elsewhere. A non-numeric gender would
            // throw NumberFormatException.
            dialog.select(Integer.parseInt(userData.profile.gender));
        }
        dialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> onGenderCancel(v));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> onGenderSelected(dialog, item, v));
        dialog.show();
    }

    private static void onGenderCancel(View v) {
    }

    private void onGenderSelected(ConfirmDialog dialog, ProfileItem item, View v) {
        // The selected index is sent as the gender code, so the option order above must stay male,
        // female.
        updateProfile(UserService.eUpdateProfileKey.gender, dialog.getSelectedIndex() + "", item);
    }

    private void editCity(ProfileItem item) {
        ProfileHelper.pickLocation(getActivity(), (success, location) -> onCitySelected(item, success, location));
    }

    private void onCitySelected(ProfileItem item, Boolean success, SLocation location) {
        // Only a successful pick with a non-null city updates the row value before the list
        // refresh.
        if (success && location != null && location.city != null) {
            item.setValue(location.city);
            refreshList();
        }
    }

    private void showLoading() {
        // The waiting dialog is created once and reused for later updates.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        loadingDialog.dismiss();
    }

    private void onCacheCleared(boolean success) {
        refreshList();
    }

    public void clearCache() {
        ProfileHelper.clearCache(getActivity(), success -> onCacheCleared(success));
    }

    private void showDoNotDisturbDialog() {

        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(h.c(com.quanevan.tyty.common.R.string.title_s_zhi));
        dialog.setOptions(h.c(R.string.button_k_qi), h.c(R.string.button_g_bi));
        dialog.setOptionDescriptions(new String[]{
                h.c(R.string.message_dig_when_close_start_chat_message_send_setting_on),
                h.c(R.string.message_dig_when_close_start_chat_message_send_setting_off)
        });
        if (AppGlobals.settings.enableNoDusturb)
            dialog.select(0);
        else
            dialog.select(1);
        dialog.setNegativeButton(h.c(R.string.button_q_xiao), v -> onDoNotDisturbCancel(v));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v -> saveDoNotDisturb(dialog, v));
        dialog.show();
    }

    private static void onDoNotDisturbCancel(View v) {
    }

    private void saveDoNotDisturb(ConfirmDialog dialog, View v) {
        if (dialog.getSelectedIndex() == 0) {
            //开启勿扰
            AppGlobals.chatSettings.setNoDisturb(true);

            AppGlobals.settings.enableNoDusturb = true;
            AppGlobals.settings.save();
            refreshList();
        } else {
            //关闭勿扰
            AppGlobals.chatSettings.setNoDisturb(false);

            AppGlobals.settings.enableNoDusturb = false;
            AppGlobals.settings.save();
            refreshList();
        }
    }

    private void startUpgrade() {
        IntentUtils.showUpgrade(activity, false, AppGlobals.app.getNewVersion(),
                AppGlobals.app.upgradeUrl,
                AppGlobals.app.upgradeDesc,
                success -> onUpgradeFinished(success));
    }

    private static void onUpgradeFinished(boolean success) {
    }

    /**
     * True after at least one successful profile update in this subview.
     */
    public boolean isProfileChanged() {
        return profileChanged;
    }

    /**
     * A group holds either one item, made by of() with items left null, or a list, made by empty()
     * with item left null. hasItem tells the two apart.
     */
    public static class ProfileGroup {
        public ProfileItem item;
        public List<ProfileItem> items;

        public ProfileGroup(ProfileItem item) {
            this.item = item;
        }

        public ProfileGroup() {
            this.items = new ArrayList<>();
        }

        public boolean hasItem() {
            return item != null;
        }

        public static ProfileGroup of(ProfileItem item) {
            return new ProfileGroup(item);
        }

        public static ProfileGroup empty() {
            return new ProfileGroup();
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
    }

    // Five quick taps on the version item zip and upload the local log files.
    private void uploadLog() {
        // tapCount counts taps that come within 500 ms of the previous one. The first tap sets it
        // to 0, and six quick taps bring it to 5. The next tap then starts the upload, however
        // long after it comes. While the upload runs, tapCount is -1, so further taps do nothing
        // until onLogUploaded puts it back to 0.
        if (tapCount == -1) return;
        if (tapCount == 5) {
            tapCount = -1;
            ToastUtils.show(getActivity(), "开始上传");
            TaskGroup uploads = new TaskGroup("uploadLog");
            com.quanevan.service.storage.StorageService storage = new com.quanevan.service.storage.StorageService();

            // Each log source is zipped and uploaded only if its directory or file exists. A
            // source that is missing adds no task to the group.
            String timPath = AppGlobals.app.rootPath + "thirdparty" + File.separator + "tim";
            final com.quanevan.tyty.common.app.ZipCompressor zip = new com.quanevan.tyty.common.app.ZipCompressor();
            final String liveTmpPath = AppGlobals.app.rootPath + "live_" + TimeStamp.now() + ".zip";
            if (new File(timPath).exists()) {
                // The IM log is zipped on the executor thread. Its upload task is registered only
                // once the zip has succeeded.
                AppGlobals.app.executor.execute(() -> uploadImLog(zip, timPath, uploads, storage));
            }
            String liveLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    "Android" + File.separator +
                    "data" + File.separator +
                    getActivity().getPackageName() + File.separator +
                    "files" + File.separator +
                    "log" + File.separator +
                    "liteav";
            if (new File(liveLogPath).exists()) {
                AppGlobals.app.executor.execute(() -> uploadLiveLog(zip, liveLogPath, liveTmpPath, uploads, storage));
            }
            String loggerPath = AppGlobals.app.loggerPath;
            if (new File(loggerPath).exists()) {
                // The logger archive is registered as a task here, on the calling thread, before
                // setOnAllFinished is attached.
                ResultCallback callback = uploads.newTask("uploadLog");
                ProfileHelper.zipAndUpload(storage, zip, loggerPath, AppGlobals.app.rootPath + "logger_" + TimeStamp.now() + ".zip", callback);
            }
            // The finished callback resets tapCount whether or not the uploads succeeded. Only
            // success shows a toast.
            uploads.setOnAllFinished(success -> onLogUploaded(success));
        } else {
            // A gap of 500 ms or more starts the count again from 0, so a slow tap cancels the
            // sequence.
            if (System.currentTimeMillis() - lastTapTime < 500) {
                tapCount++;
            } else {
                tapCount = 0;
            }
            lastTapTime = System.currentTimeMillis();
        }
    }

    private static void uploadImLog(com.quanevan.tyty.common.app.ZipCompressor zip, String timPath, TaskGroup uploads, com.quanevan.service.storage.StorageService storage) {
        final String timTmpPath = AppGlobals.app.rootPath + "im_" + TimeStamp.now() + ".zip";
        // If zipping throws an IOException, no "im" task is created, so the group never waits on
        // this source.
        try {
            zip.zip(timPath, timTmpPath);
            ResultCallback callback = uploads.newTask("im");
            storage.upload("log", timTmpPath, (success, url) -> onImLogUploaded(timTmpPath, callback, success, url));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void onImLogUploaded(String timTmpPath, ResultCallback callback, boolean success, String url) {
        // The temporary zip is deleted whether the upload succeeded or failed.
        FileUtils.delete(timTmpPath);
        if (success) callback.onFinish(true);
        else callback.onFinish(false);
    }

    /**
     * Works the same way as uploadImLog, except that the zip path is chosen by the caller on the
     * main thread.
     */
    private void uploadLiveLog(com.quanevan.tyty.common.app.ZipCompressor zip, String liveLogPath, final String liveTmpPath, TaskGroup uploads, com.quanevan.service.storage.StorageService storage) {
        try {
            zip.zip(liveLogPath, liveTmpPath);
            ResultCallback callback = uploads.newTask("live");
            storage.upload("log", liveTmpPath, new DownloadCallback<String>() {
                @Override
                public void onFinish(boolean success, String url) {
                    if (success) callback.onFinish(true);
                    else callback.onFinish(false);
                    // The temporary archive is deleted only after the task result has been
                    // reported.
                    FileUtils.delete(liveTmpPath);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onLogUploaded(boolean success) {
        if (success) ToastUtils.show(getActivity(), "上传成功");
        tapCount = 0;
    }

}
