/*
 * Stateless reporter: both session methods return the shared NoopCoverageSession, and report
 * discards its argument without doing anything.
 */
package com.pelbedor.scope.coverage.reporter.noop;

import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.coverage.session.noop.NoopCoverageSession;

class NoopCoverageReporterImpl implements NoopCoverageReporter {
    /**
     * The class has no fields, so this one instance serves every caller.
     */
    static final NoopCoverageReporter INSTANCE = new NoopCoverageReporterImpl();

    @Override
    public CoverageSession startSession() {
        return NoopCoverageSession.INSTANCE;
    }

    @Override
    public void report(String zlibCoverageReport) {

    }

    @Override
    public CoverageSession activeSession() {
        return NoopCoverageSession.INSTANCE;
    }
}
