/*
 * The actions the score screen can offer, as plain constants. Moving a constant changes its
 * ordinal and, for values, its position.
 */
package com.quanevan.tyty.common.model.bookview;

/** The action chosen on the score screen. */
public enum eScoreActionType {
    BackToBookView, PlayLesson, LoopPlay, Record, GoNext, PlayRecord, PlayAudio, ShareRecord, ShareDubbing, UploadRecord,
    ShareCustom, shareExplainToclass, shareExplainToStory, shareToMaterialArea, shareMyCourseToSchool, shareMyMaterialToSchool,
    SharePunchCard, ShareProduction
}
