/*
 * Wraps a list of CoverageSourceCode as a CoverageSourceCodesContainer; the list is kept by
 * reference and returned as given, so changes to it show through.
 */
package com.pelbedor.scope.coverage;

import java.util.List;

public class CoverableSourceCodeReport implements CoverageSourceCodesContainer {
    private final List<CoverageSourceCode> coverageSourceCodes;

    public CoverableSourceCodeReport(List<CoverageSourceCode> coverageSourceCodes) {
        this.coverageSourceCodes = coverageSourceCodes;
    }

    @Override
    public List<CoverageSourceCode> getCoverageSourceCodes() {
        return coverageSourceCodes;
    }
}
