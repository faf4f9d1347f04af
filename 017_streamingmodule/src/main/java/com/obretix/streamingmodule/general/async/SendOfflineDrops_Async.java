/*
 * Timer task that delivers a user's open drops. If the user is online and has any, it announces
 * the count, runs each drop's console command, then marks the drop transferred and saves it.
 * Otherwise it sends a no-drops message only when showMessage is true.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;
import java.util.TimerTask;

public class SendOfflineDrops_Async extends TimerTask {

    private ServiceHandler service;
    private ModuleUser user;
    /**
     * When false, an offline user or a user with no drops receives nothing.
     */
    private boolean showMessage;


    public SendOfflineDrops_Async(ServiceHandler service, ModuleUser user, boolean showMessage){
        this.service = service;
        this.user = user;
        this.showMessage = showMessage;
    }

    @Override
    public void run() {
        checkAndSendDrops();
    }

    private void checkAndSendDrops(){
        List<DropHistory> drops = service.getFunctions().getOpenDropsForUser(user);

        if(service.getDropService().isPlayerOnline(user) && !drops.isEmpty()){

            // Example: three open drops turn %opendrops% into "3".
            user.sendMessage(service.getMessages().getOpenDrops().replace("%opendrops%", Integer.toString(drops.size())));

            for(DropHistory h : drops){
                service.getCommandService().console(h.getCommand());

                // Each drop is marked and saved right after its own command runs, not in one batch
                // at the end.
                h.setTransferred(true);
                service.saveDropHistory(h);
            }
        }else{
            if(showMessage){
                user.sendMessage(service.getMessages().getNoOfflineDrops());
            }
        }
    }
}
