// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.social.model.course;

public enum eLectureStatus {
    not_start("Not started"), doing("In class"), done("Finished"), leave("On leave");

    private final String text;

    eLectureStatus(String text) {
        this.text = text;
    }

    public String getStatusString() {
        return text;
    }
}
