/*
 * The paging contract that BookListLoader drives. It passes the number of rows it already holds as
 * start and its page size as count, then waits for the receiver. An answer with fewer rows than
 * count ends paging.
 */
package com.quanevan.tyty.common.model;

/**
 * Source of a list's rows. start = rows already loaded (0 = first page or refresh), count = page
 * size (0 when the list is unpaged). Answers once through the receiver.
 */
public interface DataRequester<T> {
    void onRequesterData(int start, int count, DataReceiver<T> receiver);
}
