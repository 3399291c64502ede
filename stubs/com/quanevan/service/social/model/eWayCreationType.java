// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

/** How a work may be made: every way, or only by painting. */
public enum eWayCreationType {
    all, onlyPaint;

    public static boolean isOnlyPaint(eWayCreationType type) {
        return type == onlyPaint;
    }
}
