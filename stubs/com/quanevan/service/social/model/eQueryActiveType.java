// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

/** Which members by activation: all of them. */
public enum eQueryActiveType {
    all
}
