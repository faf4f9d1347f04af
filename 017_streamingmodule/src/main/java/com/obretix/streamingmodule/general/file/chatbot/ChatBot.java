/*
 * Holds the configured chat commands, seeded with one default ChatCommand so a new configuration
 * already has an entry.
 */
package com.obretix.streamingmodule.general.file.chatbot;

import java.util.ArrayList;
import java.util.List;

public class ChatBot {

    private List<ChatCommand> chatCommands = new ArrayList<>(List.of(new ChatCommand()));

    public List<ChatCommand> getChatCommands() {
        return chatCommands;
    }

    public void setChatCommands(List<ChatCommand> chatCommands) {
        this.chatCommands = chatCommands;
    }
}
