/*
 * A plain holder for one search history entry, with a single public tag field that is read and
 * written directly.
 */
package com.quanevan.tyty.inst.customView.search;

/** A search history entry; the tag carries what the caller needs back. */
public class RvHistoryItem {
    public String tag;
}
