/*
 * Adds a two-state manage toggle to the base list of self-made books. Showing the page claims the
 * shared sheet menu's click handler, so the tab shown last drives the toggle. The base reads the
 * state through isManaging.
 */
package com.quanevan.tyty.qpinst.ui.books;

import com.quanevan.common.UI.SubviewContainer;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.listener.SubviewCloseListener;
import com.quanevan.tyty.qpinst.ui.mine.MyProductionSubviewPort;

/**
 * One tab of the self-made screen: the top level of the user's self-made books of one type.
 * While it shows, the shared sheet menu switches it between normal and manage mode (rows ask to
 * be deleted).
 */
public class TypeController extends MyProductionSubviewPort {

    private final SheetMenuControllerView sheetMenu;
    private eStatus status = eStatus.normal;

    public TypeController(BaseActivity activity, String title, eBookType type, SubviewContainer container,
                          SubviewCloseListener closeListener, SheetMenuControllerView sheetMenu) {
        super(activity, type, null);
        this.sheetMenu = sheetMenu;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Replaces any handler that a previously shown tab set; each tap flips between normal and
        // manage.
        sheetMenu.setOnClickListener(v -> setStatus(status == eStatus.normal ? eStatus.manage : eStatus.normal));
    }

    @Override
    protected boolean isManaging() {
        return status == eStatus.manage;
    }

    public eStatus getStatus() {
        return status;
    }

    /**
     * Returns to normal and restores the label for normal mode.
     */
    public void resetStatus() {
        setStatus(eStatus.normal);
    }

    /**
     * Keeps the state and the button label in step, with one label for normal mode and another for
     * manage mode.
     */
    private void setStatus(eStatus status) {
        this.status = status;
        sheetMenu.setText(status == eStatus.normal ? R.string.button_g_li : R.string.button_w_cheng);
    }
}
