/*
 * Shows the classes that GroupListPresenter loads for classType in a ListView drawn from the
 * groups field, filtered by keyword and ordered by ascending. reload() replaces groups wholesale,
 * sorts them and redraws. selectedGroups is kept apart from groups, so a batch selection survives
 * reloads, searches and sorts. A tap goes to onGroupClick, which either hands the class on at once
 * or, in batch mode, toggles it and tells the confirm-state listener. The view must be built
 * before setUserVisible or setCreateClassEntry is called; onSelected waits for it.
 */
package com.quanevan.tyty.qpinst.ui.group.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.ConfirmStateListener;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * One tab of the class list (the institution's classes or the user's own). A row tap hands the
 * class to the caller's listener, else to the presenter's; in batch mode it checks the row and
 * the confirm button hands over the checked classes. Its search button (shown while the panel
 * is) filters by name; the sort button orders by name, ascending then descending.
 */
public class GroupListPanel extends BaseSubview {

    protected eClassType classType;
    protected GroupListPresenter presenter;
    protected boolean canBatchSelect;
    protected GroupSelectListener groupSelectListener;
    private ConfirmStateListener confirmStateListener;
    private ColorFiltButton searchButton;
    private ColorFiltButton sortButton;
    private SUser allotUser;
    /**
     * Rows in display order; replaced on each load and reordered in place by sortGroups.
     */
    private final List<SGroupInfo> groups = new ArrayList<>();
    /**
     * Matched through contains and remove, so SGroupInfo equality decides which rows show as
     * checked.
     */
    private final List<SGroupInfo> selectedGroups = new ArrayList<>();
    /**
     * Null or empty means no name filter.
     */
    private String keyword;
    /**
     * Null keeps the order the presenter delivered; true sorts A to Z, false Z to A.
     */
    private Boolean ascending;
    private BaseAdapter adapter;

    /**
     * Leaves every field unset for a subclass to fill.
     */
    protected GroupListPanel(BaseActivity activity) {
        super(activity, R.layout.subview_group_list);
    }

    public GroupListPanel(BaseActivity activity, eClassType classType, GroupListPresenter presenter, boolean canBatchSelect,
                          ColorFiltButton searchButton, GroupSelectListener groupSelectListener, boolean showRedPoint,
                          ConfirmStateListener confirmStateListener) {
        this(activity);
        this.classType = classType;
        this.presenter = presenter;
        this.canBatchSelect = canBatchSelect;
        this.searchButton = searchButton;
        this.groupSelectListener = groupSelectListener;
        this.confirmStateListener = confirmStateListener;
        if (searchButton != null) {
            // Hidden until the panel reports that it is shown.
            searchButton.setVisibility(View.GONE);
            searchButton.setOnClickListener(v -> search());
        }
    }

    @Override
    protected void initView() {
        ListView listView = findView(R.id.group_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return groups.size();
            }

            @Override
            public Object getItem(int position) {
                return groups.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the row view the ListView passes back.
                View row = convertView != null ? convertView
                        : getInflater().inflate(R.layout.item_group_list, parent, false);
                SGroupInfo group = groups.get(position);
                ((TextView) row.findViewById(R.id.item_group_title)).setText(group.title);
                ((TextView) row.findViewById(R.id.item_group_info)).setText(h.c(R.string.description_class_usercount) + group.userCount);
                CheckBox check = row.findViewById(R.id.item_group_check);
                check.setVisibility(canBatchSelect ? View.VISIBLE : View.GONE);
                // Set on every bind because recycled rows carry the previous group's state.
                check.setChecked(isChecked(group));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onGroupClick(groups.get(position)));
        String noDataMessage = presenter.getNoDataMessage();
        // Null keeps the layout's own empty-list text.
        if (noDataMessage != null) {
            ((TextView) findView(R.id.group_list_empty)).setText(noDataMessage);
        }
        reload();
    }

    protected void onGroupClick(SGroupInfo group) {
        if (!canBatchSelect) {
            selectListener().onSelectGroup(group);
            return;
        }
        // Toggle: remove returns false when the group was not checked, and only then is it added.
        if (!selectedGroups.remove(group)) {
            selectedGroups.add(group);
        }
        refreshRows();
        // confirmStateListener must be set whenever canBatchSelect is true.
        confirmStateListener.onConfirmStateChanged(hasSelection());
    }

    protected void refreshRows() {
        adapter.notifyDataSetChanged();
    }

    protected boolean isChecked(SGroupInfo group) {
        return selectedGroups.contains(group);
    }

    private GroupSelectListener selectListener() {
        // The caller's listener takes precedence over the presenter's.
        return groupSelectListener != null ? groupSelectListener : presenter.getGroupSelectListener();
    }

    /** Hands the checked classes over. */
    public void confirmSelection() {
        // Passes a copy, so later toggles do not change the list handed over.
        selectListener().onSelectGroupList(new ArrayList<>(selectedGroups));
    }

    public boolean hasSelection() {
        return !selectedGroups.isEmpty();
    }

    public void addSelectedGroup(SGroupInfo group) {
        // Adds without a duplicate check and without redrawing rows or telling the confirm-state
        // listener.
        selectedGroups.add(group);
    }

    public void setSortButton(ColorFiltButton sortButton) {
        this.sortButton = sortButton;
        sortButton.setOnClickListener(v -> {
            // Cycles from unsorted to ascending, then flips: null gives true, true gives false,
            // false gives true.
            ascending = ascending == null || !ascending;
            sortGroups();
            refreshRows();
        });
    }

    public ColorFiltButton getSortButton() {
        return sortButton;
    }

    public void setAllotUser(SUser allotUser) {
        this.allotUser = allotUser;
    }

    /** Shows the class name search and reloads with the name entered ("" = all). */
    public void search() {
        // Opens prefilled with the current keyword, or empty when there is none.
        new InputDialog(getActivity(), keyword == null ? "" : keyword, h.c(R.string.description_qsrbjmc), text -> {
            keyword = text;
            reload();
        }).show();
    }

    /** The tab became current: reload once the page exists. */
    public void onSelected() {
        // Before the view exists there is nothing to reload; initView does the first load.
        if (rootView != null) {
            reload();
        }
    }

    public void setUserVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        setSearchButtonVisible(visible);
    }

    @Override
    public void onPageShown() {
        setSearchButtonVisible(true);
    }

    @Override
    public void onPageHidden() {
        setSearchButtonVisible(false);
    }

    private void setSearchButtonVisible(boolean visible) {
        if (searchButton != null) {
            searchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the create-class entry above the list. */
    public void setCreateClassEntry(boolean allClassTab, View.OnClickListener onClick) {
        View entry = findView(R.id.group_list_create);
        entry.setVisibility(View.VISIBLE);
        entry.setOnClickListener(onClick);
    }

    public void reload() {
        // An empty keyword is sent as null, so clearing the search lists every class.
        presenter.loadGroups(classType, TextUtils.isEmpty(keyword) ? null : keyword, list -> {
            groups.clear();
            groups.addAll(list);
            // Sorting before the redraw keeps the chosen order across reloads.
            sortGroups();
            refreshRows();
            findView(R.id.group_list_empty).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void sortGroups() {
        if (ascending != null) {
            // Titles B, A, C sort to A, B, C; descending reverses that to C, B, A.
            Collections.sort(groups, Comparator.comparing(g -> g.title));
            if (!ascending) {
                Collections.reverse(groups);
            }
        }
    }
}
