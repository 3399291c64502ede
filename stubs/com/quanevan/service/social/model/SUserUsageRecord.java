// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

/** One book the user studied lately. */
public class SUserUsageRecord {
    public String mediaId, mediaTitle, lessonId, paidBookType;
    public int lessonCount;
    public eOpenType openType;

    // store-only
    public String userId;
    public String date;
}
