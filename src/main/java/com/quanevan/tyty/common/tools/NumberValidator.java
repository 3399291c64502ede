package com.quanevan.tyty.common.tools;

/**
 * Checks typed numbers.
 */
public class NumberValidator {

    /** Digits only, at least one. */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+");
    }
}
