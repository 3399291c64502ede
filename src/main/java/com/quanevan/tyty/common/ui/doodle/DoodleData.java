/*
 * Serializable holder of a drawing's title and text. The constructor leaves filePath null, to be
 * set through its public field.
 */
package com.quanevan.tyty.common.ui.doodle;

import java.io.Serializable;

/** A drawing: its picture file and the title and text given to it. */
public class DoodleData implements Serializable {
    public String title;
    public String content;
    public String filePath;

    public DoodleData(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
