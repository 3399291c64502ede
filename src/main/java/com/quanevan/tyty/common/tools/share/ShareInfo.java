/*
 * Carries what ShareHelper.share needs. It holds either a server page, whose type and id build the
 * link and whose title and desc fill the text, or only a local image path, which ShareHelper
 * checks first.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.service.social.model.eShareUrlType;

/**
 * What to share: a server page (id and type build its link) or a local image file.
 */
public class ShareInfo {

    public String id;
    public String extra;
    public eShareUrlType type;
    public String title;
    public String desc;
    public String imageUrl;
    public boolean flag;
    public String localImagePath;

    public ShareInfo(String id, String extra, eShareUrlType type, String title, String desc, String imageUrl, boolean flag) {
        this.id = id;
        this.extra = extra;
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.flag = flag;
    }

    /**
     * Every other field stays null here, including title, which also heads the chooser.
     */
    public ShareInfo(String localImagePath) {
        this.localImagePath = localImagePath;
    }
}
