/*
 * A base for content pickers. onCreate shows the left button list, finds the tab container,
 * installs a tab-change hook and then calls the subclass's initContent. Pages registered with
 * bindSubview are hidden on each tab change unless their tab is selected. Every pick, whether it
 * comes through onSelect or onSelectContent, goes to a listener rebuilt each time from the
 * serializable creator in the intent.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.SubView;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A content picker: left tabs, each with its pages. A picked item goes to the listener that the
 * caller's "kActivityLisstenerCreator" extra builds; that listener finishes the pick.
 */
public abstract class SelectContentActivity extends SubviewSplitActivity
        implements iListener.iSelectListener, iListener.ContentListener, iListener.SubviewListener {

    protected ButtonContainer tabViewFactory;
    /**
     * Keyed by page, so binding the same page again moves it to the new tab.
     */
    private final Map<SubView, TextView> boundPages = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLeftButtonList();
        tabViewFactory = (ButtonContainer) findView(R.id.scrollview);
        // A page bound to a tab is hidden whenever another tab is shown.
        getSubviewManager().setOnTabChangeListener((tag, page) -> {
            for (Map.Entry<SubView, TextView> bound : boundPages.entrySet()) {
                // Only attached pages are touched, and a page whose own tab is still selected is
                // left as it is.
                if (bound.getKey().isAttached() && !bound.getValue().isSelected()) {
                    bound.getKey().setVisibilityState(View.GONE);
                }
            }
        });
        // initContent runs last, after the tab container and hook exist, so subclasses can build
        // tabs and bind pages inside it.
        initContent();
    }

    public abstract void initContent();

    /** The page belongs to that tab (it is shown later with showPageIfHidden). */
    public void bindSubview(TextView tab, SubView page) {
        boundPages.put(page, tab);
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public String getSelectType() {
        return null;
    }

    @Override
    public void onSelect(SShare item, ResultCallback callback) {
        // The callback is ignored; under single select a pick goes straight to onSelectContent.
        onSelectContent(item);
    }

    @Override
    public void onSelectContent(SShare item) {
        // A new listener is created on every pick, from the creator stored in the intent, and is
        // given the launcher.
        iActivityListenerCreator<?> creator = (iActivityListenerCreator<?>) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        ((iListener.ContentListener) creator.create(launcher)).onSelectContent(item);
    }
}
