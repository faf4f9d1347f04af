/*
 * Integer codes marking a line covered (1), uncovered (0), or boundary end (-1).
 */
package com.pelbedor.scope.coverage.extractor.model;

public class ScopeCoverageCount {
    public static final int COVERED_LINE = 1;
    public static final int NOT_COVERED_LINE = 0;
    public static final int END_OF_BOUNDARY = -1;
}
