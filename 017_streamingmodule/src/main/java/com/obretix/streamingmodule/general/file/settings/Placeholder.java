/*
 * Holds a live tag and an offline tag as plain strings with defaults, plus getters and setters
 * that store any value as given.
 */
package com.obretix.streamingmodule.general.file.settings;

public class Placeholder {


    private String liveTag = "&f[&4Live&f]";
    private String offlineTag = "&f[&7Offline&f]";


    public String getLiveTag() {
        return liveTag;
    }

    public void setLiveTag(String liveTag) {
        this.liveTag = liveTag;
    }

    public String getOfflineTag() {
        return offlineTag;
    }

    public void setOfflineTag(String offlineTag) {
        this.offlineTag = offlineTag;
    }

}
