/*
 * Keeps one group of buttons and switches all of them on or off together through ButtonStateUtils.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.ButtonStateUtils;

/**
 * The selection buttons of a list, turned off together while a selection makes no sense.
 */
public class SelectionManager {

    /**
     * Starts as an empty array, so enableButtons or disableButtons called before setButtons loop
     * over nothing.
     */
    private ColorFiltButton[] buttons = new ColorFiltButton[0];

    public void setButtons(ColorFiltButton... buttons) {
        // Replaces the whole group; earlier buttons are no longer switched by later calls.
        this.buttons = buttons;
    }

    public void disableButtons() {
        setEnabled(false);
    }

    public void enableButtons() {
        setEnabled(true);
    }

    private void setEnabled(boolean enabled) {
        for (ColorFiltButton button : buttons) {
            ButtonStateUtils.setButtonEnabled(button, enabled);
        }
    }
}
