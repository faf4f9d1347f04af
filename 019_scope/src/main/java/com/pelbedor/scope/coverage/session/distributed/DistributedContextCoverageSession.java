/*
 * The no-argument constructor gives each session a random UUID and stores the session as the
 * active one in the current context's shared map. It also keeps whichever session was active
 * before. Close puts that earlier session back, so nested sessions unwind correctly only when they
 * are closed in reverse order of creation. Payloads collect in the CoverageSessionInfo, which
 * close returns. Statistics records the start with the creating thread and the end by id.
 */
package com.pelbedor.scope.coverage.session.distributed;

import com.pelbedor.scope.context.ImmutableContext;
import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.coverage.CoverageSessionInfo;
import com.pelbedor.scope.logger.ScopeLogger;
import com.pelbedor.scope.logger.ScopeLoggerResolver;
import com.pelbedor.scope.statistics.Statistics;

import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Coverage session kept as the active one in the shared context; collects payloads until it is closed.
 */
public class DistributedContextCoverageSession implements CoverageSession {

    private static final ScopeLogger LOGGER = ScopeLoggerResolver.INSTANCE.get();

    private final String sessionId;
    private final CoverageSessionInfo sessionInfo;
    private final CoverageSession origCoverageSession;

    /**
     * With preservePrevious false the map is left untouched and origCoverageSession stays null, so
     * close will later write null as the active session.
     */
    DistributedContextCoverageSession(String sessionId, CoverageSessionInfo coverageSessionInfo, boolean preservePrevious) {
        this.sessionId = sessionId;
        this.sessionInfo = coverageSessionInfo;

        // setActiveSessionTLS returns the session it replaced, or null when none was active.
        this.origCoverageSession = (preservePrevious ? DistributedContextCoverageSessionUtils.setActiveSessionTLS(ImmutableContext.current(), this) : null);
    }

    DistributedContextCoverageSession() {
        this(UUID.randomUUID().toString(), new CoverageSessionInfo(), true);
        // Runs after this(...), so sessionId is already assigned.
        Statistics.INSTANCE.registerCoverageStartSession(sessionId, Thread.currentThread());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void addPayload(String payload) {
        sessionInfo.addPayload(payload);
    }

    @Override
    public CoverageSessionInfo close() {
        LOGGER.debug("--- End Coverage Session [" + this.sessionId + "]. " + Thread.currentThread());

        // Restores the session captured at construction; if none was active then, this clears the
        // active entry.
        DistributedContextCoverageSessionUtils.setActiveSessionTLS(ImmutableContext.current(), origCoverageSession);
        Statistics.INSTANCE.registerCoverageEndSession(sessionId);

        return this.sessionInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality and hashing use sessionId alone; payload contents are ignored.
        if (o == null || getClass() != o.getClass()) return false;

        DistributedContextCoverageSession that = (DistributedContextCoverageSession) o;

        return new EqualsBuilder()
                .append(sessionId, that.sessionId)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(sessionId)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "CoverageSession[" + sessionId + " " + sessionInfo.getPayloads().size() + " payloads]";
    }
}
