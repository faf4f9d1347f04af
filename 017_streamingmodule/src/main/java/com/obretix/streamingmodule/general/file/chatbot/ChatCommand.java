/*
 * Describes one chat command: its trigger word, an on/off switch, the command templates it lists,
 * which streamers and users may use it, and its watch-time options. A new instance defaults to an
 * enabled "viewtime" command open to everyone.
 */
package com.obretix.streamingmodule.general.file.chatbot;

import com.obretix.streamingmodule.general.base.DefaultValues;

import java.util.ArrayList;
import java.util.List;

public class ChatCommand {

    private String command = "viewtime";
    private boolean enabled = true;
    /**
     * The default template carries the %streamer%, %twitchuser% and %watchtime% placeholders from
     * DefaultValues.
     */
    private List<String> mcCommandList = new ArrayList<>(List.of("sendtwitch " + DefaultValues.PH_STREAMER +
            " @" + DefaultValues.PH_TWITCHUSER + " have watched Twitch streams for " + DefaultValues.PH_WATCHTIME + " minutes"));
    /**
     * A "*" entry in either list lets any name pass the allow checks below.
     */
    private List<String> streamer = new ArrayList<>(List.of("*"));
    private List<String> user = new ArrayList<>(List.of("*"));
    private WatchTimeOption options = new WatchTimeOption();

    public ChatCommand() {
    }

    public ChatCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public List<String> getMcCommandList() {
        return mcCommandList;
    }

    public void setMcCommandList(List<String> mcCommandList) {
        this.mcCommandList = mcCommandList;
    }

    public List<String> getUser() {
        return user;
    }

    public void setUser(List<String> user) {
        this.user = user;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when the list holds a "*" entry or a name equal to username ignoring case; the wildcard
     * check runs first, so with "*" present username is never compared.
     */
    public boolean isUSerAllowed(String username) {
        return user.stream().anyMatch(given -> "*".contains(given)) ||
                user.stream().anyMatch(username::equalsIgnoreCase);
    }

    /**
     * Same rule as isUSerAllowed, applied to the streamer list.
     */
    public boolean isStreamerAllowed(String username) {
        return streamer.stream().anyMatch(given -> "*".contains(given)) ||
                streamer.stream().anyMatch(username::equalsIgnoreCase);
    }

    public List<String> getStreamer() {
        return streamer;
    }

    public void setStreamer(List<String> streamer) {
        this.streamer = streamer;
    }

    public WatchTimeOption getOptions() {
        return options;
    }

    public void setOptions(WatchTimeOption options) {
        this.options = options;
    }
}
