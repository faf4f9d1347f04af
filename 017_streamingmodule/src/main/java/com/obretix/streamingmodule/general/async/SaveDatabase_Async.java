/*
 * Timer task that writes every configured streamer to the database, one createOrUpdateStreamer
 * call each, between start and finish debug lines.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.TimerTask;

public class SaveDatabase_Async extends TimerTask {


    private ServiceHandler service;

    public SaveDatabase_Async(ServiceHandler service){

        this.service = service;
    }

    @Override
    public void run() {
        service.debug("Save database async started!");
        for(Streamer streamer : service.getStreamer().getStreamers()){
            // Calls run one after another on this task's thread; an empty streamer list still logs
            // both messages.
            service.getDatabaseManager().createOrUpdateStreamer(streamer);
        }
        service.debug("Save database finished!");
    }
}
