/*
 * Holds long-lived services. Most are built with the object, but the handler, the file paths, the
 * badges and the version name stay null until init(Context) runs. The message bus's delayed send
 * posts through the handler, so it needs init first. The badges keep their flags per user in the
 * same preferences file as AppSettings.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.service.user.model.SUser;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** App-wide services: the message bus, the main-thread handler, paths, the main screen. */
public class AppCore {

    public final AppNotifier notifier = new AppNotifier();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public Handler handler;
    public String shareImageDir;
    public Home home = new Home();
    public final RedDotManager redDotManager = new RedDotManager();
    public final GroupManager groupManager = new GroupManager();
    public Badges badges;
    public boolean showCacheSize = true;
    public AppVersion currentVersion = new AppVersion();
    /**
     * Both start empty and nothing here sets them.
     */
    public String upgradeUrl = "", upgradeDesc = "";
    public String rootPath, loggerPath;
    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final UserCache userCache = new UserCache();
    public final Clock clock = new Clock();
    /** The live room is a plain stand-in screen, so every device supports it. */
    public boolean supportsLive = true;
    public final PaperCache paperCache = new PaperCache();

    void init(Context context) {
        handler = new Handler(Looper.getMainLooper());
        // Ends with a separator so names can be appended directly: a files dir F gives F/ and a
        // logger path of F/logger/.
        rootPath = context.getFilesDir().getPath() + File.separator;
        loggerPath = rootPath + "logger" + File.separator;
        badges = new Badges(context);
        try {
            // If the package lookup fails, versionName becomes an empty string rather than null.
            currentVersion.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            currentVersion.versionName = "";
        }
        // The share folder lives in the cache dir and is created if missing.
        File share = new File(context.getCacheDir(), "share");
        share.mkdirs();
        // Ends with a separator, like rootPath, so image file names are appended directly.
        shareImageDir = share.getPath() + File.separator;
    }

    /** The stand-in has no app store, so there is never a newer version. */
    public boolean hasNewVersion() {
        return false;
    }

    public AppVersion getNewVersion() {
        // Null here goes with hasNewVersion returning false.
        return null;
    }

    /** Badges on rows: the annual report is new for a user until viewed; no password reminders. */
    public static class Badges {
        public final AnnualReportBadge annualReport;
        public final PasswordBadge password = new PasswordBadge();

        Badges(Context context) {
            // Same "app_settings" file that AppSettings uses.
            annualReport = new AnnualReportBadge(context.getSharedPreferences("app_settings", Context.MODE_PRIVATE));
        }

        public static class AnnualReportBadge {
            private final SharedPreferences prefs;

            AnnualReportBadge(SharedPreferences prefs) {
                this.prefs = prefs;
            }

            public boolean isShown(String userId) {
                // The key includes the user id, so each user on the device has their own flag, and
                // an unseen report is shown by default.
                return !prefs.getBoolean("annualReportSeen_" + userId, false);
            }

            public void clear(String userId) {
                // apply() updates memory at once and writes to disk in the background.
                prefs.edit().putBoolean("annualReportSeen_" + userId, true).apply();
            }
        }

        public static class PasswordBadge {
            public int count() {
                // Always zero, so no password badge is ever shown.
                return 0;
            }
        }
    }

    public static class Clock {
        /** Now as "yyyy-MM-dd HH:mm:ss", the lectures' format. */
        public String now() {
            return com.quanevan.tyty.common.tools.DateUtils.now();
        }
    }

    /** The main screen, set while it exists. */
    public static class Home {
        /**
         * Null when there is no main screen; callers must check before calling refresh.
         */
        public TabView tabView;

        public interface TabView {
            void refresh();
        }
    }

    /** Users met in answers, by id. */
    public static class UserCache {
        /**
         * Keyed by userId.
         */
        private final Map<String, SUser> users = new HashMap<>();

        public void addUsers(List<SUser> list) {
            for (SUser u : list) {
                // A later user with an id already held replaces the earlier entry.
                users.put(u.userId, u);
            }
        }
    }
}
