/*
 * Maps a task type to a display name through a table indexed by the enum's ordinal, then joins
 * those names to form a workcell title.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.picker;

import android.text.TextUtils;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

/** Names of task types and the default title of a workcell made from them. */
public class WorkcellTitles {

    /**
     * Indexed by eTaskType.ordinal(), so its order must follow the enum's declaration order. A
     * constant beyond the twelfth entry throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TYPE_NAMES = {R.string.enum_etasktype_listen, R.string.enum_etasktype_read,
            R.string.enum_etasktype_chatproduction, R.string.enum_etasktype_record, R.string.enum_etasktype_word,
            R.string.enum_etasktype_spell, R.string.enum_etasktype_practice, R.string.enum_etasktype_custom,
            R.string.enum_etasktype_video, R.string.enum_etasktype_exam, R.string.enum_etasktype_examinationpaper,
            R.string.enum_etasktype_dubbing};

    public static String typeName(eTaskType type) {
        return h.c(TYPE_NAMES[type.ordinal()]);
    }

    /** The type names joined with " + " ("" for none). */
    public static String buildTitle(eWorkcellType workcellType, List<eTaskType> taskTypes, Map<eTaskType, List<STaskSetting>> taskSettingsByType) {
        List<String> names = new ArrayList<>();
        for (eTaskType type : taskTypes) {
            names.add(typeName(type));
        }
        // Names keep the order of taskTypes, and a repeated type appears twice.
        return TextUtils.join(" + ", names);
    }
}
