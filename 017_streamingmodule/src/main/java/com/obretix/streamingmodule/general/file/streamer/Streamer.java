/*
 * Describes one streamer keyed by name, which is the ORMLite id column. Settings and the bot name
 * are transient and not persisted there, so they come only from their defaults or from setters.
 * parsePlaceholder fills the streamer's name into message templates.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Streamer {

    @DatabaseField(id = true)
    private String name = "";

    @DatabaseField(persisted = false)
    private transient StreamerSettings settings = new StreamerSettings();

    @DatabaseField(persisted = false)
    private transient String twitchBotName = "StreamingModule";

    private GlobalStreamerTag globalStreamerTag = new GlobalStreamerTag();


    /**
     * No-argument constructor for frameworks such as ORMLite and Jackson that create the object
     * before filling its fields.
     */
    public Streamer() {
    }

    public Streamer(String name) {
        this.name = name;
    }

    public StreamerSettings getSettings() {
        return settings;
    }

    public void setSettings(StreamerSettings settings) {
        this.settings = settings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTwitchBotName() {
        return twitchBotName;
    }

    public void setTwitchBotName(String twitchBotName) {
        this.twitchBotName = twitchBotName;
    }


    /**
     * Replaces every %streamer% with name, so "Watch %streamer% now" with name "abc" becomes
     * "Watch abc now"; a null message or a null name throws NullPointerException.
     */
    public String parsePlaceholder(String message) {
        message = message.replace("%streamer%", this.name);
        return message;
    }

    public GlobalStreamerTag getGlobalStreamerTag() {
        return globalStreamerTag;
    }

    public void setGlobalStreamerTag(GlobalStreamerTag globalStreamerTag) {
        this.globalStreamerTag = globalStreamerTag;
    }
}
