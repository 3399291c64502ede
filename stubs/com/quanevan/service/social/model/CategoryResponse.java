// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;

public class CategoryResponse extends ServiceResponse {
    public LSCategory category;
}
