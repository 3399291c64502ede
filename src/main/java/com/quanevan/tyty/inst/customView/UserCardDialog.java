/*
 * Dialog showing the signed-in user's card as a single padded TextView, built once in the
 * constructor from AppGlobals.user.profile.
 */
package com.quanevan.tyty.inst.customView;

import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.model.user.MyProfile;

/** The signed-in user's card: name, id and school. */
public class UserCardDialog extends Dialog {

    public UserCardDialog(BaseActivity activity) {
        super(activity);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyProfile profile = AppGlobals.user.profile;
        TextView card = new TextView(activity);
        // 24dp converted to pixels, e.g. 48 px at density 2.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);
        // The school line is added only when school is non-null, so the card has two or three
        // lines.
        card.setText(profile.nickname + "\nID " + profile.userId + (profile.school == null ? "" : "\n" + profile.school));
        setContentView(card);
    }
}
