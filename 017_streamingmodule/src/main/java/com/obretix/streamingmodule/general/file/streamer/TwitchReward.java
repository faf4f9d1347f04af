/*
 * Ties a reward title to the commands run for it and to a watch-time option, each with a sample
 * default.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.obretix.streamingmodule.general.file.chatbot.WatchTimeOption;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TwitchReward {

    private String rewardTitle = "your reward title";
    /**
     * List.of gives an immutable list, so it is copied into an ArrayList to let the commands be
     * edited; the single default is an smpublic line.
     */
    private List<String> commands = new ArrayList<>(List.of("smpublic This is a public broadcast as example"));
    /**
     * Each reward gets its own WatchTimeOption instance, so a change to one reward's option does
     * not reach another.
     */
    private WatchTimeOption watchTimeOption = new WatchTimeOption();

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public WatchTimeOption getWatchTimeOption() {
        return watchTimeOption;
    }

    public void setWatchTimeOption(WatchTimeOption watchTimeOption) {
        this.watchTimeOption = watchTimeOption;
    }
}
