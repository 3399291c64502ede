package com.quanevan.tyty.common.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/** App-wide services: the message bus, the main-thread handler, paths, the main screen. */
public class AppCore {

    public final AppNotifier notifier = new AppNotifier();
    public Handler handler;
    public String shareImageDir;
    public Home home = new Home();

    void init(Context context) {
        handler = new Handler(Looper.getMainLooper());
        File share = new File(context.getCacheDir(), "share");
        share.mkdirs();
        shareImageDir = share.getPath() + File.separator;
    }

    /** The main screen, set while it exists. */
    public static class Home {
        public TabView tabView;

        public interface TabView {
            void refresh();
        }
    }
}
