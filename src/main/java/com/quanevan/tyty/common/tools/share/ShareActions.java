/*
 * Holds the string resource ids that ShareHelper.shareSingle picks from for the action text:
 * videoAction for works with video, defaultAction otherwise. The fields are not final, so other
 * code can swap them.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.tyty.common.R;

/** The words that say what the sharer did (string ids). */
public class ShareActions {
    public static int defaultAction = R.string.share_action_default;
    public static int videoAction = R.string.share_action_video;
}
