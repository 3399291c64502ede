/*
 * Integer ids that senders and listeners of the app bus must agree on. Listeners match on the
 * number, so every id must stay unique; the constants are not in numeric order.
 */
package com.quanevan.tyty.common.model.event;

/** Ids of app bus messages. */
public class EventIds {
    public static final int PROFILE_UPDATED = 200;
    public static final int ACHIEVEMENT_CHANGED = 201;
    public static final int CONTENT_CHANGED = 204;
    public static final int STAR_CONTENT_CHANGED = 205;
    public static final int SCORE_SAVED = 206;
    /** A group's name or counts changed (an SGroupInfo). */
    public static final int GROUP_INFO_CHANGED = 202;
    /** The group screen should build its pages again. */
    public static final int GROUP_PAGE_RELOAD = 203;
}
