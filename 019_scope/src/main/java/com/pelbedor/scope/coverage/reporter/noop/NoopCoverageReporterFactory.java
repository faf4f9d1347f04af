/*
 * Static factory that cannot be instantiated and returns one shared no-op reporter on every call.
 */
package com.pelbedor.scope.coverage.reporter.noop;

public class NoopCoverageReporterFactory {
    private NoopCoverageReporterFactory() {
    }

    public static NoopCoverageReporter create() {
        return NoopCoverageReporterImpl.INSTANCE;
    }
}
