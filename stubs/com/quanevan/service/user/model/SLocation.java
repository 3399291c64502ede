// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.user.model;

public class SLocation {
    public String city;
}
