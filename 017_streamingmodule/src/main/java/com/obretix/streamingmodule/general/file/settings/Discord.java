/*
 * Jackson binds these settings, which are off by default; unknown keys are ignored so a file with
 * extra entries still loads.
 */
package com.obretix.streamingmodule.general.file.settings;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.obretix.streamingmodule.general.base.DefaultValues;

/**
 * Discord webhook that announces streamers going live.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Discord {

    private boolean enable = false;
    /**
     * The default URL comes from DefaultValues; a file without webhookUrl keeps it.
     */
    private String webhookUrl = DefaultValues.webhookUrlValue;
    /**
     * Sender name used when the file does not set one.
     */
    private String username = "StreamingModule";

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getWebhookUrl() {
        return webhookUrl;
    }

    public void setWebhookUrl(String webhookUrl) {
        this.webhookUrl = webhookUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
