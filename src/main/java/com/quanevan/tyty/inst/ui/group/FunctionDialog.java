/*
 * Builds a dialog without a title at a given position and size, hides the function buttons whose
 * flags are false, and lets callers attach one click listener per button. setup must run before
 * any listener setter, show or dismiss, because they all work on the dialog it creates. The
 * setters return this, so they can be chained.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/**
 * The phone menu of a book's functions: each shown by its flag, each with its listener.
 */
public class FunctionDialog {

    /**
     * Flags are fixed at construction, and setup applies them to the views each time it builds a
     * dialog.
     */
    private final boolean showPlay;
    private final boolean showRecord;
    private final boolean showTest;
    private final boolean showPlayTest;
    private final boolean showDub;
    private Dialog dialog;

    public FunctionDialog(boolean showPlay, boolean showRecord, boolean showTest, boolean showPlayTest, boolean showDub) {
        this.showPlay = showPlay;
        this.showRecord = showRecord;
        this.showTest = showTest;
        this.showPlayTest = showPlayTest;
        this.showDub = showDub;
    }

    /** Builds the dialog at (x, y) in window coordinates with the given size. */
    public void setup(BaseActivity activity, int layoutRes, int x, int y, int width, int height) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Gravity TOP|START makes x and y offsets from the window's top-left corner, so the dialog
        // lands at (x, y) and is not centered.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        params.width = width;
        // width and height take pixel sizes or LayoutParams constants such as MATCH_PARENT.
        params.height = height;
        dialog.getWindow().setAttributes(params);
        // layoutRes must contain every one of these ids; a missing one makes findViewById return
        // null and setVisibility throw. Hidden buttons use GONE, so they take no space and the
        // rest close up.
        show(R.id.function_play, showPlay);
        show(R.id.function_record, showRecord);
        show(R.id.function_exam, showTest);
        show(R.id.function_play_exam, showPlayTest);
        show(R.id.function_dub, showDub);
    }

    private void show(int id, boolean visible) {
        dialog.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Binding a GONE button still stores the listener, but the hidden button cannot be tapped.
     */
    private FunctionDialog bind(int id, View.OnClickListener listener) {
        dialog.findViewById(id).setOnClickListener(listener);
        return this;
    }

    public FunctionDialog setOnPlayListener(View.OnClickListener listener) {
        return bind(R.id.function_play, listener);
    }

    public FunctionDialog setOnRecordListener(View.OnClickListener listener) {
        return bind(R.id.function_record, listener);
    }

    public FunctionDialog setOnExamListener(View.OnClickListener listener) {
        return bind(R.id.function_exam, listener);
    }

    public FunctionDialog setOnPlayExamListener(View.OnClickListener listener) {
        return bind(R.id.function_play_exam, listener);
    }

    public FunctionDialog setOnDubListener(View.OnClickListener listener) {
        return bind(R.id.function_dub, listener);
    }

    /**
     * function_practice has no show flag, so its visibility is whatever the layout gives it.
     */
    public FunctionDialog setOnPracticeListener(View.OnClickListener listener) {
        return bind(R.id.function_practice, listener);
    }

    /**
     * show and dismiss act on the dialog built by the most recent setup.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
