/*
 * A Serializable holder passed as the "args" extra to CreateCardPracticeActivity.
 */
package com.quanevan.tyty.inst.ui.homework;

import java.io.Serializable;

/** Whom new homework is for: a target class (null = chosen on the create screen), with the prompt to show. */
public class AssignArgs implements Serializable {
    public String groupId;
    public String title;
    public String message;

    /**
     * All three fields are replaced at once, so a call with a null title or message clears earlier
     * values.
     */
    public void setTarget(String groupId, String title, String message) {
        this.groupId = groupId;
        this.title = title;
        this.message = message;
    }
}
