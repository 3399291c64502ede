// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.media.model;

public enum eFileType {
    PageAudio, PagePhoto, PagePhotoDraw, PagePhotoMix, PagePhotoRenderings, PageText, PageVideo, WritingText
}
