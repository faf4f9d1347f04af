/*
 * Holds one class's line coverage: its name, the first and last line of its range, and a map from
 * line number to CoverageLine. Equality, hashing and text output all use the same four fields
 * through the commons-lang builders.
 */
package com.pelbedor.scope.coverage;

import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CoverageSourceCode {

    private final String className;
    private final Integer firstLine;
    private final Integer lastLine;
    /**
     * Stored as the caller's own map with no copy, so changes the caller makes later show through
     * here.
     */
    private final Map<Integer, CoverageLine> coverageLineByLine;

    public CoverageSourceCode(String className, Integer firstLine, Integer lastLine, Map<Integer, CoverageLine> coverageLineByLine) {
        this.className = className;
        this.firstLine = firstLine;
        this.lastLine = lastLine;
        this.coverageLineByLine = coverageLineByLine;
    }

    public String getClassName() {
        return className;
    }

    public Integer getFirstLine() {
        return firstLine;
    }

    public Integer getLastLine() {
        return lastLine;
    }

    /**
     * Lines absent from the map, such as gaps between detected lines, return CoverageLine.EMPTY
     * rather than null. This lets callers walk every number from the first line to the last.
     */
    public CoverageLine getCoverageLine(Integer line) {
        CoverageLine status = coverageLineByLine.get(line);
        return status != null ? status : CoverageLine.EMPTY;
    }


    /// Object methods

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CoverageSourceCode that = (CoverageSourceCode) o;

        return new EqualsBuilder()
                .append(className, that.className)
                .append(firstLine, that.firstLine)
                .append(lastLine, that.lastLine)
                .append(coverageLineByLine, that.coverageLineByLine)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder needs odd seed numbers, and 17 and 37 are odd. Using the same fields as
        // equals keeps equal objects at equal hashes.
        return new HashCodeBuilder(17, 37)
                .append(className)
                .append(firstLine)
                .append(lastLine)
                .append(coverageLineByLine)
                .toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("className", className)
                .append("firstLine", firstLine)
                .append("lastLine", lastLine)
                .append("coverageLineByLine", coverageLineByLine)
                .toString();
    }
}
