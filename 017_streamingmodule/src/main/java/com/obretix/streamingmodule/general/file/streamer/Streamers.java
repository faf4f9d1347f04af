/*
 * List of streamers bound by Jackson; it starts as an empty ArrayList, getStreamers returns that
 * same list so adding to it changes the loaded streamers, and setStreamers replaces it.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Contents of streamer.yml.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Streamers {

    private List<Streamer> streamers = new ArrayList<>();

    public List<Streamer> getStreamers() {
        return streamers;
    }

    public void setStreamers(List<Streamer> streamers) {
        this.streamers = streamers;
    }
}
