/*
 * Turns the raw payloads of a coverage session into line coverage for each class. Payloads are
 * first counted into hits per line per class. Then each class's covered lines are joined with the
 * executable lines the utility detects, and every line in that union becomes COVERED with its hit
 * count or NOT_COVERED with zero. A class with no lines is skipped with a warning and a statistics
 * entry; the rest form the CoverageSessionReport.
 */
package com.pelbedor.scope.coverage;

import com.pelbedor.scope.coverage.session.noop.NoopCoverageSessionInfo;
import com.pelbedor.scope.coverage.session.noop.NoopCoverageSessionReport;
import com.pelbedor.scope.coverage.utils.CoverageAnalyzerUtils;
import com.pelbedor.scope.logger.ScopeLogger;
import com.pelbedor.scope.logger.ScopeLoggerResolver;
import com.pelbedor.scope.statistics.Statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum CoverageSessionAnalyzer {
    INSTANCE;

    private static final ScopeLogger LOGGER = ScopeLoggerResolver.INSTANCE.get();


    public CoverageSessionReport analyze(CoverageSessionInfo sessionInfo) {
        // Null and no-op session info both give the shared empty report.
        if (sessionInfo == null || sessionInfo instanceof NoopCoverageSessionInfo) {
            return NoopCoverageSessionReport.EMPTY;
        }

        Map<String, Map<Integer, Integer>> coveredLinesPerClass = buildCoveredLinesPerClassName(sessionInfo);
        Map<String, List<Integer>> allLinesPerClass = CoverageAnalyzerUtils.INSTANCE.buildAllLinesPerClassName(coveredLinesPerClass.keySet());

        Set<String> classes = allLinesPerClass.keySet();
        List<CoverageSourceCode> coverageSourceCodes = new ArrayList<CoverageSourceCode>();
        for (String className : classes) {
            List<Integer> allLinesDetected = allLinesPerClass.get(className);
            Map<Integer, Integer> coveredLinesMap = coveredLinesPerClass.get(className);

            // Covered lines missing from the detected set still appear, so every recorded hit is
            // reported even where detection found no line.
            List<Integer> allLinesMerged = merge(allLinesDetected, coveredLinesMap.keySet());

            LOGGER.trace(">>>> Class: " + className + ", All lines Detected: " + allLinesDetected);
            LOGGER.trace(">>>> Class: " + className + ", All lines Merged: " + allLinesMerged);
            LOGGER.trace(">>>> Class: " + className + ", Covered lines: " + coveredLinesMap.keySet());

            if (allLinesMerged.size() == 0) { // We couldn't detect lines for this file. We ignore it and send statistics
                LOGGER.warn("--- Coverage: It could not be possible to detect executable lines for class '" + className + "'");
                Statistics.INSTANCE.registerCoverageNotDetectedExecutableLines(className);
                continue;
            }

            Integer firstLine = allLinesMerged.get(0);
            Integer lastLine = allLinesMerged.get(allLinesMerged.size() - 1);

            Map<Integer, CoverageLine> coverageLineMap = new HashMap<Integer, CoverageLine>();
            for (Integer line : allLinesMerged) {
                // Only lines in the union are stored; any other line is read back as EMPTY through
                // CoverageSourceCode.
                CoverageLine status = coveredLinesMap.get(line) != null ? new CoverageLine(CoverageLineStatus.COVERED, coveredLinesMap.get(line)) : new CoverageLine(CoverageLineStatus.NOT_COVERED, 0);
                coverageLineMap.put(line, status);
            }

            coverageSourceCodes.add(new CoverageSourceCode(className, firstLine, lastLine, coverageLineMap));
        }

        return new CoverageSessionReport(coverageSourceCodes);

    }

    private Map<String, Map<Integer, Integer>> buildCoveredLinesPerClassName(CoverageSessionInfo sessionInfo) {
        Map<String, Map<Integer, Integer>> coverageLinesByClassName = new HashMap<String, Map<Integer, Integer>>();

        List<String> payloads = sessionInfo.getPayloads();
        for (String payload : payloads) {

            if (payload == null) {
                continue;
            }

            // A payload without ';' makes the index 1 lookup throw. A non-numeric line makes
            // Integer.valueOf throw NumberFormatException. Neither is caught here.
            String[] payloadChunks = payload.split(";");
            String className = payloadChunks[0].replace("/", ".");
            Integer line = Integer.valueOf(payloadChunks[1]);

            Map<Integer, Integer> counterPerLine = coverageLinesByClassName.get(className);
            if (counterPerLine == null) {
                Map<Integer, Integer> newCounterPerLine = new HashMap<Integer, Integer>();
                newCounterPerLine.put(line, 1);
                coverageLinesByClassName.put(className, newCounterPerLine);
            } else {
                Integer counter = counterPerLine.get(line);
                counter = counter != null ? counter + 1 : 1;
                counterPerLine.put(line, counter);
            }
        }
        return coverageLinesByClassName;
    }

    /**
     * Builds the union of detected and covered lines, sorted ascending, so the caller can take the
     * first and last entries as the smallest and largest line.
     */
    private List<Integer> merge(List<Integer> allLines, Set<Integer> coveredLines) {
        Set<Integer> mergedSet = new HashSet<Integer>(allLines);
        mergedSet.addAll(coveredLines);
        List<Integer> mergedList = new ArrayList<Integer>(mergedSet);
        Collections.sort(mergedList);
        return new ArrayList<Integer>(mergedList);
    }
}
