/*
 * Holds, as string constants, the event names the app reports to analytics, one per tracked
 * action: opening the bookshelf, deleting books, lesson playback, recording and sharing.
 */
package com.quanevan.tyty.common.tools;

/**
 * Analytics event keys.
 */
public class StatisticsKeys {
    public static final String EVENT_BOOK_SHELF_OPEN = "event_book_shelf_open";
    public static final String EVENT_BOOK_DELETE = "event_book_delete";
    public static final String PLAY_LESSON = "play_lesson";
    public static final String LOOP_PLAY = "loop_play";
    public static final String RECORD = "record";
    public static final String GO_NEXT = "go_next";
    public static final String PLAY_RECORD = "play_record";
    public static final String SHARE_RECORD = "share_record";
    public static final String UPLOAD_RECORD = "upload_record";
    public static final String CLASS_CONTENT = "class_content";
}
