/*
 * Holds the watch-time settings of a chat command as plain values, defaulting to off, combined
 * time on, one minute and one use.
 */
package com.obretix.streamingmodule.general.file.chatbot;

public class WatchTimeOption {

    private boolean enabled = false;
    private boolean combineTime = true;
    /**
     * Both counts start at 1; the setters accept any int without checking its range.
     */
    private int watchTimeMinutes = 1;
    private int numberOfUses = 1;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getWatchTimeMinutes() {
        return watchTimeMinutes;
    }

    public void setWatchTimeMinutes(int watchTimeMinutes) {
        this.watchTimeMinutes = watchTimeMinutes;
    }

    public int getNumberOfUses() {
        return numberOfUses;
    }

    public void setNumberOfUses(int numberOfUses) {
        this.numberOfUses = numberOfUses;
    }

    public boolean isCombineTime() {
        return combineTime;
    }

    public void setCombineTime(boolean combineTime) {
        this.combineTime = combineTime;
    }
}
