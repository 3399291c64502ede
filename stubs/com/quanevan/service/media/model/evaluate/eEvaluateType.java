// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.media.model.evaluate;

public enum eEvaluateType {
    WholeRead
}
