// Part of the in-process stand-in for the maker's service SDK and backend.
package com.quanevan.service.common.model;

public enum eBindType {
    Champion_Book, Hulala_Book
}
