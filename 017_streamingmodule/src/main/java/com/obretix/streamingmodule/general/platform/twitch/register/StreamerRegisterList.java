/*
 * Bundles the list of StreamerRegister records with the credentials and bot name that apply to the
 * whole set; TwitchRegisterService reads and writes this object as JSON through Gson.
 */
package com.obretix.streamingmodule.general.platform.twitch.register;

import java.util.ArrayList;
import java.util.List;

public class StreamerRegisterList {

    private List<StreamerRegister> list;
    private String oAuth, secretKey, licenceKey, refreshToken, botName, clientID;

    /**
     * Empty strings and the default bot name become the fallback for any field absent from the
     * JSON, because Gson runs this no-argument constructor before filling in the fields it finds.
     */
    public StreamerRegisterList(){
        this.list = new ArrayList<StreamerRegister>();
        this.oAuth = "";
        this.secretKey = "";
        this.clientID  = "";
        this.botName = "StreamingModule";
        this.licenceKey = "";
        this.refreshToken = "";
    }

    /**
     * Returns the live list, so a caller's additions and removals change this object directly.
     */
    public List<StreamerRegister> getList() {
        return list;
    }

    public void setList(List<StreamerRegister> list) {
        this.list = list;
    }

    public String getoAuth() {
        return oAuth;
    }

    public void setoAuth(String oAuth) {
        this.oAuth = oAuth;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * An empty stored name falls back to the default name; a null name throws NullPointerException
     * here, because the method is called on the field.
     */
    public String getBotName() {
        if(botName.equalsIgnoreCase(""))
            return "StreamingModule";
        return botName;
    }

    public void setBotName(String botName) {
        this.botName = botName;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getLicenceKey() {
        return licenceKey;
    }

    public void setLicenceKey(String licenceKey) {
        this.licenceKey = licenceKey;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
