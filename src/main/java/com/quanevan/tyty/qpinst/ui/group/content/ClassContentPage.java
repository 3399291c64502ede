/*
 * Builds a pull-to-refresh list whose ListController takes its rows from the getter and binds them
 * through this class as its CellAdapter. actionType is the mode shared by setMode, bindCell and
 * onAction. setMode changes it, toggles the host's buttons and rebinds every row; bindCell shows
 * the matching icon; onAction either removes the item through the getter or adds it to the user's
 * collection. Entering a mode hands cancelEdit to the app's edit mode, and hiding the page also
 * leaves the mode.
 */
package com.quanevan.tyty.qpinst.ui.group.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.ContentCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.group.content.ContentPageOwner;
import com.quanevan.tyty.inst.ui.group.content.ContentUrlGetter;
import com.quanevan.tyty.inst.ui.group.content.GroupContentView;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;

import solid.ren.skinlibrary.b.h;

/**
 * One kind of a class's content, listed by its getter. A row opens its content. In remove mode
 * (the class's creator only) each row has a delete icon; in favourite mode a star that collects it.
 * While a mode is on, the host's remove button is hidden; leaving the mode shows it again.
 */
public class ClassContentPage extends GroupContentView implements CellAdapter<Paper> {

    /** null: rows only open. */
    public PhotoWithActionCell.eActionType actionType;
    /**
     * Serves as both the list's data source and the remover of deleted items.
     */
    private final ContentUrlGetter getter;
    private final ColorFiltImageView removeButton;
    private final View addButton;
    private final View favButton;
    private final Runnable onContentChanged;
    private final PullToRefreshListView listView;
    private final ListController<Paper, ListView> listController;
    /**
     * Null skips the creator check in switchRemoveMode.
     */
    private ContentPageOwner owner;

    public ClassContentPage(BaseActivity activity, SGroupInfo groupInfo, ContentUrlGetter getter, ColorFiltImageView removeButton) {
        // No add or favourite button, no callback and no action after a removal.
        this(activity, groupInfo, getter, removeButton, null, null, null, null);
    }

    /** addButton and favButton (either may be null) hide while a mode is on; onContentChanged runs after a removal. */
    public ClassContentPage(BaseActivity activity, SGroupInfo groupInfo, ContentUrlGetter getter, ColorFiltImageView removeButton,
                            View addButton, View favButton, ContentCallback callback, Runnable onContentChanged) {
        super(activity);
        this.getter = getter;
        this.removeButton = removeButton;
        this.addButton = addButton;
        this.favButton = favButton;
        this.onContentChanged = onContentChanged;
        listView = new PullToRefreshListView(activity);
        // this is the CellAdapter, so createCellView and bindCell below draw the rows.
        listController = new ListController<>(activity, getter, this, listView, 0);
        listController.setOnItemClickListener((position, item) -> {
            // A row opens its content by media id and content type, whatever the mode.
            NGMainActivity.start(activity, item.mediaId, item.contentType, null, null, null, null);
            return true;
        });
    }

    public void setOwner(ContentPageOwner owner) {
        this.owner = owner;
    }

    public ListController<Paper, ListView> getListController() {
        return listController;
    }

    @Override
    protected void initView() {
        // The base view must be built first, because the list goes into its subview_base_content
        // container.
        super.initView();
        ViewGroup content = findView(R.id.subview_base_content);
        content.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listController.setEmptyView(R.drawable.ls_default_class_icon, h.c(R.string.nodata_message_header_no_content_teacher_share), null, null);
        // Starts the first load through the getter.
        listController.start();
    }

    /** Shown in its host's tab now. */
    public boolean isShowing() {
        return isAttached() && rootView.getVisibility() == View.VISIBLE;
    }

    /** Leaves any mode: rows only open again. */
    public void switchAddMode() {
        setMode(null);
    }

    public void switchRemoveMode() {
        // Only a known non-creator is refused; with no owner set, the mode is entered.
        if (owner != null && !owner.isGroupCreator()) {
            showToast(R.string.message_tst_only_creator_removes);
            return;
        }
        setMode(PhotoWithActionCell.eActionType.delete);
    }

    public void switchFavoriteMode() {
        // Toggles: a second call in favourite mode returns to plain rows, while a call from delete
        // mode switches to favourite.
        setMode(actionType == PhotoWithActionCell.eActionType.favorite ? null : PhotoWithActionCell.eActionType.favorite);
    }

    private void setMode(PhotoWithActionCell.eActionType mode) {
        actionType = mode;
        if (mode != null) {
            // Only entering a mode hands cancelEdit to AppGlobals.editMode; leaving a mode does
            // not touch it.
            AppGlobals.editMode.enter(this::cancelEdit);
        }
        activity.setViewVisible(removeButton, mode == null);
        activity.setViewVisible(addButton, mode == null);
        activity.setViewVisible(favButton, mode == null);
        // Rebinds all rows so the action icons appear or vanish at once.
        listController.notifyDataChanged();
    }

    @Override
    public void cancelEdit() {
        // The guard means hiding a page with no mode on neither touches the host's buttons nor
        // rebinds rows.
        if (actionType != null) {
            setMode(null);
        }
    }

    @Override
    public void onPageHidden() {
        cancelEdit();
    }

    @Override
    public void onDestroy() {
        listController.release();
    }

    @Override
    public Class<?> getCellClass() {
        return Row.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        View view = getInflater().inflate(R.layout.list_cell_class_content, parent, false);
        view.setTag(new Row(view));
        return view;
    }

    @Override
    public void bindCell(int position, View cellView, Paper item) {
        Row row = (Row) cellView.getTag();
        AppGlobals.imageLoader.display(item.snapshotUrl, row.cover, R.drawable.default_image);
        row.title.setText(item.title);
        row.action.setVisibility(actionType == null ? View.GONE : View.VISIBLE);
        // The icon is set even when hidden; the delete icon is used for both delete mode and no
        // mode.
        h.a(row.action, actionType == PhotoWithActionCell.eActionType.favorite ? R.drawable.ls_default_collection_icon : R.drawable.ls_icon_delete_portrait);
        // Set again on every bind, so a recycled row acts on the item it now shows.
        row.action.setOnClickListener(v -> onAction(item));
    }

    private void onAction(Paper item) {
        if (actionType == PhotoWithActionCell.eActionType.delete) {
            getter.remove(item, removed -> {
                // onContentChanged runs only when the getter reports that the removal worked.
                if (removed && onContentChanged != null) {
                    onContentChanged.run();
                }
            });
        } else {
            // Any mode other than delete lands here. With no mode the icon is hidden, so only
            // favourite mode reaches the collection call from a tap.
            Services.collectService.addCollect(item.mediaId, (response, e) ->
                    ResponseChecker.check(activity, response, e, h.c(R.string.button_s_cang), true, true));
        }
    }

    /**
     * This page does not change row visibility.
     */
    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    private static class Row {
        final ImageView cover;
        final TextView title;
        final ColorFiltImageView action;

        Row(View view) {
            cover = view.findViewById(R.id.cell_photo);
            title = view.findViewById(R.id.cell_name);
            action = view.findViewById(R.id.cell_action);
        }
    }
}
