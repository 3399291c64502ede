/*
 * The callback through which a DataRequester hands back one answer; BookListLoader counts any call
 * without an error as success.
 */
package com.quanevan.tyty.common.model;

import java.util.List;

/**
 * Takes one answer of a DataRequester: (rows, null), (null, null) = no rows, (null, error) = failure.
 */
public interface DataReceiver<T> {
    void receiveArray(List<T> items, RequestError error);
}
