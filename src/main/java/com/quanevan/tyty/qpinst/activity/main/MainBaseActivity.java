/*
 * Base of the main screen's delegate. create sets the host's layout and runs initViews, which
 * finds the Home list and then either hands start-up to the MainActionListener, if one was set
 * beforehand, or builds the Home buttons itself, tells MainActivity the content is ready and loads
 * data. Resume and pause arrive as onShow and hide, which call the refreshViews and onHide hooks
 * that subclasses override. Home buttons send most taps to the action listener and open the other
 * screens straight from the host.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.webview.main.MainActionListener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.MyPracticeDetaillPortActivity;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkModelLibActivity;
import com.quanevan.tyty.qpinst.ui.course.timetable.MyTimetableActivityQP;
import com.quanevan.tyty.qpinst.activity.CreationActivityPort;

import solid.ren.skinlibrary.b.h;

/**
 * The main screen's delegate (not an Activity): MainActivity creates it, forwards its lifecycle
 * and key events, and the delegate fills the activity's layout.
 */
public abstract class MainBaseActivity {

    /** The institution's teaching-materials module (custom config asset), owner of its categories. */
    static final String TEACHING_MODULE_ID = "m2";

    private final BaseActivity host;
    private final int layoutId;
    /**
     * Built in the constructor for the host; subclasses use it to open screens.
     */
    protected MainActionHandler actionHandler;
    /**
     * To take over start-up in initViews it must be set before create; the Home buttons also read
     * it when tapped.
     */
    private MainActionListener actionListener;
    private LinearLayout homeList;

    public MainBaseActivity(BaseActivity host, int layoutId) {
        this.host = host;
        this.layoutId = layoutId;
        actionHandler = new MainActionHandler(host);
    }

    /**
     * The host must be a MainActivity, or this cast throws ClassCastException.
     */
    public MainActivity getHostActivity() {
        return (MainActivity) host;
    }

    public void create() {
        // The layout has to be set before initViews looks up main_home_list.
        host.setContentView(layoutId);
        initViews();
    }

    protected void initViews() {
        homeList = host.findView(R.id.main_home_list);
        if (actionListener != null) {
            actionListener.onInitialized();
        } else {
            // The buttons are built before onContentReady is signalled, and loadData runs last.
            refreshContent();
            getHostActivity().onContentReady();
            loadData();
        }
    }

    public void setActionListener(MainActionListener listener) {
        actionListener = listener;
    }

    /**
     * Rebuilds the Home panel: one button per entry of the Home list, in order. The entries are
     * added here as the screens they open come into the app.
     */
    public void refreshContent() {
        // Cleared first so that a rebuild through reloadPage does not duplicate the buttons.
        homeList.removeAllViews();
        // The button lambdas read actionListener when tapped, so a listener set after this rebuild
        // still receives the taps.
        addHomeButton(R.string.title_b_ji_ban, v -> actionListener.openClasses(false));
        addHomeButton(R.string.button_bzzy, v -> actionListener.openHomework());
        addHomeButton(R.string.button_all_homework, v -> host.startActivity(new Intent(host, MyPracticeDetaillPortActivity.class)));
        addHomeButton(R.string.button_mbk, v -> HomeworkModelLibActivity.start(host));
        addHomeButton(R.string.title_jrzy, v -> actionListener.openCalendar());
        addHomeButton(R.string.title_cloud_classroom, v -> actionListener.openLive());
        addHomeButton(R.string.title_jrkc, v -> MyTimetableActivityQP.start(host));
        addHomeButton(R.string.button_wkcz, v -> CreationActivityPort.start(host));
        addHomeButton(R.string.button_teaching_material, v -> actionListener.onApply(TEACHING_MODULE_ID, eApplyType.teaching,
                h.c(R.string.button_teaching_material), null));
    }

    protected ColorFiltButton addHomeButton(int labelRes, View.OnClickListener listener) {
        ColorFiltButton button = new ColorFiltButton(host);
        button.setText(h.c(labelRes));
        button.setTextColor(h.a(R.color.ls_new_color_main));
        h.a((View) button, R.drawable.bg_button_common_portrait);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        // Height and bottom margin are scaled through AppGlobals.state.scaler; the button is
        // returned so callers can adjust it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppGlobals.state.scaler.scaleY(88));
        params.bottomMargin = AppGlobals.state.scaler.scaleY(20);
        homeList.addView(button, params);
        return button;
    }

    public void loadData() {
        if (actionListener != null) {
            actionListener.showLevelTestRemind();
        }
    }

    public void reloadPage() {
        refreshContent();
        // The Home list is rebuilt before the subclass hook refreshes its own views.
        refreshViews();
    }

    public void showLeftTab() {
        homeList.setVisibility(View.VISIBLE);
    }

    public void showSlidingMenu(MainSlidingHelper helper) {
        // A null helper is ignored, and the menu is toggled only when its visibility differs from
        // the one wanted, so repeated calls don't flip it back.
        if (helper != null && helper.getMenuView().getVisibility() != View.VISIBLE) {
            helper.toggleMenu();
        }
    }

    public void hideSlidingMenu(MainSlidingHelper helper) {
        if (helper != null && helper.getMenuView().getVisibility() == View.VISIBLE) {
            helper.toggleMenu();
        }
    }

    public void onShow() {
        // Runs on every resume, so refreshViews is called each time the screen comes back.
        refreshViews();
    }

    public void hide() {
        onHide();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Not consuming the key lets MainActivity fall back to its default handling.
        return false;
    }

    protected void refreshViews() {
    }

    protected void onHide() {
    }
}
