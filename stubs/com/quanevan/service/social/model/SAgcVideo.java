// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.io.Serializable;

/** The one video of a video work. */
public class SAgcVideo implements Serializable {
    public String videoUrl;
    public String thumbnailUrl;

    public String getUrl() {
        return videoUrl;
    }

    public boolean isTranscodeDone() {
        return true;
    }
}
