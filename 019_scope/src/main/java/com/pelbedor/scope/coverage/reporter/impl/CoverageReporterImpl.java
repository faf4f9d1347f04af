/*
 * Takes coverage payloads and adds each one to the session that the session manager reports as
 * active, or counts it as out of session when there is none. Sessions are started and looked up
 * through the same manager, which the Builder supplies; by default that is a new
 * distributed-context session manager.
 */
package com.pelbedor.scope.coverage.reporter.impl;

import com.pelbedor.scope.coverage.CoverageReporter;
import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.coverage.CoverageSessionManager;
import com.pelbedor.scope.coverage.session.distributed.DistributedContextCoverageSessionManager;
import com.pelbedor.scope.logger.ScopeLogger;
import com.pelbedor.scope.logger.ScopeLoggerResolver;
import com.pelbedor.scope.statistics.Statistics;
import com.pelbedor.scope.utils.ThreadUtils;

public class CoverageReporterImpl implements CoverageReporter {

    private final static ScopeLogger LOGGER = ScopeLoggerResolver.INSTANCE.get();

    private final CoverageSessionManager sessionManager;

    public CoverageReporterImpl(Builder builder) {
        this.sessionManager = builder.sessionManager;
    }

    @Override
    public CoverageSession startSession() {
        // Logs the new session's id at debug level before returning the session.
        final CoverageSession coverageSession = sessionManager.startSession();
        LOGGER.debug("--- Start Coverage Session [" + coverageSession.getSessionId() + "]. " + Thread.currentThread());
        return coverageSession;
    }

    @Override
    public CoverageSession activeSession() {
        return sessionManager.activeSession();
    }

    @Override
    public void report(String payload) {
        String threadUniqueId = ThreadUtils.getUniqueId(Thread.currentThread());
        final CoverageSession activeSession = sessionManager.activeSession();
        // With no active session, the payload is dropped and only statistics record it; with an
        // active session, statistics record the session id and the payload is added to that
        // session.
        if (activeSession == null) {
            LOGGER.trace("--- Out " + payload + ". " + threadUniqueId);
            Statistics.INSTANCE.registerCoverageOutOfSession(Thread.currentThread());
        } else {
            LOGGER.trace("--- On " + payload + ". Session [" + activeSession.getSessionId() + "]." + threadUniqueId);
            Statistics.INSTANCE.registerCoverageOnSession(activeSession.getSessionId(), Thread.currentThread());
            activeSession.addPayload(payload);
        }
    }

    /**
     * withSessionManager may replace the constructor's manager before build; the built reporter
     * keeps whichever manager was set last.
     */
    public static class Builder {
        private CoverageSessionManager sessionManager;

        public Builder(CoverageSessionManager sessionManager) {
            this.sessionManager = sessionManager;
        }

        public Builder withSessionManager(CoverageSessionManager sessionManager) {
            this.sessionManager = sessionManager;
            return this;
        }

        public CoverageReporter build() {
            return new CoverageReporterImpl(this);
        }

        public static Builder newDefault() {
            return new Builder(new DistributedContextCoverageSessionManager());
        }
    }
}
