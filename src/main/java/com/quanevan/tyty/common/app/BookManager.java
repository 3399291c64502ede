/*
 * Builds BookListLoader instances for book lists and answers book deletion requests. Each loader
 * gets a lambda that takes a start, a count and a receiver. The lambda either hands the receiver a
 * page of BookItem, or an error, or null for both. The ResultCallback passes to the loader
 * unchanged. deleteBook contacts no service and reports success at once, so callers go down their
 * success path.
 */
package com.quanevan.tyty.common.app;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.PairCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.manager.ListTitleProvider;
import com.quanevan.tyty.common.model.RequestError;
import com.quanevan.tyty.common.model.bookview.book.BookItem;
import com.quanevan.tyty.common.model.loader.BookListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Book list loaders and the removal of a book's local copy.
 */
public class BookManager {

    /** The downloaded books; this build downloads none, so the list is empty. */
    public BookListLoader createLoader(BaseActivity activity, ResultCallback callback, eBookType type,
                                       eMyMediaQueryType queryType, ListTitleProvider titles) {
        // The fetcher ignores start and count and always passes a null list with a null error, so
        // every page the loader asks for comes back empty.
        return new BookListLoader((start, count, receiver) -> receiver.receiveArray(null, null), callback);
    }

    /** The user's favourite books from the collect service, filtered by the title at load time. */
    public BookListLoader createOnlineLoader(BaseActivity activity, ResultCallback callback, eBookType type,
                                             eMyMediaQueryType queryType, ListTitleProvider titles) {
        // The title is read from the provider each time a page is fetched, not when the loader is
        // made, so a title changed later applies from the next page on.
        return new BookListLoader((start, count, receiver) ->
                Services.collectService.getCollects(start, count, titles.getListTitle(), (response, e) -> {
                    // ResponseChecker.check decides success from the response and the exception;
                    // on failure both are wrapped in one RequestError for the receiver.
                    if (ResponseChecker.check(response, e, "")) {
                        List<BookItem> books = new ArrayList<>();
                        // Each Paper becomes one BookItem in the service's order; an empty papers
                        // list still gives a non-null, empty list.
                        for (Paper paper : response.papers) {
                            books.add(new BookItem(paper));
                        }
                        receiver.receiveArray(books, null);
                    } else {
                        receiver.receiveArray(null, new RequestError(response, e));
                    }
                }), callback);
    }

    /**
     * Removes the book's downloaded copy. No book is downloaded in this build, so there is
     * nothing to remove and both callbacks report success.
     */
    public void deleteBook(String id, boolean shared, boolean local, PairCallback<Boolean, ServiceResponse> shareCallback,
                           ResultCallback callback) {
        // The share callback runs before the result callback, and none of the id or flag arguments
        // are read.
        shareCallback.onFinish(true, new ServiceResponse());
        callback.onFinish(true);
    }
}
