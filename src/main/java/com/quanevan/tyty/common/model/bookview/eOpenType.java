/*
 * A separate enum from the service's eOpenType that BookItem returns, though both use the same
 * names.
 */
package com.quanevan.tyty.common.model.bookview;

/**
 * Play or exam mode of an exam book view.
 */
public enum eOpenType {
    play, exam
}
