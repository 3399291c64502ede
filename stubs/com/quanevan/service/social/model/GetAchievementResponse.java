// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class GetAchievementResponse extends ServiceResponse {
    public UserLevel userLevel;
    public int star, flower, thumb, totalPoints;

    // store-only
    public String userId;
}
