/*
 * Carries what a member picker is for as a Serializable value, so it can travel in an intent; task
 * delegation is the only purpose defined.
 */
package com.quanevan.tyty.qpinst.ui.select.user;

import java.io.Serializable;

/** What a member picker is picking for. */
public class SelectUserParameterQP implements Serializable {

    public enum eSelectorType {
        eAssignTaskDelegate
    }

    public final eSelectorType type;

    public SelectUserParameterQP(eSelectorType type) {
        this.type = type;
    }
}
