/*
 * The modes in which the book view can open, as plain constants.
 */
package com.quanevan.tyty.common.model.bookview;

/**
 * How the book view opens.
 */
public enum eBVShowType {
    Play, Exam, Record, VideoDubbing, Practise
}
