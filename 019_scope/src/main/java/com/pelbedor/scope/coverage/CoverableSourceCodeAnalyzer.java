/*
 * Builds a baseline where nothing has run yet. For one class, every line the utility returns is
 * marked NOT_COVERED with a zero counter, and the first and last entries of that list become the
 * class's range. getCoverableSourceCodes does this for each name in the set and wraps the results
 * in one report.
 */
package com.pelbedor.scope.coverage;

import com.pelbedor.scope.coverage.utils.CoverageAnalyzerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum CoverableSourceCodeAnalyzer {

    INSTANCE;

    public CoverageSourceCode getCoverableSourceCode(String className) {
        List<Integer> allLines = CoverageAnalyzerUtils.INSTANCE.buildAllLinesPerClassName(className);

        // The line list must not be empty, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        Integer firstLine = allLines.get(0);
        Integer lastLine = allLines.get(allLines.size() -1);

        Map<Integer,CoverageLine> coverageLineMap = new HashMap<Integer, CoverageLine>();
        for (Integer line : allLines) {
            coverageLineMap.put(line, new CoverageLine(CoverageLineStatus.NOT_COVERED, 0));
        }


        return new CoverageSourceCode(className, firstLine, lastLine, coverageLineMap);
    }

    public CoverableSourceCodeReport getCoverableSourceCodes(Set<String> classNames) {
        List<CoverageSourceCode> coverageSourceCodes = new ArrayList<CoverageSourceCode>();
        for (String className : classNames) {
            coverageSourceCodes.add(getCoverableSourceCode(className));
        }
        return new CoverableSourceCodeReport(coverageSourceCodes);
    }
}
