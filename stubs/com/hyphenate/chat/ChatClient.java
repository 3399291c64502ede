// Stands in for the outside instant-messaging service (Easemob/hyphenate) behind a group's chat page:
// the messages of each chat group, kept in memory while the app runs.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatClient {

    private static final Map<String, List<String>> conversations = new HashMap<>();
    private static String userName = "";

    private ChatClient() {
    }

    /** Messages sent from now on carry this name. */
    public static synchronized void login(String name) {
        userName = name;
    }

    /** The chat group's messages, "name: text", oldest first. */
    public static synchronized List<String> getMessages(String chatGroupId) {
        return new ArrayList<>(conversations.computeIfAbsent(chatGroupId, k -> new ArrayList<>()));
    }

    public static synchronized void send(String chatGroupId, String text) {
        conversations.computeIfAbsent(chatGroupId, k -> new ArrayList<>()).add(userName + ": " + text);
    }
}
