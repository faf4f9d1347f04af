/*
 * Timer task that asks the Twitch functions to regenerate the streamers' online status, with a
 * debug line before and after the call.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.TimerTask;

public class LiveStatusChecker_Async extends TimerTask {

    private final ServiceHandler service;

    public LiveStatusChecker_Async(ServiceHandler service){
        this.service = service;
    }

    @Override
    public void run() {
        service.debug("Generating live status");
        service.getTwitchFunctions().generateOnlineStatus();
        service.debug("Done - Generating live status");
    }

}
