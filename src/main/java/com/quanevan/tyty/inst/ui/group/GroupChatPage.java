/*
 * Builds a vertical page in code: a message list that fills the free height, and an input line
 * with a send button. It reads the group's messages from ChatClient into the list's adapter. Every
 * refresh clears the adapter and reloads the full message list, whether after a send, on first
 * show or on resume. messages and input exist only once buildView has run, which is why the
 * lifecycle hooks check them for null.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.ChatClient;
import com.quanevan.common.UI.SubView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;

import solid.ren.skinlibrary.b.h;

/**
 * A group's chat: its messages and a line to send one, through the chat service.
 */
public class GroupChatPage extends SubView {

    private final String chatGroupId;
    private ArrayAdapter<String> messages;
    private EditText input;

    public GroupChatPage(BaseActivity activity, String chatGroupId) {
        super(activity);
        this.chatGroupId = chatGroupId;
    }

    @Override
    protected View buildView(ViewGroup parent) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(activity);
        messages = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(messages);
        // Height 0 with weight 1 gives the list all the height the input line leaves free.
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout line = new LinearLayout(activity);
        input = new EditText(activity);
        // Width 0 with weight 1 gives the input all the width the send button leaves.
        line.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ColorFiltButton send = new ColorFiltButton(activity);
        send.setText(h.c(R.string.button_send));
        send.setOnClickListener(v -> send());
        line.addView(send);
        page.addView(line);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    protected void initView() {
        showMessages();
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Text that is empty after trimming sends nothing and leaves the input as typed.
        if (!text.isEmpty()) {
            ChatClient.send(chatGroupId, text);
            // The input is cleared after the send call, and the list is reloaded from ChatClient,
            // so what it shows comes from the client and not from the typed text.
            input.setText("");
            showMessages();
        }
    }

    private void showMessages() {
        // Clearing before addAll replaces the whole list, so repeated loads never duplicate rows.
        messages.clear();
        messages.addAll(ChatClient.getMessages(chatGroupId));
    }

    /** Messages sent meanwhile show on return. */
    public void onActivityResume() {
        // Null until buildView runs, so a resume before the view exists does nothing.
        if (messages != null) {
            showMessages();
        }
    }

    public void onActivityPause() {
        if (input != null) {
            // Hides the keyboard on pause, so it does not stay open over the next screen.
            KeyboardUtils.hide(input);
        }
    }

    /** Nothing is kept open while the screen is away. */
    public void onActivityStop() {
    }
}
