package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eShareUrlType;
import com.quanevan.tyty.common.R;

import java.io.File;
import java.util.List;

/**
 * Opens the system share chooser: a page as title, description and link, or a local image as image/png.
 */
public class ShareHelper {

    public static void share(Activity activity, ShareInfo info) {
        if (info.localImagePath != null) {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(info.localImagePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, info.title));
        } else {
            sendText(activity, info.title, info.desc, shareUrl(info.type, info.id));
        }
    }

    public static void shareLink(Activity activity, String title, String content, String imageUrl, String link) {
        sendText(activity, title, content, link);
    }

    /** Shares a list of items as one text, a link per item. */
    public static void share(Activity activity, String title, String desc, boolean flag, List<ShareParamter> items,
                             String imageUrl) {
        StringBuilder links = new StringBuilder();
        for (ShareParamter item : items) {
            links.append(item.mContentTitle).append(" ").append(contentUrl(item.mContentType.name(), item.mContentId)).append("\n");
        }
        sendText(activity, title == null ? items.get(0).mContentTitle : title, desc == null ? "" : desc, links.toString().trim());
    }

    static String contentUrl(String type, String id) {
        return "http://" + GlobalSettings.serverConfig.getStartUpServer() + "/share/" + type + "?id=" + id;
    }

    static String shareUrl(eShareUrlType type, String id) {
        return "http://" + GlobalSettings.serverConfig.getStartUpServer() + "/share/" + type + "?id=" + id;
    }

    private static void sendText(Activity activity, String title, String desc, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + link);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** The class's invite code with the class name. */
    public static void shareInviteCode(Activity activity, SGroupInfo group, String code) {
        sendText(activity, group.title, activity.getString(R.string.button_bjyqm), code);
    }
}
