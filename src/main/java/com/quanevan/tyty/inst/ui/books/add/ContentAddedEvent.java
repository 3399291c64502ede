/*
 * A plain event that carries a category id and a raw list, whose elements readers must cast.
 */
package com.quanevan.tyty.inst.ui.books.add;

import java.util.List;

/**
 * Items (SShare or SOpus) added to a category.
 */
public class ContentAddedEvent {
    public String categoryId;
    public List items;
}
