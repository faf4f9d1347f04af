/*
 * Serializable reply holding one flag, known, which defaults to false, with a chainable setter.
 */
package com.torrotro.impact.api;

import java.io.Serializable;

public class PushCrawlerUMDataResponseVM implements Serializable {
    boolean known;

    public boolean isKnown() {
        return known;
    }

    public PushCrawlerUMDataResponseVM setKnown(boolean known) {
        this.known = known;
        return this;
    }
}
