/*
 * Keeps the StreamerRegisterList in memory. The constructor fills it from text that the
 * ServiceHandler fetches from a URL, decrypts with its text handler and parses with Gson. save
 * turns the current list back into JSON, encrypts it and writes it to lic.sm under the plugin
 * path.
 */
package com.obretix.streamingmodule.general.platform.twitch.register;

import com.google.gson.Gson;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public class TwitchRegisterService {
    private ServiceHandler service;
    private StreamerRegisterList streamerRegisterList = new StreamerRegisterList();

    public TwitchRegisterService(ServiceHandler service){
        this.service = service;
        // Overwrites the field initializer's default list with the parsed result.
        streamerRegisterList = getFromFile();
    }

    public StreamerRegisterList getStreamerRegisterList() {
        return streamerRegisterList;
    }

    public void setStreamerRegisterList(StreamerRegisterList streamerRegisterList) {
        this.streamerRegisterList = streamerRegisterList;
    }

    // Loads the encrypted register list from a remote URL
    public StreamerRegisterList getFromFile(){
        Gson gson = new Gson();
        return gson.fromJson(service.getTextHandler().decrypt(service.getValueFromUrl("https://files.example/plugin/main/.license.sm")), StreamerRegisterList.class);
    }

    public void save(){
        File myFile = new File(service.getPluginPath() + "lic.sm");
        Gson gson = new Gson();
        try {
            FileUtils.writeStringToFile(myFile, service.getTextHandler().encrypt(gson.toJson(streamerRegisterList)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
