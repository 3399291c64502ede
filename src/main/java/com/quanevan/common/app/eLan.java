package com.quanevan.common.app;

/** App languages. */
public enum eLan {
    /**
     * AppSettings stores the constant's name and picks the default from the device locale.
     */
    ch, en
}
