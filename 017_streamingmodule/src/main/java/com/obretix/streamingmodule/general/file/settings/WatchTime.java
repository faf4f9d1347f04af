/*
 * Settings object bound by Jackson: tracking is on and the interval is 5 by default, keys missing
 * from the file keep those defaults, unknown keys are ignored, and setInterval takes any int as
 * is.
 */
package com.obretix.streamingmodule.general.file.settings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Watch-time tracking; the interval is in minutes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WatchTime {

    private boolean enabled = true;
    private int interval = 5;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
