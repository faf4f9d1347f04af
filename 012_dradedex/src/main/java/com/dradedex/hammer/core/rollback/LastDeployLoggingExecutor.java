/*
 * Extends Liquibase's LoggingExecutor so that the output writer is flushed after each statement
 * passed to execute. The SQL written so far then reaches the output as soon as each statement is
 * handled, and a flush error is ignored.
 */
package com.dradedex.hammer.core.rollback;

import java.io.IOException;
import java.io.Writer;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.executor.Executor;
import liquibase.executor.LoggingExecutor;
import liquibase.resource.ResourceAccessor;
import liquibase.statement.SqlStatement;

public class LastDeployLoggingExecutor extends LoggingExecutor {
    public LastDeployLoggingExecutor(Executor delegatedExecutor, Writer output, Database database, ResourceAccessor resourceAccessor) {
        super(delegatedExecutor, output, database);
    }

    @Override
    public void execute(SqlStatement sql) throws DatabaseException {
        super.execute(sql);
        try {
            getOutput().flush();
        } catch (IOException e) {
        }
    }
}
