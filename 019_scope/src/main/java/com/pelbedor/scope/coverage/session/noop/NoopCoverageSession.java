/*
 * A do-nothing coverage session shared through its single instance: it reports the fixed id
 * "noop", drops every payload added, and closing it returns the shared no-op session info.
 */
package com.pelbedor.scope.coverage.session.noop;

import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.coverage.CoverageSessionInfo;

public final class NoopCoverageSession implements CoverageSession {
    public static final NoopCoverageSession INSTANCE = new NoopCoverageSession();

    private NoopCoverageSession() {
    }

    @Override
    public String getSessionId() {
        return "noop";
    }

    @Override
    public void addPayload(String coverage) {
    }

    @Override
    public CoverageSessionInfo close() {
        return NoopCoverageSessionInfo.INSTANCE;
    }
}
