/*
 * Collects per-recording results and merges them by averaging their total scores.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.common;

import java.util.ArrayList;
import java.util.List;

/** The evaluations of several recordings. */
public class EvaluateResultSet {

    private final List<EvaluateResult> results = new ArrayList<>();

    public void addResult(EvaluateResult result) {
        results.add(result);
    }

    /** One result whose score is the average of all. */
    public EvaluateResult getMergedResult() {
        EvaluateResult merged = new EvaluateResult();
        for (EvaluateResult r : results) {
            // Each score is divided by the count before adding. For example, 80 and 90 give 40 +
            // 45 = 85. An empty set skips the loop and returns 0.
            merged.totalScore += r.totalScore / results.size();
        }
        return merged;
    }
}
