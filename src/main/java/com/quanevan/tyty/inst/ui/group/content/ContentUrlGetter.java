/*
 * Declares a content source for a class: as a DataRequester of Paper items it loads one kind of
 * content, and it is given the ListController of the ListView it fills.
 */
package com.quanevan.tyty.inst.ui.group.content;

import android.widget.ListView;

import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.ui.base.ListController;

/** Loads one kind of a class's content into the list it feeds, and takes items out of the class. */
public interface ContentUrlGetter extends DataRequester<Paper> {
    /**
     * Hands over the controller of the ListView this source fills.
     */
    void setListController(ListController<Paper, ListView> listController);

    /** Takes the item out of the class; the list reloads when it worked. */
    void remove(Paper item, ResultCallback done);
}
