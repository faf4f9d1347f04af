/*
 * Anything that can supply a list of CoverageSourceCode entries, which ScopeCoverageExtractor
 * reads.
 */
package com.pelbedor.scope.coverage;

import java.util.List;

public interface CoverageSourceCodesContainer {

    List<CoverageSourceCode> getCoverageSourceCodes();
}
