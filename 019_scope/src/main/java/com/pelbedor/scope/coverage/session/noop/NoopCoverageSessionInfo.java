/*
 * Session info whose payload method discards its input, shared through a single instance that the
 * private constructor keeps unique.
 */
package com.pelbedor.scope.coverage.session.noop;

import com.pelbedor.scope.coverage.CoverageSessionInfo;

public final class NoopCoverageSessionInfo extends CoverageSessionInfo {
    public static final NoopCoverageSessionInfo INSTANCE = new NoopCoverageSessionInfo();

    private NoopCoverageSessionInfo() {
    }

    @Override
    public void addPayload(String payload) {
    }
}
