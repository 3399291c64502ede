/*
 * Math.round rounds halves up, so 84.5 gives 85 and -0.5 gives 0.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.common;

public class ScoreUtils {

    /** The score rounded to a whole number. */
    public static int toIntScore(float score) {
        return Math.round(score);
    }
}
