/*
 * Lists the title of each group held by the app's group manager in a plain one-line list. Titles
 * are read once in initView, so later changes to the groups show only when the view is built
 * again. Page show and hide are passed to the listener as true and false.
 */
package com.quanevan.tyty.inst.ui.friends;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/** The user's chats: one row per class or group the user belongs to. */
public class FriendsSubview extends BaseSubview {

    private OnSelectChangedListener selectListener;
    private View entryView;

    public FriendsSubview(BaseActivity activity) {
        super(activity, R.layout.subview_friends);
    }

    /** The user is in at least one group, so there is a group chat. */
    public static boolean hasGroupChat() {
        // Reads the same group list that initView shows, so true means the list has at least one
        // row.
        return !AppGlobals.app.groupManager.getGroups().isEmpty();
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        selectListener = listener;
    }

    /** The tab view that opens this page. */
    public void setEntryView(View entryView) {
        this.entryView = entryView;
    }

    @Override
    protected void initView() {
        // Titles keep the group manager's order.
        List<String> titles = new ArrayList<>();
        for (SGroupInfo group : AppGlobals.app.groupManager.getGroups()) {
            titles.add(group.title);
        }
        ListView list = findView(R.id.friends_list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onPageShown() {
        // The listener is used without a null check, so setOnSelectChangedListener must be called
        // before the page can be shown or hidden.
        selectListener.onSelectChanged(true);
    }

    @Override
    public void onPageHidden() {
        selectListener.onSelectChanged(false);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(boolean selected);
    }
}
