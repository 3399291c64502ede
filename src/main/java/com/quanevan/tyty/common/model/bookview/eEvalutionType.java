/*
 * A two-state flag with no behaviour of its own.
 */
package com.quanevan.tyty.common.model.bookview;

/** Whether a content may be machine evaluated. */
public enum eEvalutionType {
    none, support
}
