/*
 * Carries only the listener contract: onSwitchRequest receives the current state with a
 * ResultCallback to answer, and onSwitchChanged receives the new state.
 */
package com.quanevan.tyty.inst.ui.common.header;

import com.quanevan.common.cominterface.ResultCallback;

/**
 * The header's on/off switch; the row itself is built by HeaderBarBuilder.addSwitch.
 */
public class HeaderSwitch {

    public interface OnSwitchChangeListener {
        void onSwitchRequest(boolean currentOn, ResultCallback done);

        void onSwitchChanged(boolean on);
    }
}
