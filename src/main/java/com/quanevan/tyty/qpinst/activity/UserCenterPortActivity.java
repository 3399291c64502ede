package com.quanevan.tyty.qpinst.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.SubviewContainer;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMineItemActionType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.common.customView.TabButtonHolder;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.mine.MergedQuizSubview;
import com.quanevan.tyty.inst.ui.mine.MyPaperSubview;
import com.quanevan.tyty.inst.ui.mine.MyContentListener;
import com.quanevan.tyty.inst.ui.mine.MyExercisesSubview;
import com.quanevan.tyty.inst.ui.mine.SelfShowSubview;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.tyty.qpinst.ui.mine.CreationWorksPage;
import com.quanevan.tyty.inst.ui.user.info.listener.SubviewCloseListener;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterItem;
import com.quanevan.tyty.qpinst.ui.mine.MyBooksQPSubview;
import com.quanevan.tyty.qpinst.ui.mine.BookMarkSubview;

import solid.ren.skinlibrary.b.h;

/**
 * Portrait user center that builds one tab per enabled section and shows one of them; how and when
 * it picks the first tab depends on which launcher started it.
 */
public class UserCenterPortActivity extends SubviewSplitActivity implements SubviewCloseListener {

    private static String ITEM_EXTRA = "item";
    private static String HAS_FRIENDS_EXTRA = ".HasFriends";
    private static String OPEN_TAG_EXTRA = ".OpenTag";
    private MyBooksQPSubview shareSubview;
    private UserCenterItem selectedItem;
    private ButtonContainer scrollContainer;
    private SubviewContainer myContentView;

    /**
     * Sets only the open-tag extra, so onCreate builds that single section and skips the full tab
     * list.
     */
    public static void startWithTag(Context context, eOpenTag tag) {
        Intent intent = new Intent(context, UserCenterPortActivity.class);
        intent.putExtra(OPEN_TAG_EXTRA, tag);
        context.startActivity(intent);
    }

    /**
     * Same as startWithTag, but the caller's callback gets the result when this activity finishes.
     */
    public static void startWithTagForResult(BaseActivity activity, eOpenTag tag, ActivityLauncher.ActivityResultCallback resultCb) {
        Intent intent = new Intent(activity, UserCenterPortActivity.class);
        intent.putExtra(OPEN_TAG_EXTRA, tag);
        activity.launchForResult(intent, resultCb);
    }

    /**
     * selectedItem.index later picks the tab to show, so it must match the order in which onCreate
     * adds tabs for the same flags.
     */
    public static void startWithItem(Activity activity, boolean hasFriends, UserCenterItem selectedItem) {
        Intent intent = new Intent(activity, UserCenterPortActivity.class);
        intent.putExtra(HAS_FRIENDS_EXTRA, hasFriends);
        intent.putExtra(ITEM_EXTRA, selectedItem);
        activity.startActivity(intent);
    }

