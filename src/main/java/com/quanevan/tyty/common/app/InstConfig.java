/*
 * Gathers feature switches for an institution and subject, so screens can decide what to show.
 * Some switches are public fields that anyone holding the config may change after construction.
 * Others are methods that return constants, so only a subclass, such as a subject-specific one,
 * can change their answer by overriding them.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.tyty.common.model.UserData;

/** Feature config of the signed-in institution and subject. */
public class InstConfig {

    /**
     * Field switches start at the defaults below; a holder of the config may reassign any of them.
     */
    public boolean hasFavContent = true;
    public boolean hasBookMark = true, hasMyContent = true, hasShareToOther = true, hasQuiz = true;
    public boolean hasSolutions = false, hasMergePagerQuiz = false;
    public boolean hasPractice = true;
    public boolean isSyncMaterial = false;
    public boolean isPageinDependentStudy = false, hasFriend = true, hasOnlineUsers = false;
    /**
     * Made with the config; its isEnabled returns true, so the library counts as enabled unless
     * this field is replaced.
     */
    public MaterialLibrary myMaterialLibrary = new MaterialLibrary();
    public boolean hasSerialWork = true;
    public boolean hasClassBookContent = true;
    /**
     * All three "only" restrictions start false, so no work type is restricted by default.
     */
    public boolean hasOnlyExaminationPaperAndCustom = false, hasOnlyVedioAndCustomWork = false,
            hasOnlyExamAndPaperAndVedioAndCustomWork = false;
    /** Names the subject's default custom config asset, custom/main/<subjectModel>.json. */
    public String subjectModel = "general";

    /**
     * Constant answer; override in a subclass to change it.
     */
    public boolean hasDubbing() {
        return true;
    }

    public boolean hasChampionBook() {
        return false;
    }

    public boolean isHasHulala() {
        return false;
    }

    public boolean hasExaminationPaper() {
        return true;
    }

    /** 1: "my content" early in the user centre, -1: late. */
    public int getIndexOfMyContent() {
        return 1;
    }

    /** 1: study results early in the user centre, -1: late. */
    public int getIndexOfLearnStatus() {
        return 1;
    }

    public boolean isAttainmentStyle() {
        return false;
    }

    public boolean isWaterMelonStyle() {
        return false;
    }

    public boolean isHasAchievement() {
        return true;
    }

    public boolean isEnglishSubject() {
        return false;
    }

    public boolean isScienceClassify() {
        return false;
    }

    public boolean hasSubjectCourseWare() {
        return true;
    }

    public boolean hasGeneralCourseWare() {
        return false;
    }

    /** The institution explains its live charges (the charge help and the remaining time are clickable). */
    public boolean hasLiveChargeInstruction() {
        return true;
    }

    public boolean isBookEnabled() {
        return true;
    }

    /**
     * Of this group only hasSchoolContent and hasSchoolCourseWare start true.
     */
    public boolean hasSheetMusicContent = false, hasMaterial = false, hasSchoolContent = true, hasSchoolCourseWare = true;
    /** Works a limited-creation user may make. */
    public int maxCreatCount = 20;

    public boolean isPracticeOnlyHasVideoMode() {
        return false;
    }

    public boolean hasPictureFrame() {
        return false;
    }

    /**
     * The user argument is not read; the answer is false for every user, null included.
     */
    public boolean hasSpecialWritingModeText(UserData user) {
        return false;
    }

    /**
     * Upper bounds for a homework's attachments: 9 photos and 1 video.
     */
    public int homeWorkArtPhotoMaxCount() {
        return 9;
    }

    public int homeWorkVideoMaxCount() {
        return 1;
    }

    public boolean hasAttaches() {
        return true;
    }

    /**
     * Constant false; override in a subclass to turn posters on.
     */
    public boolean needPoster() {
        return false;
    }

    /** The institution's material library, when it has one. */
    public static class MaterialLibrary {
        public boolean isEnabled() {
            return true;
        }
    }

    public boolean hasAiAutoComment() {
        return false;
    }

    public boolean hasAiAutoRecTask() {
        return false;
    }

    public boolean isSimpleHomework() {
        return false;
    }
}
