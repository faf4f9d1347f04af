package com.brinorix.highlight;

public enum PipelineStatus {
    /**
     * At least one source produced results.
     */
    ok, // Upload normal
    /**
     * Discovery found nothing to analyze.
     */
    emptyResult // upload empty result
}
