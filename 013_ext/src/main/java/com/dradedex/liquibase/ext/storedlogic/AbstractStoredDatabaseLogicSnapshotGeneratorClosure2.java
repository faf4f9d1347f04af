/*
 * Formats one result column map for StringUtil's join as the quoted COLUMN_NAME, a space and
 * FINAL_DATA_TYPE, plus NOT NULL when IS_NULLABLE is NO.
 */
package com.dradedex.liquibase.ext.storedlogic;

import java.util.Map;

import liquibase.database.Database;
import liquibase.structure.core.Column;
import liquibase.util.StringUtil;

/**
 * Writes one column of a CLR table-valued function's result as "[column] type [NOT NULL]".
 */
public class AbstractStoredDatabaseLogicSnapshotGeneratorClosure2 implements StringUtil.StringUtilFormatter<Map> {

    private final AbstractStoredDatabaseLogicSnapshotGenerator generator;
    private final Database database;

    public AbstractStoredDatabaseLogicSnapshotGeneratorClosure2(AbstractStoredDatabaseLogicSnapshotGenerator generator, Database database) {
        this.generator = generator;
        this.database = database;
    }

    @Override
    public String toString(Map column) {
        // The generator's quoting rules for the given database decide how the name is written; the
        // two leading arguments are passed as null and only the column name is given.
        String sql = generator.alwaysQuoteDatabaseObject(null, null, (String) column.get("COLUMN_NAME"), Column.class, database)
                + " " + column.get("FINAL_DATA_TYPE");
        // Only the exact string NO adds NOT NULL; YES, null or any other value leaves the text
        // without it.
        if ("NO".equals(column.get("IS_NULLABLE"))) {
            sql += " NOT NULL";
        }
        return sql;
    }
}
