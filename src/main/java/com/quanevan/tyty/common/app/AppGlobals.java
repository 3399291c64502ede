/*
 * Static holder for app state, read from anywhere without passing references. Fields with
 * initializers and the static block build Context-free services when the class loads.
 * init(Context) then builds the Context-bound ones in dependency order and calls load(). load()
 * runs again after every sign-in: it rebuilds the user from the service session, drops per-user
 * caches and posts PROFILE_UPDATED once the institution and all industry profiles have answered.
 * The many boolean methods are fixed edition switches, and the role helpers read the current user.
 */
package com.quanevan.tyty.common.app;

import android.app.Activity;
import android.content.Context;

import com.quanevan.common.app.AppContext;
import com.quanevan.common.app.eIndustryType;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.UserData;
import com.quanevan.tyty.common.model.event.EventIds;
import com.quanevan.tyty.common.model.image.ImageLoader;
import com.quanevan.tyty.common.model.user.UserCustomConfig;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;

/**
 * App-wide state: the signed-in user, the institution's config, local settings, runtime state
 * and the app's services. Filled by init() at start and by load() after each sign-in.
 */
public final class AppGlobals {

    /**
     * Replaced by every load(), so code holding an older reference keeps the earlier user.
     */
    public static UserData user;
    public static InstConfig instConfig;
    public static AppSettings settings;
    /**
     * Being final, it is assigned once in the static block; load() resets its flags instead of
     * replacing it.
     */
    public static final AppState state;
    public static AppCore app;
    public static AppUi ui;
    public static ImageLoader imageLoader;
    public static SoundEffect soundEffect;
    public static AppActivities activities;
    public static AppUrls urls;
    public static ChatSettings chatSettings = new ChatSettings();
    public static AppDialogs dialogs = new AppDialogs();
    public static CacheManager cacheManager;
    public static BookManager bookManager = new BookManager();
    public static DownloadMode downloadMode = new DownloadMode();
    /** Set while the campus switcher shows. */
    public static SwitchHandler switchHandler;
    public static Department rootDepartment;
    public static UserFilter userFilter = new UserFilter();
    public static ConfigCache configCache = new ConfigCache();
    public static DataCache dataCache = new DataCache();
    public static EditMode editMode = new EditMode();

    static {
        state = new AppState();
        app = new AppCore();
        imageLoader = new ImageLoader();
        ui = new AppUi();
        activities = new AppActivities();
        urls = new AppUrls();
    }

    private AppGlobals() {
    }

    public static void init(Context context) {
        // Must come first: the sound mode and the no-disturb flag below read from it.
        settings = new AppSettings(context);
        app.init(context);
        soundEffect = new SoundEffect(context);
        // click_voice true gives sound mode 1, false gives 0.
        soundEffect.setMode(settings.click_voice ? 1 : 0);
        cacheManager = new CacheManager(context);
        chatSettings.setNoDisturb(settings.enableNoDusturb);
        // Builds the first user once settings and core services exist.
        load();
    }

    /** Builds the current user from the service's signed-in user and asks for the rest. */
    public static void load() {
        user = new UserData(GlobalSettings.userSession.user);
        instConfig = new InstConfig();
        // Department and config caches from the previous sign-in are dropped, so nothing of the
        // old user carries over.
        rootDepartment = null;
        configCache = new ConfigCache();
        state.enterMainSuccess = false;
        // Three answers are awaited: one for the institution plus one profile per eIndustryType
        // value (two today), so adding a type means raising this count. PROFILE_UPDATED is posted
        // once, when the third answer takes the count from 1 to 0, whether each answer succeeded
        // or not. The one-element array lets the lambda change a counter it can only capture as
        // effectively final.
        final int[] pending = {3};
        Runnable answered = () -> {
            if (--pending[0] == 0) {
                app.notifier.post(EventIds.PROFILE_UPDATED, null);
            }
        };
        app.groupManager.load();
        // Answers are written into the UserData this call built, even if a later load() has since
        // replaced user.
        final UserData loading = user;
        loading.loadInstitution((response, e) -> answered.run());
        for (eIndustryType type : eIndustryType.values()) {
            Services.userService.getMyProfile(type, (response, e) -> {
                // A failed profile request leaves that type's schools and courses unset but still
                // counts as an answer.
                if (response != null) {
                    loading.profile.setSchoolsAndCourses(type, response.schoolsAndCourses);
                }
                answered.run();
            });
        }
    }

    public static String getAccessToken() {
        // Empty string, not null, when the user has no token object.
        return user.token == null ? "" : user.token.token;
    }

    /**
     * This and the switches that follow return fixed values, so each branch they guard always goes
     * the same way.
     */
    public static boolean isPortraitUi() {
        return true;
    }

    public static boolean isLiteMode() {
        return false;
    }

    public static boolean isSimpleMode() {
        return false;
    }

    public static boolean isJoinClassHidden() {
        return false;
    }

    public static boolean isHomemadeHidden() {
        return false;
    }

    public static boolean needPrivacyItems(Activity activity) {
        return true;
    }

    public static boolean isPlainLayout() {
        return false;
    }

    public static boolean isSlidingLayout() {
        return true;
    }

