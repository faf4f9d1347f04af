/*
 * When watch-time tracking is enabled, for each live streamer name this task fetches the chatters
 * from that streamer's bot. It then adds the configured interval to each chatter's stored watch
 * time for that streamer and writes the result back.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.WatchedTimeLog;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;
import java.util.TimerTask;

public class WatchTimeChecker_Async extends TimerTask {

    private final ServiceHandler service;

    public WatchTimeChecker_Async(ServiceHandler service){
        this.service = service;
    }

    @Override
    public void run() {

        if(service.getSettings().getWatchTime().isEnabled()){

            for(String streamerName : service.getStreamerLiveStatus()){
                Streamer streamer = service.getStreamerByName(streamerName);

                // Each chatter present at this moment is credited, whether or not they were
                // present at the previous run.
                List<String> viewers = service.getTwitchBot(streamer).getTwitchChatters(streamerName);

                for(String viewer : viewers){

                    WatchedTimeLog userWatchTime = service.getDatabaseManager().getUsersWatchTime(viewer, streamer);
                    // Example: a stored 600 with an interval of 60 becomes 660; the fixed interval
                    // is added rather than any measured elapsed time.
                    userWatchTime.setWatchTime(userWatchTime.getWatchTime() + service.getWatchTimeInterval());

                    service.getDatabaseManager().createOrUpdateWatchTime(userWatchTime);
                }
            }

        }

    }
}
