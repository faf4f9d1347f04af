/*
 * Reads connection details for H2 from JDBC metadata and derives the host from the URL; the
 * catalog serves as the database instance.
 */
package com.pelbedor.scope.rules.sql.provider.internal.h2;

import com.pelbedor.scope.rules.sql.model.ConnectionInfo;
import com.pelbedor.scope.rules.sql.provider.ConnectionInfoProvider;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class H2JdbcConnectionInfoProvider implements ConnectionInfoProvider {
    @Override
    public ConnectionInfo extractInfo(final Connection connection) {
        try {
            final DatabaseMetaData metaData = connection.getMetaData();
            final String url = metaData.getURL();
            return new ConnectionInfo("h2", url, metaData.getUserName(), connection.getCatalog(), hostOf(url));
        } catch (SQLException e) {
            // An SQLException from any of these calls gives the all-null info rather than an
            // exception.
            return ConnectionInfo.EMPTY;
        }
    }

    /**
     * jdbc:h2:tcp://host:port/db and jdbc:h2:ssl://... name a server host; other H2 URLs are local.
     */
    private static String hostOf(final String url) {
        if (url == null) {
            return null;
        }
        for (String prefix : new String[]{"jdbc:h2:tcp://", "jdbc:h2:ssl://"}) {
            if (url.startsWith(prefix)) {
                String rest = url.substring(prefix.length());
                int end = rest.indexOf('/');
                return end >= 0 ? rest.substring(0, end) : rest;
            }
        }
        return "localhost";
    }
}
