/*
 * Wraps a list of EvaluateResult so the list can be turned into JSON and read back as one object
 * with a results field.
 */
package com.quanevan.tyty.common.ui.activitystarter;

import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResult;

import java.util.List;

/** Evaluation results handed to the score screen as JSON. */
public class EvaluateResultList {
    public List<EvaluateResult> results;

    public List<EvaluateResult> getResults() {
        return results;
    }
}
