// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.io.Serializable;

/** Share data a web page passes as JSON. */
public class JsonModelBean implements Serializable {
    public String shareTitle;
    public String shareContent;
    public String shareImgUrl;
    public String shareLink;
}
