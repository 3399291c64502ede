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

        String getSelectType();
    }
}
