/*
 * Binds layout_qp_header_container as a LayoutController and adds nothing else, so the screen
 * using it decides which controls show.
 */
package com.quanevan.tyty.qpinst.ui.common;

import com.quanevan.tyty.common.ui.base.LayoutController;
import com.quanevan.tyty.inst.R;

/**
 * The timetable's control row under the header (layout_qp_header_container); every control starts
 * hidden and the screen shows the ones it wires.
 */
public class QpHeaderContainer extends LayoutController {

    public QpHeaderContainer() {
        super(R.layout.layout_qp_header_container);
    }
}
