/*
 * An immutable pair of a multi-select flag and a source label, made only through createSelector.
 */
package com.quanevan.tyty.inst.ui.select.media;

/**
 * How the material picker selects.
 */
public class SelectAgcMusicCourse {

    public final boolean multiSelect;
    public final String from;

    private SelectAgcMusicCourse(boolean multiSelect, String from) {
        this.multiSelect = multiSelect;
        this.from = from;
    }

    public static SelectAgcMusicCourse createSelector(boolean single, boolean multiSelect, String from) {
        // single overrides multiSelect: (true, true) gives false, (false, true) gives true, and
        // multiSelect false always gives false.
        return new SelectAgcMusicCourse(multiSelect && !single, from);
    }
}
