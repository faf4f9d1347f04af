/*
 * Pairs an on/off flag, off by default, with a tag name whose default is StreamingModule. The name
 * is transient and marked not persisted for ORMLite, so the database keeps no column for it.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GlobalStreamerTag {
    private boolean enable = false;
    @DatabaseField(persisted = false)
    private transient String globalStreamerTag = "StreamingModule";

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getGlobalStreamerTag() {
        return globalStreamerTag;
    }

    public void setGlobalStreamerTag(String globalStreamerTag) {
        this.globalStreamerTag = globalStreamerTag;
    }
}
