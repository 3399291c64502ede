/*
 * Specializes CodeDialog for a department. The department is kept for its id, and loadCode and
 * resetCode ask the department service for the code with that id, passing each reply through
 * showCode. The Listener is told only when showCode returns true.
 */
package com.quanevan.tyty.common.customView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.Services;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * A department's join code, read when the dialog shows, with Copy (to the clipboard) and Reset
 * (a new code from the service).
 */
public class DepartmentCodeDialog extends CodeDialog {

    private final Department department;
    private Listener listener;

    public DepartmentCodeDialog(BaseActivity context, Department department) {
        super(context, h.c(R.string.button_department_code), department.name);
        this.department = department;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void loadCode() {
        // The listener is called without a null check, so setListener must come before either
        // request completes.
        Services.departmentService.getDepartmentCode(department.id, (response, e) -> {
            if (showCode(response, e, response.code)) {
                listener.onCode(response.code);
            }
        });
    }

    @Override
    protected void resetCode() {
        Services.departmentService.resetDepartmentCode(department.id, (response, e) -> {
            if (showCode(response, e, response.code)) {
                listener.onResetSuccess();
            }
        });
    }

    @Override
    protected void onCopied() {
        // Also called without a null check, so a Listener must be set before the user can copy.
        listener.onCopySuccess();
    }

    public interface Listener {
        void onCopySuccess();

        void onCode(String code);

        void onResetSuccess();
    }
}
