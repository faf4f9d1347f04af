/*
 * Holds one streamer's registration record: a lowercased streamer name, an active flag, creation
 * and expiration dates, and per-streamer credential and bot-name strings, all exposed through
 * plain getters and setters.
 */
package com.obretix.streamingmodule.general.platform.twitch.register;

import java.util.Date;

public class StreamerRegister {

    private String streamer, internalID, oAuth, clientID, botName;
    private boolean active;
    private Date createdAt, expirationDate;


    /**
     * Starts inactive, with createdAt set to the construction time; every other field stays null
     * until set. A null name throws NullPointerException from toLowerCase.
     */
    public StreamerRegister(String streamer){
        this.streamer = streamer.toLowerCase();
        this.active = false;
        this.createdAt = new java.util.Date();
    }

    public String getStreamer() {
        return streamer;
    }

    /**
     * Lowercases the name just as the constructor does, so the stored name is always lowercase;
     * for example, "MyStreamer" is kept as "mystreamer".
     */
    public void setStreamer(String streamer) {
        this.streamer = streamer.toLowerCase();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getoAuth() {
        return oAuth;
    }

    public void setoAuth(String oAuth) {
        this.oAuth = oAuth;
    }

    public String getClientID() { return clientID;  }

    public void setClientID(String clientID) {this.clientID = clientID; }

    public String getBotName() {
        return botName;
    }

    public void setBotName(String botName) {
        this.botName = botName;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getInternalID() {
        return internalID;
    }

    public void setInternalID(String internalID) {
        this.internalID = internalID;
    }

}
