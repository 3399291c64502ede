/*
 * An immutable holder; the constructor sets all three fields once.
 */
package com.quanevan.tyty.common.model.message;

import com.quanevan.service.common.model.eContentType;

/** A machine score was stored. */
public class ScoreMessage {
    public final String contentId;
    public final eContentType type;
    public final int score;

    public ScoreMessage(String contentId, eContentType type, int score) {
        this.contentId = contentId;
        this.type = type;
        this.score = score;
    }
}
