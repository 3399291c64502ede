package com.quanevan.tyty.qpinst.ui.books;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.TabFragment;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FragmentHelper;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.CategoriesResponse;
import com.quanevan.service.social.model.CategoryResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.common.customView.CategoryButtonHolder;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.HorizontalScrollButtonsView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.tools.NumberValidator;
import com.quanevan.tyty.common.ui.base.FragmentSplitActivity;
import com.quanevan.tyty.common.ui.common.WebViewHelper;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.callback.CategoryPageCallbacks;
import com.quanevan.tyty.qpinst.ui.books.dialog.CategoryAddDialog;
import com.quanevan.tyty.qpinst.ui.books.dialog.EditCategoryDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Hosts one of two pages, picked from the intent in onCreate. One is a web page, used when
 * CUSTOM_TYPE is link. The other is a row of category tabs, used when CUSTOM_TYPE is teaching or
 * MODULE_ACTION_TYPE is given. Each tab has its own OpenCourseCategoryFragment.
 */
public class CustomContentQPActivity extends FragmentSplitActivity implements CategoryPageCallbacks {

    /**
     * Mirrors the server's category list after each load, add, delete, sort or rename. It is
     * handed to EditCategoryDialogFragment when that dialog is created.
     */
    protected List<LSCategory> categories = new ArrayList<>();
    protected List<View> tabViews = new ArrayList<>();
    /**
     * Keyed by the category id parsed as an int, so every category id must be a decimal integer
     * string.
     */
    protected SparseArray<CategoryActionHandler> actionHandlers = new SparseArray<>();

    /**
     * Keyed by category id string. Delete, sort and rename look tabs up here, so every id the
     * server returns must already have an entry.
     */
    protected HashMap<String, TabEntry> tabEntries = new HashMap<>();
    protected ButtonContainer scrollView;

    private CategoryButtonHolder headerHolder;
    private ColorFiltButton bottomButton;
    private SheetMenuControllerView managerButton;
    private ColorFiltButton confirmButton;

    protected eShowType showType = eShowType.eNormal;// 显示的样式

    private EditCategoryDialogFragment editCategoryDialog;
    private NoDataCategoryBookFragment noDataFragment;
    private WebViewHelper webViewHelper;
    private String itemLinkUrl;
    private eApplyType customType;
    private eMainItemActionType actionType;
    private String moduleName;
    private String itemId;

    private enum eShowType {
        eNormal,
        eDelete,
        eSort,
        eEdit,
    }

    /**
     * Sets MODULE_ACTION_TYPE but never CUSTOM_TYPE, so onCreate takes the actionType branch and
     * builds a single fixed tab.
     */
    public static void start(BaseActivity baseActivity, String name, eMainItemActionType type, String itemId) {
        Intent intent = new Intent(baseActivity, CustomContentQPActivity.class);
        intent.putExtra("MODULE_ACTION_TYPE", type);
        intent.putExtra("MODULE_NAME", name);
        intent.putExtra("ITEM_ID", itemId);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customType = (eApplyType) getIntent().getSerializableExtra("CUSTOM_TYPE");
        actionType = (eMainItemActionType) getIntent().getSerializableExtra("MODULE_ACTION_TYPE");
        moduleName = getIntent().getStringExtra("MODULE_NAME");
        itemId = getIntent().getStringExtra("ITEM_ID"); //次模块信息ID
        itemLinkUrl = getIntent().getStringExtra("ITEM_LINK_URL");

        // CUSTOM_TYPE wins over MODULE_ACTION_TYPE. If neither is present, or CUSTOM_TYPE is
        // another value, no content view is set.
        if (customType != null) {
            switch (customType) {
                case link:
                    setupWebView();
                    break;
                case teaching:
                    initCategoryPage(true);
                    break;
            }
        }else if (actionType != null) {
            initCategoryPage(false);
        }

    }

