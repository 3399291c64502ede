// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import java.io.Serializable;

public class SInstitution implements Serializable {
    public String id;
    public String title;
    public String desc;
    public String logoUrl;
    public String webPopupMessage;
    public String code;

    // store-only
    public boolean payBranchInst;
    public boolean videoAccess;
    public int liveMinutes;
}
