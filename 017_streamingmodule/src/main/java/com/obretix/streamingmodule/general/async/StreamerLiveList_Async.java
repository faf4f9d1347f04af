/*
 * When the setting for listing streamers on join is on, this timer task tells one user which
 * configured streamers are live. It sends a header message, then one message per live streamer
 * name, and sends nothing when none are live.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;
import java.util.TimerTask;
import java.util.stream.Collectors;

public class StreamerLiveList_Async extends TimerTask {

    private ServiceHandler service;
    private ModuleUser moduleUser;

    public StreamerLiveList_Async(ServiceHandler service, ModuleUser moduleUser){
        this.service = service;
        this.moduleUser = moduleUser;
    }

    @Override
    public void run() {
        if(service.getSettings().isStreamerListOnJoin()){
            List<Streamer> onlineStreamer = service.getStreamer().getStreamers().stream().filter(streamer -> {
                // A streamer counts as live when its lower-cased name is in the live-status
                // collection, so that collection is compared in lower case; names are printed in
                // their configured case.
                return service.getStreamerLiveStatus().contains(streamer.getName().toLowerCase());
            }).collect(Collectors.toList());

            if(!onlineStreamer.isEmpty()){
                moduleUser.sendMessage(service.getMessages().getStreamerLive());

                for(Streamer streamer : onlineStreamer){
                    moduleUser.sendMessage(streamer.getName());
                }
            }
        }
    }
}
