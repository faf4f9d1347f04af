// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;

import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

public class SchemaUtil {

    /**
     * The definition's default schema, else the schema the connection works in, as a one-element
     * list.
     */
    public static Collection<String> defaultSchemaName(Database database, DatabaseDef dbDef) {
        List<String> names = new ArrayList<>();
        String name = StringUtils.trimToNull(dbDef.getDefaultSchemaName());
        names.add(name != null ? name : getDbDefaultSchemaNameForDatabase(database, dbDef));
        return names;
    }

    /**
     * The project's schema names with property expressions expanded for the database.
     */
    public static Collection<String> expandSchemaNames(Project project, DatabaseDef dbDef, Database database) {
        Collection<String> names = ProjectUtil.getSchemaNames(project);
        PropertyExpander expander = project.getPropertyExpander();
        boolean anyProperty = names.stream().anyMatch(SchemaUtil::schemaNameHasProperty);
        if (expander == null || !anyProperty) {
            return names;
        }
        return expander.expandPropertyExpressions(database, names);
    }

    public static String getDbDefaultSchemaNameForDatabase(Database database, DatabaseDef dbDef) {
        String name = database.getDefaultSchemaName();
        if (name == null) {
            try {
                name = database.getConnection().getCatalog();
            } catch (DatabaseException e) {
                throw new IllegalStateException("Cannot read the default schema of " + dbDef.getName(), e);
            }
        }
        return name;
    }

    /**
     * The user an Oracle connection runs as (for example with Kerberos, where the definition holds
     * no user name).
     */
    public static String getOracleConnectionUsername(DatabaseDef dbDef) {
        Database database = null;
        try {
            database = DatabaseBuilder.buildDatabase(dbDef);
            Connection c = ((JdbcConnection) database.getConnection()).getWrappedConnection();
            try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery("select user from dual")) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the user of " + dbDef.getName(), e);
        } finally {
            if (database != null) {
                try {
                    DatabaseBuilder.closeDatabase(database);
                } catch (DatabaseException ignore) {
                    // nothing more to release
                }
            }
        }
    }

    /**
     * Whether the name holds a Liquibase property expression such as ${env}.
     */
    public static boolean schemaNameHasProperty(String schemaName) {
        return schemaName != null && schemaName.matches(".*\\$\\{[^}]+\\}.*");
    }
}
