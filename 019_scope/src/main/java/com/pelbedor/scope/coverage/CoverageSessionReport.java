/*
 * The report CoverageSessionAnalyzer builds from a closed session and ScopeCoverageExtractor
 * reads: a list of CoverageSourceCode kept by reference.
 */
package com.pelbedor.scope.coverage;

import java.util.List;

public class CoverageSessionReport implements CoverageSourceCodesContainer {
    private final List<CoverageSourceCode> coverageSourceCodes;

    public CoverageSessionReport(List<CoverageSourceCode> coverageSourceCodes) {
        this.coverageSourceCodes = coverageSourceCodes;
    }

    @Override
    public List<CoverageSourceCode> getCoverageSourceCodes() {
        return coverageSourceCodes;
    }
}
