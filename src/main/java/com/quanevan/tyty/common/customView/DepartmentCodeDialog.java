package com.quanevan.tyty.common.customView;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentCodeResponse;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * A department's join code, read when the dialog shows, with Copy (to the clipboard) and Reset
 * (a new code from the service).
 */
public class DepartmentCodeDialog extends Dialog {

    private final Department department;
    private final TextView codeView;
    private Listener listener;

    public DepartmentCodeDialog(BaseActivity context, Department department) {
        super(context);
        this.department = department;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        TextView title = findViewById(R.id.confirm_dialog_title);
        title.setText(h.c(R.string.button_department_code));
        title.setVisibility(View.VISIBLE);
        TextView name = findViewById(R.id.confirm_dialog_tip);
        name.setText(department.name);
        name.setVisibility(View.VISIBLE);
        codeView = findViewById(R.id.confirm_dialog_message);
        codeView.setTextSize(28);
        TextView copy = findViewById(R.id.confirm_dialog_positive);
        copy.setText(R.string.button_copy);
        copy.setVisibility(View.VISIBLE);
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(department.name, codeView.getText()));
            listener.onCopySuccess();
        });
        TextView reset = findViewById(R.id.confirm_dialog_negative);
        reset.setText(R.string.button_reset);
        reset.setVisibility(View.VISIBLE);
        reset.setOnClickListener(v -> Services.departmentService.resetDepartmentCode(department.id, (response, e) -> {
            if (showCode(response, e)) {
                listener.onResetSuccess();
            }
        }));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Services.departmentService.getDepartmentCode(department.id, (response, e) -> {
            if (showCode(response, e)) {
                listener.onCode(response.code);
            }
        });
    }

    private boolean showCode(DepartmentCodeResponse response, Exception e) {
        if (!ResponseChecker.check(getContext(), response, e, h.c(R.string.button_department_code))) {
            return false;
        }
        codeView.setText(response.code);
        return true;
    }

    public interface Listener {
        void onCopySuccess();

        void onCode(String code);

        void onResetSuccess();
    }
}
