/*
 * Thin entry point: startSession builds a session that installs itself as active in the current
 * context, and activeSession reads that entry back, giving null until a session is started.
 */
package com.pelbedor.scope.coverage.session.distributed;

import com.pelbedor.scope.context.ImmutableContext;
import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.coverage.CoverageSessionManager;

/**
 * Knows how to manage instances of {@link CoverageSession}.
 */
public class DistributedContextCoverageSessionManager implements CoverageSessionManager {
    @Override
    public CoverageSession startSession() {
        return new DistributedContextCoverageSession();
    }

    @Override
    public CoverageSession activeSession() {
        return DistributedContextCoverageSessionUtils.getActiveSessionTLS(ImmutableContext.current());
    }
}
