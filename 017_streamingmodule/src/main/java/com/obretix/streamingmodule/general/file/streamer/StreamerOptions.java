/*
 * Holds three per-streamer switches, botCommandEnabled, mcChatMessageEnabled and
 * dropFromOwnStream, all true by default. Because the class is Jackson-mapped with unknown keys
 * ignored, any switch missing from the stored data stays true.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StreamerOptions {
    private boolean botCommandEnabled = true;
    private boolean mcChatMessageEnabled = true;
    private boolean dropFromOwnStream = true;

    public boolean isBotCommandEnabled() {
        return botCommandEnabled;
    }

    public void setBotCommandEnabled(boolean botCommandEnabled) {
        this.botCommandEnabled = botCommandEnabled;
    }

    public boolean isMcChatMessageEnabled() {
        return mcChatMessageEnabled;
    }

    public void setMcChatMessageEnabled(boolean mcChatMessageEnabled) {
        this.mcChatMessageEnabled = mcChatMessageEnabled;
    }

    public boolean isDropFromOwnStream() {
        return dropFromOwnStream;
    }

    public void setDropFromOwnStream(boolean dropFromOwnStream) {
        this.dropFromOwnStream = dropFromOwnStream;
    }
}
