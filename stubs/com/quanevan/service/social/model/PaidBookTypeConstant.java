// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import java.util.Arrays;
import java.util.List;

/** Names of the paid book series. */
public class PaidBookTypeConstant {
    /** Series that open in the attainment reader. */
    public static List<String> attainmentBookType = Arrays.asList("Attainment_Book");
}
