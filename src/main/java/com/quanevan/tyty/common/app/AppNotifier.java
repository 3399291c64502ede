/*
 * A message bus keyed by integer id. register adds a listener and returns a handle that removes
 * it. post calls every listener for the id synchronously, and send does the same after a delay
 * through the main-thread handler.
 */
package com.quanevan.tyty.common.app;

import android.util.SparseArray;

import com.quanevan.common.event.EventSubscription;
import com.quanevan.common.message.MessageListener;

import java.util.ArrayList;
import java.util.List;

/** The one app bus: listeners registered by message id, called on the main thread. */
public class AppNotifier {

    private final SparseArray<List<MessageListener>> listeners = new SparseArray<>();

    public EventSubscription register(int id, MessageListener l) {
        List<MessageListener> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            // The list is made on first registration and stays in the array, empty, after its last
            // listener cancels.
            listeners.put(id, list);
        }
        list.add(l);
        List<MessageListener> registered = list;
        // Removes the listener from the list it was added to; cancelling twice does nothing more.
        return () -> registered.remove(l);
    }

    /** Calls the listeners of id now, on the caller's thread. */
    public void post(int id, Object data) {
        List<MessageListener> list = listeners.get(id);
        if (list == null) {
            return;
        }
        // Iterates over a copy, so listeners may cancel or register while being called without
        // upsetting the loop.
        for (MessageListener l : new ArrayList<>(list)) {
            l.onNotifyMessage(id, data);
        }
    }

    public void send(int id, Object data, int delayMs) {
        // Needs AppCore.init to have set the handler; the delayed post then runs on the main
        // thread.
        AppGlobals.app.handler.postDelayed(() -> post(id, data), delayMs);
    }
}
