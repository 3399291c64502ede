/*
 * Offers the speech evaluation calls but evaluates nothing. isAvailable is always false, evaluate
 * answers at once with an empty result set, and saveResult does nothing. Callers can still use the
 * same call order as with a real engine.
 */
package com.quanevan.tyty.common.model.evaluate;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.DataCallback;
import com.quanevan.common.request.CancelableRequest;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResult;
import com.quanevan.tyty.common.thirdparty.iflytek.common.EvaluateResultSet;

import java.util.List;

/**
 * Machine evaluation of recordings against their texts. This build has no speech evaluation engine, so it is never
 * available and an evaluation hands back no results.
 */
public class EvaluateHelper {

    /**
     * The activity is not kept.
     */
    public EvaluateHelper(BaseActivity activity) {
    }

    public boolean isAvailable() {
        return false;
    }

    public void evaluate(String lessonId, eContentType type, List<String> texts, List<String> recordFiles,
                         CancelableRequest request, DataCallback<EvaluateResultSet> callback) {
        // Answers on the calling thread before returning. If the request was cancelled, the
        // callback is never called. The lesson, type, texts and recording files are not read.
        if (!request.isCancelled()) {
            callback.onFinish(new EvaluateResultSet());
        }
    }

    /**
     * Discards the result.
     */
    public void saveResult(EvaluateResult result) {
    }
}
