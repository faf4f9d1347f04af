/*
 * Gathers the module's main settings into one Jackson-mapped bean whose fields start with working
 * defaults, so a missing key keeps its default and an unknown key is ignored. Nested sections such
 * as drop options, SQL, watch time, placeholder and Discord are each created up front, so their
 * getters return an object rather than null unless a setter or the config supplies null. Getters
 * hand out the stored objects and lists themselves, so edits made through them change these
 * settings.
 */
package com.obretix.streamingmodule.general.file.settings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Settings {

    private boolean debug = false;
    private DropOptions dropOptions = new DropOptions();
    /**
     * Two sample world names form the default blacklist; they are wrapped in an ArrayList so the
     * list can grow, unlike the fixed-size Arrays.asList view.
     */
    private ArrayList<String> blacklistWorlds = new ArrayList<>(Arrays.asList("ExampleWordName2", "FarmWorldName2"));
    /**
     * Each default drop chains three commands joined by " | ", with %player%, %streamer% and
     * %twitchuser% left as literal tokens.
     */
    private ArrayList<String> drops = new ArrayList<>(Arrays.asList(
            "give %player% emerald 3 | smprivate %player% You got &63&f emeralds for watching %streamer% on twitch! | sendtwitch %streamer% @%twitchuser%  got 3 emeralds!",
            "give %player% diamond 2 | smprivate %player% You got &62&f diamonds for watching %streamer% on twitch! | sendtwitch %streamer% @%twitchuser%  got 2 diamonds!",
            "give %player% coal_block 1 | smprivate %player% You got &61&f block of coal for watching %streamer% on twitch! | sendtwitch %streamer% @%twitchuser%  got 1 block of coal!"
    ));
    private SQLSettings sqlSettings = new SQLSettings();
    /**
     * Each of %1s to %4s takes one token at a minimum width of one, so the result is
     * "[%twitchuser% (%twitchplayer%)](%twitchcolor%):&f %twitchmessage%".
     */
    private String twitchChatFormat = String.format("[%1s (%2s)](%3s):&f %4s", "%twitchuser%", "%twitchplayer%", "%twitchcolor%", "%twitchmessage%");
    private WatchTime watchTime = new WatchTime();
    private Placeholder placeholder = new Placeholder();
    private Discord discord = new Discord();
    private boolean streamerListOnJoin = true;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * DropOptions.getInterval clamps stored values below 1 up to 1, so a zero or negative interval
     * from the config reads as 1.
     */
    public DropOptions getDropOptions() {
        return dropOptions;
    }

    public void setDropOptions(DropOptions dropOptions) {
        this.dropOptions = dropOptions;
    }

    /**
     * Returned as a List, but the setter takes an ArrayList, so a replacement must be passed as an
     * ArrayList.
     */
    public List<String> getBlacklistWorlds() {
        return blacklistWorlds;
    }

    public void setBlacklistWorlds(ArrayList<String> blacklistWorlds) {
        this.blacklistWorlds = blacklistWorlds;
    }

    public ArrayList<String> getDrops() {
        return drops;
    }

    public void setDrops(ArrayList<String> drops) {
        this.drops = drops;
    }

    public SQLSettings getSqlSettings() {
        return sqlSettings;
    }

    public void setSqlSettings(SQLSettings sqlSettings) {
        this.sqlSettings = sqlSettings;
    }

    public String getTwitchChatFormat() {
        return twitchChatFormat;
    }

    public void setTwitchChatFormat(String twitchChatFormat) {
        this.twitchChatFormat = twitchChatFormat;
    }

    public WatchTime getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(WatchTime watchTime) {
        this.watchTime = watchTime;
    }

    public Placeholder getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Placeholder placeholder) {
        this.placeholder = placeholder;
    }

    public Discord getDiscord() {
        return discord;
    }

    public void setDiscord(Discord discord) {
        this.discord = discord;
    }

    public boolean isStreamerListOnJoin() {
        return streamerListOnJoin;
    }

    public void setStreamerListOnJoin(boolean streamerListOnJoin) {
        this.streamerListOnJoin = streamerListOnJoin;
    }
}
