/*
 * Shows a service Paper as a shelf book. Each getter reads the wrapped paper or returns a fixed
 * value, so later changes to the paper show through.
 */
package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenType;

/**
 * One favourite book of the shelf.
 */
public class BookItem {

    /**
     * The paper is not copied. Its fields are read on every call.
     */
    private final Paper paper;

    public BookItem(Paper paper) {
        this.paper = paper;
    }

    /** The id of the favourite itself (the paper), which removing it takes. */
    public String getCollectId() {
        return paper.contentId;
    }

    public String getBookId() {
        return paper.mediaId;
    }

    public String getTitle() {
        return paper.title;
    }

    public String getCoverUrl() {
        return paper.snapshotUrl;
    }

    public eOpenType getOpenType() {
        return paper.openType;
    }

    /** The provider of a bound book; null for the institution's own books. */
    public String getSource() {
        // Always null here, so every book is treated as the institution's own.
        return null;
    }

    public int getVersion() {
        // The same version for every book.
        return 2;
    }

    public eBookType getMediaType() {
        return paper.bookType;
    }

    public boolean hasExam() {
        return paper.hasExam;
    }

    /**
     * Always false. getSlideInfo returns null, so callers must check this before using it.
     */
    public boolean hasSlideInfo() {
        return false;
    }

    public SlideInfo getSlideInfo() {
        return null;
    }

    /** What a slide book holds. */
    public static class SlideInfo {
        public boolean pictures;
        public boolean video;

        public boolean hasPictures() {
            return pictures;
        }

        public boolean hasVideo() {
            return video;
        }
    }
}
