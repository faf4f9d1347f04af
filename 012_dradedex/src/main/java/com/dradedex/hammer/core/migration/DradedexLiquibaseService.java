/*
 * Declares the Liquibase operations the tool runs against a database: reading the history of ran
 * changesets, writing update and rollback SQL to files, validating schemas, creating the tracking
 * tables, gathering checksums, releasing locks and cleaning an error log. Most methods take a
 * Liquibase Database, a DatabaseDef from the project model, or both. The checked exceptions each
 * one declares show where connection, driver-path and validation failures reach the caller.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.liquibase.status.CheckSumsDTO;
import com.dradedex.hammer.core.rollback.RollbackParameter;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public interface DradedexLiquibaseService {

    List<RanChangeSet> getChangeHistory(DatabaseDef databaseDef, Database db)
            throws DriverClassPathException, DatabaseException;

    /**
     * Produces rollback SQL from a changelog file into outputFile, as described by the rollback
     * parameter, while reporting each change to the given listener and to deployResult.
     */
    void generateRollbackSql(Project project, Database db, DatabaseDef databaseDef, RollbackParameter rollbackParameter,
            File changeLogFile, File outputFile, ChangeExecListener changeExecListener, DeployResult deployResult)
                    throws DatabaseException, DriverClassPathException;

    /**
     * Writes update SQL for the changesets selected by the contexts and label expression, using
     * the changeset containers to match changes with the project model.
     */
    void generateUpdateSQL(Database db, DatabaseDef databaseDef, File changeLogFile,
            List<ChangeSetContainer> changeSetContainers, ChangeExecListener changeExecListener, Contexts contexts,
            LabelExpression labelExpr, File outputFile, File inputFile)
                    throws IOException, LiquibaseException;

	/**
	 * Takes an already parsed changelog plus a parameter map for changelog substitution, instead
	 * of a changelog file.
	 */
	void generateFutureRollbackSQL(Database db,
			DatabaseChangeLogType changeLogType, ChangeExecListener changeExecListener,
			Contexts contexts, LabelExpression labelExpression, File outputFile, File inputFile,
			Map<String, Object> changeLogParameters)
					throws IOException, LiquibaseException;

    boolean validateSchema(Database dbService, DatabaseDef database) throws Exception;

    /**
     * Validates only the named schema groups of the given database definition and reports a
     * validation failure by exception.
     */
    boolean validateSchemas(Project project, DatabaseDef databaseDef, Collection<String> schemaGroupNames)
            throws DatabaseUnavailableException, ValidationException;

    void initializeLiquibaseTables(Database db, Project project) throws DatabaseException;

    /**
     * Returns one CheckSumsDTO per checksum entry gathered from the database; an unreachable
     * database surfaces as DatabaseUnavailableException.
     */
    List<CheckSumsDTO> gatherMD5Sums(Database db) throws DatabaseUnavailableException;

    boolean releaseLocks(DatabaseDef database) throws DatabaseUnavailableException, LiquibaseException;

    boolean cleanDbErrorLog(DatabaseDef db) throws DatabaseUnavailableException;

}
