/*
 * Converts line coverage into a list of boundaries for each source file. For each
 * CoverageSourceCode it walks every line from first to last and turns each line into a count. It
 * records where runs of covered lines with equal counts start and end. The class is then mapped to
 * its source file path, and classes without a path are left out. All files go into one
 * ScopeCoverageData tagged with a new random UUID.
 */
package com.pelbedor.scope.coverage;

import com.pelbedor.scope.coverage.extractor.model.ScopeCoverageData;
import com.pelbedor.scope.coverage.extractor.model.ScopeCoverageFile;
import com.pelbedor.scope.logger.ScopeLogger;
import com.pelbedor.scope.logger.ScopeLoggerResolver;
import com.pelbedor.scope.utils.sourcecode.SourceCode;
import com.pelbedor.scope.utils.sourcecode.SourceCodeUtils;
import com.pelbedor.scope.utils.sourcecode.SourceCodeUtilsResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public enum ScopeCoverageExtractor {
    INSTANCE;

    private static final ScopeLogger LOGGER = ScopeLoggerResolver.INSTANCE.get();
    private static final SourceCodeUtils SOURCE_CODE_UTILS = SourceCodeUtilsResolver.INSTANCE.get();


    public ScopeCoverageData analyze(CoverageSourceCodesContainer container) {
        if (container == null) {
            return ScopeCoverageData.EMPTY;
        }

        LOGGER.trace(">>> ScopeCoverageExtractor analyzing...");

        List<ScopeCoverageFile> scopeCoverageFiles = new ArrayList<ScopeCoverageFile>();
        for (CoverageSourceCode sourceCoverage : container.getCoverageSourceCodes()) {
            List<int[]> boundaries = new ArrayList<int[]>();

            int previousCount = -999;
            boolean previousCovered = false;
            // Set after a close so that a covered line still opens a new run when its count equals
            // the count before a gap, as in counts 2, 0, 2.
            boolean wasClosed = false;
            for (int lineId = sourceCoverage.getFirstLine(); lineId <= sourceCoverage.getLastLine(); lineId++) {
                CoverageLine coverageLine = sourceCoverage.getCoverageLine(lineId);

                int count = transformIntoUCCF(coverageLine);

                // A count change right after a covered line closes the run at this line. If this
                // line is also covered but with a different count, the new run opens on the same
                // line.
                if (previousCovered && (previousCount != count)) {
                    int[] openBoundary = new int[]{lineId, 0, -1};
                    boundaries.add(openBoundary);
                    previousCovered = false;
                    wasClosed = true;
                }

                if (CoverageLineStatus.NOT_COVERED.equals(coverageLine.getStatus())) {
                    previousCovered = false;
                } else if (CoverageLineStatus.EMPTY.equals(coverageLine.getStatus())) {
                    previousCovered = false;
                } else {
                    previousCovered = true;

                    if ((count != previousCount) || wasClosed) {
                        int[] openBoundary = new int[]{lineId, 1, count};
                        boundaries.add(openBoundary);
                        previousCount = count;
                        wasClosed = false;
                    }

                    // A run still open at the last line is closed one line past it.
                    if (previousCovered && lineId == sourceCoverage.getLastLine()) {
                        int[] boundary = new int[]{lineId + 1, 0, -1};
                        boundaries.add(boundary);
                        wasClosed = true;
                    }
                }

            }

            SourceCode sourceCode = SOURCE_CODE_UTILS.getSourceCode(sourceCoverage.getClassName());
            LOGGER.trace(">>> >>> SourceCode: " + sourceCode);
            if (StringUtils.isNoneEmpty(sourceCode.getSourceFilePath())) {
                ScopeCoverageFile scopeCoverageFile = new ScopeCoverageFile(sourceCode.getSourceFilePath(), boundaries);
                scopeCoverageFiles.add(scopeCoverageFile);
            }
        }

        return new ScopeCoverageData("com.pelbedor.uccf", "0.2.0", UUID.randomUUID().toString(), scopeCoverageFiles);
    }

    /**
     * Maps COVERED to its counter, NOT_COVERED to 0 and EMPTY to -1.
     */
    private int transformIntoUCCF(CoverageLine coverageLine) {
        int value = -1;

        switch (coverageLine.getStatus()) {
            case COVERED:
                value = coverageLine.getCounter();
                break;
            case NOT_COVERED:
                value = 0;
                break;
            case EMPTY:
                value = -1;
                break;
            default:
                break;
        }

        return value;
    }
}
