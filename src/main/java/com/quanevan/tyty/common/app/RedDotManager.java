/*
 * Holds one counter per tab and sets a dot view's visibility from it. The count is private, starts
 * at 0 and has no setter, so bind hides the dot on every call.
 */
package com.quanevan.tyty.common.app;

import android.view.View;

/** Unread counters shown as red dots on tabs; the stand-in keeps none, so every count is 0. */
public class RedDotManager {

    public final RedDot worksDot = new RedDot();
    public final RedDot worksCommentDot = new RedDot();
    public final RedDot worksReviewDot = new RedDot();
    public final RedDot favoritesDot = new RedDot();
    public final RedDot friendsDot = new RedDot();

    public static class RedDot {
        private int count;

        /** The dot shows while the count is above 0. */
        public void bind(View dot) {
            // A null view is skipped, so callers may bind before their dot view exists.
            if (dot != null) {
                dot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }

        /** Same, for one group chat's unread messages. */
        public void bindGroup(View dot, String hxGroupId, boolean showCount, boolean big) {
            // The group id, showCount and big are not read; the dot follows this counter exactly
            // as bind does.
            bind(dot);
        }
    }
}
