package com.quanevan.tyty.common.model.event;

/** Ids of app bus messages. */
public class EventIds {
    public static final int PROFILE_UPDATED = 200;
}
