/*
 * Jackson binds these texts from JSON through the getters and setters, and unknown keys in the
 * file are ignored. The %...% markers are stored as written; this class does not replace them.
 */
package com.obretix.streamingmodule.general.file.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Texts of the Discord go-live post; %streamer%, %streamername%, %twitchtitle% and %twitchgame% are filled in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscordMessage {

    /**
     * Each field starts with a default, and Jackson calls setters only for keys present, so a key
     * missing from the file keeps its default.
     */
    private String content = "";
    private String title = "%streamer% is live on Twitch!";
    private String description = "%twitchtitle%";
    private String additionalText = "Playing %twitchgame%";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdditionalText() {
        return additionalText;
    }

    public void setAdditionalText(String additionalText) {
        this.additionalText = additionalText;
    }
}
