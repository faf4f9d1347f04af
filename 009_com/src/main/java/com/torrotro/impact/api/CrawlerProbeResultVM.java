/*
 * Wraps a list of ProbeResultMetadataVM entries as one probe response, marked required in the
 * Swagger model, with value equality over that list.
 */
package com.torrotro.impact.api;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

public class CrawlerProbeResultVM {

    @ApiModelProperty(required=true)
    private List<ProbeResultMetadataVM> results;

    public List<ProbeResultMetadataVM> getResults() {
        return results;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public CrawlerProbeResultVM setResults(List<ProbeResultMetadataVM> results) {
        this.results = results;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CrawlerProbeResultVM that = (CrawlerProbeResultVM) o;
        // List equality goes element by element in order, so the same entries in another order are
        // unequal.
        return Objects.equals(results, that.results);
    }

    @Override
    public int hashCode() {
        return Objects.hash(results);
    }

    @Override
    public String toString() {
        return "CrawlerProbeResultVM{" +
                "results=" + results +
                '}';
    }
}
