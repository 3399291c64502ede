/*
 * Four fixed periods counted from now, plus endDate, the only value that needs a chosen date.
 */
package com.quanevan.tyty.common.model;

/**
 * How long a new member's account stays valid: a period from now, or up to a chosen end date.
 */
public enum eValidityType {
    oneMonth, threeMonths, halfYear, oneYear, endDate
}
