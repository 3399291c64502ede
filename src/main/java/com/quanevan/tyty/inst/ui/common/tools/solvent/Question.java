/*
 * A Serializable with a single public text field, content.
 */
package com.quanevan.tyty.inst.ui.common.tools.solvent;

import java.io.Serializable;

/** A question asked while solving a task. */
public class Question implements Serializable {
    public String content;
}
