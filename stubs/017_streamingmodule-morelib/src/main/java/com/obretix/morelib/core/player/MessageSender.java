// Stands in for the base library com.obretix.morelib (not available): chat messages to all or one player.
package com.obretix.morelib.core.player;

import com.obretix.morelib.core.ServerSoftware;
import org.bukkit.Bukkit;

public final class MessageSender {
    private MessageSender() {
    }

    public static void broadcast(ServerSoftware software, String message) {
        Bukkit.broadcastMessage(message);
    }

    public static void send(CorePlayer target, String message) {
        target.sendMessage(message);
    }
}
