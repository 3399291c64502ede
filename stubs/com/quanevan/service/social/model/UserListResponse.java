// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.user.model.SUser;

import java.util.ArrayList;

public class UserListResponse extends ServiceResponse {
    public ArrayList<SUser> users = new ArrayList<>();
    public int totalRecord;
}
