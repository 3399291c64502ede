// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.media.model.gson;

public enum eActiveOrigin {
    bookMark, favoriteOpus, listenTrain, paidBook
}
