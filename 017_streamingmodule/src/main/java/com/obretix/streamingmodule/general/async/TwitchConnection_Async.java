/*
 * Timer task that rebuilds the Twitch bot map. It disconnects every existing bot, replaces the map
 * with an empty one, then creates one TwitchBot per configured streamer, keyed by streamer name.
 * All bots share the single bot name and oAuth token from the register list.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.general.platform.twitch.TwitchBot;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class TwitchConnection_Async extends TimerTask {

    private ServiceHandler service;

    public TwitchConnection_Async(ServiceHandler service){
        this.service = service;
    }

    @Override
    public void run() {

        // Must come before setBotList, because the old bots can be reached only through the old
        // map.
        disconnectAll();

        service.setBotList(new HashMap<>());

        for(Streamer streamer : service.getStreamer().getStreamers()){
            service.getBotList().put(streamer.getName(), new TwitchBot(service, streamer, service.getTwitchRegisterService().getStreamerRegisterList().getBotName(), service.getTwitchRegisterService().getStreamerRegisterList().getoAuth()));
        }
    }

    private void disconnectAll(){
        // A null map is skipped, so a run made before any map exists only builds the new one.
        if(service.getBotList()!= null){
            for(Map.Entry<String, TwitchBot> entry : service.getBotList().entrySet()){
                entry.getValue().disconnect();
            }
        }
    }
}
