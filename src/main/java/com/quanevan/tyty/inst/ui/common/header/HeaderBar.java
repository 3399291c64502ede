/*
 * Extends HeaderView with a title row inflated from header_bar_title, plus helpers that add colour
 * buttons, sheet menus, a tab strip and a left icon to the created row. Title and back visibility
 * are kept in fields, so their setters work before and after bindViews: bindViews replays the
 * stored values, and the setters apply them at once when the views exist. The button helpers all
 * start from addColorButton and then adjust margins, width, text size or background.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.ui.ButtonStateUtils;
import com.quanevan.tyty.common.ui.base.HeaderView;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

/**
 * Header row with a back area, a title and buttons on the right. Title and back visibility set
 * before the row is created are applied when it binds.
 */
public class HeaderBar extends HeaderView {

    private String title;
    private boolean backVisible;
    /**
     * Null until bindViews runs; setTitle checks for that, while setTitleColor and applyQpStyle
     * need the row to be bound already.
     */
    private TextView titleView;

    public HeaderBar() {
    }

    public HeaderBar(String title) {
        this.title = title;
    }

    public HeaderBar(String title, boolean showBack) {
        this.title = title;
        this.backVisible = showBack;
    }

    @Override
    public void bindViews(View root) {
        super.bindViews(root);
        inflateHeaderLayout(R.layout.header_bar_title);
        titleView = findView(R.id.header_bar_title_tv);
        // Applies a title given in the constructor; a null title leaves the text empty.
        titleView.setText(title);
        // Replays the stored flag, which stays false unless the two-argument constructor set it.
        setBackVisible(backVisible);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The back area (dialog_content_back); its host makes a click go back.
     */
    public View getLeftView() {
        return findView(R.id.dialog_content_back);
    }

    public void setBackVisible(boolean visible) {
        backVisible = visible;
        // Before the row exists only the flag is kept, and bindViews applies it.
        if (rootView != null) {
            getLeftView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A colour button with a right margin in design px.
     */
    public ColorFiltButton addButton(String title, int rightMargin) {
        // The button's params are cast to LinearLayout.LayoutParams, so the button must sit in a
        // LinearLayout.
        ColorFiltButton button = addColorButton(title);
        ((LinearLayout.LayoutParams) button.getLayoutParams()).rightMargin = b_2.a(rightMargin);
        return button;
    }

    public void setLeftIcon(int drawableRes) {
        ((ImageView) findView(R.id.header_bar_back_iv)).setImageResource(drawableRes);
    }

    /** A colour button at least as wide as the dimen, wider when its label needs it. */
    public ColorFiltButton addDimenButton(String title, int widthDimenRes) {
        ColorFiltButton button = addColorButton(title);
        // setMinWidth is only a lower bound: a long label can still widen the button past the
        // dimen. addButtonWithIcon, by contrast, fixes the layout width.
        button.setMinWidth(ButtonStateUtils.dimenPx(button.getContext(), widthDimenRes));
        return button;
    }

    /** A dimen-wide colour button with the icon left of its title. */
    public ColorFiltButton addButtonWithIcon(String title, int widthDimenRes, int iconRes) {
        ColorFiltButton button = addColorButton(title);
        button.getLayoutParams().width = ButtonStateUtils.dimenPx(button.getContext(), widthDimenRes);
        // The icon keeps its intrinsic size on the left side, so it takes room from the text
        // inside the fixed width.
        button.setCompoundDrawablesWithIntrinsicBounds(h.b(iconRes), null, null, null);
        return button;
    }

    /** The tab strip in its own row under the title, shown from the first call on. */
    public TabMenu getTabMenu() {
        TabMenu tabMenu = findView(R.id.header_bar_tabs);
        // Every call sets VISIBLE again, so callers may fetch the strip repeatedly; nothing here
        // hides it.
        tabMenu.setVisibility(View.VISIBLE);
        return tabMenu;
    }

    public ColorFiltButton addTextButtonById(int stringRes) {
        return addColorButton(h.c(stringRes));
    }

    /** A colour button whose text is textSizePx design px high. */
    public ColorFiltButton addTextButtonWithSize(String title, int textSizePx) {
        ColorFiltButton button = addColorButton(title);
        // COMPLEX_UNIT_PX makes the value from scaler.scaleY apply as plain pixels, with no
        // further density scaling.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobals.state.scaler.scaleY(textSizePx));
        return button;
    }

    /**
     * The parent is cast to ViewGroup, so the button must still be attached when this is called.
     */
    public void removeButton(View button) {
        ((ViewGroup) button.getParent()).removeView(button);
    }

    /** The QP header: the title centred in the row. */
    public void applyQpStyle() {
        ((LinearLayout) titleView.getParent()).setGravity(Gravity.CENTER);
    }

    /** The menu control of a sheet, with or without its arrow. */
    public SheetMenuControllerView addSheetMenu(boolean arrowHidden) {
        // Uses the inherited no-argument addSheetMenu, then sets the arrow on the result.
        SheetMenuControllerView menu = addSheetMenu();
        menu.setArrowHidden(arrowHidden);
        return menu;
    }

    /** The same, at least as wide as the dimen. */
    public SheetMenuControllerView addSheetMenu(boolean arrowHidden, int widthDimenRes) {
        SheetMenuControllerView menu = addSheetMenu(arrowHidden);
        // setMinimumWidth is a lower bound, as in addDimenButton, so the menu's content can widen
        // it past the dimen.
        menu.setMinimumWidth(ButtonStateUtils.dimenPx(menu.getContext(), widthDimenRes));
        return menu;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** A colour button on that background, with right and top margins in design px. */
    public ColorFiltButton addButton(String title, int bgRes, int rightMargin, int topMargin) {
        // Starts from the right-margin variant, then clears its min width so the button wraps its
        // label on the given background. The top margin goes through b_2.d, unlike the right
        // margin, which goes through b_2.a.
        ColorFiltButton button = addButton(title, rightMargin);
        button.setMinWidth(0);
        h.a((View) button, bgRes);
        ((LinearLayout.LayoutParams) button.getLayoutParams()).topMargin = b_2.d(topMargin);
        return button;
    }
}
