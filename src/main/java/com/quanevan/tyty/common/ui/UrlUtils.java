package com.quanevan.tyty.common.ui;

import android.net.Uri;

import com.quanevan.service.common.global.GlobalSettings;

public class UrlUtils {

    /**
     * True when the url points at the app's own server (the start-up server domain).
     */
    public static boolean isInternalUrl(String url) {
        return GlobalSettings.serverConfig.getStartUpServer().equals(Uri.parse(url).getHost());
    }
}
