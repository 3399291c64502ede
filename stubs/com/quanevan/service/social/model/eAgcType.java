// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

public enum eAgcType {
    music_score, practice, tutorial
}
