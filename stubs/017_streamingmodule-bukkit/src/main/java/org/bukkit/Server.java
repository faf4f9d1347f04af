// Stands in for a Minecraft server host (not available): online players, console, plug-in loading from plugin.yml,
// command dispatch; commands no plug-in declares are "executed" by logging them. Every line shown is kept in log().
package org.bukkit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            show("[console] " + message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server() {
        Bukkit.setServer(this);
    }

    public void show(String line) {
        log.add(line);
        System.out.println(line);
    }

    public List<String> log() {
        return log;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** Loads the plug-in named by the plugin.yml on the class path and enables it. */
    public Plugin loadPlugin() throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("no plugin.yml on the class path");
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description);
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        for (Plugin plugin : pluginManager.getPlugins()) plugin.onDisable();
    }

    public Player join(String name, Set<String> permissions) {
        StandInPlayer player = new StandInPlayer(name, permissions);
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public int broadcastMessage(String message) {
        show("[broadcast] " + message);
        return players.size();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        String name = parts[0].toLowerCase();
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (plugin.getDescription().getCommands().contains(name)) {
                return plugin.onCommand(sender, new Command(name), name, args);
            }
        }
        // A command that no plug-in declares is only logged and counted as handled here, whereas
        // Bukkit tells the sender the command is unknown and dispatchCommand returns false.
        show("[server] " + sender.getName() + " ran: " + commandLine);
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.stripLeading().replaceFirst("^/", "").split("\\s+", -1);
        String name = parts[0].toLowerCase();
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (plugin.getDescription().getCommands().contains(name)) {
                // A null answer from the plug-in is passed back as null here, unlike Bukkit, which
                // then offers the names of online players instead.
                return plugin.onTabComplete(sender, new Command(name), name, Arrays.copyOfRange(parts, 1, parts.length));
            }
        }
        return List.of();
    }

    private class StandInPlayer implements Player {
        private final String name;
        private final UUID uuid;
        private final Set<String> permissions;

        StandInPlayer(String name, Set<String> permissions) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
            this.permissions = permissions;
        }

        public void sendMessage(String message) {
            show("[to " + name + "] " + message);
        }

        public String getName() {
            return name;
        }

        public boolean hasPermission(String permission) {
            // Only the names given at join count here, whereas Bukkit also grants permissions
            // through their defaults, such as those meant for operators or for everyone.
            return permissions.contains(permission);
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public boolean isOnline() {
            return players.containsValue(this);
        }

        public String getWorldName() {
            return "world";
        }

        public boolean hasInventorySpace() {
            return true;
        }
    }
}
