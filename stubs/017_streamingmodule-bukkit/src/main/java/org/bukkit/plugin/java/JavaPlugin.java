// Stands in for the Bukkit API (not served): base class of a plug-in; the host calls init before onEnable.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import java.util.List;
import java.util.logging.Logger;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private Logger logger;

    public final void init(PluginDescriptionFile description) {
        this.description = description;
        // This is a plain java.util.logging logger named after the plug-in, whereas Bukkit's
        // PluginLogger also puts the plug-in's name in front of each record.
        this.logger = Logger.getLogger(description.getName());
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return null;
    }
}
