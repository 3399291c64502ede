/*
 * Holds a label and a click listener that may be set before or after create builds the
 * ColorFiltButton. Each setter stores the value and, once the button exists, applies it at once,
 * while create applies whatever was stored by then.
 */
package com.quanevan.tyty.inst.ui.common.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/** A labelled button a page puts in its header area (SubviewBase.addSubview); label and listener may come later. */
public class HeaderActionButton {

    private ColorFiltButton button;
    private String label;
    private View.OnClickListener listener;

    /**
     * Each call builds a new button and replaces the held one, so later setters update only the
     * latest button.
     */
    public View create(ViewGroup parent) {
        button = new ColorFiltButton(parent.getContext());
        h.a((View) button, R.drawable.ls_qp_shape_solid_radius_10);
        button.setTextColor(h.a(R.color.ls_color_white));
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setText(label);
        button.setOnClickListener(listener);
        return button;
    }

    public HeaderActionButton setLabel(String label) {
        this.label = label;
        if (button != null) {
            button.setText(label);
        }
        // Returned for chaining; setOnClickListener returns nothing.
        return this;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }
}
