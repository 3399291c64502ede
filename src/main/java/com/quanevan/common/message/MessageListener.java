package com.quanevan.common.message;

/** Listener of app bus messages. */
public interface MessageListener {
    /**
     * AppNotifier passes it the posted id along with that post's payload.
     */
    void onNotifyMessage(int id, Object data);
}
