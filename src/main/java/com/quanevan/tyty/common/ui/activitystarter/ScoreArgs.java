/*
 * Plain holder for everything the score screen needs. As a bag of public fields it goes through
 * Gson and back, for example with IntentUtils.putObject and parseResult keyed by ScoreArgs. Fields
 * left unset keep Java's defaults of null, false or 0, except orientation, which starts at -1.
 */
package com.quanevan.tyty.common.ui.activitystarter;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;

import java.util.List;

/** What the score screen shows and offers (a typed extra). */
public class ScoreArgs {
    public eSCoreType scoreType;
    public String title, workId, agcId, lessonId, recordId, recordData, evaluateResultsJson;
    public eContentType contentType;
    public eAgcType agcType;
    /** -1 keeps the screen's orientation. */
    public int orientation = -1;
    public boolean isPreview, isTask, needSubmitStar, isWatchMode, needUpload, canRecord, isAgcWork;
    public eEvalutionType evaluationType;
    public int systemScore;
    public List<String> recordFiles, evaluateTexts;
    public boolean isPunchCardMode, hasProduction;
    public String productionId, punchTargetId, punchInfo;
    public eContentType punchContentType;
}
