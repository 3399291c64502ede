// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.common.model;

public enum eContentType {
    Agc, AgcShow, CustomAnswer, Dubbing, EduBook, EduBookURL, EduLesson, EduShow, None
}
