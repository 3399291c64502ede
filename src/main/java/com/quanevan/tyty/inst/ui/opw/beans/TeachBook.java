/*
 * A plain holder pairing a course id with a lesson index, both kept as strings.
 */
package com.quanevan.tyty.inst.ui.opw.beans;

/** The teaching book of one lesson of a series course. */
public class TeachBook {
    public String courseId;
    public String lessonIndex;
}
