/*
 * Groups the picker callbacks as nested interfaces. A list reports picks through iSelectListener,
 * pages pass chosen items up through ContentListener, and SubviewListener declares no methods.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.SShare;

/**
 * Listeners of the content pickers.
 */
public interface iListener {

    /**
     * Takes the picks of a list; multi-select reports through the callback whether the item was
     * accepted (single select passes null).
     */
    interface iSelectListener {
        boolean isMultiSelect();

        void onSelect(SShare item, ResultCallback callback);

        /**
         * The label of the pick mode; SelectContentActivity answers null.
         */
        String getSelectType();
    }

    /** Takes a picked item: the picker's pages hand it on, and the caller's listener acts on it. */
    interface ContentListener {
        void onSelectContent(SShare item);
    }

    /** A picker's pages are handed their host as this. */
    interface SubviewListener {
    }
}
