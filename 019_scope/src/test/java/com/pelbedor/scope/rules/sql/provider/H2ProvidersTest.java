/*
 * Builds a table in an in-memory H2 database and binds two parameters on a prepared statement. It
 * then checks what the registry-chosen providers extract. The query provider must give the SQL
 * with values inlined, the SQL method and the raw prepared text. It must also give per-parameter
 * values, and the connection provider must give the URL and user.
 */
package com.pelbedor.scope.rules.sql.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbedor.scope.rules.sql.model.ConnectionInfo;
import com.pelbedor.scope.rules.sql.model.PreparedStatementQuery;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import org.junit.jupiter.api.Test;

class H2ProvidersTest {
    @Test
    void queryParametersAndConnectionInfoComeFromH2Objects() throws Exception {
        // The named in-memory database stays alive while this connection is open, so the prepared
        // statement below can see the table created on it.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:scope_sql", "sa", "")) {
            connection.createStatement().execute("CREATE TABLE ITEM(ID INT, NAME VARCHAR(20))");
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM ITEM WHERE ID = ? AND NAME = ?")) {
                statement.setInt(1, 7);
                statement.setString(2, "box");

                PreparedStatementQuery query = PreparedStatementQueryProviderRegistry.INSTANCE.getProvider(statement).create(statement);

                // Bound values are inlined by type: the int 7 appears bare and the string box gets
                // single quotes, while getSqlPreparedStatement keeps the ? marks and parameters
                // are keyed ?1, ?2 by position.
                assertEquals("SELECT * FROM ITEM WHERE ID = 7 AND NAME = 'box'", query.getSqlStatement());
                assertEquals("SELECT", query.getSqlMethod());
                assertEquals("SELECT * FROM ITEM WHERE ID = ? AND NAME = ?", query.getSqlPreparedStatement());
                assertEquals("'box'", query.getSqlParameterMap().get("?2").getValue());
            }
            ConnectionInfo info = ConnectionInfoProviderRegistry.INSTANCE.getProvider(connection).extractInfo(connection);
            assertEquals("jdbc:h2:mem:scope_sql", info.getUrl());
            // H2 reports the user in upper case, so the login "sa" comes back as "SA".
            assertEquals("SA", info.getUser());
        }
    }
}
