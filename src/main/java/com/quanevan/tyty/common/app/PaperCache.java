/*
 * Stores each loaded page of works under its page index; loading the same index again replaces
 * that page's list.
 */
package com.quanevan.tyty.common.app;

import android.util.SparseArray;

import com.quanevan.service.social.model.Paper;

import java.util.ArrayList;
import java.util.List;

/** The pages of works loaded last, by page index. */
public class PaperCache {

    private final SparseArray<List<Paper>> pages = new SparseArray<>();

    public void updatePapers(List<Paper> papers, int pageIndex) {
        // The list is copied, so later changes to the caller's list do not reach the cache; a null
        // list makes the copy throw.
        pages.put(pageIndex, new ArrayList<>(papers));
    }
}
