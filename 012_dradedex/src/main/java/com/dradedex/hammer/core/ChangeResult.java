/*
 * Turns one Liquibase change into the list of SQL text, or explanatory messages, that a forecast
 * shows for it. The constructor tries cases in order: output changes, auto permission and synonym
 * changes, then ordinary changes generated with every object quoted, and finally volatile changes
 * that can only contribute raw SQL. The list is filled during construction; changeset id and
 * author are optional labels.
 */
package com.dradedex.hammer.core;

import com.dradedex.liquibase.ext.appdba.RawSqlProvider;
import com.dradedex.liquibase.ext.appdba.autogrant.change.AutoPermissionForObjectsChange;
import com.dradedex.liquibase.ext.appdba.autosynonym.change.AutoSynonymForObjectsChange;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.change.Change;
import liquibase.change.core.OutputChange;
import liquibase.database.Database;
import liquibase.database.ObjectQuotingStrategy;
import liquibase.sql.Sql;
import liquibase.sqlgenerator.SqlGeneratorFactory;

public class ChangeResult {

    public static final String NO_PERMISSION_MODIFICATIONS_MESSAGE = "No permission modifications were made for the specified rules";

    public static final String NO_SYNONYM_MODIFICATIONS_MESSAGE = "No synonym modifications were made for the specified rules";

    public static final String FORECAST_AUTO_PERMISSION_MESSAGE = "Since the SQL is automatically generated based on the objects and permissions in the database during deploy time, SQL will only be generated during deploy and is not available during forecast.";
    
    public static final String FORECAST_AUTO_SYNONYM_MESSAGE = "Since the SQL is automatically generated based on the objects and synonyms in the database during deploy time, SQL will only be generated during deploy and is not available during forecast.";

    private Change change;
    private String changeSetId;
    private String author;
    /**
     * Returned directly by getGenSql, so callers see and can change this same list.
     */
    private List<String> genSql = Lists.newArrayList();

    /**
     * Runs all SQL generation through the two-argument constructor first; that form leaves
     * changeset id and author null.
     */
    public ChangeResult(Change change, Database database, String changeSetId, String author) {
        this(change, database);
        this.changeSetId = changeSetId;
        this.author = author;
    }

    public ChangeResult(Change change, Database database) {
        this.change = change;
        // An output change contributes only its message, with no SQL.
        if (change instanceof OutputChange) {
            genSql.add("Unable to generate SQL when output tag is specified in change set.\nOutput is: " + ((OutputChange)change).getMessage());
            return;
        }
        // When addGenSql added a placeholder message, generation is skipped.
        if (addGenSql(change)) {
            return;
        }
        if (!change.generateStatementsVolatile(database)) {
            // The database's own quoting strategy is saved and put back after generation, so
            // forcing QUOTE_ALL_OBJECTS affects only these statements.
            ObjectQuotingStrategy currentStrategy = database.getObjectQuotingStrategy();
            database.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTE_ALL_OBJECTS);
            Sql[] sqls = SqlGeneratorFactory.getInstance().generateSql(change, database);
            addSqls(sqls);
            database.setObjectQuotingStrategy(currentStrategy);
        } else {
            // Volatile statements can't be generated up front; use the raw SQL if the change provides it
            if (change instanceof RawSqlProvider) {
                // A volatile change that is not a RawSqlProvider leaves the list empty.
                RawSqlProvider rawSQLChange = (RawSqlProvider) change;
                genSql.add(rawSQLChange.getRawSql());
            }
        }
    }

    private void addSqls(Sql[] sqls) {
        for (Sql sql : sqls) {
            genSql.add(sql.toSql());
        }
    }

    /**
     * Checks the permission change type before the synonym one and reports whether it added a
     * message.
     */
    private boolean addGenSql(Change change) {
        boolean handled = false;
        if (change instanceof AutoPermissionForObjectsChange) {
            genSql.add(NO_PERMISSION_MODIFICATIONS_MESSAGE);
            handled = true;
        } else if (change instanceof AutoSynonymForObjectsChange) {
            genSql.add(FORECAST_AUTO_SYNONYM_MESSAGE);
            handled = true;
        }
        return handled;
    }

    public String getChangeSetId() {
        return changeSetId;
    }

    public String getAuthor() {
        return author;
    }

    public Change getChange() {
        return change;
    }

    public List<String> getGenSql() {
        return genSql;
    }

}
