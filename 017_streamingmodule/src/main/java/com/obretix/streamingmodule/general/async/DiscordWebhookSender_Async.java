/*
 * When Discord notifications are enabled and a webhook URL other than the default is set, fetches
 * the streamer's avatar, title and game from the status service, fills the configured message
 * templates, and posts one embed to the webhook. generateAndSendMessage stores the title and game
 * in fields before it parses any template, because parse reads those fields. The two embed
 * variants differ only in that a footer is added when the configured username is not
 * "StreamingModule".
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.discord.DiscordWebhook;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;
import java.util.TimerTask;

public class DiscordWebhookSender_Async extends TimerTask {

    private ServiceHandler service;
    private Streamer streamer;
    /**
     * Filled by generateAndSendMessage before parse runs; each holds the text last fetched, and
     * starts empty.
     */
    private String twitchTitle = "";
    private String twitchGame = "";

    public DiscordWebhookSender_Async(ServiceHandler service, Streamer streamer){
        this.service = service;
        this.streamer = streamer;
    }

    @Override
    public void run() {
        if(service.getSettings().getDiscord().isEnable()){
            // Both checks are needed: an empty URL and the default placeholder URL are each
            // skipped without sending.
            if(!service.getSettings().getDiscord().getWebhookUrl().isEmpty() && !service.getSettings().getDiscord().getWebhookUrl().equals(DefaultValues.webhookUrlValue)){
                generateAndSendMessage();
            }
        }
    }

    /**
     * Reads the response as whitespace-separated tokens and appends each one with a single
     * trailing space, so "Just  chatting\n" becomes "Just chatting " and an empty response gives
     * "".
     */
    private String getStreamTitle(){
        Scanner atrScan = null;
        String str = "";
        try {
            atrScan = new Scanner(new URL(DefaultValues.twitchStatusService + "/twitch/status/" + streamer.getName()).openStream());
        } catch (IOException e) { e.printStackTrace();}
        while(atrScan.hasNext()){
            str += atrScan.next()+ " ";
        }
        return str;
    }

    /**
     * Works the same way as getStreamTitle, but against the game endpoint.
     */
    private String getStreamGame(){
        Scanner atrScan = null;
        String str = "";
        try {
            atrScan = new Scanner(new URL(DefaultValues.twitchStatusService + "/twitch/game/" + streamer.getName()).openStream());
        } catch (IOException e) { e.printStackTrace();}
        while(atrScan.hasNext()){
            str += atrScan.next()+ " ";
        }
        return str;
    }

    private void generateAndSendMessage(){

        Scanner atrScan = null;
        try {
            atrScan = new Scanner(new URL(DefaultValues.twitchStatusService + "/twitch/avatar/" + streamer.getName()).openStream());
        } catch (IOException e) { e.printStackTrace();}
        // Only the first token of the avatar response is used as the thumbnail URL.
        String thumbnailUrl = atrScan.next();

        twitchTitle = getStreamTitle();
        twitchGame = getStreamGame();
        DiscordWebhook webhook = new DiscordWebhook(service.getSettings().getDiscord().getWebhookUrl());
        // Message content is set only when the template is non-empty, so an empty template sends
        // an embed with no text above it.
        if(!service.getMessages().getDiscord().getContent().isEmpty()){
            webhook.setContent(parse(service.getMessages().getDiscord().getContent()));
        }
        webhook.setUsername(service.getSettings().getDiscord().getUsername());
        webhook.setAvatarUrl(service.getFunctions().getDiscordAvatar());
        // The footer is left off only when the username equals "StreamingModule" exactly
        // (case-sensitive).
        if(service.getSettings().getDiscord().getUsername().equals("StreamingModule")){
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setTitle(parse(service.getMessages().getDiscord().getTitle()))
                    .setImage(String.format("https://static-cdn.jtvnw.net/previews-ttv/live_user_%1s-1920x1080.jpg",streamer.getName()))
                    .setThumbnail(thumbnailUrl)
                    .addField(parse(service.getMessages().getDiscord().getDescription()), parse(service.getMessages().getDiscord().getAdditionalText()), true)
                    .addField("____________________", "https://twitch.tv/" + streamer.getName(), false)
                    .setUrl("https://twitch.tv/" + streamer.getName()));
        }else{
            webhook.addEmbed(new DiscordWebhook.EmbedObject()
                    .setTitle(parse(service.getMessages().getDiscord().getTitle()))
                    .setImage(String.format("https://static-cdn.jtvnw.net/previews-ttv/live_user_%1s-1920x1080.jpg",streamer.getName()))
                    .setThumbnail(thumbnailUrl)
                    .addField(parse(service.getMessages().getDiscord().getDescription()), parse(service.getMessages().getDiscord().getAdditionalText()), true)
                    .addField("____________________", "https://twitch.tv/" + streamer.getName(), false)
                    .setUrl("https://twitch.tv/" + streamer.getName())
                    .setFooter("Powered by StreamingModule", DefaultValues.GLOBALDISCORDAVATAR));
        }
        // A failed post is printed and swallowed, so the task ends normally and the timer keeps
        // running.
        try {
            webhook.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces four placeholders in order; "%streamer%" cannot match inside "%streamername%"
     * because that text has no "%" after "streamer". Example: with streamer "abc" and title "Hello
     * world ", "%streamer%: %twitchtitle%" becomes "abc: Hello world ".
     */
    private String parse(String input){
        String value = input;

        value = value
                .replace("%streamer%", streamer.getName())
                .replace("%streamername%", service.getUserByPlatform(false, streamer.getName()).getName())
                .replace("%twitchtitle%", twitchTitle)
                .replace("%twitchgame%", twitchGame);

        return value;
    }
}