    /**
     * No item extra, so the first tab is shown.
     */
    public static void startWithFriendsFlag(Activity activity, boolean hasFriends) {
        Intent intent = new Intent(activity, UserCenterPortActivity.class);
        intent.putExtra(HAS_FRIENDS_EXTRA, hasFriends);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the friends entry is never added.
        boolean hasFriends = getIntent().getBooleanExtra(HAS_FRIENDS_EXTRA, false);
        selectedItem = (UserCenterItem) getIntent().getSerializableExtra(ITEM_EXTRA);
        eOpenTag tag = (eOpenTag) getIntent().getSerializableExtra(OPEN_TAG_EXTRA);

        showLeftButtonList();

        scrollContainer = (ButtonContainer) findView(R.id.scrollview);

        // With an open tag, the title and selectedItem handling below are skipped and initialized
        // stays false, so onWindowFocusChanged shows tab 0 on first focus.
        if (tag != null) {
            openSubview(tag);
            return;
        }

        setTitle(h.c(R.string.description_personal_center));

        if (AppGlobals.state.isOnline()) {
            if (AppGlobals.instConfig.isAttainmentStyle()) {
                // 成就

                // 个人信息
                if (AppGlobals.user.isTeacher()) {
                    // 老师：显示老师的个人信息；
                    com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview userView = new com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview(activity);
                    addTabPageRes((TabButtonHolder) scrollContainer.createTextButton(this), R.string.button_wdxx, userView);
                } else {
                    // 学生：显示学生的个人信息；
                    com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview myView = new com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview(activity);
                    addTabPageRes((TabButtonHolder) scrollContainer.createTextButton(this), R.string.button_wdxx, myView);
                }

                if (!AppGlobals.user.isVisitor()) {
                    //课程课件----分享内容
                    MyBooksQPSubview myContentView = new MyBooksQPSubview(activity);
                    addTabPage((TabButtonHolder) scrollContainer.createTextButton(this), h.c(R.string.button_scnr_shou), myContentView);

                    //成就
                    BookMarkSubview playHistoryView = new BookMarkSubview(activity);
                    addTabPage((TabButtonHolder) scrollContainer.createTextButton(this), h.c(R.string.description_title_bfls), playHistoryView);

                    //样品申请
                    if (AppGlobals.instConfig.hasBookMark) {
                        addTabPageRes(scrollContainer.createTextButton(this), R.string.button_ydsq, new BookMarkSubview(this));
                    }
                }

            } else {
                // 非成就

                if (AppGlobals.user.isTeacher()) {
                    // 老师：显示老师的个人信息；
                    com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview userView = new com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview(activity);
                    addTabPageRes((TabButtonHolder) scrollContainer.createTextButton(this), R.string.button_wdxx, userView);
                } else {
                    // 学生：显示学生的个人信息；
                    com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview myView = new com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview(activity);
                    addTabPageRes((TabButtonHolder) scrollContainer.createTextButton(this), R.string.button_wdxx, myView);
                }

                // Every tab after the personal info tab needs main entry to have succeeded, a
                // non-visitor session and a non-WaterMelon style.
                if (AppGlobals.state.enterMainSuccess && !AppGlobals.user.isVisitor() && !AppGlobals.instConfig.isWaterMelonStyle()) {

                    if (!AppGlobals.isLiteMode()) {
                        if (AppGlobals.user.isTeacher()
                                && !AppGlobals.isHomemadeHidden()
                                && !AppGlobals.isSimpleMode()) {
                            // True only when hasMyContent is false and the user setting
                            // showMyContent is true, so the check below passes when either flag is
                            // set.
                            boolean userCenterReadContent =
                                    AppGlobals.instConfig.hasMyContent ? false
                                            : AppGlobals.user.settings.showMyContent;
                            if (AppGlobals.instConfig.hasMyContent || userCenterReadContent) {
                                //我的创作
                                myContentView = new SubviewContainer(this);
                                MyContentListener myContentListener = new MyContentListener(this, myContentView, this);
                                myContentView.setListener(myContentListener);

                                // An index of 1 puts "my content" early in the list; -1 puts it
                                // after the favourites tab; any other value adds no tab, although
                                // the container is still built.
                                if (AppGlobals.instConfig.getIndexOfMyContent() == 1) {
                                    addTabPageRes(scrollContainer.createTextButton(this), R.string.button_zzjc, myContentView);
                                }

                            }
                        }

                    }

                    //学习信息
                    if (AppGlobals.user.isStudent() && !AppGlobals.isLiteMode()) {
                        // Built in both places but added only where getIndexOfLearnStatus()
                        // matches: 1 here, -1 further down, and no tab for other values.
                        com.quanevan.tyty.inst.ui.user.info.study.StudyStatusSubview selfStudyStatusView = new com.quanevan.tyty.inst.ui.user.info.study.StudyStatusSubview(this, AppGlobals.user.profile.userId, new UserProvider() {
                            @Override
                            public SUser getUser() {
                                return AppGlobals.user.profile.toSUser();
                            }
                        });

                        if (AppGlobals.instConfig.getIndexOfLearnStatus() == 1) {
                            addTabPageRes(scrollContainer.createTextButton(this), R.string.button_xxcj, selfStudyStatusView);
                        }
                    }

                    if (!AppGlobals.isLiteMode()) {
                        if (AppGlobals.instConfig.myMaterialLibrary != null) {
                            //我的作品
                            if (AppGlobals.user.isStudent()) {
                                CreationWorksPage workView = new CreationWorksPage(this, eCoursewareContentType.audioPPT);
                                TabButtonHolder tabButtonHolder = (TabButtonHolder) scrollContainer.createTextButton(this);
                                // Example: hasSolutions with a teacher gives button_jjzp; every
                                // other case gives button_wdzp_work.
                                addTabPageRes(tabButtonHolder, AppGlobals.instConfig.hasSolutions && AppGlobals.user.isTeacher() ? R.string.button_jjzp : R.string.button_wdzp_work, workView);

                                if (AppGlobals.user.isStudent()) {
                                    // Several counters share one red dot view on this tab; without
                                    // hasSolutions the comment and review dots are bound too.
                                    AppGlobals.app.redDotManager.worksDot.bind(tabButtonHolder.redDotView);

                                    if (!AppGlobals.instConfig.hasSolutions) {

                                        AppGlobals.app.redDotManager.worksCommentDot.bind(tabButtonHolder.redDotView);
                                        AppGlobals.app.redDotManager.worksReviewDot.bind(tabButtonHolder.redDotView);
                                    }
                                }

                            }
                        } else {
                            //我的作品
                            CreationWorksPage workView = new CreationWorksPage(this, eCoursewareContentType.audioPPT);
                            TabButtonHolder tabButtonHolder = (TabButtonHolder) scrollContainer.createTextButton(this);
                            // Example: a teacher without dubbing gets button_jjzp; a student, or
                            // any user when dubbing is on, gets button_wdzp_work. hasSolutions
                            // with a teacher overrides both with button_jjzp.
                            int titleId = (AppGlobals.instConfig.hasDubbing() || !AppGlobals.user.isTeacher()) ? R.string.button_wdzp_work : R.string.button_jjzp;
                            addTabPageRes(tabButtonHolder, AppGlobals.instConfig.hasSolutions && AppGlobals.user.isTeacher() ? R.string.button_jjzp : titleId, workView);

                            if (AppGlobals.user.isStudent()) {
                                AppGlobals.app.redDotManager.worksDot.bind(tabButtonHolder.redDotView);

                                if (!AppGlobals.instConfig.hasSolutions) {

                                    AppGlobals.app.redDotManager.worksCommentDot.bind(tabButtonHolder.redDotView);
                                    AppGlobals.app.redDotManager.worksReviewDot.bind(tabButtonHolder.redDotView);
                                }
                            }
                        }

                        //自我展示
                        if (AppGlobals.user.isStudent() && !AppGlobals.isSimpleMode()) {
                            addTabPageRes(scrollContainer.createTextButton(this), R.string.description_czrj, new SelfShowSubview(getActivity()));
                        }
                    }

                    if (!AppGlobals.isLiteMode() && AppGlobals.user.isStudent() && !AppGlobals.isSimpleMode()) {
                        if (AppGlobals.instConfig.hasMergePagerQuiz) {
                            addTabPageRes(scrollContainer.createTextButton(this), R.string.title_ztjl, new MergedQuizSubview(getActivity()));
                        } else {
                            //我的试卷
                            if (AppGlobals.instConfig.hasExaminationPaper()) {
                                addTabPageRes(scrollContainer.createTextButton(this), R.string.title_my_paper, new MyPaperSubview(getActivity()));
                            }
                            //过关练习
                            if (AppGlobals.instConfig.hasQuiz) {
                                addTabPageRes(scrollContainer.createTextButton(this), R.string.button_to_my_exercises, new MyExercisesSubview(getActivity()));
                            }
                        }

                    }


                    if (AppGlobals.user.isStudent() && !AppGlobals.isLiteMode()) {
                        //学习信息
                        com.quanevan.tyty.inst.ui.user.info.study.StudyStatusSubview selfStudyStatusView = new com.quanevan.tyty.inst.ui.user.info.study.StudyStatusSubview(this, AppGlobals.user.profile.userId, new UserProvider() {
                            @Override
                            public SUser getUser() {
                                return AppGlobals.user.profile.toSUser();
                            }
                        });

                        if (AppGlobals.instConfig.getIndexOfLearnStatus() == -1) {
                            addTabPageRes(scrollContainer.createTextButton(this), R.string.button_xxcj, selfStudyStatusView);
                        }
                    }

                    if (!AppGlobals.isLiteMode() && !AppGlobals.isSimpleMode()) {
                        if (hasFriends) {
                            // The friends entry uses its own layout rather than a plain tab
                            // button, wrapped in a TabButtonHolder so it can still be registered
                            // as a subview tab.
                            View containerView = scrollContainer.addChildLayout(this, R.layout.container_category_manage_port);
                            ImageView arrowImageView = containerView.findViewById(R.id.category_manage_arrow);

                            TabButtonHolder tabButtonHolder = new TabButtonHolder(containerView);
                            com.quanevan.tyty.inst.ui.friends.FriendsSubview friendsView = new com.quanevan.tyty.inst.ui.friends.FriendsSubview(getActivity());
                            addTabPageRes(tabButtonHolder, R.string.button_wdpy, friendsView);
                            friendsView.setOnSelectChangedListener(new com.quanevan.tyty.inst.ui.friends.FriendsSubview.OnSelectChangedListener() {
                                @Override
                                public void onSelectChanged(boolean selected) {
                                    // The arrow switches to the white image while the friends
                                    // subview is selected and back to black otherwise.
                                    h.a(arrowImageView, selected ? R.drawable.ls_sort_right_white_arrows : R.drawable.ls_sort_right_black_arrows);
                                }
                            });
                            // Hands the entry view to the subview so it can act on its own tab.
                            friendsView.setEntryView(containerView);

                            TextView enterTipTextview = containerView.findViewById(R.id.tab_reddot_big);
                            // Each group's unread state is bound to the same large badge, so one
                            // badge covers every group chat.
                            if (com.quanevan.tyty.inst.ui.friends.FriendsSubview.hasGroupChat()) {
                                for (SGroupInfo groupInfo : AppGlobals.app.groupManager.getGroups()) {
                                    AppGlobals.app.redDotManager.friendsDot.bindGroup(enterTipTextview, groupInfo.hxGroupId, false, true);
                                }
                            }
                            // Pending friend requests also light the same badge.
                            if (AppGlobals.user.hasFriendRequest()) {
                                AppGlobals.app.redDotManager.friendsDot.bind(enterTipTextview);
                            }
                        }
                    }

                    if ((AppGlobals.instConfig.hasFavContent || (AppGlobals.instConfig.myMaterialLibrary != null && AppGlobals.instConfig.hasShareToOther && AppGlobals.user.isStudent()))
                            && !AppGlobals.isSimpleMode()) {
                        // 收藏内容
                        shareSubview = new MyBooksQPSubview(activity);
                        TabButtonHolder tabButtonholder = (TabButtonHolder) scrollContainer.createTextButton(this);
                        // With hasFavContent the tab is labelled as favourites; otherwise it is
                        // reached through the teacher-share condition and labelled as teacher
                        // share.
                        addTabPageRes(tabButtonholder, AppGlobals.instConfig.hasFavContent ? R.string.button_scnr_shou : R.string.button_teacher_share, shareSubview);

                        AppGlobals.app.redDotManager.favoritesDot.bind(tabButtonholder.redDotView);
                        // Favourites can change elsewhere; this listener refreshes the share tab
                        // whenever the star-content message arrives.
                        addMessageListener(com.quanevan.tyty.common.model.event.EventIds.STAR_CONTENT_CHANGED, new com.quanevan.common.message.MessageListener() {
                            @Override
                            public void onNotifyMessage(int message, Object data) {
                                if (shareSubview != null) {
                                    shareSubview.refreshBookList();
                                }
                            }
                        });
                    }


                    if (AppGlobals.user.isTeacher() && !AppGlobals.isHomemadeHidden() && !AppGlobals.isSimpleMode()) {
                        boolean userCenterReadContent =
                                AppGlobals.instConfig.hasMyContent ? false
                                        : AppGlobals.user.settings.showMyContent;
                        if (!AppGlobals.isLiteMode() && (AppGlobals.instConfig.hasMyContent || userCenterReadContent)) {
                            if (AppGlobals.instConfig.getIndexOfMyContent() == -1) {
                                myContentView = new SubviewContainer(this);
                                MyContentListener myContentListener = new MyContentListener(this, myContentView, this);
                                myContentView.setListener(myContentListener);
                                addTabPageRes(scrollContainer.createTextButton(this), R.string.button_zzjc, myContentView);
                            }

                        }
                    }


                    if (AppGlobals.instConfig.hasBookMark && !AppGlobals.isSimpleMode()) {
                        //样品申请
                        addTabPageRes(scrollContainer.createTextButton(this), R.string.button_ydsq, new BookMarkSubview(this));
                    }
                }
            }
        } else {
            // Outside full mode, this is the only tab; with the WaterMelon style no tab is added
            // before showSubview(0) runs.
            if (!AppGlobals.instConfig.isWaterMelonStyle()) {
                //我的喜欢
                shareSubview = new MyBooksQPSubview(activity);

                addTabPage(scrollContainer.createTextButton(this), h.c(R.string.button_yxznr), shareSubview);
            }
        }

        // A FriendsSubview item is not shown here but in onWindowFocusChanged, so initialized
        // stays false for it; every other item is shown now.
        if (selectedItem == null) {
            showSubview(0);
            initialized = true;
        } else {
            if (selectedItem.actionType != eMineItemActionType.FriendsSubview) {
                // The index is used as given, so reordering the addSubview calls above changes
                // which tab a stored item opens.
                showSubview(this.selectedItem.index);
                initialized = true;
            }
        }
    }

