/*
 * A plain mutable holder for one search suggestion; both fields are public and start out null.
 */
package com.quanevan.tyty.inst.customView.search;

/** A search suggestion: its title and what it stands for. */
public class SearchResultItem {
    public String title;
    public Object extra;
}
