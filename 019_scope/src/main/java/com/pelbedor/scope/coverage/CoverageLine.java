/*
 * Pairs a line's CoverageLineStatus with a counter; two lines are equal, and hash alike, only when
 * both status and counter match. EMPTY is one shared instance with status EMPTY and counter -1,
 * and toString writes the status followed by the counter in brackets, such as "(-1)" after EMPTY's
 * status.
 */
package com.pelbedor.scope.coverage;

import java.util.Objects;

public class CoverageLine {
    public static final CoverageLine EMPTY = new CoverageLine(CoverageLineStatus.EMPTY, -1);

    private final CoverageLineStatus status;
    private final int counter;

    public CoverageLine(CoverageLineStatus status, int counter) {
        this.status = status;
        this.counter = counter;
    }

    public CoverageLineStatus getStatus() {
        return status;
    }

    public int getCounter() {
        return counter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CoverageLine that = (CoverageLine) o;
        return counter == that.counter && status == that.status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, counter);
    }

    @Override
    public String toString() {
        return status + "(" + counter + ")";
    }
}