    private void setupWebView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setContentView(LayoutResolver.pick(R.layout.layout_custom_webview, R.layout.layout_custom_webview_port));
        webViewHelper = new WebViewHelper(activity, R.id.custom_webview_container, R.id.custom_webview);
        webViewHelper.loadUrl(itemLinkUrl);
        // Any load error only offers to leave the page; status and message are not inspected.
        webViewHelper.setLoadFailureListener((status, message) -> onWebResult(status, message));
        ColorFiltImageView backBtn = (ColorFiltImageView) findView(R.id.back_btn);
        backBtn.setOnClickListener(v -> onBackClick(v));
        TextView titleTv = (TextView) findView(R.id.custom_tv);
        if (!TextUtils.isEmpty(moduleName)) {
            titleTv.setText(moduleName);
        }
    }

    private void onWebResult(int status, String message) {
        showExitDialog();
    }

    private void onBackClick(View v) {
        goBackOrFinish();
    }

    /**
     * Steps back through web history first and closes the activity only when there is none.
     */
    private void goBackOrFinish() {
        if (webViewHelper != null && webViewHelper.canGoBack()) {
            webViewHelper.goBack();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        // The error callback can arrive after the activity is finishing, so the dialog is shown
        // only while it is alive.
        if (isAlive()) {
            ConfirmDialog tipDialog = new ConfirmDialog(this.activity);
            tipDialog.setMessageText(h.c(R.string.description_bqnfwdymccl));
            addDialog(tipDialog);
            tipDialog.setPositiveButton(h.c(R.string.dl_ok), v -> onExitConfirmed(v));
            tipDialog.show();
        }
    }

    private void onExitConfirmed(View v) {
        finish();
    }


    /**
     * With showController true, a manage header with the manager and confirm buttons is added, and
     * several tabs may be checked. With false, one tab is checked at a time and a title button is
     * bound to the current fragment.
     */
    private void initCategoryPage(boolean showController) {
        setLeftContent(R.layout.view_left_books_port);

        scrollView = (ButtonContainer) findViewById(R.id.scrollview);
        ((HorizontalScrollButtonsView) scrollView).setCheckOne(!showController);

        if (showController) {
            View layoutMgr = addCustomView(R.layout.books_container_category_manage_port);
            confirmButton = layoutMgr.findViewById(R.id.header_book_confirm_btn);
            managerButton = layoutMgr.findViewById(R.id.books_manager_btn);
            managerButton.setArrowHidden(false);
        } else {
            bottomButton = createTitleButton(h.c(R.string.button_s_cang));
        }

        setupListContainer();

        // The switch listener is registered before any tab is added, so the first selection
        // already binds the header buttons.
        fragmentHelper = FragmentHelper.of(this);
        fragmentHelper.init();
        fragmentSwitcher.setOnSwitchListener((view, fragment) -> onCategoryTabShown(view, fragment));
        if (!TextUtils.isEmpty(moduleName)) {
            setTitle(moduleName);
        }

        // Module mode builds one tab from a local category with index 0 and id "1" and skips the
        // server fetch. The id has to parse as an int for addCategoryTab.
        if (actionType != null) {
            OpenCourseCategoryFragment contentFragment = new OpenCourseCategoryFragment(new CategoryActionHandler(null));
            Bundle bundle = new Bundle();
            LSCategory category = new LSCategory();
            category.index = 0;
            category.id = "1";
            bundle.putSerializable("category", category);
            bundle.putString("paid_book_type", PaidBookTypeConstant.getPaidBookType(actionType));
            contentFragment.setCallbacks(this);
            contentFragment.setArguments(bundle);
            contentFragment.setFromType(BookBaseQPFragment.eFromType.bookActivity);
            addCategoryTab(contentFragment, category);
            refreshCategoryIndex(null);
        } else {
            loadCategories();
        }
    }

    private void onCategoryTabShown(View view, TabFragment fragment) {
        // The no-category page is a tab too, with no category to bind.
        switchCategoryFragment(fragment instanceof OpenCourseCategoryFragment ? (OpenCourseCategoryFragment) fragment : null);
    }

    private OpenCourseCategoryFragment currentFragment;

    /**
     * Only the shown fragment may drive the shared header button. The old fragment is detached, or
     * leaves edit mode, before the new one takes the button, and the label and arrow are reset on
     * every switch.
     */
    private void switchCategoryFragment(OpenCourseCategoryFragment newFragment) {
        if (managerButton != null) {
            if (currentFragment != null) {
                currentFragment.detachManagerButton(managerButton);
            }
            managerButton.setText(h.c(R.string.button_g_li));
            managerButton.setArrowHidden(false);
            currentFragment = newFragment;
            // The no-category page has nothing to manage.
            managerButton.setVisibility(currentFragment != null ? View.VISIBLE : View.GONE);
            if (currentFragment != null) {
                currentFragment.attachManagerButton(getActivity(), managerButton);
            }
        } else if (bottomButton != null) {
            if (currentFragment != null) {
                currentFragment.exitEditMode();
            }
            currentFragment = newFragment;
            if (currentFragment != null) {
                currentFragment.bindCollectButton(bottomButton);
            }
        }
    }


    private void setupListContainer() {
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Values go through the display scale. The bottom margin is 0 on pads and 24 on phones.
        layout.topMargin = AppGlobals.state.scaler.scaleX(120);
        layout.bottomMargin = AppGlobals.state.scaler.scaleX(!AppGlobals.isPortraitUi() ? 0 : 24);

        ViewGroup listParent = (ViewGroup) findView(com.quanevan.tyty.common.R.id.list_container);
        listParent.setPadding(AppGlobals.state.scaler.scaleX(10), AppGlobals.state.scaler.scaleX(0), 0, AppGlobals.state.scaler.scaleX(!AppGlobals.isPortraitUi() ? 0 : 20));
        listParent.setLayoutParams(layout);

        ColorFiltImageView categoryBtn = findViewById(R.id.category_btn);
        // In module mode the button is hidden but keeps its listener.
        if (actionType != null) {
            // 有模块动作类型时隐藏分类编辑按钮
            categoryBtn.setVisibility(View.GONE);
        }
        categoryBtn.setOnClickListener(v -> onCategoryButtonClick(v));
    }

    private void onCategoryButtonClick(View view) {
        showEditCategoryDialog();
    }

    private void showEditCategoryDialog() {
        // Looks the dialog up by tag first, so a second tap reuses the instance already in the
        // fragment manager instead of stacking another.
        editCategoryDialog = (EditCategoryDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(EditCategoryDialogFragment.class.getName());
        if (editCategoryDialog == null) {
            editCategoryDialog = new EditCategoryDialogFragment(categories, new CategoryActionHandler(null));
        }

        if (editCategoryDialog.isAdded() == false) {
            editCategoryDialog.show(getActivity().getSupportFragmentManager(), EditCategoryDialogFragment.class.getName());
        }
    }


    protected void loadCategories() {
        showLoading();
        Services.categoryApi.getCategories(0, 0, this.itemId, (response, ex) -> onCategoriesLoaded(response, ex));
    }

    private void onCategoriesLoaded(CategoriesResponse response, Exception ex) {
        hideLoading();
        // A failed request, or a callback after context is gone, closes the activity.
        if (ResponseChecker.check(this, response, ex, h.c(R.string.message_tst_hqfl)) && activity != null) {
            if (response.categories == null || response.categories.size() == 0) {
                showNoDataPage();
            } else {
                removeNoDataPage();
                addCategoryFragments(response.categories);

                // The list is copied only after the tabs exist, and it is never cleared on a
                // failed load.
                categories.clear();
                categories.addAll(response.categories);
            }
        } else {
            finish();
        }
    }

    /**
     * Resets all category state and shows the empty page through one tab. That tab has id 0, alpha
     * 0, is disabled and has a blank title, so the switcher has a selectable entry the user cannot
     * see or tap.
     */
    private void showNoDataPage() {
        categories.clear();
        tabEntries.clear();

        fragmentSwitcher.clear();
        noDataFragment = new NoDataCategoryBookFragment(new CategoryActionHandler(null));
        String title = moduleName == null ? "" : moduleName;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        noDataFragment.setArguments(bundle);

        if (scrollView == null) {
            scrollView = (ButtonContainer) findViewById(R.id.scrollview);
        }
        headerHolder = (CategoryButtonHolder) scrollView.createCategoryButton(this);
        headerHolder.view.setId(0);
        headerHolder.view.setAlpha(0);
        headerHolder.view.setEnabled(false);
        addTextTab(headerHolder, " ", noDataFragment);
        fragmentSwitcher.selectView(headerHolder.view);
    }

    /**
     * Does nothing unless the empty page is shown, so callers may invoke it before every non-empty
     * update.
     */
    private void removeNoDataPage() {
        if (headerHolder != null && noDataFragment != null) {
            scrollView.removeChildView(headerHolder.tabView);
            removeFragment(noDataFragment);
            headerHolder = null;
            noDataFragment = null;
        }
    }

    /**
     * A category already in tabEntries keeps its fragment, but a new tab button is still created
     * for it.
     */
    protected void addCategoryFragments(List<LSCategory> items) {
        OpenCourseCategoryFragment fragment;
        for (LSCategory item : items) {
            if (tabEntries.containsKey(item.id)) {
                fragment = (OpenCourseCategoryFragment) tabEntries.get(item.id).fragment;
            } else {
                fragment = new OpenCourseCategoryFragment(new CategoryActionHandler(null));
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", item);
                fragment.setCallbacks(this);
                fragment.setArguments(bundle);
            }
            fragment.setFromType(BookBaseQPFragment.eFromType.bookActivity);
            addCategoryTab(fragment, item);
        }
        refreshCategoryIndex(items);
    }


    /**
     * Button visibility follows the current showType, so a tab added during sort, delete or edit
     * mode shows the matching control at once. The index is shown 1-based: index 0 shows "1".
     */
    protected void addCategoryTab(TabFragment fragment, LSCategory item) {
        if (scrollView == null) {
            scrollView = (ButtonContainer) findViewById(R.id.scrollview);
        }

        CategoryButtonHolder holder = (CategoryButtonHolder) scrollView.createCategoryButton(this);
        CategoryActionHandler actionHandler = new CategoryActionHandler(item);
        holder.indexButton.setOnClickListener(actionHandler.serialListener);
        holder.indexButton.setVisibility(showType == eShowType.eSort ? View.VISIBLE : View.INVISIBLE);

        holder.deleteButton.setOnClickListener(actionHandler.deleteListener);
        holder.deleteButton.setVisibility(showType == eShowType.eDelete ? View.VISIBLE : View.INVISIBLE);

        holder.editButton.setOnClickListener(actionHandler.renameListener);
        holder.editButton.setVisibility(showType == eShowType.eEdit ? View.VISIBLE : View.INVISIBLE);

        holder.indexButton.setText(String.valueOf(item.index + 1));
        // The root view id is the category id. Rename later finds the title view through this id,
        // and Integer.parseInt throws for a non-numeric id.
        holder.view.setId(Integer.parseInt(item.id));
        addTextTab(holder, item.title, fragment);
        tabViews.add(holder.tabView);
        tabEntries.put(item.id, new TabEntry(holder.tabView, fragment));
        actionHandlers.put(Integer.parseInt(item.id), actionHandler);
    }

    /**
     * showType is forced to eNormal only while the first tab is selected, then restored, so the
     * reselection does not change the current mode.
     */
    protected void refreshCategoryIndex(List<LSCategory> categories) {
        eShowType saveType = showType;
        showType = eShowType.eNormal;
        fragmentSwitcher.selectIndex(0);
        showType = saveType;
    }

    private void deleteCategory(final LSCategory category) {
        Services.categoryApi.deleteCategory(category.id, (result, e) -> onDeleteResult(category, result, e));
    }

    /**
     * After a successful delete, the tab and fragment are dropped locally before the list is
     * reloaded. The reload supplies the new index numbers.
     */
    private void onDeleteResult(LSCategory category, ServiceResponse result, Exception e) {
        if (ResponseChecker.checkResult(this, result, e, h.c(R.string.message_dia_delete), true)) {
            TabEntry tabEntry = tabEntries.get(category.id);
            scrollView.removeChildView(tabEntry.tabView);
            removeFragment(tabEntry.fragment);
            tabEntries.remove(category.id);

            Services.categoryApi.getCategories(0, 0, this.itemId,
                    (response, ex) -> onDeleteReloaded(category, response, ex));
        }
    }

    private void onDeleteReloaded(LSCategory category, CategoriesResponse response, Exception ex) {
        if (ResponseChecker.check(this, response, ex, h.c(R.string.message_tst_hqfl))) {
            if (editCategoryDialog != null) {
                editCategoryDialog.onCategoryDeleted(true, response.categories);
            }
            // An empty list after a delete goes back to the empty page. Otherwise each remaining
            // tab's index button gets a fresh handler and its new 1-based number.
            if (response.categories == null || response.categories.size() == 0) {
                showNoDataPage();
            } else {
                removeNoDataPage();
                categories.clear();
                categories.addAll(response.categories);
                for (LSCategory item : response.categories) {
                    TabEntry tabEntry = tabEntries.get(item.id);
                    IndexView indexBtn = tabEntry.tabView.findViewById(R.id.index_btn);
                    CategoryActionHandler actionHandler = new CategoryActionHandler(item);
                    indexBtn.setOnClickListener(actionHandler.serialListener);
                    indexBtn.setText(String.valueOf(item.index + 1));
                    actionHandlers.put(Integer.parseInt(item.id), actionHandler);
                }
                actionHandlers.remove(Integer.parseInt(category.id));
                refreshCategoryIndex(response.categories);
            }
        }
    }

    /**
     * The requested position is sent as the zero-based index, as a string.
     */
    private void updateCategoryOrder(final LSCategory category) {
        Services.categoryApi.sortCategory(category.id, String.valueOf(category.index), this.itemId,
                (result, e) -> onSortResult(category, result, e));
    }

    private void onSortResult(LSCategory category, ServiceResponse result, Exception e) {
        if (ResponseChecker.check(this, result, e, h.c(R.string.message_tst_category_sort))) {
            Services.categoryApi.getCategories(0, 0, this.itemId,
                    (response, ex) -> onSortReloaded(category, response, ex));
        }
    }

    private void onSortReloaded(LSCategory category, CategoriesResponse response, Exception ex) {
        if (!ResponseChecker.check(this, response, ex, h.c(R.string.message_tst_hqfl)) || response.categories == null) {
            return;
        }
        // The tab row is rebuilt by re-adding the existing tab views in ascending index order. No
        // tab or fragment is recreated.
        scrollView.removeAllChildViews();

        Collections.sort(response.categories, (first, second) -> compareByIndex(first, second));
        categories.clear();
        categories.addAll(response.categories);

        if (editCategoryDialog != null) {
            editCategoryDialog.onCategoriesSorted(true, response.categories);
        }

        for (LSCategory item : response.categories) {
            TabEntry tabEntry = tabEntries.get(item.id);
            scrollView.addChildView(tabEntry.tabView);

            IndexView indexView = tabEntry.tabView.findViewById(R.id.index_btn);
            CategoryActionHandler actionHandler = new CategoryActionHandler(item);
            indexView.setOnClickListener(actionHandler.serialListener);
            indexView.setText(String.valueOf(item.index + 1));
            actionHandlers.put(Integer.parseInt(item.id), actionHandler);
        }
        showToast(h.c(R.string.message_tst_successfully_modified));
    }

    /**
     * Ascending by index. Integer.compare avoids the overflow a subtraction could give.
     */
    private static int compareByIndex(LSCategory item1, LSCategory item2) {
        return Integer.compare(item1.index, item2.index);
    }

    private void fetchCategory(LSCategory category) {
        Services.categoryApi.updateCategory(category, (response, ex) -> onFetchCategoryResult(category, response, ex));
    }

    private void onFetchCategoryResult(LSCategory category, CategoryResponse response, Exception ex) {
        if (ResponseChecker.check(this, response, ex, h.c(R.string.description_xgflmc))) {
            LSCategory newCategory = response.category;
            Services.categoryApi.getCategories(0, 0, this.itemId,
                    (response1, ex1) -> onRenameReloaded(category, newCategory, response1, ex1));
        }
    }

    /**
     * The new title goes to the tab label, the fragment and the tab's handler, so later dialogs
     * show the renamed category.
     */
    private void onRenameReloaded(LSCategory category, LSCategory newCategory, CategoriesResponse response, Exception ex) {
        if (ResponseChecker.check(this, response, ex, h.c(R.string.message_tst_hqfl))) {
            categories.clear();
            categories.addAll(response.categories);

            if (editCategoryDialog != null) {
                editCategoryDialog.onCategoryRenamed(true, response.categories);
            }

            TabEntry tabEntry = tabEntries.get(category.id);
            TextView nameButton = tabEntry.tabView.findViewById(Integer.parseInt(category.id));
            nameButton.setText(newCategory.title);
            ((OpenCourseCategoryFragment) tabEntry.fragment).updateTitle(newCategory.title);
            actionHandlers.get(Integer.parseInt(category.id)).setCategory(newCategory);
            showToast(h.c(R.string.message_tst_successfully_modified));
        }
    }

    /**
     * One handler per tab, bound to that tab's category. Handlers built with null only serve the
     * add action, and delete returns early for them.
     */
    private class CategoryActionHandler implements CategoryAddDialog {
        public View.OnClickListener addListener;
        View.OnClickListener deleteListener;
        View.OnClickListener serialListener;
        View.OnClickListener renameListener;
        LSCategory category = null;

        public CategoryActionHandler(LSCategory category) {
            this.setCategory(category);
        }

        /**
         * The listeners call this handler's methods, so views still holding earlier listeners act
         * on the category set last.
         */
        public void setCategory(LSCategory category) {
            this.category = category;
            addListener = v -> showAddDialog(v);
            deleteListener = v -> showDeleteDialog(v);
            serialListener = v -> showSerialDialog(v);
            renameListener = v -> showRenameDialog(v);
        }

        private void showAddDialog(View view) {
            InputDialog dialog = new InputDialog(getActivity(), "", h.c(R.string.description_qsrxzdflmc), result -> addCategory(result));
            dialog.setDismissible(false);
            dialog.setMaxLength(50);
            dialog.setShowCounter(true);
            dialog.show();
        }

        private void addCategory(final String name) {
            // Blank or whitespace-only names are rejected. A valid name is sent untrimmed as both
            // title and description.
            if (name == null || name.trim().equals("")) {
                ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_category_name_can_not_be_empty), Toast.LENGTH_SHORT).show();
            } else {
                LSCategory category = new LSCategory();
                category.title = name;
                category.desc = name;
                // The index sent is the zero-based next position, categories.size(); with 3
                // categories it is 3. The tab itself is built from the category the server returns.
                category.index = categories.size();
                Services.categoryApi.addCategory(category, (response, ex) -> onAddResult(name, response, ex), itemId);
            }
        }

        private void onAddResult(String name, CategoryResponse response, Exception ex) {
            if (ResponseChecker.check(getActivity(), response, ex, h.c(R.string.description_xznrfl))) {
                removeNoDataPage();
                // The new fragment gets this handler, so its add action opens the same dialog.
                OpenCourseCategoryFragment contentFragment = new OpenCourseCategoryFragment(this);
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", response.category);
                contentFragment.setArguments(bundle);
                contentFragment.setCallbacks(CustomContentQPActivity.this);
                contentFragment.setFromType(BookBaseQPFragment.eFromType.bookActivity);
                addCategoryTab(contentFragment, response.category);
                categories.add(response.category);
                if (editCategoryDialog != null) {
                    editCategoryDialog.onCategoryAdded(true, categories);
                }
                refreshCategoryIndex(categories);
                String message = String.format(h.c(R.string.message_tst_add_new_classify_success_enq_s), name);
                ToastUtils.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else {
                if (editCategoryDialog != null) {
                    editCategoryDialog.onCategoryAdded(false, null);
                }
            }
        }

        private void showDeleteDialog(View view) {
            if (category == null) return;

            ConfirmDialog.create(getActivity())
                    .setTitleText(h.c(R.string.title_t_shi))
                    .setMessageText(String.format(h.c(R.string.message_dia_delete_classify_enq_s), category.title))
                    .setNegativeButton(h.c(R.string.button_q_xiao), null)
                    .setPositiveButton(h.c(R.string.button_q_ding), v -> onDeleteConfirmed(v))
                    .show();
        }

        private void onDeleteConfirmed(View view) {
            deleteCategory(category);
        }

        private void showSerialDialog(View view) {
            // The prompt shows the current position 1-based.
            InputDialog dialog = new InputDialog(CustomContentQPActivity.this, "", String.format(h.c(R.string.message_dia_show_now_serialNum_enq_s), category.index + 1), result -> changeSerialIndex(result));
            dialog.setDismissible(false);
            dialog.show();
        }

        private void changeSerialIndex(final String result) {
            // Blank, non-numeric, zero and negative entries only raise a toast.
            if (result == null || result.trim().equals("") || !NumberValidator.isNumber(result.trim()) || Integer.parseInt(result) <= 0) {
                showToast(h.c(R.string.message_tst_input_right_serial_num));
            } else {
                // item is the handler's own category object, so the new index is kept in it before
                // the server answers.
                LSCategory item = category;
                // Input n becomes index n - 1: input 2 gives index 1. Larger input is clamped to
                // size - 1: with 5 categories, 9 gives index 4.
                if (Integer.parseInt(result) <= categories.size()) {
                    item.index = Integer.parseInt(result) - 1;
                } else {
                    item.index = categories.size() - 1;
                }
                updateCategoryOrder(item);
            }
        }

        private void showRenameDialog(View view) {
            InputDialog dialog = new InputDialog(CustomContentQPActivity.this, category.title, h.c(R.string.description_qsrxdmc), result -> renameCategory(result));
            dialog.setDismissible(false);
            dialog.setMaxLength(50);
            dialog.setShowCounter(true);
            dialog.show();
        }


        /**
         * A copy carries the new name to the server. The handler's own title is changed at once,
         * before the server answers. Blank names are ignored without a message.
         */
        private void renameCategory(final String name) {
            if (name != null && !name.trim().equals("")) {
                LSCategory category = new LSCategory();
                category.id = this.category.id;
                category.title = name;
                category.index = this.category.index;
                category.userId = this.category.userId;
                category.desc = name;
                this.category.title = name;
                fetchCategory(category);
            }
        }

        @Override
        public View.OnClickListener getAddListener() {
            return addListener;
        }

        @Override
        public View.OnClickListener getDeleteListener() {
            return deleteListener;
        }

        @Override
        public View.OnClickListener getRenameListener() {
            return renameListener;
        }

        @Override
        public View.OnClickListener getSerialListener() {
            return serialListener;
        }

        /**
         * Only swaps the category; the existing listeners already read it through this handler.
         */
        @Override
        public void bindCategory(LSCategory category) {
            this.category = category;
        }
    }

    /**
     * Pairs a tab button with its fragment so both can be removed or reordered together.
     */
    protected static class TabEntry {
        View tabView;
        public TabFragment fragment;

        public TabEntry(View tabView, TabFragment fragment) {
            this.tabView = tabView;
            this.fragment = fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // In link mode Back walks the web history before leaving.
        if (customType != null) {
            if (customType == eApplyType.link) {
                goBackOrFinish();  // 需要判断webview是否有退后栈，没有的话才退出界面
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops tab references before teardown.
        tabEntries.clear();
        super.onDestroy();
    }
}
