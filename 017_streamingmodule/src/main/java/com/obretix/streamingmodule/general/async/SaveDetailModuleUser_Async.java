/*
 * Timer task that passes one ModuleUser, given at construction, to the database manager's
 * createModuleUser when it runs, and logs this as an update.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.TimerTask;

public class SaveDetailModuleUser_Async extends TimerTask {

    private final ServiceHandler service;
    /**
     * Held by reference, so the user's state at run time is what gets written.
     */
    private final ModuleUser moduleUsers;


    public SaveDetailModuleUser_Async(ServiceHandler service, ModuleUser moduleUser){
        this.service = service;
        this.moduleUsers = moduleUser;
    }

    @Override
    public void run() {
        service.debug("Updating ModuleUser");
        service.getDatabaseManager().createModuleUser(moduleUsers);
        service.debug("ModuleUser update done");
    }
}
