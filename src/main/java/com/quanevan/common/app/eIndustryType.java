package com.quanevan.common.app;

/**
 * AppGlobals.load asks for one profile per value of this type.
 */
public enum eIndustryType {
    Education, EnterpriseTraining
}
