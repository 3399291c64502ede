/*
 * Extends HeaderBarBuilder's bindViews to add one colour button and centre the bar's children; the
 * button is kept so the screen can attach its click handler through getStartButton.
 */
package com.quanevan.tyty.inst.ui.common.action;

import android.view.View;
import android.widget.LinearLayout;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.HeaderBarBuilder;

import solid.ren.skinlibrary.b.h;

/** Bottom bar of a teacher's timetable with one button that starts a class. */
public class StartLiveBar extends HeaderBarBuilder {

    private View startButton;

    @Override
    public void bindViews(View create) {
        super.bindViews(create);
        startButton = addColorButton(h.c(R.string.button_start_live));
        ((LinearLayout) create).setGravity(android.view.Gravity.CENTER);
    }

    public View getStartButton() {
        return startButton;
    }
}
