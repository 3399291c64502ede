/*
 * Has only one value, so every story load takes the no-record path.
 */
package com.quanevan.tyty.common.model.bookview;

/**
 * How a book's story is loaded.
 */
public enum eLoadStoryType {
    noRecord
}
