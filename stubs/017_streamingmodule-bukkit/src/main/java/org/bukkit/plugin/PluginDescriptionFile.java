// Stands in for the Bukkit API (not served): the top-level keys and command names of a plugin.yml.
package org.bukkit.plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, String> values = new HashMap<>();
    private final List<String> commands = new ArrayList<>();

    /**
     * A missing name, main or version gives null from the getters here, unlike Bukkit, which
     * rejects such a plugin.yml with InvalidDescriptionException; command aliases are not read.
     */
    public PluginDescriptionFile(InputStream in) throws IOException {
        String section = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.trim().startsWith("#")) continue;
                int indent = line.length() - line.stripLeading().length();
                String[] kv = line.trim().split(":", 2);
                String value = kv.length > 1 ? kv[1].trim().replaceAll("^['\"]|['\"]$", "") : "";
                if (indent == 0) {
                    section = kv[0];
                    values.put(kv[0], value);
                } else if (indent == 2 && "commands".equals(section)) {
                    commands.add(kv[0].toLowerCase());
                }
            }
        }
    }

    public String getName() {
        return values.get("name");
    }

    public String getVersion() {
        return values.get("version");
    }

    public String getMain() {
        return values.get("main");
    }

    public String getPrefix() {
        return values.get("prefix");
    }

    public List<String> getCommands() {
        return commands;
    }
}
