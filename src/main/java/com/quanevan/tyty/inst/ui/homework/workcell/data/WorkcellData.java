/*
 * Wraps a workcell in a Serializable holder. Serializing it succeeds only if SWorkcell is
 * serializable too.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.data;

import com.quanevan.service.social.model.SWorkcell;

import java.io.Serializable;

/** A workcell picked in a work list, to assign again. */
public class WorkcellData implements Serializable {
    public final SWorkcell workcell;

    public WorkcellData(SWorkcell workcell) {
        this.workcell = workcell;
    }
}
