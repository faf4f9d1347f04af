/*
 * A coverage session report with no source code entries, built once over an empty list and shared
 * as EMPTY; the private constructor allows no other instance.
 */
package com.pelbedor.scope.coverage.session.noop;

import com.pelbedor.scope.coverage.CoverageSessionReport;
import com.pelbedor.scope.coverage.CoverageSourceCode;
import java.util.Collections;

public final class NoopCoverageSessionReport extends CoverageSessionReport {
    public static final NoopCoverageSessionReport EMPTY = new NoopCoverageSessionReport();

    private NoopCoverageSessionReport() {
        super(Collections.<CoverageSourceCode>emptyList());
    }
}
