// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.agc;

public enum eCoursewareContentType {
    audioPPT, video, audio, none
}
