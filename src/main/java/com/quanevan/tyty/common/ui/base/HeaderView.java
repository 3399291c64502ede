package com.quanevan.tyty.common.ui.base;

import com.quanevan.tyty.inst.ui.common.HeaderBarBuilder;

/**
 * A header row that an activity or page installs above its content.
 */
public abstract class HeaderView extends HeaderBarBuilder {
}
