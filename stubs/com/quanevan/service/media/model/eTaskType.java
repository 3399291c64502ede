// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.media.model;

/** Task kinds of a workcell, in display order. */
public enum eTaskType {
    listen, read, chatProduction, record, word, spell, practice, custom, video, exam, examinationPaper, dubbing
}
