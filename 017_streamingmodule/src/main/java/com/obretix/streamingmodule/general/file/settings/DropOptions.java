package com.obretix.streamingmodule.general.file.settings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown keys are ignored. Fields the file does not mention keep the defaults declared below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DropOptions {


    /**
     * interval in which a user gets one or more drops
     */
    private int interval = 60;
    /**
     * chance that a user gets a drop when was iterated
     */
    private int dropChance = 5;

    /**
     * amount of drops every drop chance
     */
    private int randomDrops = 1;

    /**
     * if multiple streamer streaming get a player drops
     */
    private boolean allowMultiStreams = true;

    /**
     * if it should allow only drops for online player or also offline player
     */
    private boolean dropsOnlyForOnlinePlayer = false;

    /**
     * only drops for followers
     */
    private boolean dropsOnlyForFollower = false;

    /**
     * Values below 1 read back as 1, so 0 or -5 yield 1. The field still holds the raw number.
     */
    public int getInterval() {
        if (interval < 1)
            return 1;
        // Jackson writes through this getter, so a saved file holds the clamped value.
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * There is no range check. Any int set here is returned unchanged.
     */
    public int getDropChance() {
        return dropChance;
    }

    public void setDropChance(int dropChance) {
        this.dropChance = dropChance;
    }

    /**
     * This is not clamped. Zero or negative values pass through as set.
     */
    public int getRandomDrops() {
        return randomDrops;
    }

    public void setRandomDrops(int randomDrops) {
        this.randomDrops = randomDrops;
    }

    public boolean isAllowMultiStreams() {
        return allowMultiStreams;
    }

    public void setAllowMultiStreams(boolean allowMultiStreams) {
        this.allowMultiStreams = allowMultiStreams;
    }

    public boolean isDropsOnlyForOnlinePlayer() {
        return dropsOnlyForOnlinePlayer;
    }

    public void setDropsOnlyForOnlinePlayer(boolean dropsOnlyForOnlinePlayer) {
        this.dropsOnlyForOnlinePlayer = dropsOnlyForOnlinePlayer;
    }

    public boolean isDropsOnlyForFollower() {
        return dropsOnlyForFollower;
    }

    public void setDropsOnlyForFollower(boolean dropsOnlyForFollower) {
        this.dropsOnlyForFollower = dropsOnlyForFollower;
    }
}
