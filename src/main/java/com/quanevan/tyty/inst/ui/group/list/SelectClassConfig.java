/*
 * Carries class-list settings as a Serializable set of fields. showSelectUser is fixed by the
 * constructor, multipleSelect is set only by the longer constructor, and the rest come through
 * setters. Fields never set stay false or null.
 */
package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.io.Serializable;

/**
 * How the class list is shown and what a pick does: title, sort button, selected-members bar,
 * batch selection, empty message, and the course being scheduled.
 */
public class SelectClassConfig implements Serializable {

    /**
     * Final, so it is fixed by whichever constructor runs.
     */
    private final boolean showSelectUser;
    /**
     * False unless the six-argument constructor sets it.
     */
    private boolean multipleSelect;
    private boolean showSort;
    private String title;
    private String noDataMessage;
    private SCourseArgu courseArgu;
    /**
     * Declared with a wildcard so a creator for any listener type fits. Serializing the config
     * also serializes this creator and courseArgu, so a non-serializable value here makes writing
     * the config fail.
     */
    private iActivityListenerCreator<?> activityListenerCreator;

    public SelectClassConfig(boolean browseMode, boolean showSelectUser, boolean showFinance) {
        this.showSelectUser = showSelectUser;
    }

    public SelectClassConfig(boolean browseMode, boolean showSelectUser, boolean showFinance, String studentId, boolean multipleSelect, boolean singleTab) {
        // Chains to the shorter constructor for showSelectUser, then records multipleSelect.
        this(browseMode, showSelectUser, showFinance);
        this.multipleSelect = multipleSelect;
    }

    public boolean hasMultipleSelect() {
        return multipleSelect;
    }

    public boolean showSelectUser() {
        return showSelectUser;
    }

    public boolean isShowSort() {
        return showSort;
    }

    public void setShowSort(boolean showSort) {
        this.showSort = showSort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoDataMessage() {
        return noDataMessage;
    }

    public void setNoDataMessage(String noDataMessage) {
        this.noDataMessage = noDataMessage;
    }

    public SCourseArgu getCourseArgu() {
        return courseArgu;
    }

    public void setCourseArgu(SCourseArgu courseArgu) {
        this.courseArgu = courseArgu;
    }

    /** The creator of the request a pick sends (course scheduling, class exchange). */
    public void setActivityListenerCreator(iActivityListenerCreator<?> activityListenerCreator) {
        this.activityListenerCreator = activityListenerCreator;
    }
}
