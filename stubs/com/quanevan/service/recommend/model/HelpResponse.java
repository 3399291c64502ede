// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.recommend.model;

import com.quanevan.service.common.ServiceResponse;

public class HelpResponse extends ServiceResponse {
    public String helpURL;
}
