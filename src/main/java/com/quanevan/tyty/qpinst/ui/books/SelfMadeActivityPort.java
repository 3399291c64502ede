package com.quanevan.tyty.qpinst.ui.books;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.SubView;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.ButtonContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.listener.SubviewCloseListener;
import com.quanevan.tyty.qpinst.ui.mine.MyProductionSubviewPort;

import solid.ren.skinlibrary.b.h;

/**
 * Activity listing the user's self-made content in one tab per content type. Each tab has its own
 * container and controller, and all five controllers share one sheet menu.
 */
public class SelfMadeActivityPort extends SubviewSplitActivity implements SubviewCloseListener {

    private com.quanevan.common.UI.SubviewContainer bookContainer;
    private com.quanevan.common.UI.SubviewContainer videoContainer;
    private com.quanevan.common.UI.SubviewContainer slideContainer;
    private com.quanevan.common.UI.SubviewContainer audioContainer;
    private com.quanevan.common.UI.SubviewContainer dubbingContainer;

    private TypeController bookController;
    private TypeController videoController;
    private TypeController slideController;
    private TypeController audioController;
    private TypeController dubbingController;

    private SheetMenuControllerView sheetMenu;

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, SelfMadeActivityPort.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLeftButtonList();

        bookContainer = new com.quanevan.common.UI.SubviewContainer(this);
        videoContainer = new com.quanevan.common.UI.SubviewContainer(this);
        slideContainer = new com.quanevan.common.UI.SubviewContainer(this);
        audioContainer = new com.quanevan.common.UI.SubviewContainer(this);
        dubbingContainer = new com.quanevan.common.UI.SubviewContainer(this);

        // 集中管理popmenu
        sheetMenu = addSheetMenu();
        // Every controller receives the same sheetMenu instance, so the one menu built here serves
        // whichever tab is showing.
        bookController = new TypeController(getActivity(), h.c(R.string.title_k_ben), eBookType.book, bookContainer, this, sheetMenu);
        bookContainer.setSubview(bookController);
        videoController =  new TypeController(getActivity(), h.c(R.string.title_s_pin), eBookType.video, videoContainer, this, sheetMenu);
        videoContainer.setSubview(videoController);
        slideController = new TypeController(getActivity(), h.c(R.string.title_ppt), eBookType.slide, slideContainer, this, sheetMenu);
        slideContainer.setSubview(slideController);
        audioController = new TypeController(getActivity(), h.c(R.string.title_y_pin), eBookType.audio, audioContainer, this, sheetMenu);
        audioContainer.setSubview(audioController);
        dubbingController = new TypeController(getActivity(), h.c(R.string.video_debbing_select_title), eBookType.dubbing_video, dubbingContainer, this, sheetMenu);
        dubbingContainer.setSubview(dubbingController);

        ButtonContainer menuContainer = (ButtonContainer) findView(R.id.scrollview);
        // The order of these calls fixes the tab indices that closeSubview switches on: 0 book, 1
        // video, 2 slide, 3 audio, 4 dubbing. Each tag is the enum name, which onTabSelected
        // compares against.
        addTabPageWithTag(menuContainer.createTextButton(this), h.c(R.string.title_k_ben), bookContainer, eBookType.book.name());
        addTabPageWithTag(menuContainer.createTextButton(this), h.c(R.string.title_s_pin), videoContainer, eBookType.video.name());
        addTabPageWithTag(menuContainer.createTextButton(this), h.c(R.string.title_ppt), slideContainer, eBookType.slide.name());
        addTabPageWithTag(menuContainer.createTextButton(this), h.c(R.string.title_y_pin), audioContainer, eBookType.audio.name());
        // The dubbing tab is added only when both the app config and the user's institution enable
        // it. Its container and controller are built either way; without this tab they are never
        // shown.
        if(AppGlobals.instConfig.hasDubbing()
                && AppGlobals.instConfig.hasDubbing()) {
            addTabPageWithTag(menuContainer.createTextButton(this), h.c(R.string.video_debbing_select_title), dubbingContainer, eBookType.dubbing_video.name());
        }
        // Tab changes go to onTabSelected with the page's tag as the category.
        getSubviewManager().setOnTabChangeListener(this::onTabSelected);

        // Opens index 0, the book tab, on start.
        showSubview(0);
        setTitle(h.c(R.string.title_htsc));
    }

    /**
     * Every tab switch restores the manage menu. The chosen controller is returned to normal
     * status before it refreshes, so a mode left active on one tab is not carried over. A tag
     * matching no type only restores the menu.
     */
    private void onTabSelected(String category, SubView page) {
        showManageMenu();
        if(eBookType.book.name().equals(category)) {
            if(bookController.getStatus() != MyProductionSubviewPort.eStatus.normal) {
                bookController.resetStatus();
            }
            bookController.refresh();
        }
        else if(eBookType.video.name().equals(category)) {
            if(videoController.getStatus() != MyProductionSubviewPort.eStatus.normal) {
                videoController.resetStatus();
            }
            videoController.refresh();
        }
        else if(eBookType.slide.name().equals(category)) {
            if(slideController.getStatus() != MyProductionSubviewPort.eStatus.normal) {
                slideController.resetStatus();
            }
            slideController.refresh();
        }
        else if(eBookType.audio.name().equals(category)) {
            if(audioController.getStatus() != MyProductionSubviewPort.eStatus.normal) {
                audioController.resetStatus();
            }
            audioController.refresh();
        }
        else if(eBookType.dubbing_video.name().equals(category)) {
            if(dubbingController.getStatus() != MyProductionSubviewPort.eStatus.normal) {
                dubbingController.resetStatus();
            }
            dubbingController.refresh();
        }
    }

    private void showManageMenu() {
        sheetMenu.setText(R.string.button_g_li);
        sheetMenu.setArrowHidden(false);
        setViewVisible(sheetMenu, true);
    }

    @Override
    public void closeSubview() {
        // Closes only the container of the current tab. Indices follow the order tabs were added
        // in onCreate, and any other index closes nothing.
        int index = getSubviewManager().getCurrentIndex();
        switch (index) {
            case 0:
                if(bookContainer != null) {
                    bookContainer.close();
                }
                break;

            case 1:
                if(videoContainer != null) {
                    videoContainer.close();
                }
                break;

            case 2:
                if(slideContainer != null) {
                    slideContainer.close();
                }
                break;

            case 3:
                if(audioContainer != null) {
                    audioContainer.close();
                }
                break;
            case 4:
                if(dubbingContainer != null) {
                    dubbingContainer.close();
                }
                break;
        }
    }
}
