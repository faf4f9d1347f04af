/*
 * For each configured streamer, sets the shared current-time counter to zero and has the drop
 * service send that streamer's drops, with a debug line before and after.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.TimerTask;

public class DropService_Async extends TimerTask {

    private ServiceHandler service;

    public DropService_Async(ServiceHandler service){
        this.service = service;
    }

    @Override
    public void run() {
        for(Streamer streamer : service.getStreamer().getStreamers()){
            service.debug("Generating drops for " + streamer.getName() + " via " + streamer.getTwitchBotName());
            // The reset happens once per streamer, so the counter ends up counting from the last
            // streamer's drop run.
            service.setCurrentTime(0);
            service.getDropService().sendDropsToPlayer(streamer);
            service.debug("Drops generated for " + streamer.getName());
        }
    }
}