    public static boolean isCompactMode() {
        return false;
    }

    public static boolean isQpEdition() {
        return true;
    }

    public static boolean isOptimizedScreen() {
        return false;
    }

    /** Hidden header buttons are GONE rather than INVISIBLE. */
    public static boolean useGoneForHidden() {
        return true;
    }

    public static boolean isHomeShareHidden() {
        return false;
    }

    public static boolean isAnnualShareHidden() {
        return false;
    }

    public static boolean isRegistrationHidden() {
        return false;
    }

    public static boolean isFriendsHidden() {
        return false;
    }

    public static boolean isOnlineUsersEnabled() {
        return false;
    }

    public static boolean isDimEnabled() {
        return true;
    }

    public static boolean isSeriesCourses() {
        return false;
    }

    /** New header and tab style. */
    public static boolean isNewStyle() {
        return true;
    }

    /** Book lists search through a button, not a search box. */
    public static boolean isSearchBarStyle() {
        return false;
    }

    public static boolean isReadFromRestfulApi() {
        return false;
    }

    public static boolean isReadOnlyMode() {
        return false;
    }

    public static boolean isShareHidden() {
        return false;
    }

    /** Pickers show classes, categories and favourites, not the enterprise courses. */
    public static boolean isEnterpriseMode() {
        return false;
    }

    /** Modules are shown by role. */
    public static boolean isFullAccess() {
        return false;
    }

    /** The picker's modules come from the custom config. */
    public static boolean useNoveltyConfig() {
        return false;
    }

    /** The seed's institutions have departments. */
    public static boolean hasOrganization() {
        return true;
    }

    public static boolean isReportEnabled() {
        return true;
    }

    /** A finance institution: course management tab and the refund hint. */
    public static boolean isNonFinance() {
        return false;
    }

    public static boolean shouldSkipHint() {
        return false;
    }

    public static boolean skipLiveNowReminder() {
        return false;
    }

    public static boolean isCourseAdmin() {
        // Reads the current user, so it reflects the last load().
        return user.isAdmin() || user.isCourseManager();
    }

    /** The staff view of course lists. */
    public static boolean isTeacherView() {
        return user.isTeacher() || user.isAdmin();
    }

    public interface SwitchHandler {
        void onSwitch();
    }

    public static class AppUi {
        public final Loading loading = new Loading();

        /** The loading dialog of the activity in front. */
        public static class Loading {
            public void show() {
                // Goes to the BaseActivity last resumed, as AppContext's tracker records it.
                AppContext.instance.activityTracker.getCurrentActivity().showLoading();
            }

            public void dismiss() {
                AppContext.instance.activityTracker.getCurrentActivity().hideLoading();
            }
        }
    }

    /** The subject's custom page configs, when loaded. */
    public static class ConfigCache {
        public UserCustomConfig customConfig;
        public CustomNoveltyConfigResponse noveltyConfig;
    }

    public static class AppActivities {
        public Class<? extends Activity> getMainActivity() {
            // The main screen that other code starts or returns to.
            return MainActivity.class;
        }
    }

    /** CheckHomeworkStatusActivityPort's new (port) layout. */
    public static boolean useNewLayout() {
        return true;
    }

    /** Leaves users out of assignment targets: all but students (so the signed-in teacher too). */
    public static class UserFilter {
        public boolean isFiltered(SUser u) {
            // True means the user is excluded: a groupMember is kept, and any other role is left
            // out.
            return u.role != eGroupRole.groupMember;
        }
    }

    public static AppModules modules = new AppModules();
    public static StudyState studyState = new StudyState();
    public static AudioPlayer audioPlayer = new AudioPlayer();
    /** Sharing one's works first asks where to publish them. */
    public static boolean needsPublishPlace() {
        return true;
    }

    /** The page strip of the work editor runs across, not down. */
    public static boolean isVerticalPreview() {
        return false;
    }

    public static boolean isDrawBoardHidden() {
        return false;
    }

    /** Students may make any number of works. */
    public static boolean isLimitedCreation() {
        return false;
    }

    /** Works open in their review screen, not in the story player. */
    public static boolean useStoryPlayer() {
        return false;
    }

    public static boolean isSchoolEdition() {
        return false;
    }

    /** The QP style: confirm-style buttons, no skin image on close buttons. */
    public static boolean isQipeiStyle() {
        return true;
    }
    /** The class screen's header row. */
    public static boolean isHeaderShown() {
        return true;
    }

    /** A class is renamed in place. */
    public static boolean canRenameClass() {
        return true;
    }

    /** The default group logo shows as no photo. */
    public static boolean hideDefaultLogo() {
        return true;
    }

    /** The edit mode of the content page that entered it last. */
    public static class EditMode {
        /**
         * Only one exit action is held; a second enter replaces the first without running it.
         */
        private Runnable onExit;

        /** onExit ends the page's edit mode. */
        public void enter(Runnable onExit) {
            this.onExit = onExit;
        }

        public void exit() {
            Runnable exiting = onExit;
            // Cleared before running, so an enter() made by the exit action itself survives and a
            // second exit() does nothing.
            onExit = null;
            if (exiting != null) {
                exiting.run();
            }
        }
    }
}
