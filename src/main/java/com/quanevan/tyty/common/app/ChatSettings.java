/*
 * Keeps the do-not-disturb flag in memory only; it starts false, and nothing here persists it.
 */
package com.quanevan.tyty.common.app;

/** Chat do-not-disturb. */
public class ChatSettings {

    private boolean noDisturb;

    public boolean isNoDisturb() {
        return noDisturb;
    }

    public void setNoDisturb(boolean noDisturb) {
        this.noDisturb = noDisturb;
    }
}
