/*
 * A mutable holder whose public fields the sender fills one by one.
 */
package com.quanevan.tyty.common.model.message;

import com.quanevan.service.common.model.eContentType;

/** A recording was saved. */
public class RecordMessage {
    public String contentId;
    public eContentType contentType;
    public String recordData;
}
