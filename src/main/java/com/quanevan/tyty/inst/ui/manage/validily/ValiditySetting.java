/*
 * Turns a validity choice into request fields. The result is either an end date alone or an
 * active-day duration in months or years, optionally with a group role.
 */
package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.model.eValidityType;

/**
 * A validity choice as the services take it: a duration ("month"/"year" units, timeType
 * active_day) or an end date; none when built without a choice.
 */
public class ValiditySetting {
    public eTimeType timeType;
    public String timeDurType;
    public int duration;
    public String endDate;
    public eGroupRole role;

    public ValiditySetting() {
    }

    public ValiditySetting(eValidityType validityType, String endDate, boolean isValidate) {
        if (validityType == eValidityType.endDate) {
            this.endDate = endDate;
            // Returning here leaves timeType, timeDurType and duration at their defaults: null,
            // null and 0.
            return;
        }
        timeType = eTimeType.active_day;
        timeDurType = validityType == eValidityType.oneYear ? "year" : "month";
        // Example: threeMonths gives 3 months, halfYear gives 6 months and oneYear gives 1 year.
        // Any other type, including null, gives 1 month.
        duration = validityType == eValidityType.threeMonths ? 3 : validityType == eValidityType.halfYear ? 6 : 1;
    }

    public ValiditySetting(eValidityType validityType, String endDate, boolean isValidate, eGroupRole role) {
        this(validityType, endDate, isValidate);
        this.role = role;
    }
}
