// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model;

public enum eShareUrlType {
    annual_report_share, home_page_share, registration_share
}
