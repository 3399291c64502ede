/*
 * bindData derives a list of titles from the items, feeds it to a plain dropdown adapter, and
 * installs two routes to the callback. One is a dropdown pick, mapped back to its item by title;
 * the other is the keyboard search action, resolved by find. Both routes deliver the item together
 * with the text that produced it.
 */
package com.quanevan.tyty.qpinst.customView.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.PairCallback;
import com.quanevan.tyty.inst.customView.search.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A search box that suggests the given items by title. Picking a suggestion, or searching a key
 * that a title contains, reports that item with the key; a key no title contains reports null.
 */
public class AutoCompleteSearchView extends AutoCompleteTextView {

    public AutoCompleteSearchView(Context context) {
        super(context);
    }

    public AutoCompleteSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(BaseActivity activity, List<SearchResultItem> items, String hint, PairCallback<SearchResultItem, String> callback) {
        List<String> titles = new ArrayList<>();
        for (SearchResultItem item : items) {
            titles.add(item.title);
        }
        setHint(hint);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        setOnItemClickListener((parent, view, position, id) -> {
            // The position refers to the filtered dropdown list, so the title is read back and its
            // index is looked up in the full title list.
            String title = (String) parent.getItemAtPosition(position);
            callback.onFinish(items.get(titles.indexOf(title)), title);
        });
        // Runs for any editor action; returning true consumes the action.
        setOnEditorActionListener((view, actionId, event) -> {
            String key = getText().toString().trim();
            callback.onFinish(find(items, key), key);
            return true;
        });
    }

    /**
     * Case-insensitive substring match that returns the first match in list order; an empty key
     * returns null at once. For example, "pia" finds "Piano Basics".
     */
    private static SearchResultItem find(List<SearchResultItem> items, String key) {
        if (key.isEmpty()) {
            return null;
        }
        for (SearchResultItem item : items) {
            if (item.title.toLowerCase().contains(key.toLowerCase())) {
                return item;
            }
        }
        return null;
    }
}
