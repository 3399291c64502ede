// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SCampus implements Serializable {
    public String instId;
    public String title;
    public List<SSubject> courses = new ArrayList<>();
}
