// Stands in for the Bukkit API (not served).
package org.bukkit.plugin;

import org.bukkit.command.TabExecutor;

public interface Plugin extends TabExecutor {
    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
