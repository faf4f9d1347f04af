/*
 * Timer task that sends one DropHistory record, passed in at construction, to the database through
 * updateHistoryData when it runs.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.TimerTask;

public class SaveDetailDropHistory_Async extends TimerTask {

    private ServiceHandler service;
    /**
     * Holds one record by reference, so the database receives its state at run time, including
     * changes made after scheduling.
     */
    private DropHistory dropHistories;


    public SaveDetailDropHistory_Async(ServiceHandler service, DropHistory dropHistory){
        this.service = service;
        this.dropHistories = dropHistory;
    }

    @Override
    public void run() {
        service.debug("Update DropHistory");
        service.getDatabaseManager().updateHistoryData(dropHistories);
        service.debug("DropHistory update done");
    }
}
