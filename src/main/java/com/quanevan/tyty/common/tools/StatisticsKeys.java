package com.quanevan.tyty.common.tools;

/**
 * Analytics event keys.
 */
public class StatisticsKeys {
    public static final String EVENT_BOOK_SHELF_OPEN = "event_book_shelf_open";
    public static final String EVENT_BOOK_DELETE = "event_book_delete";
    public static final String CLASS_CONTENT = "class_content";
}
