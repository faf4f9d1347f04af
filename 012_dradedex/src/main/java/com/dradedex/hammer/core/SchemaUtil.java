package com.dradedex.hammer.core;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import java.util.Collection;
import liquibase.database.Database;

public class SchemaUtil {

    public static Collection<String> defaultSchemaName(Database arg0, DatabaseDef arg1) {
        throw new UnsupportedOperationException("defaultSchemaName");
    }

    public static Collection<String> expandSchemaNames(Project arg0, DatabaseDef arg1, Database arg2) {
        throw new UnsupportedOperationException("expandSchemaNames");
    }

    public static String getDbDefaultSchemaNameForDatabase(Database arg0, DatabaseDef arg1) {
        throw new UnsupportedOperationException("getDbDefaultSchemaNameForDatabase");
    }

    public static String getOracleConnectionUsername(DatabaseDef arg0) {
        throw new UnsupportedOperationException("getOracleConnectionUsername");
    }

    public static boolean schemaNameHasProperty(String arg0) {
        throw new UnsupportedOperationException("schemaNameHasProperty");
    }
}
