package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eShareUrlType;
import com.quanevan.tyty.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Opens the system share chooser: a page as title, description and link, or a local image as image/png.
 */
public class ShareHelper {

    public static void share(Activity activity, ShareInfo info) {
        // A local image takes priority over the page fields; a ShareInfo built from a path has no
        // type or id, so it could not make a link anyway.
        if (info.localImagePath != null) {
            // The authority must match a FileProvider declared as the package name plus
            // ".fileprovider", and the file must lie in one of its configured paths, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(info.localImagePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, info.title));
        } else {
            // For a page share the text is the title, the desc and the link built from the share
            // url type and id.
            sendText(activity, info.title, info.desc, shareUrl(info.type, info.id));
        }
    }

    public static void shareLink(Activity activity, String title, String content, String imageUrl, String link) {
        // content becomes the middle line of the text and link the last.
        sendText(activity, title, content, link);
    }

    /** Shares a list of items as one text, a link per item. */
    public static void share(Activity activity, String title, String desc, boolean flag, List<ShareParamter> items,
                             String imageUrl) {
        StringBuilder links = new StringBuilder();
        // One line per item, made of its title, a space and its link.
        for (ShareParamter item : items) {
            links.append(item.mContentTitle).append(" ").append(contentUrl(item.mContentType.name(), item.mContentId)).append("\n");
        }
        // trim removes the final newline. With a null title the first item's title is used, so
        // items must not be empty then; a null desc becomes an empty middle line.
        sendText(activity, title == null ? items.get(0).mContentTitle : title, desc == null ? "" : desc, links.toString().trim());
    }

    /** Shares one work: its title, who shares it and what they did, and its link. */
    public static void share(BaseActivity activity, String contentId, String title, String coverUrl, eContentType type,
                             String nickname, String actionName, boolean achievement, boolean toClass, boolean toSchool,
                             boolean toMaterial, boolean toOther, boolean poster, String ownerUserId, String extra, boolean flag) {
        // The middle line is the nickname and the action joined by a space, or the action alone
        // when the nickname is null: nickname "A" with action "B" gives "A B".
        sendText(activity, title, nickname == null ? actionName : nickname + " " + actionName, contentUrl(type.name(), contentId));
    }

    /** Shares one work of the creation list. */
    public static void shareSingle(BaseActivity activity, String nickname, eContentType type, String contentId, String title,
                                   String snapshotUrl, boolean toClass, boolean toSchool, boolean toMoments, boolean toOther,
                                   boolean toCategory, boolean hasVideo, boolean poster, Object group, boolean flag, Object extra) {
        // The action text is the video action when hasVideo is set, else the default one, so
        // changing ShareActions changes the text here.
        share(activity, contentId, title, snapshotUrl, type, nickname,
                h.c(hasVideo ? ShareActions.videoAction : ShareActions.defaultAction), false, toClass, toSchool, false, toOther, poster, null, null, flag);
    }

    /** Shares several works (Paper items) as one list of links. */
    public static void shareMultiple(BaseActivity activity, eContentType type, List<?> items, boolean toClass, boolean toSchool,
                                     boolean toOther, boolean toMaterial, boolean teacher, boolean poster) {
        List<ShareParamter> params = new ArrayList<>();
        for (Object item : items) {
            // Every item must be a Paper or the cast throws ClassCastException; an item with no
            // contentType falls back to the type argument.
            Paper paper = (Paper) item;
            params.add(new ShareParamter(paper.contentId, paper.title, paper.contentType == null ? type : paper.contentType));
        }
        // A null title and desc make the text use the first item's title and an empty description,
        // so items must not be empty.
        share(activity, null, null, false, params, null);
    }

    static String contentUrl(String type, String id) {
        // type is the enum constant's name, so renaming a constant changes every link built from
        // it.
        return "http://" + GlobalSettings.serverConfig.getStartUpServer() + "/share/" + type + "?id=" + id;
    }

    static String shareUrl(eShareUrlType type, String id) {
        // Same pattern as contentUrl, but the type part comes from the eShareUrlType value's
        // toString through string concatenation.
        return "http://" + GlobalSettings.serverConfig.getStartUpServer() + "/share/" + type + "?id=" + id;
    }

    private static void sendText(Activity activity, String title, String desc, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text has three lines: title, desc, link. String concatenation turns a null title or
        // desc into the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + link);
        // The title also heads the chooser.
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** The class's invite code with the class name. */
    public static void shareInviteCode(Activity activity, SGroupInfo group, String code) {
        // The class name is the title, the invite-code label is the middle line, and the code
        // itself is the last line.
        sendText(activity, group.title, activity.getString(R.string.button_bjyqm), code);
    }
}
