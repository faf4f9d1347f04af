// Stands in for the base library com.obretix.morelib (not available): shared services of a plug-in.
package com.obretix.morelib.core;

import com.obretix.morelib.core.command.CommandService;
import com.obretix.morelib.core.file.FileHandler;
import com.obretix.morelib.core.text.TextHandler;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.obretix.morelib.core.player.CorePlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

public class CoreFunctions {
    protected final Logger logger;
    protected final String prefix;
    protected final String pluginName;
    protected ServerSoftware software;
    protected final Object server;
    private boolean debugEnabled;
    private final FileHandler fileHandler = new FileHandler();
    private final TextHandler textHandler = new TextHandler();
    private final CommandService commandService = new CommandService();

    public CoreFunctions(Logger logger, String prefix, String pluginName, ServerSoftware software, Object server) {
        this.logger = logger;
        this.prefix = prefix;
        this.pluginName = pluginName;
        this.software = software;
        this.server = server;
    }

    public ServerSoftware getSoftware() {
        return software;
    }

    public void debug(String message) {
        if (debugEnabled) logger.info("[DEBUG] " + message);
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public FileHandler getFileHandler() {
        return fileHandler;
    }

    public TextHandler getTextHandler() {
        return textHandler;
    }

    public CommandService getCommandService() {
        return commandService;
    }

    public List<UUID> getOnlinePlayerUUID() {
        List<UUID> list = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) list.add(p.getUniqueId());
        return list;
    }

    public List<String> getOnlinePlayerNames() {
        List<String> list = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) list.add(p.getName());
        return list;
    }

    /** Writes a plain text report about the plug-in and the server to the plug-in folder and tells the user where. */
    public void createReportFile(CorePlayer user) {
        File dir = new File(System.getProperty("user.dir"), "plugins/" + pluginName);
        File file = new File(dir, "report-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".txt");
        String report = "plugin: " + pluginName + "\nsoftware: " + software + "\njava: " + System.getProperty("java.version")
                + "\nos: " + System.getProperty("os.name") + "\ndebug: " + debugEnabled + "\nonline: " + getOnlinePlayerNames() + "\n";
        try {
            dir.mkdirs();
            Files.writeString(file.toPath(), report, StandardCharsets.UTF_8);
            user.sendMessage("Report written to " + file.getPath());
        } catch (IOException e) {
            user.sendMessage("Report failed: " + e.getMessage());
        }
    }

    public String getValueFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
