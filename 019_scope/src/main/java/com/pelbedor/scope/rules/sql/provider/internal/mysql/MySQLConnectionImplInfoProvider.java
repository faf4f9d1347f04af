/*
 * Reads MySQL connection details from JDBC metadata, taking the host from a getHost method called
 * by reflection on the connection and using the catalog as the instance.
 */
package com.pelbedor.scope.rules.sql.provider.internal.mysql;

import com.pelbedor.scope.rules.sql.model.ConnectionInfo;
import com.pelbedor.scope.rules.sql.provider.ConnectionInfoProvider;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import org.apache.commons.lang3.reflect.MethodUtils;

public class MySQLConnectionImplInfoProvider implements ConnectionInfoProvider {
    @Override
    public ConnectionInfo extractInfo(final Connection connection) {
        try {
            final DatabaseMetaData metaData = connection.getMetaData();
            final String host = (String) MethodUtils.invokeMethod(connection, "getHost");
            return new ConnectionInfo("mysql", metaData.getURL(), metaData.getUserName(), connection.getCatalog(), host);
        } catch (Exception e) {
            // Any exception, including one from a connection that has no getHost method, gives the
            // all-null info.
            return ConnectionInfo.EMPTY;
        }
    }
}
