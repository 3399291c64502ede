/*
 * Works with urls against the app's configured server. One method checks whether a url's host is
 * the start-up server. The other builds the remark page url from AppGlobals.urls, with the
 * lesson's details as query parameters.
 */
package com.quanevan.tyty.common.ui;

import android.net.Uri;

import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.tyty.common.app.AppGlobals;

public class UrlUtils {

    /**
     * True when the url points at the app's own server (the start-up server domain).
     */
    public static boolean isInternalUrl(String url) {
        // The host is compared exactly, without the port; a url with no host gives null, which
        // never equals the server, so relative urls count as external.
        return GlobalSettings.serverConfig.getStartUpServer().equals(Uri.parse(url).getHost());
    }

    /** The remark page of a lesson for that user. */
    public static String remarkDetailUrl(boolean live, String userId, String nickname, String courseTitle, String lectureId, int lessonIndex) {
        // appendQueryParameter encodes each value, so a nickname or title with spaces or "&" stays
        // intact.
        return Uri.parse(AppGlobals.urls.remarkDetailUrl).buildUpon()
                .appendQueryParameter("live", String.valueOf(live))
                .appendQueryParameter("userId", userId)
                .appendQueryParameter("nickname", nickname)
                .appendQueryParameter("courseTitle", courseTitle)
                .appendQueryParameter("lectureId", lectureId)
                .appendQueryParameter("lessonIndex", String.valueOf(lessonIndex))
                .build().toString();
    }
}
