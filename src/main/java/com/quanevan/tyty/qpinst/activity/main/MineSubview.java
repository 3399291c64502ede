package com.quanevan.tyty.qpinst.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.TaskGroup;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.apppages.model.eMineItemActionType;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.UserLevel;
import com.quanevan.service.social.model.UserRecordResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.event.EventIds;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.SchoolMomentActivity;
import com.quanevan.tyty.qpinst.activity.SwitchCampusActivityPort;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.inst.activity.main.SystemSettingActivity;
import com.quanevan.tyty.inst.customView.HomeDisguiseImageView;
import com.quanevan.tyty.inst.ui.books.HaiMaBookActivity;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.ngbook.BookFileLoader;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;
import com.quanevan.tyty.inst.ui.prize.PrizeActivity;
import com.quanevan.tyty.qpinst.activity.DIMActivity;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.activity.main.adapter.MineAdapter;
import com.quanevan.tyty.qpinst.activity.main.mode.MineListener;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterItem;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterSection;
import com.quanevan.tyty.qpinst.ui.attainment.IntoBookActivityPort;
import com.quanevan.tyty.qpinst.ui.books.SelfMadeActivityPort;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.msgcenter.NoticeActivity;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class MineSubview extends BaseSubview {
    private RecyclerView functionList;
    private MineAdapter menuAdapter;
    private List<UserCenterItem> personalItems = new ArrayList<>();
    private List<UserCenterItem> dimItems = new ArrayList<>();
    private List<UserCenterItem> functionItems = new ArrayList<>();
    List<UserCenterSection> sections = new ArrayList<>();
    private TextView starScoreText, flowerScoreText, thumbScoreText;
    private List<SUserUsageRecord> recentRecords;
    private TextView nickNameText;
    private HomeDisguiseImageView userHeadView;
    private com.quanevan.tyty.inst.ui.books.BookShelfHelper bookOpener;
    private ColorFiltButton subjectText;
    private ColorFiltImageView shiftIcon;
    private Group guideGroup;

    /**
     * One waiter is kept per subview and reused across subject switches.
     */
    private TaskGroup logInEvent = new TaskGroup("logInSuccess");
    MineListener listener;

    public MineSubview(BaseActivity context) {
        super(context, R.layout.subview_mine_port);
    }

    public MineSubview(BaseActivity context, MineListener listener) {
        super(context, R.layout.subview_mine_port);
        this.listener = listener;
    }

    private boolean showFriends;

    /**
     * Friends are shown when any one of these conditions holds.
     */
    private void updateFriendFlag() {
        boolean isAdminOrAssistant = (AppGlobals.user.isAdmin() || AppGlobals.user.isAssistant());
        boolean friendsEnabled = (AppGlobals.instConfig.hasFriend);
        boolean friendsInClass = (AppGlobals.instConfig.hasFriend && AppGlobals.user.isInClass());
        boolean friendsOrInGroup = (AppGlobals.instConfig.hasFriend || AppGlobals.user.isInGroup());
        boolean onlineUsersShown = (AppGlobals.isOnlineUsersEnabled() && AppGlobals.instConfig.hasOnlineUsers);

        showFriends = isAdminOrAssistant || friendsEnabled || friendsInClass || friendsOrInGroup || onlineUsersShown;
    }

    @Override
    protected void initView() {
        // This must run before buildMenuItems, because the friends entry reads showFriends.
        updateFriendFlag();
        functionList = (RecyclerView) findView(R.id.function_list);
        starScoreText = (TextView) findView(R.id.main_star_score);
        flowerScoreText = (TextView) findView(R.id.main_flower_score);
        thumbScoreText = (TextView) findView(R.id.main_thumb_score);

        bookOpener = new com.quanevan.tyty.inst.ui.books.BookShelfHelper(getActivity());

        // The adapter must exist before bindUserInfo runs, because bindUserInfo calls
        // menuAdapter.setItemsClickable. The RecyclerView must also hold the adapter before
        // buildMenuItems, which reaches it through refreshAdapter.
        initAdapter();

        bindUserInfo();

        buildMenuItems();

        registerEvents();
    }

    private void initAdapter() {
        menuAdapter = new MineAdapter(getActivity(), new MineAdapter.OnMineClickListener() {
            @Override
            public void onMyBooksClick() {
                bookOpener.openMyBooks();
            }

            @Override
            public void onSelfMadeClick() {
                SelfMadeActivityPort.start(getActivity());

            }

            @Override
            public void onBookStoreClick() {
                bookOpener.openBookStore();
            }

            @Override
            public void onStudyRecordClick() {
                UserCenterPortActivity.startWithTag(getActivity(), UserCenterPortActivity.eOpenTag.studyRecord);
            }


            @Override
            public boolean onUsageRecordClick(int index, SUserUsageRecord record) {
                return openRecord(record);
            }

            @Override
            public boolean onUserCenterItemClick(int section, UserCenterItem item) {
                return onItemClick(item);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        functionList.setLayoutManager(linearLayoutManager);
        functionList.setAdapter(menuAdapter);
        menuAdapter.setData(sections, functionItems, recentRecords);
    }

    private boolean openRecord(SUserUsageRecord record) {
        // Attainment book types are checked first and open regardless of openType. Every later
        // branch requires openType open. A true return means the record was routed here; the
        // generic launcher path below returns false.
        if (!TextUtils.isEmpty(record.paidBookType) && PaidBookTypeConstant.attainmentBookType != null
                && PaidBookTypeConstant.attainmentBookType.contains(record.paidBookType)) {
            IntoBookActivityPort.start(getActivity(), record.mediaId, record.mediaTitle);
            return true;
        }
        //国立地理
        else if (record.openType == eOpenType.open && ("NationalGeographic".equals(record.paidBookType)
                || "ClownReadingHouse".equals(record.paidBookType))) {
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId,
                    eActiveOrigin.bookMark, "NationalGeographic", null);
            return true;
        }
        else if (record.openType == eOpenType.open && ("Big_Cat_Grading".equals(record.paidBookType))) {
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId,
                    eActiveOrigin.bookMark, "Big_Cat_Grading", null);
            return true;
        }
        //spelling
        else if (record.openType == eOpenType.open && ("Big_Cat_Spelling".equals(record.paidBookType))) {
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId,
                    eActiveOrigin.bookMark, "Big_Cat_Spelling", null);
            return true;
        }
        //海马骑士
        else if (record.openType == eOpenType.open && ("HaiMaKnight".equals(record.paidBookType))) {
            NGMainActivity.start(getActivity(), record.mediaId, eContentType.EduBook, record.lessonId,
                    eActiveOrigin.bookMark, "HaiMaKnight", null);
            return true;
        }
        else if (record.openType == eOpenType.open && ("Champion_Book".equals(record.paidBookType) || "Hulala_Book".equals(record.paidBookType))) {
            // Champion and Hulala books open only when the institution has one of them enabled;
            // otherwise a failure toast is shown. The bind type follows the paid book type.
            if (AppGlobals.instConfig.hasChampionBook() || AppGlobals.instConfig.isHasHulala()) {
                com.quanevan.tyty.inst.model.book.BookLauncher.open(getActivity(), record.mediaId, 0, eLoadStoryType.noRecord, null, null, true, success -> {
                }, record.paidBookType, "Champion_Book".equals(record.paidBookType) ? eBindType.Champion_Book : eBindType.Hulala_Book);
            } else {
                ToastUtils.show(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_open_fail_content_error), Toast.LENGTH_LONG);
            }
            return true;
        }
        //海马客堂
        else if (record.openType == eOpenType.open && ("Hmketang_Book".equals(record.paidBookType))) {
            // The media id doubles as the content id for this paper.
            Paper paper = new Paper();
            paper.mediaId = record.mediaId;
            paper.contentId = record.mediaId;
            paper.contentType = eContentType.EduBook;
            paper.openType = eOpenType.open;

            //处理资源.
            BookFileLoader fileLoaderHandler = new BookFileLoader(getActivity());
            // The book files must load before the reader opens. A failed load shows a retry toast
            // and opens nothing.
            fileLoaderHandler.load(paper, (success, book) -> {
                if (success) {
                    HaiMaBookActivity.start(activity, paper, eActiveOrigin.paidBook, finished -> {

                    });
                } else {
                    ToastUtils.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
                }
            });
            return true;
        } else {
            com.quanevan.tyty.inst.model.book.BookLauncher.open(getActivity(), record.mediaId, record.lessonCount, eLoadStoryType.noRecord, null, null, new ResultCallback() {
                @Override
                public void onFinish(boolean success) {
                    // Usage records sync after every launch, even a failed one. The recent list is
                    // reloaded only on success.
                    AppGlobals.state.recordSync.upload(getActivity());
                    if (success) {
                        loadRecentRecords();
                    }
                }
            });
        }
        return false;
    }

    private void registerEvents() {
        getActivity().addMessageListener(EventIds.PROFILE_UPDATED, (eventId, o) -> onUserInfoChanged(eventId, o));
        getActivity().addMessageListener(EventIds.ACHIEVEMENT_CHANGED, (eventId, o) -> onAchievementChanged(eventId, o));
    }

    private void onUserInfoChanged(int eventId, Object o) {
        refreshUserInfo();
    }

    private void onAchievementChanged(int eventId, Object o) {
        loadAchievement();
    }

    private void refreshUserInfo() {
        // This does nothing when logged out, so an event arriving after logout touches no session
        // fields.
        if (AppGlobals.user == null || !AppGlobals.user.isLoggedIn()) return;
        String url = AppGlobals.user.profile.photourl;
        String nickname = (AppGlobals.user.profile.nickname != null) ? AppGlobals.user.profile.nickname : AppGlobals.user.profile.username;

        AppGlobals.imageLoader.loadAvatar(url, userHeadView.getSourceIv(), nickname);
        // The pendant is shown only for students who have a dress with a head pendant. Everyone
        // else gets it hidden, so a pendant from an earlier user does not linger.
        if (AppGlobals.user.isStudent() && AppGlobals.user.profile.dress != null && AppGlobals.user.profile.dress.headPendant != null) {
            userHeadView.getDisguiseIv().setVisibility(View.VISIBLE);
            userHeadView.setDisguise(AppGlobals.user.profile.dress.headPendant);
        } else {
            userHeadView.getDisguiseIv().setVisibility(View.GONE);
        }

        nickNameText.setText(AppGlobals.user.profile.nickname);
    }

    public void bindUserInfo() {
        nickNameText = (TextView) findView(R.id.tvNickName);
        userHeadView = (HomeDisguiseImageView) findView(R.id.hdivUserHead);
        subjectText = (ColorFiltButton) findView(R.id.cftvSubject);
        shiftIcon = (ColorFiltImageView) findView(R.id.shift_icon);
        guideGroup = (Group) findView(R.id.guide_view);
        levelContainer = (AutoLinearLayout) findView(R.id.level_container);
        levelContainer.setVisibility(View.VISIBLE);
        levelText = (TextView) findView(R.id.baseinfo_lv);
        levelNameText = (TextView) findView(R.id.baseinfo_lv_name);
        levelProgress = (ProgressBar) findView(R.id.level_progress);

        // All views are looked up before this check. That way showLevel, showScores and
        // refreshUserInfo still find non-null views when nobody is logged in; only the
        // session-dependent binding is skipped.
        if (AppGlobals.user == null || !AppGlobals.user.isLoggedIn()) return;
        String url = AppGlobals.user.profile.photourl;
        // The nickname falls back to the username when it is null; this is the text passed to the
        // avatar loader.
        String nickname = (AppGlobals.user.profile.nickname != null) ? AppGlobals.user.profile.nickname : AppGlobals.user.profile.username;

        AppGlobals.imageLoader.loadAvatar(url, userHeadView.getSourceIv(), nickname);
        if (AppGlobals.user.isStudent() && AppGlobals.user.profile.dress != null && AppGlobals.user.profile.dress.headPendant != null) {
            userHeadView.getDisguiseIv().setVisibility(View.VISIBLE);
            userHeadView.setDisguise(AppGlobals.user.profile.dress.headPendant);
        } else {
            userHeadView.getDisguiseIv().setVisibility(View.GONE);
        }

        userHeadView.setOnClickListener(v -> onHeadClick(v));
        nickNameText.setText(AppGlobals.user.profile.nickname);
        // The subject label is hidden for parents and whenever the subject name is empty.
        if (AppGlobals.user.isParent() || TextUtils.isEmpty(AppGlobals.user.profile.getSubjectName())) {
            subjectText.setVisibility(View.GONE);
        } else {
            subjectText.setVisibility(View.VISIBLE);
            subjectText.setText(AppGlobals.user.profile.getSubjectName());
        }

        SSubject s = findSaleSubject();
        // The saler subject is captured once, at bind time, and shared by the label and the shift
        // icon. A later change to the course list is not seen until the view is bound again.
        View.OnClickListener subjectListener = v -> onSubjectClick(s, v);
        // The shift icon appears only when the user has more than one subject.
        shiftIcon.setVisibility(AppGlobals.user.profile.subjectCountMoreThanOne() ? View.VISIBLE : View.GONE);
        shiftIcon.setOnClickListener(subjectListener);
        // The subject guide overlay disables the menu until the user has tapped the subject
        // control once. For admins it appears only with a non-empty school/course list and more
        // than one subject. For everyone else it appears whenever they have education subjects.
        if (AppGlobals.user.isAdmin()) {
            if (AppGlobals.user.profile.getSchoolsAndCoursesEducation() != null && AppGlobals.user.profile.getSchoolsAndCoursesEducation().size() > 0) {
                if (!AppGlobals.settings.isSwitchSubjectFlag && AppGlobals.user.profile.subjectCountMoreThanOne()) {
                    guideGroup.setVisibility(View.VISIBLE);
                    menuAdapter.setItemsClickable(false);
                } else {
                    guideGroup.setVisibility(View.GONE);
                    menuAdapter.setItemsClickable(true);
                }
            } else {
                guideGroup.setVisibility(View.GONE);
                menuAdapter.setItemsClickable(true);
            }
        } else {
            if (AppGlobals.user.profile.hasEduSubjects() && !AppGlobals.settings.isSwitchSubjectFlag) {
                guideGroup.setVisibility(View.VISIBLE);
                menuAdapter.setItemsClickable(false);
            } else {
                guideGroup.setVisibility(View.GONE);
                menuAdapter.setItemsClickable(true);
            }
        }
        subjectText.setOnClickListener(subjectListener);
    }

    /**
     * Profile settings open only while online.
     */
    private void onHeadClick(View v) {
        if (AppGlobals.state.isOnline()) {
            UserCenterPortActivity.startWithTag(getActivity(), UserCenterPortActivity.eOpenTag.infoSetting);
        }
    }

    private void onSubjectClick(SSubject s, View v) {
        // The first tap persists the flag, hides the guide and re-enables the menu, all before the
        // switch action below. The guide therefore never comes back, even if the switch is
        // cancelled.
        if (!AppGlobals.settings.isSwitchSubjectFlag) {
            AppGlobals.settings.isSwitchSubjectFlag = true;
            AppGlobals.settings.save();

            guideGroup.setVisibility(View.GONE);
            menuAdapter.setItemsClickable(true);

            if (listener != null) {
                listener.onGuideDismissed();
            }
        }

        // Precedence: principals, campus managers and school managers always get the campus
        // switcher. Other users with several subjects are offered the saler subject when one
        // exists, and the subject picker otherwise. A single-subject non-manager gets no action.
        if (isSwitchAllowed()) {
            switchCampus();
        } else if (AppGlobals.user.profile.subjectCountMoreThanOne()) {
            if (s != null) {
                ConfirmDialog.create(getActivity())
                        .setMessageText("\u5373\u5c06\u524d\u5f80\u6559\u80b2\u6a21\u5757")
                        .setNegativeButton(R.string.button_q_xiao)
                        .setPositiveButton(h.c(R.string.button_ljqw), v1 -> onSubjectConfirm(s, v1))
                        .show();
            } else {
                selectSubject();
            }
        }
    }

    private void onSubjectConfirm(SSubject s, View v) {
        switchSubject(s);
    }

    private void switchSubject(SSubject s) {
        getActivity().showLoading();

        Services.userService.loginSubject(s.domain, s.instId, s.serverId, new ServiceCallback<AuthResponse>() {
            @Override
            public void onFinish(AuthResponse data, Exception e) {
                handleResponse(data, e);
            }

            public void handleResponse(AuthResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_switch_subject))) {
                    // The admin token is replaced only when one is already stored, so a non-admin
                    // login never gains one.
                    if (!TextUtils.isEmpty(AppGlobals.settings.adminToken)) {
                        AppGlobals.settings.adminToken = response.token;
                        AppGlobals.settings.save();
                    }

                    applySwitchedSubject(response, s);
                }
                // Loading is hidden whether the check passed or failed. On success,
                // applySwitchedSubject hides it again after the auth handling completes.
                getActivity().hideLoading();
            }
        });
    }

    private void applySwitchedSubject(AuthResponse response, SSubject s) {
        IntentUtils.handleAuthResponse(getActivity(), response, new ResultCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    // The subject icon is preloaded on a background thread so the UI thread is not
                    // held. The URL is the icon base plus the course type plus ".png".
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AppGlobals.imageLoader.display(AppGlobals.urls.subjectIconUrl + s.courseType + ".png", new ImageView(getActivity()), 0);
                        }
                    }).start();
                    // The institution is reloaded only after a successful auth switch. A failed
                    // switch leaves the current institution in place.
                    reloadAfterSwitch();
                }
                getActivity().hideLoading();
            }
        });
    }

    private void reloadAfterSwitch() {
        IntentUtils.reloadInstitution(getActivity(), success -> {
            checkOrganization(success);
        });
    }

    private void checkOrganization(boolean success) {
        if (AppGlobals.hasOrganization()) {
            getActivity().showLoading();
            AppGlobals.user.loadOrganization((organization, e) -> onOrganizationLoaded((ServiceResponse) organization, (Exception) e));
        } else {
            // Without an organization the user cannot continue. Confirming this dialog returns to
            // the login screen.
            showDialog(h.c(R.string.title_dlsb),
                    h.c(R.string.message_dia_no_organization),
                    h.c(R.string.button_q_ding),
                    v -> onOrganizationConfirm(v));
        }
    }

    private void onOrganizationLoaded(ServiceResponse organization, Exception e) {
        if (ResponseChecker.check(getActivity(), organization, e, solid.ren.skinlibrary.b.h.c(R.string.description_gxjgxx))) {
            // Loading stays visible until the custom-config task registered on logInEvent reports
            // back. Only then do the success toast and the main-screen restart run.
            IntentUtils.updateCustomConfig(getActivity(), logInEvent.newTask("mWaitUpdateCustomConfig"));
            logInEvent.setOnAllFinished(new ResultCallback() {
                @Override
                public void onFinish(boolean success) {
                    getActivity().hideLoading();
                    showLoginSuccess();
                }
            });
        } else {
            getActivity().hideLoading();
        }
    }

    private void onOrganizationConfirm(View v) {
        IntentUtils.backToLogin(getActivity());
    }

    public void showDialog(String title, String message, String button, final ConfirmDialog.DialogClickListener listener) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        if (title != null) {
            dialog.setTitleText(title);
        }
        if (message != null) {
            dialog.setMessageText(message);
        }
        // The dialog is registered with the activity and removed again on both confirm and cancel,
        // so the activity never keeps a closed dialog. The caller's listener may be null and runs
        // after the removal.
        getActivity().addDialog(dialog);
        dialog.setPositiveButton(button, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().removeDialog(dialog);
                if (listener != null)
                    listener.onClick(view);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().removeDialog(dialog);
            }
        });
        dialog.show();
    }

    private void showLoginSuccess() {
        ToastUtils.show(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_login_success), Toast.LENGTH_SHORT);

        Intent intent = new Intent(getActivity(), AppGlobals.activities.getMainActivity());
        // The action extra is "seriesCourses" for series-course institutions and null otherwise.
        intent.putExtra("action", AppGlobals.isSeriesCourses() ? "seriesCourses" : null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // Zero transition resources suppress the exit animation to match
        // FLAG_ACTIVITY_NO_ANIMATION on the restart.
        getActivity().overridePendingTransition(0, 0);

        // Login listeners are notified only after the main activity has been started.
        AppGlobals.state.loginEvents.notifyLogin();
    }

    private SSubject findSaleSubject() {
        List<SSubject> courses = AppGlobals.user.profile.courses;
        if (courses != null) {
            for (SSubject course : courses) {
                // A null role is skipped. A role string that matches no eGroupRole constant makes
                // valueOf throw IllegalArgumentException. The first saler course wins.
                if (course.role != null && eGroupRole.valueOf(course.role) == eGroupRole.saler) {
                    return course;
                }
            }
        }
        return null;
    }

    private void buildMenuItems() {
        // 个人信息
        if (AppGlobals.state.isOnline()) {
            if (AppGlobals.instConfig.isAttainmentStyle()) {
                if (AppGlobals.user.isTeacher()) {
                    addPersonalItem(R.string.button_wdxx, R.drawable.icon_inforset_portrait, eMineItemActionType.MyProfileHeaderSubview);
                } else {
                    addPersonalItem(R.string.button_wdxx, R.drawable.icon_inforset_portrait, eMineItemActionType.MyProfileHeaderSubview);
                }
                if (!AppGlobals.user.isParent()) {
                    addPersonalItem(R.string.button_scnr_shou, R.drawable.icon_mine_like_portrait, eMineItemActionType.CollectTabSubView);
                    addPersonalItem(R.string.description_title_bfls, R.drawable.icon_hisplay_portrait, eMineItemActionType.PlayHistoryTabSubView);
                    if (AppGlobals.instConfig.hasBookMark) {
                        addPersonalItem(R.string.button_ydsq, R.drawable.icon_mine_tag_portrait, eMineItemActionType.ReadHistorySubview);
                    }

                }
            } else {
                if (!AppGlobals.isLiteMode()) {
                    if (AppGlobals.user.isTeacher()) {
                        addPersonalItem(R.string.button_wdxx, R.drawable.icon_inforset_portrait, eMineItemActionType.TeacherInfoHeaderSubview);
                    } else {
                        addPersonalItem(R.string.button_wdxx, R.drawable.icon_inforset_portrait, eMineItemActionType.MyProfileHeaderSubview);
                    }
                }


                // Extra personal entries require a completed main-screen entry, a non-parent user
                // and a non-WaterMelon style.
                if (AppGlobals.state.enterMainSuccess && !AppGlobals.user.isParent() && !AppGlobals.instConfig.isWaterMelonStyle()) {
                    if (!AppGlobals.isLiteMode() && AppGlobals.user.isTeacher() && !AppGlobals.isHomemadeHidden() && !AppGlobals.isSimpleMode()) {
                        // The institution's hasMyContent setting takes priority. The user's own
                        // create permission is consulted only when it is off.
                        boolean allowCreateCourse = AppGlobals.instConfig.hasMyContent;
                        if (!AppGlobals.instConfig.hasMyContent) {
                            allowCreateCourse = AppGlobals.user.settings.showMyContent;
                        }
                        if (allowCreateCourse) {
                            // The "make course" entry has two possible slots. An index of 1 adds
                            // it here, near the top. An index of -1 adds it further down the list.
                            // Any other value leaves it out.
                            if (AppGlobals.instConfig.getIndexOfMyContent() == 1) {
                                addPersonalItem(R.string.button_zzjc, R.drawable.icon_coursediy_portrait, eMineItemActionType.HomemadeSubview);
                            }
                        }
                    }
                    // The study-status entry follows the same rule: index 1 places it here and
                    // index -1 places it after the quiz entries.
                    if (AppGlobals.user.isStudent() && !AppGlobals.isLiteMode() && AppGlobals.instConfig.getIndexOfLearnStatus() == 1) {
                        addPersonalItem(R.string.button_xxcj, R.drawable.icon_awards_portrait, eMineItemActionType.StudyStatusSubview);
                    }
                    //我的作品
                    if (!AppGlobals.isLiteMode()) {
                        if (AppGlobals.instConfig.myMaterialLibrary != null) {
                            if (AppGlobals.user.isStudent()) {
                                int titleID = R.string.button_wdzp_work;
                                if (AppGlobals.instConfig.hasSolutions && AppGlobals.user.isTeacher()) {
                                    titleID = R.string.button_jjzp;
                                }
                                addPersonalItem(titleID, R.drawable.icon_myworks_portrait, eMineItemActionType.MyProductSubview);
                            }
                        } else {
                            int titleID = R.string.button_wdzp_work;
                            if (!AppGlobals.instConfig.hasDubbing() && AppGlobals.user.isTeacher()) {
                                titleID = R.string.button_jjzp;
                            }
                            if (AppGlobals.instConfig.hasSolutions && AppGlobals.user.isTeacher()) {
                                titleID = R.string.button_jjzp;
                            }
                            addPersonalItem(titleID, R.drawable.icon_myworks_portrait, eMineItemActionType.MyProductSubview);
                        }
                    }
                    if (!AppGlobals.isLiteMode() && AppGlobals.user.isStudent() && !AppGlobals.isSimpleMode()) {
                        addPersonalItem(R.string.description_czrj, R.drawable.icon_date_portrait, eMineItemActionType.MyGrowthDiarySubview);
                    }
                    if (!AppGlobals.isLiteMode() && AppGlobals.user.isStudent() && !AppGlobals.isSimpleMode()) {
                        // The merged entry replaces the separate paper and exercise entries; the
                        // two never appear together.
                        if (AppGlobals.instConfig.hasMergePagerQuiz) {
                            addPersonalItem(R.string.title_ztjl, R.drawable.icon_coursetest_portrait, eMineItemActionType.RecordOfQuizAndExamSubView);
                        } else {
                            if (AppGlobals.instConfig.hasExaminationPaper()) {
                                addPersonalItem(R.string.title_my_paper, R.drawable.icon_mytest_portrait, eMineItemActionType.MyTasksSubview);
                            }
                            if (AppGlobals.instConfig.hasQuiz) {
                                addPersonalItem(R.string.button_to_my_exercises, R.drawable.icon_coursetest_portrait, eMineItemActionType.MyExerciseSubview);
                            }
                        }
                    }
                    if (AppGlobals.user.isStudent() && !AppGlobals.isLiteMode() && AppGlobals.instConfig.getIndexOfLearnStatus() == -1) {
                        addPersonalItem(R.string.button_xxcj, R.drawable.icon_awards_portrait, eMineItemActionType.StudyStatusSubview);
                    }
                    if (!AppGlobals.isFriendsHidden()) {
                        if (showFriends && !AppGlobals.isSimpleMode()) {
                            addPersonalItem(R.string.button_wdpy, R.drawable.icon_friends_portrait, eMineItemActionType.FriendsSubview);
                        }
                    }
                    //我的共享
                    if (!AppGlobals.isLiteMode()) {
                        if (AppGlobals.instConfig.hasFavContent || (AppGlobals.instConfig.myMaterialLibrary != null && AppGlobals.instConfig.hasShareToOther && AppGlobals.user.isStudent())) {
                            if (!AppGlobals.isSimpleMode()) {
                                // The label is the collection title when favourites are enabled,
                                // and the teacher-share title otherwise.
                                addPersonalItem(AppGlobals.instConfig.hasFavContent ? R.string.button_scnr_shou : R.string.button_teacher_share, R.drawable.icon_mine_like_portrait, eMineItemActionType.CollectTabSubView);
                            }
                        }
                    }
                    if (!AppGlobals.isLiteMode()) {
                        boolean allowCreateCourse = AppGlobals.instConfig.hasMyContent;
                        if (!AppGlobals.instConfig.hasMyContent) {
                            allowCreateCourse = AppGlobals.user.settings.showMyContent;
                        }
                        if (allowCreateCourse) {
                            if (!AppGlobals.isLiteMode() && AppGlobals.user.isTeacher() && !AppGlobals.isHomemadeHidden() && !AppGlobals.isSimpleMode()) {
                                // This is the late slot for the "make course" entry, used only
                                // when the configured index is -1.
                                if (AppGlobals.instConfig.getIndexOfMyContent() == -1) {
                                    addPersonalItem(R.string.button_zzjc, R.drawable.icon_coursediy_portrait, eMineItemActionType.HomemadeSubview);
                                }
                            }
                        }
                    }
                    //书签
                    if (!AppGlobals.isLiteMode() && AppGlobals.instConfig.hasBookMark && !AppGlobals.isSimpleMode()) {
                        addPersonalItem(R.string.button_ydsq, R.drawable.icon_mine_tag_portrait, eMineItemActionType.ReadHistorySubview);
                    }
                }
            }
        } else {
            if (!AppGlobals.instConfig.isWaterMelonStyle()) {
                addPersonalItem(R.string.button_yxznr, R.drawable.icon_download_port_portrait, eMineItemActionType.MyBooksTabSubview);
            }
        }
        // These entries are appended for every user, online or offline, after any role-driven
        // ones.
        addPersonalItem(R.string.title_qydt, R.drawable.icon_mine_moments_portrait, eMineItemActionType.MOMENT);
        addPersonalItem(R.string.title_g_gao, R.drawable.icon_mine_announcement_portrait, eMineItemActionType.notice);
        addPersonalItem(R.string.title_jfsc, R.drawable.icon_mine_points_portrait, eMineItemActionType.Mall);
        addPersonalItem(R.string.title_sjtj, R.drawable.icon_mine_statistics_portrait, eMineItemActionType.STATISTICS);
        if (AppGlobals.isDimEnabled()) {
            addPersonalItem(R.string.button_dim, R.drawable.icon_mine_dim_portrait, eMineItemActionType.DIM);
        }
        // Sections are cleared before they are rebuilt, so calling this again does not stack
        // duplicate sections. A section is added only when its item list is non-empty, and
        // personal info always comes before DIM.
        sections.clear();
        if (personalItems.size() > 0) {
            sections.add(new UserCenterSection(personalItems, "\u4e2a\u4eba\u4fe1\u606f"));
        }
        if (dimItems.size() > 0) {
            sections.add(new UserCenterSection(dimItems, "DIM"));
        }

        addFunctionItem(R.string.title_organization_schema, R.drawable.icon_mine_userma_portrait, eMineItemActionType.OrganizationSchema);
        addFunctionItem(R.string.description_yyfk, R.drawable.icon_mine_letter_portrait, eMineItemActionType.Suggestions);
        addFunctionItem(R.string.title_xtsz, R.drawable.icon_mine_set_portrait, eMineItemActionType.SystemSetting);

        refreshAdapter();
        refreshData();
    }

    private void refreshData() {
        loadAchievement();
        loadRecentRecords();
    }

    /** Back on the main screen: the records may have been read or cleared meanwhile. */
    @Override
    public void onResume() {
        loadRecentRecords();
    }

    private void addPersonalItem(int titleRes, int iconRes, eMineItemActionType actionType) {
        // Personal item indexes are 0-based and follow insertion order. The first item added gets
        // 0 and the fifth gets 4.
        personalItems.add(new UserCenterItem(personalItems.size(), h.c(titleRes), iconRes, actionType));
    }

    private void addFunctionItem(int titleRes, int iconRes, eMineItemActionType actionType) {
        functionItems.add(new UserCenterItem(functionItems.size(), h.c(titleRes), iconRes, actionType));
    }

    private void loadAchievement() {
        Services.social.getAchievement(AppGlobals.user.profile.userId, (response, e) -> onAchievementLoaded(response, e));
    }

    private void onAchievementLoaded(GetAchievementResponse response, Exception e) {
        if (response != null && e == null) {
            AppGlobals.user.profile.userAchievement = response;

            // level
            UserLevel level = response.userLevel;
            showLevel(level);
            // Level is shown for every user, but score counters only for non-students.
            if (!AppGlobals.user.isStudent()) {
                showScores(response.star, response.flower, response.thumb, response.totalPoints);
            }
        }
    }

    private void loadRecentRecords() {
        // Records are requested from 0 with a size of 3, matching the cap applied in
        // onRecordsLoaded.
        Services.social.getUserRecords(AppGlobals.user.profile.userId, 0, 3, (response, e) -> onRecordsLoaded(response, e));
    }

    private void onRecordsLoaded(UserRecordResponse response, Exception e) {
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqydjl))) {
            // Math.min keeps subList in range when the server sends fewer than 3 records. For
            // example, 2 records give subList(0, 2), and an empty list gives an empty view.
            recentRecords = response.records.subList(0, Math.min(response.records.size(), 3));
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        // The adapter is read back from the RecyclerView, so this does nothing until initAdapter
        // has attached it.
        MineAdapter adapter = (MineAdapter) functionList.getAdapter();
        if (adapter != null) {
            adapter.setData(sections, functionItems, recentRecords);
        }
    }

    private boolean isSwitchAllowed() {
        return AppGlobals.user.isPrincipal() || AppGlobals.user.isCampusManager() || AppGlobals.user.isSchoolManager();
    }

    private AutoLinearLayout levelContainer;
    private TextView levelText, levelNameText;
    private ProgressBar levelProgress;

    private void showLevel(UserLevel level) {
        String levelStr = "-";
        if (level != null) {
            // Multiplying by 100 before dividing keeps integer precision: currentExp 45 and endExp
            // 150 give 4500 / 150 = 30, while 45 / 150 * 100 would give 0. endExp must not be
            // zero, because integer division by zero throws.
            int proValue = (Integer.valueOf(level.currentExp) * 100 / Integer.valueOf(level.endExp));
            levelProgress.setProgressDrawable(h.b(R.drawable.student_level_processbar_port));
            levelProgress.setProgress(proValue);
            // A missing or empty level string shows "Lv-"; level "5" shows "Lv5".
            levelText.setText(String.format("Lv%s", TextUtils.isEmpty(level.level) ? levelStr : level.level));
            levelNameText.setText(level.levelName);
        } else {
            // Without level data a different progress drawable is used and both labels show "-".
            levelProgress.setProgressDrawable(h.b(R.drawable.student_level_progressbartwo));
            levelText.setText(String.format("Lv%s", levelStr));
            levelNameText.setText(levelStr);
        }
    }

    private void showScores(int starScore, int flowerScore, int thumbScore, int totalPoints) {
        // star
        if (starScore >= 0) {
            starScoreText.setText(String.valueOf(starScore));
        } else {
            starScoreText.setText(String.valueOf(0));
        }

        // flower
        if (flowerScore >= 0) {
            flowerScoreText.setText(String.valueOf(flowerScore));
        }

        // thumb
        if (thumbScore >= 0) {
            thumbScoreText.setText(String.valueOf(thumbScore));
        }

    }

    public void switchCampus() {
        // Single-subject users get a tip instead of the switcher; principals see the campus
        // variant of the tip.
        if (!AppGlobals.user.profile.subjectCountMoreThanOne()) {// 用户只是单学科
            TipDialog.show(getActivity(), h.c(AppGlobals.user.isPrincipal() ? R.string.message_alt_campus_subject_tip : R.string.message_alt_subject_tip), h.c(R.string.button_zdl), null);
        } else {
            SwitchCampusActivityPort.start(getActivity(), null, (requestCode, data) -> onCampusSwitchResult(requestCode, data));
        }
    }

    private static void onCampusSwitchResult(int requestCode, Intent data) {

    }

    public void selectSubject() {
        SwitchCampusActivityPort.start(getActivity(), null, null);
    }

    public void openSystemSetting() {
        SystemSettingActivity.start(getActivity());
    }

    /**
     * This always returns false. Action types without a case here open the user center with the
     * item and the friends flag.
     */
    private boolean onItemClick(UserCenterItem item) {
        switch (item.actionType) {
            case DIM: {
                DIMActivity.start(getActivity());
            }
            break;
            case Suggestions: {
                WebViewActivity.Launcher.startWithTitle(getActivity(), "https://www.wjx.cn/vm/QG4pelN.aspx#", h.c(R.string.description_yyfk));
            }
            break;
            case SystemSetting: {
                openSystemSetting();
            }
            break;
            case CollectTabSubView: {
                UserCenterPortActivity.startWithTag(getActivity(), UserCenterPortActivity.eOpenTag.starContent);
            }
            break;
            case ReadHistorySubview: {
                UserCenterPortActivity.startWithTag(getActivity(), UserCenterPortActivity.eOpenTag.studyRecord);
            }
            break;
            case notice:
                NoticeActivity.start(getActivity());
                break;
            case Mall:
                PrizeActivity.start(getActivity());
                break;
            case OrganizationSchema:
                OrganizationSchemaActivity.start(getActivity());
                break;
            case MOMENT:
                SchoolMomentActivity.start(getActivity());
                break;
            case STATISTICS:
                WebViewActivity.Launcher.startWithTitle(getActivity(), AppGlobals.urls.statisticsUrl, h.c(R.string.title_sjtj));
                break;

            case GROUP:
                openGroupList();
                break;
            default: {
                UserCenterPortActivity.startWithItem(getActivity(), showFriends, item);
            }
            break;
        }
        return false;
    }

    private void openGroupList() {
        SelectClassConfig config = new SelectClassConfig(true, false, true);
        config.setShowSort(true);
        config.setTitle(h.c(R.string.title_nxxz));
        GroupListActivityNewPort.start(getActivity(), config, (requestCode, data) -> onGroupSelectResult(requestCode, data));
    }

    private static void onGroupSelectResult(int requestCode, Intent data) {

    }
}
