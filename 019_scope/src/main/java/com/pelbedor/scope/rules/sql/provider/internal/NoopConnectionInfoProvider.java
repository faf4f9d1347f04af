/*
 * Fallback provider that ignores its connection argument, null included, and returns the shared
 * ConnectionInfo.EMPTY, so the registry never hands out null.
 */
package com.pelbedor.scope.rules.sql.provider.internal;

import com.pelbedor.scope.rules.sql.model.ConnectionInfo;
import com.pelbedor.scope.rules.sql.provider.ConnectionInfoProvider;

import java.sql.Connection;

public class NoopConnectionInfoProvider implements ConnectionInfoProvider {

    @Override
    public ConnectionInfo extractInfo(Connection connection) {
        return ConnectionInfo.EMPTY;
    }
}