    /**
     * Builds a single section for the given tag and sets a matching title; any other tag adds
     * nothing.
     */
    private void openSubview(eOpenTag tag) {
        switch (tag) {
            case infoSetting:
                setTitle(h.c(R.string.button_wdxx));

                com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview myView = new com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview(activity);
                addTabPageRes((TabButtonHolder) scrollContainer.createTextButton(this), R.string.button_wdxx, myView);
                break;

            case starContent:
                setTitle(h.c(R.string.title_my_collection));

                // This local shadows the myContentView field, so closeSubview does not see it.
                MyBooksQPSubview myContentView = new MyBooksQPSubview(this);
                TabButtonHolder tabButtonHolder = (TabButtonHolder) scrollContainer.createTextButton(this);
                addTabPageRes(tabButtonHolder, R.string.title_my_collection, myContentView);

                AppGlobals.app.redDotManager.favoritesDot.bind(tabButtonHolder.redDotView);
                // Refreshes the book list on every star-content change; the message key and data
                // are ignored.
                addMessageListener(com.quanevan.tyty.common.model.event.EventIds.STAR_CONTENT_CHANGED, (key, args) -> refreshSubview(myContentView, key, args));
                break;

            case studyRecord:
                setTitle(h.c(R.string.title_zjxx));

                ColorFiltButton clearButton = addButton(h.c(R.string.button_q_kong), 20);
                // The extra button built above is passed into the subview, which can then use it.
                addTabPageRes(scrollContainer.createTextButton(this), R.string.button_ydsq, new BookMarkSubview(this, clearButton));
                break;

            default:
                break;
        }
    }

    /**
     * Static so the lambda above captures only the subview, not the activity.
     */
    private static void refreshSubview(MyBooksQPSubview myContentView, int key, Object args) {
        myContentView.refreshBookList();
    }

    /**
     * Set once a tab has been shown, either in onCreate or on first window focus, so
     * onWindowFocusChanged does nothing after that.
     */
    boolean initialized = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs only for the cases onCreate left open: the open-tag path, which finds no
        // selectedItem and shows tab 0, and a FriendsSubview item.
        if (hasFocus && !initialized) {
            if (selectedItem == null) {
                showSubview(0);
                initialized = true;
            } else {
                if (selectedItem.actionType == eMineItemActionType.FriendsSubview) {
                    showSubview(this.selectedItem.index);
                    initialized = true;
                }
            }
        }
    }

    /**
     * Sent through the intent as a Serializable extra, so a renamed constant no longer matches an
     * extra already sent.
     */
    public enum eOpenTag {
        infoSetting,
        starContent,
        studyRecord
    }

    @Override
    public void closeSubview() {
        // Null when the "my content" container was never built, which covers students, locked or
        // simple mode and the open-tag path.
        if (myContentView != null) {
            myContentView.close();
        }
    }

}
