// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A post of a class: text and image urls, with who posted it and when. */
public class SMoment implements Serializable {
    public String id;
    public String groupId;
    public String userId;
    public String content;
    public List<String> imageUrls = new ArrayList<>();
    public eMomentType momentType;
    public eTargetType targetType;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String date;
}
