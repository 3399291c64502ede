/*
 * Shows a confirm-style dialog whose title is set and shown, with a multiple-choice list of the
 * user's inst_class groups inserted under the title. The classes and their titles are gathered
 * into two lists that line up, so list row i is class i. OK closes the dialog, maps the checked
 * rows back to classes and hands them to the listener.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks some of the user's classes, one check box each; OK hands over those checked.
 */
public class GroupSelectDialog extends Dialog {

    public GroupSelectDialog(Activity activity, String title, SelectListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = findViewById(R.id.confirm_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        List<SGroupInfo> classes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Only inst_class groups are kept, and classes and names grow together so a row's position
        // indexes classes. With no such group the list is empty and OK hands over an empty list.
        for (SGroupInfo group : AppGlobals.app.groupManager.getGroups()) {
            if (group.groupType == eGroupType.inst_class) {
                classes.add(group);
                names.add(group.title);
            }
        }
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, names));
        ((android.view.ViewGroup) titleView.getParent()).addView(list, 1);
        TextView ok = findViewById(R.id.confirm_dialog_positive);
        ok.setText(R.string.button_q_ding);
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(v -> {
            // The dialog is dismissed first. The checked rows are read from list afterwards and
            // handed over in list order.
            dismiss();
            ArrayList<SGroupInfo> checked = new ArrayList<>();
            for (int i = 0; i < classes.size(); i++) {
                if (list.isItemChecked(i)) {
                    checked.add(classes.get(i));
                }
            }
            listener.onSelected(checked);
        });
    }

    public interface SelectListener {
        void onSelected(ArrayList<SGroupInfo> selectClasses);
    }
}
