// Stands in for the Bukkit API (not served): an online player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

import java.util.UUID;

public interface Player extends CommandSender {
    UUID getUniqueId();

    boolean isOnline();

    String getWorldName();

    boolean hasInventorySpace();
}
