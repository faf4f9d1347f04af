/*
 * Runs Liquibase-related maintenance and SQL generation for a project's databases, mostly by
 * delegating to LiquibaseAPIUtils and DatabaseBuilder. Rollback SQL generation builds a Liquibase
 * object for precise or rerunnable rollback, attaches a listener that writes SQL into an output
 * file, and then dispatches on the rollback type. Tracking-table initialization first runs a cheap
 * query and skips the work when it succeeds; the result is cached per connection URL and changelog
 * table in a static set that all instances share. Otherwise it resets and re-initializes the
 * history service, upgrades checksums when the null-checksum counts call for it, and then
 * initializes the lock service. Other methods validate schema names, read stored MD5 sums, release
 * locks, and, for Oracle definitions, drop an error log table after killing the user's sqlplus
 * sessions.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.NoopConsoleReporter;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.liquibase.status.CheckSumsDTO;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.SQLGeneratorListener;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.RollbackParameter;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import liquibase.CatalogAndSchema;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.change.CheckSum;
import liquibase.changelog.ChangeLogHistoryService;
import liquibase.changelog.ChangeLogHistoryServiceFactory;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.database.core.PostgresDatabase;
import liquibase.database.core.SQLiteDatabase;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.executor.ExecutorService;
import liquibase.lockservice.LockService;
import liquibase.lockservice.LockServiceFactory;
import liquibase.snapshot.SnapshotGeneratorFactory;
import liquibase.statement.core.RawSqlStatement;
import liquibase.structure.core.Table;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.Validate;
import org.drools.core.util.StringUtils;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexLiquibaseServiceImpl implements DradedexLiquibaseService {

	// "URL::changelog table" keys of databases that already passed the lightweight initialization check
	private static final Set<String> lightweightLiquibaseInitializationDbList = new HashSet<>();

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Maps each row by column position (id, author, checksum), which matches the column order of
	 * the SELECT in gatherMD5Sums; an empty result set yields an empty list.
	 */
	private ResultSetHandler<List<CheckSumsDTO>> md5SumHandler = rs -> {
		List<CheckSumsDTO> checkSums = new ArrayList<CheckSumsDTO>();
		while (rs.next()) {
			String id = rs.getString(1);
			String author = rs.getString(2);
			String checksum = rs.getString(3);
			CheckSumsDTO dto = new CheckSumsDTO(id, author, checksum);
			checkSums.add(dto);
		}
		return checkSums;
	};

	@Override
	public List<RanChangeSet> getChangeHistory(DatabaseDef dbDef, Database database)
			throws DriverClassPathException, DatabaseException {
		return LiquibaseAPIUtils.getChangeHistory(dbDef, database);
	}

	@Override
	public void generateUpdateSQL(Database database, DatabaseDef dbDef, File changeLogFile,
			List<ChangeSetContainer> containers, ChangeExecListener listener, Contexts contexts,
			LabelExpression labels, File resourcesDir, File outputSQL) throws IOException, LiquibaseException {
		LiquibaseAPIUtils.generateUpdateSQL(database, dbDef, changeLogFile, containers, listener, contexts, labels,
				resourcesDir, outputSQL);
	}

	@Override
	public void generateFutureRollbackSQL(Database database, DatabaseChangeLogType changelog,
			ChangeExecListener listener, Contexts contexts, LabelExpression labels, File resourcesDir, File outputRollbackSQL,
			Map<String, Object> changeLogParameters) throws IOException, LiquibaseException {
		LiquibaseAPIUtils.generateFutureRollbackSQL(database, changelog, listener, contexts, labels, resourcesDir,
				outputRollbackSQL, changeLogParameters);
	}

	/**
	 * Checks only project, dbDef and rollbackParameter for null. Any exception during setup, file
	 * handling or generation is caught and recorded in result rather than thrown, and the writer
	 * and stream are closed quietly in every path.
	 */
	@Override
	public void generateRollbackSql(Project project, Database database, DatabaseDef dbDef, RollbackParameter rollbackParameter, File logDir, File outputSQL, ChangeExecListener listener, DeployResult result) {
		Validate.notNull(project);
		Validate.notNull(dbDef);
		Validate.notNull(rollbackParameter);

		String changeLogFile = project.getChangelogPath();
		File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);

		Writer outputSqlWriter = null;
		OutputStream outputStream = null;
		try {
			Liquibase liquibase;

			// First create the Liquibase object appropriate to the rollback type, and perform any common
			// calls and/or checks that are not specific to the actual rollback SQL generation
			if (rollbackParameter.isPrecise()){
				// The precise path passes the rollback's change set key and rerunnable flag into
				// initialization; the other path uses only the project's changelog.
				liquibase = LiquibaseAPIUtils.initDradedexLiquibaseForPrecise(project, dbDef, database, changeLogFile, resourceDir,
						rollbackParameter.getChangeSetKey(),
						false,
						rollbackParameter.isRerunnable());
			} else {
				liquibase = LiquibaseAPIUtils.initDradedexLiquibaseForRerunnables(database, changeLogFile, resourceDir, project.getChangelog());
			}

			// Now that the prerequisite Liquibase handling has been completed, we can add the SQLGeneratorListener
			// and call the rollback method of the liquibase object passing in the SQLWriter.

			if (!this.createOutputSqlIfNotExist(outputSQL, result)) {
				return;
			}

			// Append mode keeps any existing content of the file and adds the rollback SQL after
			// it.
			outputStream = new FileOutputStream(outputSQL, true);
			outputSqlWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8.name());

			// The listener must be registered before the rollback calls below, because it is what
			// copies the generated SQL into the writer.
			this.initializeChangeExecListener(listener, liquibase, outputSqlWriter);

			//use Liquibase methods specific to rollback type to generate the actual rollback SQL
			this.generateRollbackSql(liquibase, rollbackParameter, database, dbDef, null, outputSqlWriter);

			// Reached only when generation returned without throwing.
			result.setRunSuccessful(true, "Generate SQL for Rollback to '" + rollbackParameter.toString() + "' successful.");

		} catch (Exception ex) {
			String summaryMessage = "Generating SQL for Rollback to '" + rollbackParameter.toString()
					+ "' was not successful. " + ex.getLocalizedMessage();
			result.setRunSuccessful(false, summaryMessage);
			result.setException(ex);
			this.logger.warn(summaryMessage, ex);
		} finally {
			IOUtils.closeQuietly(outputSqlWriter);
			IOUtils.closeQuietly(outputStream);
		}
	}

	/**
	 * Creates a fresh SQL-writing listener on every call. When the caller also supplies a
	 * listener, both receive events through the aggregating listener, so the caller's listener
	 * does not replace the SQL output.
	 */
	private void initializeChangeExecListener(ChangeExecListener listener, Liquibase liquibase, Writer outputSqlWriter) {
		SQLGeneratorListener SQLGeneratorListener = new SQLGeneratorListener(true);
		SQLGeneratorListener.setOutputSqlWriter(outputSqlWriter);

		if (listener == null) {
			liquibase.setChangeExecListener(SQLGeneratorListener);
		} else {
			AggregatingChangeExecListener aggregatingChangeExecListener = new AggregatingChangeExecListener(listener,
					SQLGeneratorListener);
			liquibase.setChangeExecListener(aggregatingChangeExecListener);
		}
	}

	/**
	 * Returns true if the file already exists or was created. createNewFile also returns false
	 * when the file appeared between the two checks, so existence is checked again before
	 * reporting failure through result and the log.
	 */
	private boolean createOutputSqlIfNotExist(File outputSQL, DeployResult result) throws IOException {
		if (!outputSQL.exists()) {
			boolean b = outputSQL.createNewFile();
			if (!b) {
				if (!outputSQL.exists()) {
					String summaryMessage = "Unable to create output SQL file " + outputSQL.getAbsolutePath();
					result.setRunSuccessful(false, summaryMessage);
					this.logger.warn(summaryMessage);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A null or empty name collection is accepted at once. Multi-catalog projects are handed to
	 * SchemaValidator, and its DatabaseException is rethrown as ValidationException. Otherwise the
	 * method opens its own Database from dbDef, lists the schema names and returns true only if
	 * every requested name matches one of them. The database is closed in finally, and a failure
	 * to close is only logged.
	 */
	@Override
	public boolean validateSchemas(Project project, DatabaseDef dbDef, Collection<String> schemaNames)
			throws DatabaseUnavailableException, ValidationException {

		if (schemaNames == null || schemaNames.size() == 0) {
			return true;
		}

		if (project.isMultiCatalog()) {
			try {
				return SchemaValidator.validateSchemasForMultiCatalog(dbDef, schemaNames, new NoopConsoleReporter(logger));
			} catch (DatabaseException e) {
				throw new ValidationException(e);
			}
		}

		DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, "");
		Database database = null;
		JdbcConnection conn = null;

		try {
			database = DatabaseBuilder.buildDatabase(dbDef);

			conn = (JdbcConnection) database.getConnection();
			Connection wrappedConnection = conn.getWrappedConnection();

			List<String> dbSchemaNames = operations.getSchemaNames(wrappedConnection);

			logger.debug("Checking if desired schemas\n" + schemaNames + "\n exist in actual schema list\n" + dbSchemaNames);
			// Each requested name is compared with the identifier matcher of the same DBOperations
			// that produced the list, so case and quoting rules stay consistent.
			boolean atLeastOneNotFound = checkIfAtLeastOneNotFound(dbDef, schemaNames, operations, dbSchemaNames);
			return !atLeastOneNotFound;
		} catch (DatabaseException | SQLException e) {
			throw new DatabaseUnavailableException(DradedexExceptionUtils.getFullStackTrace(e), e);
		} finally {
			try {
				if (database != null) {
					DatabaseBuilder.closeDatabase(database);
				}
			} catch (DatabaseException e) {
				logger.warn("Unable to close database connection while validating schemas");
			}
		}
	}

	/**
	 * Scans every requested name without stopping at the first miss, so each missing schema gets
	 * its own warning. Only the database-side name is trimmed. Example: requested [A, B] and found
	 * ["A "] gives a match for A, a warning for B, and a return value of true.
	 */
	private boolean checkIfAtLeastOneNotFound(DatabaseDef dbDef, Collection<String> schemaNames, DBOperations operations,
			List<String> foundQualifiedSchemas) {
		boolean oneNotFound = false;
		for (String schemaName : schemaNames) {
			boolean found = false;
			for (String s: foundQualifiedSchemas) {
				if (operations.getOperationsNameMatcher().identifierEquals(s.trim(), schemaName)) {
					found = true;
					break;
				}
			}
			if (!found) {
				String message = "Schema " + schemaName + " does not exist in database " + dbDef.getName();
				logger.warn(message);
				oneNotFound = true;
			}
		}
		return oneNotFound;
	}

	/**
	 * Works on the caller's open database and does not close it. An empty default schema name, or
	 * an empty schema list from the database, counts as valid. Otherwise it returns true at the
	 * first name the matcher considers equal and false if none matches. Any exception, including
	 * one from listing the schemas, is rethrown as DatabaseUnavailableException with the full
	 * stack trace as its message.
	 */
	@Override
	public boolean validateSchema(Database database, DatabaseDef dbDef) throws Exception {
		String defaultSchemaName = dbDef.getDefaultSchemaName();

		if (StringUtils.isEmpty(defaultSchemaName)) {
			return true;
		}

		DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, "");
		JdbcConnection conn = null;
		try {
			conn = (JdbcConnection) database.getConnection();
			Connection wrappedConnection = conn.getWrappedConnection();

			List<String> schemaNames = operations.getSchemaNames(wrappedConnection);
			if (schemaNames.size() == 0) {
				return true;
			}
			logger.debug("Checking if defaultSchemaName '" + defaultSchemaName + "' is in list of schemas " + schemaNames);
			for (String s: schemaNames) {
				boolean found = operations.getOperationsNameMatcher().identifierEquals(s.trim(), defaultSchemaName);
				if (found) {
					return true;
				}
			}
		} catch (Exception e) {
			throw new DatabaseUnavailableException(DradedexExceptionUtils.getFullStackTrace(e), e);
		}
		return false;
	}

	/**
	 * Each case calls the Liquibase rollback overload that suits the parameter, writing SQL to the
	 * writer instead of executing it.
	 */
	private void generateRollbackSql(Liquibase liquibase, RollbackParameter rollbackParameter, Database database, DatabaseDef dbDef, String contexts, final Writer outputSqlWriter) throws Exception{
		//use Liquibase methods specific to rollback type to generate the actual rollback SQL
		switch (rollbackParameter.getType()) {
			case CHANGEID:
				// The count comes from ChangeSetUtils.calcDelta, computed from the target key and
				// the current change history read from the database.
				int numChangesToRollBack = ChangeSetUtils.calcDelta(rollbackParameter.getChangeSetKey(), LiquibaseAPIUtils.getChangeHistory(dbDef, database));
				liquibase.rollback(numChangesToRollBack, contexts, outputSqlWriter);
				break;
			case CHANGEID_AUTHOR:
				// Uses the number of history entries as the rollback count.
				liquibase.rollback(LiquibaseAPIUtils.getChangeHistory(dbDef, database).size(), contexts, outputSqlWriter);
				break;
			case COUNT:
				liquibase.rollback(rollbackParameter.getNumberChangesToRollback(), contexts, outputSqlWriter);
				break;
			case DATE:
				liquibase.rollback(rollbackParameter.getDateToRollbackTo(), contexts, outputSqlWriter);
				break;
			case TAG:
				liquibase.rollback(rollbackParameter.getTag(), contexts, outputSqlWriter);
				break;
		// Unknown types only log a warning and do not throw, so the public caller still reaches
		// its success branch.
		default:
			this.logger.warn("Rollback SQL generation for type " + rollbackParameter.getType() + " not implemented");
			break;
		}
	}

	/**
	 * Skipped entirely when the lightweight check passes or has passed before for the same URL and
	 * table.
	 */
	@Override
	public void initializeLiquibaseTables(Database database, Project project) throws DatabaseException {
		if (lightweightLiquibaseInitializationCheck(database, project)) {
			return; // no need to initialize because, seems like everything is done already
		}
		// make sure that columns exist and filled
		ChangeLogHistoryService historyService = ChangeLogHistoryServiceFactory.getInstance()
			.getChangeLogService(database);
		// This JVM-wide system property is set while the counts and initialization run, and it is
		// cleared after the checksum step.
		System.setProperty("NO_BULK_SELECT", "true");
		int numNullChecksumsBeforeInit = databaseNullChecksumsCount(historyService);
		int numChangelogRowsBeforeInit = databaseChangelogCount(historyService);
		logger.debug("numNullChecksumsBeforeInit is " + numNullChecksumsBeforeInit + " of "
				+ numChangelogRowsBeforeInit);
		// reset discards the history service's cached state, so that init and the following counts
		// read the table again.
		historyService.reset();
		historyService.init();
		int numNullChecksumsAfterInit = databaseNullChecksumsCount(historyService);
		int numChangelogRowsAfterInit = databaseChangelogCount(historyService);
		logger.debug("numNullChecksumsAfterInit is " + numNullChecksumsAfterInit + " of " +
			numChangelogRowsAfterInit);
		// Upgrades only when null checksums remain after init and either init changed the null
		// count or every row was null before. Examples: 10 rows with 10 nulls before and 10 after
		// upgrades; 10 rows with 2 nulls before and 2 after does not; 0 nulls before and 10 after
		// upgrades.
		if (numNullChecksumsAfterInit > 0 && (numNullChecksumsBeforeInit != numNullChecksumsAfterInit
				|| numChangelogRowsBeforeInit == numNullChecksumsBeforeInit)) {
			logger.debug("attempting to upgrade checksums");
			Contexts contexts = new Contexts();
			LabelExpression labelExpression = new LabelExpression();
			File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
			Liquibase liquibase;
			try {
				// The Liquibase object is built only to parse the changelog, so that
				// upgradeChecksums can compare the stored rows with the changesets; empty contexts
				// and labels are used.
				liquibase = LiquibaseAPIUtils.initLiquibase(database, project.getChangelogPath(), resourceDir);
				DatabaseChangeLog databaseChangeLog = liquibase.getDatabaseChangeLog();
				logger.debug("upgrading checksums to latest version");
				historyService.upgradeChecksums(databaseChangeLog, contexts, labelExpression);
			} catch (DriverClassPathException | LiquibaseException e) {
				throw new DatabaseException("Unable to initialize Liquibase", e);
			}
		}
		System.clearProperty("NO_BULK_SELECT");
		// Lock tables are initialized after the history work on every path that was not skipped.
		LockService lockService = LockServiceFactory.getInstance().getLockService(database);
		lockService.init();
		logger.debug("liquibase tables initialized");
	}

	/**
	 * The cache key joins the connection URL and the escaped changelog table name. On non-SQLite
	 * databases the query returns rows whose md5sum does not start with the current checksum
	 * version followed by a colon; finding any such row makes the check fail. Under SQL semantics,
	 * rows with a null md5sum are not returned by NOT LIKE. On SQLite the md5sum column is left
	 * out and a single row is fetched, so success of the query alone is enough.
	 */
	private boolean lightweightLiquibaseInitializationCheck(Database database, Project project) throws DatabaseException {
		String liquibaseTable = database.escapeObjectName(database.getLiquibaseCatalogName(),
			database.getLiquibaseSchemaName(), database.getDatabaseChangeLogTableName(), Table.class);
			String instanceHash = database.getConnection().getURL() + "::" + liquibaseTable;
		if (lightweightLiquibaseInitializationDbList.contains(instanceHash)) {
			return true;
		}
		boolean isSqlLight = database instanceof SQLiteDatabase;
		StringBuilder sql = new StringBuilder("select id, author, filename, dateexecuted, orderexecuted, " +
			"exectype, description, comments, tag, contexts, labels, deployment_id ");
		if (!isSqlLight) {
			sql.append(", md5sum, liquibase ");
		}
		sql.append("from ").append(liquibaseTable).append(" ");
		if (!isSqlLight) {
			sql.append("where md5sum not like '").append(CheckSum.getCurrentVersion()).append(":%'");
		} else {
			sql.append("limit 1");
		}
		try {
			List<Map<String, ?>> list = ExecutorService.getInstance().getExecutor(database).queryForList(new RawSqlStatement(sql.toString()));
			if (!isSqlLight && !list.isEmpty()) {
				logger.warn("Non-zero MD5 checksums of old version. Found {} outdated entries", list.size());
				return false; // there are checksums of old version
			}
		} catch (Exception e) {
			// rollback transaction for PostgreSQL
			if (database instanceof PostgresDatabase) {
				database.rollback();
			}
			// the query failed, proceed with standard initialization
			logger.warn("Lightweight Liquibase initialization check warning: failed to execute [{}] query against {} due to {}",
				sql.toString(),
				database.getDefaultCatalogName(),
				e.getMessage());
			return false; // we cannot perform checks, so initialize it to make things fine
		}
		// Only successful checks are cached; failure paths leave the key absent, so the next call
		// checks again.
		lightweightLiquibaseInitializationDbList.add(instanceHash);
		return true;
	}


	/**
	 * Counts history entries whose last checksum is null; this count and the row count drive the
	 * upgrade decision in initializeLiquibaseTables.
	 */
	private int databaseNullChecksumsCount(ChangeLogHistoryService historyService) throws DatabaseException {
		List<RanChangeSet> ranChangeSets = historyService.getRanChangeSets();
		int numNullChecksums = 0;
		for (RanChangeSet ranChangeSet : ranChangeSets) {
			if (ranChangeSet.getLastCheckSum() == null) {
				numNullChecksums++;
			}
		}
		return numNullChecksums;
	}

	private int databaseChangelogCount(ChangeLogHistoryService historyService) throws DatabaseException {
		List<RanChangeSet> ranChangeSets = historyService.getRanChangeSets();
		// A null list from the history service counts as zero rows.
		if (ranChangeSets != null) {
			return ranChangeSets.size();
		}
		return 0;
	}

	/**
	 * The table qualifier is the Liquibase schema name on databases with schemas and the catalog
	 * name otherwise. It is wrapped in double quotes when the database keeps the original case,
	 * and it is followed by a dot. Example: schema app with original case gives FROM
	 * "app".DATABASECHANGELOG. When both the qualifier and the default schema name are null, the
	 * table name is used unqualified.
	 */
	@Override
	public List<CheckSumsDTO> gatherMD5Sums(Database database) throws DatabaseUnavailableException {
		String trackingSchemaName = database.supportsSchemas() ? database.getLiquibaseSchemaName() : database.getLiquibaseCatalogName();

		if (trackingSchemaName != null
				&& CatalogAndSchema.CatalogAndSchemaCase.ORIGINAL_CASE.equals(database.getSchemaAndCatalogCase())) {
			trackingSchemaName = "\"".concat(trackingSchemaName).concat("\"");
		}

		if (trackingSchemaName != null) {
			trackingSchemaName += ".";
		} else {
			String schemaName = database.getDefaultSchemaName();
			trackingSchemaName = schemaName != null ? schemaName : "";
		}

		String SQL_SELECT_LIQUIBASE_TABLES = "SELECT ID, AUTHOR, MD5SUM FROM DATABASECHANGELOG";

		if (!StringUtils.isEmpty(trackingSchemaName)) {
			SQL_SELECT_LIQUIBASE_TABLES = "SELECT ID, AUTHOR, MD5SUM FROM " + trackingSchemaName + "DATABASECHANGELOG";
		}
		QueryRunner runner = new QueryRunner();
		try {
			// A database without the changelog table yields an empty list instead of an error; any
			// other failure, including the query itself, becomes DatabaseUnavailableException.
			boolean hasDatabaseChangeLogTable = SnapshotGeneratorFactory.getInstance().hasDatabaseChangeLogTable(database);
			if (!hasDatabaseChangeLogTable) {
				return Lists.newArrayList();
			}
			JdbcConnection jdbcConnection = (JdbcConnection) database.getConnection();
			Connection cn = jdbcConnection.getWrappedConnection();
			return runner.query(cn, SQL_SELECT_LIQUIBASE_TABLES, md5SumHandler);
		} catch (Exception e) {
			throw new DatabaseUnavailableException("DATABASECHANGELOGTABLE is not available", e);
		}
	}

	/**
	 * Opens its own Database from dbDef and closes it in finally even if the release throws; only
	 * DatabaseException is wrapped, and LiquibaseException propagates.
	 */
	@Override
	public boolean releaseLocks(DatabaseDef dbDef) throws DatabaseUnavailableException, LiquibaseException {
		Database database = null;
		boolean status = false;
		try {
			database = DatabaseBuilder.buildDatabase(dbDef);
			status = LiquibaseAPIUtils.releaseLocks(database);
		} catch (DatabaseException e) {
			throw new DatabaseUnavailableException(e.getMessage(), e);
		} finally {
			DatabaseBuilder.closeDatabase(database);
		}
		return status;
	}

	@Override
	public boolean cleanDbErrorLog(DatabaseDef dbDef) throws DatabaseUnavailableException {
		// Non-Oracle definitions return false without opening a connection.
		if(!(dbDef instanceof OracleDbDef)){
			return false;
		}

		Database database = null;
		try {
			database = DatabaseBuilder.buildDatabase(dbDef);
			try {
				Connection databaseConnection = ((JdbcConnection) database.getConnection()).getWrappedConnection();

				String[] types = { "TABLE" };
				// Looks the table up in the definition's default catalog and schema, restricted to
				// the TABLE type; no match means there is nothing to drop and the method returns
				// false.
				ResultSet tablesResultSet = databaseConnection.getMetaData().getTables(dbDef.getDefaultCatalogName(), dbDef.getDefaultSchemaName(), "DRADEDEX_SPERRORLOG", types);
				if (!tablesResultSet.next()) {
					// this means that table does not exist and we should
					// not do anything here
					logger.info(String.format("%s does not exist and drop will not be attempted", "DRADEDEX_SPERRORLOG"));
					return false;
				}

				// Kills the user's sqlplus sessions first, since the drop below is not attempted
				// while they remain.
				List<String> goingToKillSessions = getSessionsToKill(databaseConnection, dbDef.getUsername());
				List<Integer> killedSessions = killSessionsAndGetTheirCount(databaseConnection, goingToKillSessions);

				if(!goingToKillSessions.isEmpty()) {
					// killSessionsAndGetTheirCount returns an empty list when the batch fails, so
					// a size mismatch means the kill did not go through; the exception message
					// then suggests the missing privilege.
					if (goingToKillSessions.size() == killedSessions.size()) {
						logger.info("Killed {} sessions (SID, SERIAL): {}", killedSessions, String.join(" | ", goingToKillSessions));
					} else {
						String message = String.format("Table: %s can't be removed because resource is busy by sessions (SID, SERIAL): %s \n", "DRADEDEX_SPERRORLOG", String.join(" | ", goingToKillSessions));
						message += String.format("Sessions can't be removed because of insufficient privileges. Try to [GRANT ALTER SYSTEM TO %s]", dbDef.getUsername());
						throw new DatabaseException(message);
					}
				}
				// Runs only when no sessions were found or all of them were killed; the inner
				// finally closes the database after the drop, after the early return and after the
				// throw.
				try (PreparedStatement preparedStatement = databaseConnection.prepareStatement("DROP TABLE ".concat("DRADEDEX_SPERRORLOG"))) {
					preparedStatement.execute();
					logger.info(String.format("%s table found and dropped", "DRADEDEX_SPERRORLOG"));
					return true;
				}
			} finally {
				DatabaseBuilder.closeDatabase(database);
			}
		} catch (DatabaseException | SQLException e) {
			throw new DatabaseUnavailableException(e.getMessage(), e);
		}

	}

	/**
	 * Each "sid,serial" string is placed into an ALTER SYSTEM KILL SESSION statement, and all of
	 * them are sent in one batch. The list receives one update count per statement. A SQLException
	 * is logged rather than thrown and leaves the list empty, because the counts are collected
	 * only after executeBatch returns.
	 */
	private List<Integer> killSessionsAndGetTheirCount(Connection databaseConnection, List<String> sessions) {
		List<Integer> numberOfKilledSessions = new ArrayList<>();
		if(sessions.isEmpty()) {
			return numberOfKilledSessions;
		}
		try(Statement statement = databaseConnection.createStatement()) {
			for (String session : sessions) {
				String sqlToKillSession = String.format("alter system kill session '%s'", session);
				statement.addBatch(sqlToKillSession);
			}
			int[] result = statement.executeBatch();
			IntStream.of(result).boxed().collect(Collectors.toCollection(() -> numberOfKilledSessions));
		} catch (SQLException e) {
			logger.error("can't kill sessions", e);
		}
		return numberOfKilledSessions;
	}

	/**
	 * Selects sessions of the given user whose program name contains sqlplus in any case. The user
	 * name is upper-cased because Oracle stores unquoted names in upper case. Each row becomes
	 * "sid,serial", for example 123 and 4567 give "123,4567", the form that the kill statement
	 * expects. Errors are logged and rethrown.
	 */
	private List<String> getSessionsToKill(Connection databaseConnection, String userName) throws SQLException {
		final String SQL_TO_GET_SESSIONS = "SELECT SID, SERIAL# FROM V$SESSION WHERE USERNAME=? AND LOWER(PROGRAM) like '%sqlplus%'";
		List<String> sessions = new ArrayList<>();
		try(PreparedStatement preparedStatement = databaseConnection.prepareStatement(SQL_TO_GET_SESSIONS)) {
			preparedStatement.setString(1, userName.toUpperCase());
			try(ResultSet resultSet = preparedStatement.executeQuery()) {
				while (resultSet.next()) {
					int sid = resultSet.getInt(1);
					int serial = resultSet.getInt(2);
					sessions.add(String.valueOf(sid).concat(",").concat(String.valueOf(serial)));
				}
			}
			return sessions;
		} catch (SQLException e) {
			logger.error("Exception occurred in getting sessions" + e.getMessage(), e);
			throw e;
		}
	}


}
