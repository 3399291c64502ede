package com.quanevan.tyty.inst.ui.group.content;

/** The host of a class's content pages. */
public interface ContentPageOwner {
    /** Only the class's creator may remove its content. */
    boolean isGroupCreator();
}
