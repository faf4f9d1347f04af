/*
 * Chooses the PreparedStatementQueryProvider for a JDBC prepared statement by the exact runtime
 * class name of that statement. The lookup map is filled once at class load. Null statements and
 * unlisted class names, subclasses of listed classes included, get the shared no-op provider, so
 * the lookup never returns null.
 */
package com.pelbedor.scope.rules.sql.provider;

import com.pelbedor.scope.rules.sql.provider.internal.NoopPreparedStatementQueryProvider;
import com.pelbedor.scope.rules.sql.provider.internal.h2.H2JdbcPreparedStatementQueryProvider;
import com.pelbedor.scope.rules.sql.provider.internal.mysql.MySQLClientPreparedStatementQueryProvider;

import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

public enum PreparedStatementQueryProviderRegistry {

    /**
     * Instance
     */
    INSTANCE;

    private static final PreparedStatementQueryProvider NOOP_PROVIDER;
    private static final Map<String, PreparedStatementQueryProvider> PROVIDERS;

    static {
        NOOP_PROVIDER = new NoopPreparedStatementQueryProvider();

        PROVIDERS = new HashMap<>();
        PROVIDERS.put("org.h2.jdbc.JdbcPreparedStatement", H2JdbcPreparedStatementQueryProvider.INSTANCE);
        // The client, server and callable MySQL statement classes all map to the same provider
        // instance, so one extraction path serves all three.
        PROVIDERS.put("com.mysql.cj.jdbc.ClientPreparedStatement", MySQLClientPreparedStatementQueryProvider.INSTANCE);
        PROVIDERS.put("com.mysql.cj.jdbc.ServerPreparedStatement", MySQLClientPreparedStatementQueryProvider.INSTANCE);
        PROVIDERS.put("com.mysql.cj.jdbc.CallableStatement", MySQLClientPreparedStatementQueryProvider.INSTANCE);
    }

    public PreparedStatementQueryProvider getProvider(final PreparedStatement preparedStatement) {
        return preparedStatement != null ? getProvider(preparedStatement.getClass().getName()) : NOOP_PROVIDER;
    }

    PreparedStatementQueryProvider getProvider(final String preparedStatementClassName) {
        // The map is read twice, and the second read runs only when the first finds an entry.
        return PROVIDERS.get(preparedStatementClassName) != null ? PROVIDERS.get(preparedStatementClassName) : NOOP_PROVIDER;
    }

}
