/*
 * Timer task that adds one to the service's shared current-time counter on each run, while
 * DropService_Async sets that counter back to zero.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.TimerTask;

public class CurrentTimer_Async extends TimerTask {

    ServiceHandler service;

    public CurrentTimer_Async(ServiceHandler service){
        this.service = service;
    }

    @Override
    public void run() {
        service.setCurrentTime(service.getCurrentTime() + 1);
    }
}
