// Stands in for the Bukkit API (not served).
package org.bukkit.command;

public interface TabExecutor extends CommandExecutor, TabCompleter {
}
