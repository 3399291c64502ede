/*
 * Decides whether typed text is a plain non-negative whole number that fits in an int.
 */
package com.quanevan.tyty.common.tools;

/**
 * Checks typed numbers.
 */
public class NumberValidator {

    /** Digits only, at least one, no more than an int holds (callers parse it as one). */
    public static boolean isNumber(String text) {
        // The 10-digit cap keeps parseLong from overflowing; "2147483648" passes the pattern but
        // fails the bound.
        return text != null && text.matches("\\d{1,10}") && Long.parseLong(text) <= Integer.MAX_VALUE;
    }
}
