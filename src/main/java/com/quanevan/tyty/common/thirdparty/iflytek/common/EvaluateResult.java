/*
 * A score holder whose field and getter return the same float.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.common;

/** The speech evaluation of one recording. */
public class EvaluateResult {
    public float totalScore;

    public float getTotalScore() {
        return totalScore;
    }
}
