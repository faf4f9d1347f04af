// Stand-in for the SQL-to-change parser (com.dradedex.sqlparser, not in the sources): it splits
// a SQL script into its statements and gives each as a raw SQL change; no statement is turned into
// a structured change.
package com.dradedex.sqlparser;

import java.util.ArrayList;
import java.util.List;

import com.dradedex.sqlparser.exception.SqlParserException;

import liquibase.change.Change;
import liquibase.change.core.RawSQLChange;
import liquibase.database.Database;
import liquibase.util.StringUtils;

public class SqlToChangeParser {

    private static final SqlToChangeParser INSTANCE = new SqlToChangeParser();

    public static SqlToChangeParser getInstance() {
        return INSTANCE;
    }

    public List<Change> splitAndParseSqlToChanges(String sql, Database database, String defaultCatalogName,
            String defaultSchemaName) throws SqlParserException {
        if (sql == null) {
            throw new SqlParserException("No SQL to parse");
        }
        List<Change> changes = new ArrayList<>();
        for (String statement : StringUtils.processMutliLineSQL(sql, true, true, ";")) {
            if (!statement.trim().isEmpty()) {
                RawSQLChange change = new RawSQLChange(statement);
                change.setSplitStatements(false);
                changes.add(change);
            }
        }
        return changes;
    }
}
