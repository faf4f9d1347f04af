// Stands in for the base library com.obretix.morelib (not available): runs a command as the server console.
package com.obretix.morelib.core.command;

import org.bukkit.Bukkit;

public class CommandService {
    public void console(String command) {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
    }
}
