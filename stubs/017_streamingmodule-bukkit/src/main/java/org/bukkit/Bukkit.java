// Stands in for the Bukkit API (not served): static access to the running server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

import java.util.Collection;
import java.util.UUID;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * Calling this again replaces the server in this stub, unlike Bukkit, which throws
     * UnsupportedOperationException once a server is set.
     */
    public static void setServer(Server s) {
        server = s;
    }

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayer(UUID uuid) {
        return server.getPlayer(uuid);
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }

    public static boolean dispatchCommand(org.bukkit.command.CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static org.bukkit.command.CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
