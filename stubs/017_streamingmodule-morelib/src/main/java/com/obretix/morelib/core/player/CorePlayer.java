// Stands in for the base library com.obretix.morelib (not available): a player or console known to a plug-in.
package com.obretix.morelib.core.player;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.obretix.morelib.core.CoreFunctions;
import com.obretix.morelib.core.ServerSoftware;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import java.util.UUID;

public class CorePlayer {
    @DatabaseField(id = true, dataType = DataType.UUID)
    protected UUID uuid;
    @DatabaseField(dataType = DataType.STRING)
    protected String name;
    protected transient ServerSoftware software;
    private transient CoreFunctions service;
    private transient Object sender;

    public CorePlayer() {
    }

    public CorePlayer(CoreFunctions service, UUID uuid, String name, Object sender) {
        this.service = service;
        this.uuid = uuid;
        this.name = name;
        this.sender = sender;
        this.software = service.getSoftware();
        if (name == null && uuid != null && player() != null) this.name = player().getName();
    }

    private Player player() {
        return uuid == null || Bukkit.getServer() == null ? null : Bukkit.getPlayer(uuid);
    }

    private CommandSender commandSender() {
        if (sender instanceof CommandSender) return (CommandSender) sender;
        return player();
    }

    public boolean hasPermission(String permission) {
        CommandSender s = commandSender();
        return s != null && s.hasPermission(permission);
    }

    public void sendMessage(String message) {
        CommandSender s = commandSender();
        if (s != null) s.sendMessage(message);
    }

    public boolean isOnline() {
        return player() != null;
    }

    public String getWorldName() {
        Player p = player();
        return p == null ? null : p.getWorldName();
    }

    public boolean hasInventorySpace() {
        Player p = player();
        return p != null && p.hasInventorySpace();
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public ServerSoftware getSoftware() {
        return software;
    }

    public CoreFunctions getService() {
        return service;
    }

    public String onPlaceholder(String message) {
        return message;
    }
}
