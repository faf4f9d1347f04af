package com.pelbedor.scope.coverage.extractor.model;

import java.util.List;

/**
 * UCCF coverage of one source file: boundaries {line, 1, count} open a run of lines hit count times,
 * {line, 0, -1} close it.
 */
public class ScopeCoverageFile {
    private final String filename;
    private final List<int[]> boundaries;

    public ScopeCoverageFile(String filename, List<int[]> boundaries) {
        this.filename = filename;
        this.boundaries = boundaries;
    }

    public String getFilename() {
        return filename;
    }

    public List<int[]> getBoundaries() {
        return boundaries;
    }
}
