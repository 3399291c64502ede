package com.quanevan.tyty.inst.ui.group.list;

import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;

/**
 * The landscape class list; this portrait build uses GroupListActivityNewPort.
 */
public class GroupListActivityNew extends GroupListActivityNewPort {
}
