// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.apppages.model.eMainItemActionType;

import java.util.Arrays;
import java.util.List;

/** Names of the paid book series. */
public class PaidBookTypeConstant {
    /** Series that open in the attainment reader. */
    public static List<String> attainmentBookType = Arrays.asList("Attainment_Book");

    /** The paid series of a paid module action (its name without "action"), else null. */
    public static String getPaidBookType(eMainItemActionType type) {
        return type == null || type == eMainItemActionType.loveWithWord ? null : type.name().substring("action".length());
    }
}
