/*
 * Chooses the ConnectionInfoProvider for a JDBC connection by the exact runtime class name of that
 * connection. The lookup map is filled once at class load with one H2 entry and one MySQL entry. A
 * null connection, an unlisted class name, or a subclass of a listed class all get the shared
 * no-op provider, so a lookup never returns null.
 */
package com.pelbedor.scope.rules.sql.provider;

import com.pelbedor.scope.rules.sql.provider.internal.NoopConnectionInfoProvider;
import com.pelbedor.scope.rules.sql.provider.internal.h2.H2JdbcConnectionInfoProvider;
import com.pelbedor.scope.rules.sql.provider.internal.mysql.MySQLConnectionImplInfoProvider;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public enum ConnectionInfoProviderRegistry {

    /**
     * Instance
     */
    INSTANCE;

    private static final ConnectionInfoProvider NOOP_PROVIDER;
    private static final Map<String, ConnectionInfoProvider> PROVIDERS;

    static {
        NOOP_PROVIDER = new NoopConnectionInfoProvider();

        PROVIDERS = new HashMap<>();
        PROVIDERS.put("org.h2.jdbc.JdbcConnection", new H2JdbcConnectionInfoProvider());
        PROVIDERS.put("com.mysql.cj.jdbc.ConnectionImpl", new MySQLConnectionImplInfoProvider());
    }

    public ConnectionInfoProvider getProvider(final Connection connection) {
        return connection != null ? getProvider(connection.getClass().getName()) : NOOP_PROVIDER;
    }

    ConnectionInfoProvider getProvider(final String connectionClassName) {
        return PROVIDERS.get(connectionClassName) != null ? PROVIDERS.get(connectionClassName) : NOOP_PROVIDER;
    }

}
