/*
 * Single callback a cell implements to learn when its row turns active or inactive.
 */
package com.quanevan.tyty.common.ui.adapter.cell;

/**
 * A cell told when its row becomes active or inactive.
 */
public interface VisibilityCell {
    void setVisible(boolean visible);
}
