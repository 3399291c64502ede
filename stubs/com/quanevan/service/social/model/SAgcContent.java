// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.media.model.eFileType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The pages of a made work (pictures, text, audio, video), or one video for the whole work. */
public class SAgcContent implements Serializable {
    public List<SContentPage> pages = new ArrayList<>();
    public SAgcVideo agcVideo;
    /** The audio of the whole work (a song spread over the pages), or null. */
    public SAgcAudio agcAudio;
    /** "yyyy-MM-dd HH:mm:ss"; null for a new work. */
    public String createdDate;
    // store-only
    public String title;

    /** A one-page work holding a drawing and its text. */
    public SAgcContent createDrawAgc(String title, String content, String filePath) {
        this.title = title;
        SContentPage page = new SContentPage();
        page.items.add(SPageItem.of(eFileType.PagePhotoDraw, filePath));
        SPageItem text = SPageItem.of(eFileType.PageText, null);
        text.content = content;
        page.items.add(text);
        pages.add(page);
        return this;
    }
}
