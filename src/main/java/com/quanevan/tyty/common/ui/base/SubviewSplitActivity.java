package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.SubView;
import com.quanevan.common.UI.SubViewManager;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.commonqp.layout.LayoutResolver;

import solid.ren.skinlibrary.b.h;

/**
 * Split screen whose client area is run by a SubViewManager. clientPage is a page attached
 * directly with setClientPage, separate from the manager's tabs and from currentPage in the left
 * column.
 */
public class SubviewSplitActivity extends SplitActivityBase {
    SubView clientPage;
    SubViewManager subviewManager;

    public SubviewSplitActivity() {
        super();
    }

    public SubviewSplitActivity(int headerResId) {
        super(headerResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created only after super.onCreate has found clientLayout.
        subviewManager = new SubViewManager(clientLayout);
    }

    protected void setClientLayout(int layoutRes) {
        clientLayout.removeAllViews();
        getLayoutInflater().inflate(layoutRes, clientLayout, true);
    }

    /**
     * Only the latest page set here receives lifecycle calls. Any page set before is detached from
     * the layout but not destroyed here.
     */
    protected void setClientPage(SubView page) {
        clientPage = page;
        clientLayout.removeAllViews();
        page.attachTo(clientLayout);
    }

    /**
     * Returns the shared manager. It is null before onCreate and after onDestroy.
     */
    protected SubViewManager getSubviewManager() {
        return subviewManager;
    }

    public void addTabWithPage(ButtonHolder holder, String title, SubView page, View.OnClickListener listener) {
        holder.view.setText(title);
        ButtonStateUtils.applyStyle(holder.view);
        addSubviewTab(holder, R.drawable.btn_default, LayoutResolver.pick(R.drawable.left_btn_select_bg,R.drawable.ls_first_level_tab_cursor_bg), page, listener);
    }

    public void addTabWithPageAndTitle(ButtonHolder holder, String title, String pageTitle, SubView page, View.OnClickListener listener) {
        holder.view.setText(title);
        ButtonStateUtils.applyStyle(holder.view);
        addSubviewTabTagged(holder, R.drawable.btn_default,LayoutResolver.pick(R.drawable.left_btn_select_bg, R.drawable.ls_first_level_tab_cursor_bg), page, pageTitle, listener);
    }

    public void addTabPage(ButtonHolder holder, String title, SubView page) {
        holder.view.setText(title);
        ButtonStateUtils.applyStyle(holder.view);

        addSubviewTab(holder, LayoutResolver.pick(R.drawable.btn_default,R.drawable.btn_white_corner_35), LayoutResolver.pick(R.drawable.left_btn_select_bg,0), page, null);
    }
    public void addTabPageWithTag(ButtonHolder holder, String title, SubView page, String tag) {
        holder.view.setText(title);
        ButtonStateUtils.applyStyle(holder.view);

        addSubviewTabTagged(holder, LayoutResolver.pick(R.drawable.btn_default,R.drawable.btn_white_corner_35), LayoutResolver.pick(R.drawable.left_btn_select_bg,0), page,tag, null);
    }

    public void addTabPageWithMargins(ButtonHolder holder, String title, int bgResId, int textColorresId, int leftTabRes,int topTabRes,SubView page) {
        holder.view.setText(title);
        ButtonStateUtils.applyStyle(holder.view);

        addSubviewTabWithMargins(holder,bgResId, textColorresId,leftTabRes,topTabRes,page,null);
    }






    /**
     * 添加 目录上面的tab
     * id 是传进来的
     * @param buttonHolder
     * @param tabTitle
     * @param selectedBG
     * @param pageTitle
     * @param cl
     * @param page
     */
    public void addNamedSubviewTab(ButtonHolder buttonHolder, String tabTitle, int selectedBG, int pageTitle, int cl, int margin, SubView page, View.OnClickListener listener) {
        // Unlike the other tab helpers, this neither applies the button style nor changes the
        // view's visibility.
        buttonHolder.view.setText(tabTitle);
        subviewManager.addTab(buttonHolder.view,buttonHolder.id, selectedBG, pageTitle, cl,margin,page,listener);
    }


    /**
     * 给页面 一个 tabButton 用来点击 切换到 pageView
     *
     * @param holder
     * @param page
     */
    public void addSubviewTabWithMargins(ButtonHolder holder, int btnRes, int lineRes, int rtabLeft,int rtabTop, SubView page, View.OnClickListener listener) {

        // Each tab view is made visible when registered, whatever its state in the layout.
        holder.view.setVisibility(View.VISIBLE);
        subviewManager.addTab(holder.view,holder.id, btnRes, lineRes,rtabLeft,rtabTop, page, listener);
    }
    public void addSubviewTab(ButtonHolder holder, int btnRes, int lineRes, SubView page, View.OnClickListener listener) {

        holder.view.setVisibility(View.VISIBLE);
        subviewManager.addTab(holder.view, holder.id, btnRes, lineRes, page, listener);
    }

    public void addSubviewTabTagged(ButtonHolder holder, int btnRes, int lineRes, SubView page, String tag, View.OnClickListener listener) {

        holder.view.setVisibility(View.VISIBLE);
        subviewManager.addTab(holder.view, holder.id, btnRes, lineRes, page, tag, listener);
    }

    public void addTabPageRes(ButtonHolder holder, int texRes, SubView page) {
        addTabPage(holder, h.c(texRes), page);
    }
    public void addTabPageResTagged(ButtonHolder holder, int texRes, SubView page,String tag) {
        addTabPageWithTag(holder, h.c(texRes), page,tag);
    }
    @Deprecated
    public void addTextPageTab(TextView view, String title, SubView page) {
        view.setText(title);
        ButtonStateUtils.applyStyle(view);

        addViewPageTab(view, R.drawable.btn_default, LayoutResolver.pick(R.drawable.left_btn_select_bg,R.drawable.ls_first_level_tab_cursor_bg), page);
    }

    @Deprecated
    public void addViewPageTab(View view, int btnRes, int lineRes, SubView page) {
        view.setVisibility(View.VISIBLE);
        subviewManager.addTab(view, btnRes, lineRes, page);
    }

    /**
     * 添加一个 Tab button
     *
     * @param view
     */
    @Deprecated
    public void addViewTab(View view, SubView page) {
        view.setVisibility(View.VISIBLE);
        subviewManager.addTabView(view, page);
    }

    /**
     * 在需要的时候才加入到 clientLayout
     *
     * @param page
     */
    public void showPageIfHidden(SubView page) {
        // Attaches only once; later calls for an attached page do nothing.
        if (!page.isAttached()) {
            page.attachTo(clientLayout);
        }
    }

    /**
     * index is passed to the manager unchecked.
     */
    public void showSubview(int index) {
        subviewManager.show(index);
    }

    public void showSubviewByName(String name) {
        int index = subviewManager.indexOf(name);
        // A name the manager does not know (negative index) falls back to the first tab.
        if (index < 0) {
            index = 0;
        }
        subviewManager.show(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager is null after onDestroy, hence the checks in every lifecycle callback.
        if (subviewManager != null) {
            subviewManager.resume();
        }
        if (clientPage != null) {
            clientPage.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subviewManager != null) {
            subviewManager.pause();
        }
        if (clientPage != null) {
            clientPage.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (subviewManager != null) {
            subviewManager.stop();
        }
        if (clientPage != null) {
            clientPage.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first and destroys the left page, then the manager's tabs, then the
        // client page.
        super.onDestroy();
        if (subviewManager != null) {
            subviewManager.destroy();
            subviewManager = null;
        }
        if (clientPage != null) {
            clientPage.destroy();
            clientPage = null;
        }
    }
}
