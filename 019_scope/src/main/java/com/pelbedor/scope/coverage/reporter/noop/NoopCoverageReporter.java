/*
 * Marker subtype of CoverageReporter, adding no methods, handed out by the no-op factory.
 */
package com.pelbedor.scope.coverage.reporter.noop;

import com.pelbedor.scope.coverage.CoverageReporter;

public interface NoopCoverageReporter extends CoverageReporter {
}
