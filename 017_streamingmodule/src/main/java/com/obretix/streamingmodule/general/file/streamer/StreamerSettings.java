/*
 * Combines a streamer's options with a list of Twitch rewards. The constructor seeds the list with
 * one default TwitchReward so that a new streamer has an example entry. When data is loaded,
 * setTwitchRewards swaps in the loaded list rather than adding to the seeded one.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StreamerSettings {

    private StreamerOptions streamerOptions = new StreamerOptions();
    private List<TwitchReward> twitchRewards = new ArrayList<>();

    public StreamerSettings() {
        twitchRewards.add(new TwitchReward());
    }

    public StreamerOptions getStreamerOptions() {
        return streamerOptions;
    }

    public void setStreamerOptions(StreamerOptions streamerOptions) {
        this.streamerOptions = streamerOptions;
    }

    public List<TwitchReward> getTwitchRewards() {
        return twitchRewards;
    }

    public void setTwitchRewards(List<TwitchReward> twitchRewards) {
        this.twitchRewards = twitchRewards;
    }
}
