/*
 * Collects message text, sender name, avatar and embeds in fields, then execute builds a JSON
 * object from them and sends it in one POST. LinkedHashMaps keep the JSON keys in the order they
 * are added, and Gson writes the nested maps and lists. Each EmbedObject is turned into a map only
 * when execute runs, so an embed changed after addEmbed still sends its latest values. Any status
 * of 300 or more is raised as an IOException.
 */
package com.obretix.streamingmodule.general.discord;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts a message with embeds to a Discord webhook URL as JSON.
 */
public class DiscordWebhook {

    private final String url;
    private String content;
    private String username;
    private String avatarUrl;
    private final List<EmbedObject> embeds = new ArrayList<>();

    public DiscordWebhook(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void addEmbed(EmbedObject embed) {
        this.embeds.add(embed);
    }

    public void execute() throws IOException {
        Map<String, Object> json = new LinkedHashMap<>();
        // Unset top-level values are left out of the JSON, not sent as null.
        if (content != null) json.put("content", content);
        if (username != null) json.put("username", username);
        if (avatarUrl != null) json.put("avatar_url", avatarUrl);
        List<Map<String, Object>> list = new ArrayList<>();
        for (EmbedObject embed : embeds) list.add(embed.toMap());
        // embeds is always sent, as an empty array when none were added; for example content "hi"
        // alone gives {"content":"hi","embeds":[]}.
        json.put("embeds", list);

        // A new connection is opened on each call, so execute can be called again to repeat the
        // same post.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("User-Agent", "StreamingModule");
        // Output must be enabled before getOutputStream, or no request body can be written.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode waits for the server's answer; a 2xx code passes, while for example 400
        // throws below.
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code >= 300) throw new IOException("Discord webhook answered " + code);
    }

    /**
     * Embed built by chained setters, each returning this. toMap turns it into the nested map that
     * execute places in the embeds array.
     */
    public static class EmbedObject {
        private String title;
        private String url;
        private String image;
        private String thumbnail;
        private String footerText;
        private String footerIcon;
        private final List<Map<String, Object>> fields = new ArrayList<>();

        public EmbedObject setTitle(String title) {
            this.title = title;
            return this;
        }

        public EmbedObject setUrl(String url) {
            this.url = url;
            return this;
        }

        public EmbedObject setImage(String image) {
            this.image = image;
            return this;
        }

        public EmbedObject setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        /**
         * The icon is stored with the text but is written only when the text is not null.
         */
        public EmbedObject setFooter(String text, String icon) {
            this.footerText = text;
            this.footerIcon = icon;
            return this;
        }

        /**
         * Fields are kept in the order added; adding the same name twice gives two entries.
         */
        public EmbedObject addField(String name, String value, boolean inline) {
            Map<String, Object> field = new LinkedHashMap<>();
            field.put("name", name);
            field.put("value", value);
            field.put("inline", inline);
            fields.add(field);
            return this;
        }

        /**
         * Null values are left out, while fields is always present, possibly empty.
         */
        Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<>();
            if (title != null) map.put("title", title);
            if (url != null) map.put("url", url);
            // Image and thumbnail are written as objects holding a url key, not as plain strings.
            if (image != null) map.put("image", Map.of("url", image));
            if (thumbnail != null) map.put("thumbnail", Map.of("url", thumbnail));
            // Map.of throws NullPointerException on a null value, so a footer with text also needs
            // a non-null icon.
            if (footerText != null) map.put("footer", Map.of("text", footerText, "icon_url", footerIcon));
            map.put("fields", fields);
            return map;
        }
    }
}
