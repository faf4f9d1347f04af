/*
 * Timer task that sends a chat line through a streamer's Twitch bot. The first argument names the
 * streamer, and the remaining arguments, joined by spaces and with placeholders parsed for the
 * user, form the message.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimerTask;

public class SendTwitchMessage_Async extends TimerTask {

    private ServiceHandler service;
    private ModuleUser user;
    private String[] args;

    public SendTwitchMessage_Async(ServiceHandler service, ModuleUser user, String[] args){
        this.service = service;
        this.user = user;
        this.args = args;
    }

    @Override
    public void run() {
        // Copying into an ArrayList lets the first element be removed without changing args.
        ArrayList<String> messageList = new ArrayList<>(Arrays.asList(args));
        // Names are lower-cased before lookup; args needs at least one element.
        Streamer streamer = service.getStreamerByName(args[0].toLowerCase());
        messageList.remove(0);
        // Example: args {"Foo", "hello", "all"} looks up "foo" and sends "hello all".
        String message = String.join(" ", messageList);

        message = service.parsePlaceholder(user, streamer, message);

        service.getTwitchBot(streamer).sendTwitchMessage(message);
    }
}
