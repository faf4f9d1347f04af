/*
 * Builds a database schema profile: it reads tables, columns, primary keys, indices, check,
 * foreign key and unique constraints and optional row counts, then views, materialized views,
 * procedures, functions, packages, synonyms and sequences, and stores them in the given
 * SchemaProfile. profileObjects is the entry point. It first collects tables into metadataTables,
 * fills in each table's details through collectTableDetails, and only then adds the tables to the
 * profile; the remaining object types follow one after another. Column metadata is read once for
 * the whole schema into columnsMap and shared by every table, unless setColumnsMap supplied it
 * first. Between steps the JobMonitor is checked for cancellation, and its sub-task text is used
 * to show progress. Each finished step appends a line to summaryMessage.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.NotNullConstraint;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.dbprofile.View;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.OracleOperations;
import com.dradedex.hammer.core.profile.util.SqlUtil;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses can change the behaviour through tableIsInPlay, rollback, getMetaDataColumns and the
 * other protected methods; an instance of LimitedDbProfileHelper changes the wording of every
 * progress message through getProfileType.
 */
public class DbProfileHelper {

	private static final String TABLE_TYPE = "TABLE";

	/**
	 * May be null. isCancelled, setSubTask, getLastMessage and the check inside the column loop
	 * each test for null, so without a monitor the run is never cancelled and shows no progress.
	 */
	private final JobMonitor monitor;

	protected final Logger logger = LoggerFactory.getLogger(getClass());
	private final SchemaProfile schemaProfile;
	/**
	 * Taken from operations and handed to the unique constraint predicate, which uses it to match
	 * schema-wide unique constraints to a table by name.
	 */
	private final OperationsNameMatcher matcher;

	/**
	 * Keyed "schema-table", for example "HR-EMP"; with no schema name, String.format gives
	 * "null-EMP". When this is still null at the first getColumns call, populateColumnsMap builds
	 * it for all tables in the schema at once.
	 */
	private Map<String, Collection<Column>> columnsMap;

	protected final DBOperations operations;
	protected final JdbcConnection jdbcConnection;
	/**
	 * The raw JDBC connection inside the Liquibase connection; every operations call and the exact
	 * row count queries run on it.
	 */
	protected final Connection wrappedConnection;
	/**
	 * Holds the tables of the current run while their details are gathered; profileObjects adds
	 * them to the profile only afterwards. The cancellation paths in gatherTableProfiles and in
	 * both row count methods clear it, so in those cases no tables reach the profile.
	 */
	protected Collection<Table> metadataTables;

	/**
	 * EXACT runs one count query per table and APPROXIMATE asks operations for all counts at once;
	 * any other value, including null, leaves row counts unset.
	 */
	protected EnableRowCount enableRowCount;

	/**
	 * Collects one "\n"-prefixed line per finished step or object type for the whole life of the
	 * instance; getSummaryMessage returns the text collected so far.
	 */
	private StringBuilder summaryMessage = new StringBuilder();

	/**
	 * operations and jdbcConnection must not be null, because the matcher and the wrapped
	 * connection are read from them here; monitor may be null.
	 */
	public DbProfileHelper(JobMonitor monitor, DBOperations operations, JdbcConnection jdbcConnection,
			SchemaProfile profile, EnableRowCount enableRowCount) {
		this.monitor = monitor;

		this.operations = operations;
		this.matcher = operations.getOperationsNameMatcher();
		this.jdbcConnection = jdbcConnection;
		this.wrappedConnection = jdbcConnection.getWrappedConnection();
		schemaProfile = profile;

		this.enableRowCount = enableRowCount;

		metadataTables = Lists.newArrayList();
	}

	public SchemaProfile getSchemaProfile() {
		return schemaProfile;
	}

	public String getSummaryMessage() {
		return summaryMessage.toString();
	}

	/**
	 * The table pass must come first, because tables are added to the profile only after all their
	 * details are filled in. Each later step receives the monitor's last sub-task text, so its
	 * progress line is appended to what is already shown. On cancellation the method returns early
	 * and keeps the object types already gathered. addTriggersToProfile is not part of this
	 * sequence.
	 */
	public void profileObjects() throws SQLException, DatabaseException {
		try (SimpleTimer t = new SimpleTimer("gatherTableProfiles")) {
			gatherTableProfiles();
		}
		// now that the metadata tables have been all gathered, add tables to
		// profile
		schemaProfile.getTables().addAll(metadataTables);
		try {
			rollback();
		} catch (DatabaseException e2) {
			throw e2;
		}

		// This check is what stops the run after the table pass, because gatherTableProfiles
		// itself returns normally when cancelled.
		if (isCancelled()) {
			return;
		}

		try (SimpleTimer t = new SimpleTimer("addViews")){
			addViewsToProfile(getLastMessage());
			if (isCancelled()) {
				return;
			}
		}
		try (SimpleTimer t = new SimpleTimer("addMaterializedViews")){
			addMaterializedViewsToProfile(getLastMessage());
			if (isCancelled()) {
				return;
			}
		}
		try (SimpleTimer t = new SimpleTimer("addProcedures")){
			addProceduresToProfile(getLastMessage());
			if (isCancelled()) {
				return;
			}
		}

		try (SimpleTimer t = new SimpleTimer("addFunctions")){
			addFunctionsToProfile(getLastMessage());
			if (isCancelled()) {
				return;
			}
		}

		try (SimpleTimer t = new SimpleTimer("addPackages")){
			addPackagesToProfile(getLastMessage());
			if (isCancelled()) {
				return;
			}
		}
		try (SimpleTimer t = new SimpleTimer("addSynonyms")){
			addSynonymsToProfile(getLastMessage());
			if (isCancelled()) {
				return;
			}
		}
		try (SimpleTimer t = new SimpleTimer("addSequences")){
			addSequencesToProfile(getLastMessage());
			if (isCancelled()) {
				return;
			}
		}
	}

	public void setColumnsMap(Map<String, Collection<Column>> columnsMap) {
		this.columnsMap = columnsMap;
	}

	/**
	 * A null schema name is passed on as is; in JDBC metadata calls, null means the schema does
	 * not narrow the search.
	 */
	protected String getSchemaName() {
		return schemaProfile != null ? schemaProfile.getSchemaName() : null;
	}

	/**
	 * Returns the schema name with a trailing space, for example "HR ", or a single space when
	 * there is no schema, so messages read "HR Gathering ..." or " Gathering ...".
	 */
	protected String getSchemaNameForMessage() {
		String schemaName = getSchemaName();
		return schemaName != null ? new StringBuilder(schemaName).append(" ").toString() : " ";
	}

	/**
	 * Yields "Gathering limited profile information" for LimitedDbProfileHelper instances and
	 * "Gathering profile information" otherwise.
	 */
	private String getProfileType() {
		return this instanceof LimitedDbProfileHelper ? " limited " : " ";
	}

	/**
	 * The add...ToProfile methods share this pattern: show "Gathering" after the previous message,
	 * fetch through operations, call rollback, and, only when the profile list is non-empty,
	 * replace the progress text with a "Gathered N" line that also goes to the summary. N is the
	 * size of the profile's list, so it includes any entries that were already there before the
	 * call.
	 */
	public void addSequencesToProfile(String lastMessage) throws SQLException, DatabaseException {
		StringBuilder builder = new StringBuilder();
		if (lastMessage != null) {
			builder.append(lastMessage);
		}
		builder.append("\n");
		builder.append(getSchemaNameForMessage());
		builder.append("Gathering").append(getProfileType()).append("profile information for sequences");
		setSubTask(builder.toString());
		schemaProfile.getSequences().addAll(operations.getSequences(wrappedConnection, getSchemaName()));
		rollback();
		if (schemaProfile.getSequences().size() > 0) {
			builder = new StringBuilder();
			if (lastMessage != null) {
				builder.append(lastMessage);
			}
			StringBuilder sequenceMessage = new StringBuilder();
			sequenceMessage.append("\n");
			sequenceMessage.append(getSchemaNameForMessage());
			sequenceMessage.append("Gathered").append(getProfileType()).append("profile information for ").append(schemaProfile.getSequences().size())
					.append(" sequences");
			addToSummaryMessage(sequenceMessage.toString());
			builder.append(sequenceMessage.toString());
			setSubTask(builder.toString());
			// Removes the leading newline before logging; this runs after the text has been added
			// to the summary and the sub-task, so those still have the newline.
			logger.debug(sequenceMessage.delete(0, 1).toString());
		}
	}

	public void addSynonymsToProfile(String lastMessage) throws SQLException, DatabaseException {
		StringBuilder builder = new StringBuilder();
		if (lastMessage != null) {
			builder.append(lastMessage);
		}
		builder.append("\n");
		builder.append(getSchemaNameForMessage());
		builder.append("Gathering").append(getProfileType()).append("profile information for synonyms");
		setSubTask(builder.toString());
		// Only private synonyms are requested, and the count message says so.
		schemaProfile.getSynonyms().addAll(operations.getPrivateSynonyms(wrappedConnection, getSchemaName()));
		rollback();
		if (schemaProfile.getSynonyms().size() > 0) {
			builder = new StringBuilder();
			if (lastMessage != null) {
				builder.append(lastMessage);
			}
			StringBuilder synonymsMessage = new StringBuilder();
			synonymsMessage.append("\n");
			synonymsMessage.append(getSchemaNameForMessage());
			synonymsMessage.append("Gathered").append(getProfileType()).append("profile information for ").append(schemaProfile.getSynonyms().size())
					.append(" private synonyms");
			addToSummaryMessage(synonymsMessage.toString());
			builder.append(synonymsMessage.toString());
			setSubTask(builder.toString());
			logger.debug(synonymsMessage.toString());
		}
	}

	public void addPackagesToProfile(String lastMessage) throws SQLException, DatabaseException {
		// Skipped entirely when the database reports no package support; no message is posted in
		// that case.
		if (operations.supportsPackages(wrappedConnection)) {
			StringBuilder builder = new StringBuilder();
			if (lastMessage != null) {
				builder.append(lastMessage);
			}
			builder.append("\n");
			builder.append(getSchemaNameForMessage());
			builder.append("Gathering").append(getProfileType()).append("profile information for packages");
			setSubTask(builder.toString());
			schemaProfile.getPackages().addAll(operations.getPackageNames(wrappedConnection, getSchemaName()));
			rollback();
			// Package bodies are stored as well, but the message and the summary count packages
			// only. When there are bodies but no packages, no "Gathered" line appears.
			schemaProfile.getPackageBodies().addAll(operations.getPackageBodyNames(wrappedConnection, getSchemaName()));
			rollback();
			if (schemaProfile.getPackages().size() > 0) {
				builder = new StringBuilder();
				if (lastMessage != null) {
					builder.append(lastMessage);
				}
				StringBuilder packageMessage = new StringBuilder();
				packageMessage.append("\n");
				packageMessage.append(getSchemaNameForMessage());
				packageMessage.append("Gathered").append(getProfileType()).append("profile information for ")
						.append(schemaProfile.getPackages().size()).append(" packages");
				addToSummaryMessage(packageMessage.toString());
				builder.append(packageMessage.toString());
				setSubTask(builder.toString());
				logger.debug(packageMessage.toString());
			}
		}
	}

	public void addFunctionsToProfile(String lastMessage) throws SQLException, DatabaseException {
		// Unlike the package check, this support check takes no connection.
		if (operations.supportsFunctions()) {
			StringBuilder builder = new StringBuilder();
			if (lastMessage != null) {
				builder.append(lastMessage);
			}
			builder.append("\n");
			builder.append(getSchemaNameForMessage());
			builder.append("Gathering").append(getProfileType()).append("profile information for functions");
			setSubTask(builder.toString());
			schemaProfile.getFunctions().addAll(operations.getFunctionNames(wrappedConnection, getSchemaName()));
			rollback();
			if (schemaProfile.getFunctions().size() > 0) {
				builder = new StringBuilder();
				if (lastMessage != null) {
					builder.append(lastMessage);
				}
				StringBuilder functionMessage = new StringBuilder();
				functionMessage.append("\n");
				functionMessage.append(getSchemaNameForMessage());
				functionMessage.append("Gathered").append(getProfileType()).append("profile information for ").append(schemaProfile.getFunctions().size())
						.append(" functions");
				addToSummaryMessage(functionMessage.toString());
				builder.append(functionMessage.toString());
				setSubTask(builder.toString());
				logger.debug(functionMessage.toString());
			}
		}
	}

	public void addProceduresToProfile(String lastMessage) throws SQLException, DatabaseException {
		StringBuilder builder = new StringBuilder();
		if (lastMessage != null) {
			builder.append(lastMessage);
		}
		builder.append("\n");
		builder.append(getSchemaNameForMessage());
		builder.append("Gathering").append(getProfileType()).append("profile information for procedures");
		setSubTask(builder.toString());
		schemaProfile.getProcedures().addAll(operations.getProcedureNames(wrappedConnection, getSchemaName()));
		rollback();
		if (schemaProfile.getProcedures().size() > 0) {
			builder = new StringBuilder();
			if (lastMessage != null) {
				builder.append(lastMessage);
			}
			StringBuilder procedureMessage = new StringBuilder();
			procedureMessage.append("\n");
			procedureMessage.append(getSchemaNameForMessage());
			procedureMessage.append("Gathered").append(getProfileType()).append("profile information for ").append(schemaProfile.getProcedures().size())
					.append(" procedures");
			addToSummaryMessage(procedureMessage.toString());
			builder.append(procedureMessage.toString());
			setSubTask(builder.toString());
			logger.debug(procedureMessage.toString());
		}
	}

	public void addTriggersToProfile(String lastMessage) throws SQLException, DatabaseException {
		StringBuilder builder = new StringBuilder();
		if (lastMessage != null) {
			builder.append(lastMessage);
		}
		builder.append("\n");
		builder.append(getSchemaNameForMessage());
		builder.append("Gathering").append(getProfileType()).append("profile information for triggers");
		setSubTask(builder.toString());
		schemaProfile.getTriggers().addAll(operations.getTriggers(wrappedConnection, getSchemaName()));
		rollback();
		if (schemaProfile.getTriggers().size() > 0) {
			builder = new StringBuilder();
			if (lastMessage != null) {
				builder.append(lastMessage);
			}
			StringBuilder triggerMessage = new StringBuilder();
			triggerMessage.append("\n");
			triggerMessage.append(getSchemaNameForMessage());
			triggerMessage.append("Gathered").append(getProfileType()).append("profile information for ").append(schemaProfile.getTriggers().size())
					.append(" triggers");
			addToSummaryMessage(triggerMessage.toString());
			builder.append(triggerMessage.toString());
			setSubTask(builder.toString());
			logger.debug(triggerMessage.toString());
		}
	}

	public void addViewsToProfile(String lastMessage) throws SQLException, DatabaseException {
		StringBuilder builder = new StringBuilder();
		if (lastMessage != null) {
			builder.append(lastMessage);
		}
		builder.append("\n");
		builder.append(getSchemaNameForMessage());
		builder.append("Gathering").append(getProfileType()).append("profile information for views");
		setSubTask(builder.toString());
		// Views come from JDBC metadata through gatherAllViews, not from operations.
		schemaProfile.getViews().addAll(gatherAllViews());
		rollback();
		if (schemaProfile.getViews().size() > 0) {
			builder = new StringBuilder();
			if (lastMessage != null) {
				builder.append(lastMessage);
			}
			StringBuilder viewMessage = new StringBuilder();
			viewMessage.append("\n");
			viewMessage.append(getSchemaNameForMessage());
			viewMessage.append("Gathered").append(getProfileType()).append("profile information for ").append(schemaProfile.getViews().size())
					.append(" views");
			addToSummaryMessage(viewMessage.toString());
			builder.append(viewMessage.toString());
			setSubTask(builder.toString());
			logger.debug(viewMessage.toString());
		}
	}

	public void addMaterializedViewsToProfile(String lastMessage) throws SQLException, DatabaseException {
		StringBuilder builder = new StringBuilder();
		if (lastMessage != null) {
			builder.append(lastMessage);
		}
		builder.append("\n");
		builder.append(getSchemaNameForMessage());
		builder.append("Gathering").append(getProfileType()).append("profile information for materialized views");
		setSubTask(builder.toString());
		schemaProfile.getMaterializedViews().addAll(gatherAllMaterializedViews());

		rollback();

		// With no materialized views, the "Gathering" text stays as the last sub-task message and
		// nothing goes to the summary.
		if (schemaProfile.getMaterializedViews().isEmpty()) {
			return;
		}

		builder = new StringBuilder();
		if (lastMessage != null) {
			builder.append(lastMessage);
		}
		StringBuilder materializedViewMessage = new StringBuilder();
		materializedViewMessage.append("\n");
		materializedViewMessage.append(getSchemaNameForMessage());
		materializedViewMessage.append("Gathered").append(getProfileType()).append("profile information for ").append(schemaProfile.getMaterializedViews().size())
				.append(" materialized views");
		addToSummaryMessage(materializedViewMessage.toString());
		builder.append(materializedViewMessage.toString());
		setSubTask(builder.toString());
		logger.debug(materializedViewMessage.toString());
	}

	/**
	 * Reads table descriptions, fills every table's columns, keys, indices and constraints,
	 * optionally counts rows, and then posts the combined result. Every exit after a cancellation
	 * check clears metadataTables, so a cancelled pass leaves no half-filled tables behind.
	 */
	protected void gatherTableProfiles() throws DatabaseException, SQLException {
		DatabaseMetaData meta = jdbcConnection.getMetaData();
		metadataTables = getMetaDataTables(meta);
		rollback();

		// An empty schema returns here as well, so it adds nothing to the summary.
		if (isCancelled() || metadataTables.size() == 0) {
			metadataTables.clear();
			return;
		}

		// Shown first, because collectTableDetails starts by fetching the unique constraints of
		// the whole schema before it posts its own table message.
		StringBuilder resultBuilder = new StringBuilder(getSchemaNameForMessage());
		resultBuilder.append("Gathering").append(getProfileType()).append("profile information for unique constraints");
		setSubTask(resultBuilder.toString());

		// The returned text holds the per-table detail lines of the last table that was processed,
		// or just "cancelled".
		resultBuilder = collectTableDetails(meta, null);

		if (isCancelled()) {
			metadataTables.clear();
			return;
		}

		int tableCount = 0;
		if (EnableRowCount.EXACT.equals(enableRowCount)) {
			tableCount = gatherExactRowCounts();
		} else if (EnableRowCount.APPROXIMATE.equals(enableRowCount)) {
			tableCount = gatherApproximateRowCounts(resultBuilder);
		}
		// tableCount stays 0 when row counting is off, so no table count line is added then.
		if (tableCount > 0) {
			resultBuilder.append("\n");
			resultBuilder.append(getSchemaNameForMessage());
			resultBuilder.append("Gathered profile information for ").append(tableCount).append(" tables");
		}
		resultBuilder.append(resultBuilder.toString());
		String statusMessage = resultBuilder.toString();
		setSubTask(statusMessage);
		logger.debug(resultBuilder.toString());
		addToSummaryMessage(resultBuilder.toString());
	}

	/**
	 * Makes one call for the whole schema, which returns counts keyed "schema.table". For schema
	 * "HR" and table "EMP" the key is "HR.EMP", and with no schema it is "null.EMP". Tables with
	 * no entry keep their row count unset. A progress line is appended to the caller's builder for
	 * each table, so that text grows with the table count.
	 */
	protected int gatherApproximateRowCounts(StringBuilder builder) throws SQLException {
		int tableCount = 0;
		String schemaName = getSchemaName();
		HashSet<String> schemaNames = Sets.newHashSet(schemaName);
		Map<String, Integer> rowCountMap = operations.gatherRowCounts(wrappedConnection, schemaNames);
		for (Table table : this.metadataTables) {
			if (isCancelled()) {
				metadataTables.clear();
				return 0;
			}

			// tableIsInPlay lets a subclass leave tables out of row counting; here it accepts
			// every table.
			if (!tableIsInPlay(table.getName())) {
				continue;
			}

			tableCount++;
			builder.append("\n");
			builder.append(getSchemaNameForMessage());
			builder.append("Gathering approximate row counts for table ");
			builder.append(tableCount).append(" of ").append(tableCount);
			setSubTask(builder.toString());
			String key = new StringBuilder(String.valueOf(schemaName)).append(".").append(table.getName()).toString();
			Integer count = rowCountMap.get(key);
			if (count != null) {
				table.setRowCount(count);
			}
		}
		return tableCount;
	}

	/**
	 * Gathers the details for every table in metadataTables and returns the detail text of the
	 * last table that was processed, or "cancelled". All counters are running totals over all
	 * tables, so the lines shown for table k give the totals up to and including k, and the
	 * summary receives the final totals. catalogName is passed through to the primary key, column
	 * and index lookups.
	 */
	protected StringBuilder collectTableDetails(DatabaseMetaData meta, String catalogName)
			throws SQLException, DatabaseException {
		boolean firstIndices;
		int indicesCount = 0;
		int indexStorageOptionsCount = 0;
		int checkConstraintsCount = 0;
		int fkConstraintsCount = 0;
		int uniqueConstraintsCount = 0;
		int tableDetailsCount = 0;

		firstIndices = true;
		StringBuilder builder = new StringBuilder(getSchemaNameForMessage());
		builder.append("Gathering")
			.append(getProfileType())
			.append("profile information for ")
			.append(metadataTables.size())
			.append(" tables");
		setSubTask(builder.toString());
		builder = new StringBuilder();
		try (SimpleTimer t = new SimpleTimer("get detailed info for all tables")) {
			//get all unique constraints, once
			Collection<String> ucNames = Lists.newArrayList();
			// Unique constraints are fetched once for the whole schema and filtered per table in
			// addUniqueConstraints, instead of one query per table.
			List<UniqueConstraint> allUniqueConstraints = getAllUniqueConstraints(ucNames);
			rollback();
			if (isCancelled()) {
				return new StringBuilder("cancelled");
			}
			for(Table table : this.metadataTables) {
				try (SimpleTimer t2 = new SimpleTimer("tableInfo for " + table.getName())) {
					if (isCancelled()) {
						return new StringBuilder("cancelled");
					}
					// Counted before the skip test below, so skipped tables still take a position
					// in "table k of n".
					tableDetailsCount++;
					StringBuilder countMessageBuilder = new StringBuilder("");
					if (tableDetailsCount > 0) {
						// gathered info for more table(s)
						countMessageBuilder.append(getSchemaNameForMessage());
						countMessageBuilder.append("Gathering");
						countMessageBuilder.append(getProfileType());
						countMessageBuilder.append("profile information for table ");
						countMessageBuilder.append(tableDetailsCount);
						countMessageBuilder.append(" of ");
						countMessageBuilder.append(metadataTables.size());
						countMessageBuilder.append(" tables");
					}
					// Liquibase's own tracking tables (DATABASECHANGELOG, DATABASECHANGELOGLOCK)
					// are left without details, but they stay in metadataTables.
					if (table.getName().startsWith("DATABASECHANGELOG")) {
						continue;
					}
					// Cleared for each table, so the returned builder holds only the last
					// processed table's lines.
					builder.delete(0, builder.length());

					Map<String, List<String>> primaryKeyColumnNamesMap = operations.getPrimaryKeyColumnNames(wrappedConnection, catalogName, getSchemaName(),
							table.getName());
					rollback();
					if (isCancelled()) {
						return new StringBuilder("cancelled");
					}
					List<String> primaryKeyColumnNames = Lists.newArrayList();
					String pkName = null;
					Set<String> keySet = primaryKeyColumnNamesMap.keySet();
					// there can be only one !
					pkName = keySet.iterator().hasNext() ? keySet.iterator().next() : null;
					if (pkName != null) {
						primaryKeyColumnNames = primaryKeyColumnNamesMap.get(pkName);
					}

					// The first call builds columnsMap for the whole schema; later tables only
					// look up their entry.
					getColumns(meta, catalogName, table, pkName, primaryKeyColumnNames);
					rollback();
					if (isCancelled()) {
						return new StringBuilder("cancelled");
					}
					// Posted once, before the first table's indices are fetched.
					if (firstIndices) {
						firstIndices = false;
						StringBuilder tableIndicesMessage = new StringBuilder(countMessageBuilder.toString());
						tableIndicesMessage.append("\n");
						tableIndicesMessage.append(getSchemaNameForMessage());
						tableIndicesMessage.append("Gathering");
						tableIndicesMessage.append(getProfileType());
						tableIndicesMessage.append("profile information for all table indices");
						setSubTask(tableIndicesMessage.toString());
					}
					try (SimpleTimer t10 = new SimpleTimer("getIndices")){
						Collection<String> indexNames = Lists.newArrayList();
						getIndicesFromDb(catalogName, indexNames, table);
						if (isCancelled()) {
							return new StringBuilder("cancelled");
						}
					}
					// Storage options are counted only for the current table's indices that have a
					// non-empty option string, and are added to the running total.
					indicesCount += table.getIndices().size();
					if (indicesCount > 0) {
						StringBuilder indicesMessage = new StringBuilder();
						indicesMessage.append("\n");
						indicesMessage.append(getSchemaNameForMessage());
						indicesMessage.append("Gathered profile information for ").append(indicesCount).append(" indices");
						builder.append(indicesMessage.toString());
						for (Index index : table.getIndices()) {
							if (!StringUtils.isEmpty(index.getStorageOptions())) {
								indexStorageOptionsCount++;
							}
						}
					}
					if (indexStorageOptionsCount > 0) {
						StringBuilder indexStorageOptionMessage = new StringBuilder();
						indexStorageOptionMessage.append("\n");
						indexStorageOptionMessage.append(getSchemaNameForMessage());
						indexStorageOptionMessage.append("Gathered profile information for ").append(indexStorageOptionsCount).append(" index storage options");
						builder.append(indexStorageOptionMessage.toString());
					}

					// Each add... call adds to the table, appends its running total line to
					// builder and returns the new total, which the next iteration passes back in.
					checkConstraintsCount = addCheckConstraints(checkConstraintsCount, builder, table);
					if (isCancelled()) {
						return new StringBuilder("cancelled");
					}

					// Must run after getColumns, which creates the table's NotNullConstraint
					// entries that this step names.
					setNotNullConstraintNames(table);

					fkConstraintsCount = addFkConstraints(fkConstraintsCount, builder, table);
					if (isCancelled()) {
						return new StringBuilder("cancelled");
					}

					uniqueConstraintsCount = addUniqueConstraints(allUniqueConstraints, uniqueConstraintsCount, builder, table);
					if (isCancelled()) {
						return new StringBuilder("cancelled");
					}
					if (isCancelled()) {
						return new StringBuilder("cancelled");
					}

					StringBuilder resultBuilder = new StringBuilder(countMessageBuilder.toString());
					resultBuilder.append(builder.toString());
					setSubTask(resultBuilder.toString());

				}
			}
 		}
		// Reached only when no cancellation occurred; totals of zero add nothing.
		addObjectTypeToSummaryMessage("indices", indicesCount);
		addObjectTypeToSummaryMessage("index storage options", indexStorageOptionsCount);
		addObjectTypeToSummaryMessage("check constraints", checkConstraintsCount);
		addObjectTypeToSummaryMessage("foreign key constraints", fkConstraintsCount);
		addObjectTypeToSummaryMessage("unique constraints", uniqueConstraintsCount);

		return builder;
	}

	private void addObjectTypeToSummaryMessage(String name, int count) {
		if (count > 0) {
			StringBuilder message = new StringBuilder();
			message.append("\n");
			message.append(getSchemaNameForMessage());
			message.append("Gathered profile information for ").append(count).append(" ").append(name);
			addToSummaryMessage(message.toString());
		}
	}

	private void addToSummaryMessage(String message) {
		summaryMessage.append(message);
	}

	/**
	 * ucNames is handed to operations together with the schema name.
	 */
	protected List<UniqueConstraint> getAllUniqueConstraints(Collection<String> ucNames) throws SQLException {
		List<UniqueConstraint> allUniqueConstraints = Lists.newArrayList();
		try (SimpleTimer t = new SimpleTimer("getUniqueConstraints (for whole schema '" + getSchemaName() + "')")){
			allUniqueConstraints = operations.getUniqueConstraints(wrappedConnection, getSchemaName(), ucNames);
		}
		return allUniqueConstraints;
	}

	/**
	 * Also assigns the result to metadataTables, so callers see the field updated even if they
	 * ignore the return value.
	 */
	protected Collection<Table> getMetaDataTables(DatabaseMetaData databaseMetaData) throws SQLException {
		try (SimpleTimer t = new SimpleTimer("getTableDescriptions")){
			metadataTables = getMetaDataTables(databaseMetaData, getSchemaName());
		}
		return metadataTables;
	}

	/**
	 * Indices go to the table and, as copies, to the schema-level index list. EcoreUtil.copy makes
	 * a separate copy of each index together with its contained objects, so the table and the
	 * profile each hold their own objects.
	 */
	protected void getIndicesFromDb(String catalogName, Collection<String> indexNames, Table table) throws SQLException, DatabaseException {
		Collection<? extends Index> allIndices = operations.getIndices(wrappedConnection, catalogName, getSchemaName(), table.getName(), indexNames);
		table.getIndices().addAll(allIndices);

		List<Index> allIndicesCopy = makeCopyOfTableIndices(allIndices);
		schemaProfile.getIndexes().addAll(allIndicesCopy);
		rollback();
	}

	public List<Index> makeCopyOfTableIndices(Collection<? extends Index> allIndices) {
		List<Index> allIndicesCopy = Lists.newArrayList();
		Index copy;
		for (Index index : allIndices) {
			copy = (Index) EcoreUtil.copy(index);
			allIndicesCopy.add(copy);
		}
		return allIndicesCopy;
	}

	/**
	 * For Oracle, check constraints of the form "COL" IS NOT NULL are dropped here, because column
	 * not-null flags are kept as NotNullConstraint entries instead. The returned value is the
	 * running total over all tables so far.
	 */
	protected int addCheckConstraints(int checkConstraintsCount, StringBuilder builder, Table table)
			throws SQLException, DatabaseException {
		try (SimpleTimer t = new SimpleTimer("getCheckConstraints")){
			List<CheckConstraint> checkConstraints = operations.getCheckConstraints(wrappedConnection, getSchemaName(), table.getName());
			if (operations instanceof OracleOperations) {
				checkConstraints = excludeNotNullConstraints(checkConstraints);
			}
			table.getCheckConstraints().addAll(checkConstraints);
			rollback();
		}

		checkConstraintsCount += table.getCheckConstraints().size();
		if (checkConstraintsCount > 0) {
			builder.append("\n");
			builder.append(getSchemaNameForMessage());
			builder.append("Gathered").append(getProfileType()).append("profile information for ").append(checkConstraintsCount).append(" check constraints");
		}
		return checkConstraintsCount;
	}

	/**
	 * Oracle only. It looks up the table's check constraints again, without filtering, and for
	 * each one whose definition reads exactly "COL" IS NOT NULL, it stores that constraint's name
	 * on the NotNullConstraint named COL. Example: column EMP_ID and check constraint C1 with
	 * definition "EMP_ID" IS NOT NULL give the NotNullConstraint EMP_ID the definition C1. Tables
	 * without not-null columns skip the extra query.
	 */
	protected void setNotNullConstraintNames(Table table) throws SQLException, DatabaseException {
		if (!(operations instanceof OracleOperations)) {
			return;
		}
		// get the current not null constraints ( defined by column name )
		if (table.getNotNullConstraints() == null || table.getNotNullConstraints().isEmpty()){
			return;
		}
		Map<String, NotNullConstraint> columnNameDefByConstraint = new HashMap<String,NotNullConstraint>();
		for (NotNullConstraint notNull : table.getNotNullConstraints()){
			// The key is built the same way as the text that isNotNullConstraint accepts, so map
			// lookups match those definitions exactly.
			columnNameDefByConstraint.put(String.format("\"%s\" IS NOT NULL",  notNull.getName()), notNull);
		}

		List<CheckConstraint> checkConstraints = operations.getCheckConstraints(wrappedConnection, getSchemaName(), table.getName());
		for (CheckConstraint checkConstraint : checkConstraints){
			if (StringUtils.isNotEmpty(checkConstraint.getName()) && StringUtils.isNotEmpty(checkConstraint.getDefinition())){
				NotNullConstraint notNull = columnNameDefByConstraint.get(checkConstraint.getDefinition());
				if (notNull != null) {
					notNull.setDefinition(checkConstraint.getName());
				}
			}
		}
	}

	/**
	 * Returns a new list and keeps the original order of the remaining constraints.
	 */
	private List<CheckConstraint> excludeNotNullConstraints(List<CheckConstraint> allConstraints) {
		List<CheckConstraint> checkConstraints = new ArrayList<CheckConstraint>();
		for (CheckConstraint constraint : allConstraints) {
			if (!isNotNullConstraint(constraint)) {
				checkConstraints.add(constraint);
			}
		}
		return checkConstraints;
	}

	private boolean isNotNullConstraint(CheckConstraint constraint) {
		String def = constraint.getDefinition();
		// matches needs the whole string to fit: a quoted name without inner quotes followed by
		// exactly " IS NOT NULL". "EMP_ID" IS NOT NULL matches; unquoted EMP_ID IS NOT NULL or "A"
		// IS NOT NULL AND "B" > 0 do not, so those stay as check constraints.
		if (StringUtils.isNotEmpty(def) && def.matches("\"[^\"]+\" IS NOT NULL")) {
			return true;
		}
		return false;
	}

	/**
	 * Appends the foreign keys of one table and returns the running total over all tables,
	 * including this one.
	 */
	public int addFkConstraints(int fkConstraintsCount, StringBuilder builder, Table table) throws SQLException, DatabaseException {
		try (SimpleTimer t = new SimpleTimer(String.format("getForeignKeyConstraints for %s", table.getName()))){
			table.getFkConstraints().addAll(operations.getForeignKeyConstraints(wrappedConnection, getSchemaName(), table.getName()));
			rollback();
		}
		fkConstraintsCount += table.getFkConstraints().size();
		if (fkConstraintsCount > 0) {
			builder.append("\n");
			builder.append(getSchemaNameForMessage());
			builder.append("Gathered").append(getProfileType()).append("profile information for ").append(fkConstraintsCount).append(" foreign key constraints");
		}
		return fkConstraintsCount;
	}

	public int addUniqueConstraints(List<UniqueConstraint> allUniqueConstraints, int uniqueConstraintsCount,
			StringBuilder builder, Table table) throws DatabaseException {
		// select returns a new collection of the matching elements, and the cast relies on that
		// collection being a list. The predicate is built from this table and the name matcher.
		@SuppressWarnings("unchecked")
		List<UniqueConstraint> uc = (List<UniqueConstraint>) CollectionUtils.select(allUniqueConstraints,
				new UniqueConstraintTableNameMatcher(table, matcher));

		table.getUniqueConstraints().addAll(uc);
		rollback();
		uniqueConstraintsCount += table.getUniqueConstraints().size();
		if (uniqueConstraintsCount > 0) {
			builder.append("\n");
			builder.append(getSchemaNameForMessage());
			builder.append("Gathered").append(getProfileType()).append("profile information for ").append(uniqueConstraintsCount).append(" unique constraints");
		}
		return uniqueConstraintsCount;
	}

	/**
	 * Get the definition of the table in the db as table elements. Does not
	 * include columns
	 *
	 *
	 * @param meta
	 * @param schemaName
	 * @return The list of tables
	 * @throws SQLException
	 */
	public Collection<Table> getMetaDataTables(DatabaseMetaData meta, String schemaName) throws SQLException {
		// Holds the metadata object's monitor while the result set is read, so other blocks of
		// this class that lock the same object wait. Only rows of type TABLE are read, and tables
		// for which filterTable returns true are logged and left out. A cancellation returns an
		// empty list, and the finally block closes the result set on every path.
		synchronized (meta) {
			ResultSet rs = null;
			try {
				Collection<Table> descriptions = Lists.newArrayList();

				String catalogName = null;
				String tableNamePattern = "%";
				String[] types = { "TABLE" };

				rs = meta.getTables(catalogName, schemaName, tableNamePattern, types);
				while (rs.next()) {
					if (isCancelled()) {
						return new ArrayList<Table>();
					}
					// Stops reading when the driver has already closed the result set, instead of
					// failing on it.
					if (rs.isClosed()) {
						break;
					}

					Table t = ResultSetToTableAdapter.adapt(rs);
					if (! operations.filterTable(t.getName())) {
						descriptions.add(t);
					} else {
						logger.debug("Profile filtering table " + t.getName());
					}
				}

				return descriptions;
			} catch (SQLException sqlException) {
				sqlException.printStackTrace();
				throw new SQLException(sqlException);
			} finally {
				if (rs != null) {
					rs.close();
				}
			}
		}
	}

	public boolean isCancelled() {
		if (monitor == null) {
			return false;
		}
		return monitor.isCancelled();
	}

	/**
	 * Reads every VIEW in the schema and then, for each view, its columns with only name, type and
	 * remarks; views get no not-null or key information. Cancellation is checked once, after the
	 * view query and before any row is read.
	 */
	private List<View> gatherAllViews() throws SQLException, DatabaseException {
		List<View> views = Lists.newArrayList();
		String metaType = "VIEW";
		DatabaseMetaData metaData = jdbcConnection.getMetaData();
		synchronized (metaData) {
			ResultSet tablesMetaSet = metaData.getTables(null, getSchemaName(), null, new String[] { metaType });
			if (isCancelled()) {
				return new ArrayList<View>();
			}
			while (tablesMetaSet.next()) {
				View view = ResultSetToTableAdapter.adaptToView(tablesMetaSet);
				views.add(view);
			}

			for (View view : views) {
				ResultSet columnsResultSet = metaData.getColumns(null, getSchemaName(), view.getName(), null);
				while (columnsResultSet.next()) {
					Column column = DbprofileFactory.eINSTANCE.createColumn();
					String columnName = columnsResultSet.getString("COLUMN_NAME");

					column.setName(columnName);
					column.setType(columnsResultSet.getString("TYPE_NAME"));
					column.setRemarks(columnsResultSet.getString("REMARKS"));
					view.getColumns().add(column);
				}
				columnsResultSet.close();
			}

			tablesMetaSet.close();

			return views;
		}
	}

	/**
	 * Uses the table type "MATERIALIZED VIEW" in the JDBC metadata query; the result carries no
	 * columns.
	 */
	private List<MaterializedView> gatherAllMaterializedViews() throws SQLException, DatabaseException {
		List<MaterializedView> materializedViews = Lists.newArrayList();
		String metaType = "MATERIALIZED VIEW";
		DatabaseMetaData metaData = jdbcConnection.getMetaData();
		synchronized (metaData) {
			ResultSet tablesMetaSet = metaData.getTables(null, getSchemaName(), null, new String[] { metaType });
			if (isCancelled()) {
				return new ArrayList<MaterializedView>();
			}
			while (tablesMetaSet.next()) {
				MaterializedView materializedView = ResultSetToTableAdapter.adaptToMaterializedView(tablesMetaSet);
				materializedViews.add(materializedView);
			}

			tablesMetaSet.close();
		}
		return materializedViews;
	}

	/**
	 * Reads the first column of the first row as the count; a query that returns no row yields
	 * null.
	 */
	private ResultSetHandler<Integer> countHandler = (ResultSet rs) -> {
		if (!rs.next()) {
			return null;
		}
		return Integer.valueOf(rs.getInt(1));
	};

	/**
	 * Runs one count query per accepted table. The SQL template is chosen from the connection URL,
	 * and the schema-qualified template is used when a schema name is set and the database is not
	 * MySQL; for example, schema HR and table EMP are formatted into that template in that order.
	 * A failing query is logged and skipped, so one bad table does not stop the loop, but it is
	 * still counted in tableCount.
	 */
	protected int gatherExactRowCounts() {
		int tableCount = 0;
		QueryRunner runner = new QueryRunner();
		String originalMessage = getLastMessage();
		for (Table table : this.metadataTables) {
			if (isCancelled()) {
				metadataTables.clear();
				return 0;
			}
			if (!tableIsInPlay(table.getName())) {
				continue;
			}
			tableCount++;
			// Each table's progress line starts again from the message shown before the loop, so
			// the text does not grow; the original message is restored after the loop.
			StringBuilder builder = new StringBuilder(originalMessage == null ? "" : originalMessage);
			builder.append("\n");
			builder.append(getSchemaNameForMessage());
			builder.append("Gathering row counts for table ");
			builder.append(tableCount).append(" of ").append(tableCount);
			setSubTask(builder.toString());
			try {
				String sqlTemplate = SqlUtil.getCountRowsTemplate(jdbcConnection.getURL());
				String sql = String.format(sqlTemplate, table.getName());
				boolean isMySQL = SqlUtil.isMySQL(jdbcConnection.getURL());
				String schemaName = this.getSchemaName();
				if (schemaName != null && schemaName.length() > 0 && !isMySQL) {
					sqlTemplate = SqlUtil.getCountRowsTemplateForSchema(jdbcConnection.getURL());
					sql = String.format(sqlTemplate, schemaName, table.getName());
				}
				Integer count = runner.query(wrappedConnection, sql, countHandler);
				table.setRowCount(count);
			} catch (SQLException e) {
				logger.warn(new StringBuilder("Could not get count for ").append(table.getName()).toString(), e);
			}
		}
		setSubTask(originalMessage);
		StringBuilder builder = new StringBuilder();
		builder.append("\n");
		builder.append(getSchemaNameForMessage());
		builder.append("Gathered row counts for ").append(tableCount).append(" tables");
		logger.debug(builder.toString());
		// Unlike the other steps, this summary line is added even when no table was counted.
		addToSummaryMessage(builder.toString());
		return tableCount;
	}

	/**
	 * Both row count methods call this, so a subclass can restrict row counting to some tables.
	 */
	protected boolean tableIsInPlay(String tableName) {
		return true;
	}

	/**
	 * Copies the table's columns from columnsMap, creates a NotNullConstraint named after each
	 * column flagged not-null, marks primary key columns, and builds the PrimaryKey from pkName
	 * and the key column list. primaryKeyColumnNames must not be null. A table with no entry in
	 * the map gets no columns and no primary key, even when key columns were found.
	 */
	protected void getColumns(DatabaseMetaData meta, String catalogName, Table table, String pkName,
			List<String> primaryKeyColumnNames) throws SQLException {
		if (columnsMap == null) {
			logger.info(new StringBuilder("Populate columns map for ").append(getSchemaName())
					.append(" table ").append(table.getName()).toString());
			try (SimpleTimer t = new SimpleTimer("populateColumnsMap")){
				populateColumnsMap(meta, catalogName, table);
			}
		}
		String mapKey = String.format("%s-%s", getSchemaName(), table.getName());
		Collection<Column> columns = columnsMap.get(mapKey);
		if (columns != null) {

			table.getColumns().addAll(columns);

			for (Column column : columns) {
				String columnName = column.getName();

				if (column.isNotNullConstraint()) {
					NotNullConstraint notNullConstraint = DbprofileFactory.eINSTANCE.createNotNullConstraint();
					notNullConstraint.setName(columnName);
					table.getNotNullConstraints().add(notNullConstraint);
				}

				column.setPrimaryKey(primaryKeyColumnNames.contains(columnName));
			}
			if (primaryKeyColumnNames.size() > 0) {
				PrimaryKey pk = DbprofileFactory.eINSTANCE.createPrimaryKey();
				List<String> pkColumns = pk.getFieldnames();
				for (String pkColumnName : primaryKeyColumnNames) {
					pkColumns.add(pkColumnName);
				}
				pk.setName(pkName);
				// The primary key's name is also used as its index name, with the index placed in
				// the profile's schema.
				pk.setIndexName(pkName);
				pk.setIndexSchemaName(getSchemaName());
				table.setPrimaryKey(pk);
			}
		}
	}

	/**
	 * Reads the columns of all tables in the schema in one metadata query and groups them by
	 * TABLE_NAME under "schema-table" keys. The table argument only supplies the name passed to
	 * getMetaDataColumns. A cancellation stops the loop and keeps the partly filled map. The
	 * column total is added to the summary in either case.
	 */
	private void populateColumnsMap(DatabaseMetaData meta, String catalogName, Table table)
			throws SQLException {

		ResultSet columnsResultSet = null;
		columnsMap = new HashMap<String, Collection<Column>>();

		StringBuilder builder = new StringBuilder();
		builder.append(getSchemaNameForMessage());
		builder.append("Gathering").append(getProfileType()).append("profile information for columns");
		setSubTask(builder.toString());
		String lastMessage = getLastMessage();
		int columnCount = 0;
		synchronized (meta) {
			try {
				columnsResultSet = getMetaDataColumns(meta, catalogName, table.getName());

				// Tested once per result set, because reading IS_AUTOINCREMENT on a result set
				// that lacks that column would throw an SQLException.
				boolean autoIncrementAvailableInMetaData = checkForAutoIncrement(columnsResultSet);

				while (columnsResultSet.next()) {
					Column column = DbprofileFactory.eINSTANCE.createColumn();
					String columnName = columnsResultSet.getString("COLUMN_NAME");
					String tableName = columnsResultSet.getString("TABLE_NAME");

					column.setName(columnName);
					column.setType(columnsResultSet.getString("TYPE_NAME"));

					if (autoIncrementAvailableInMetaData) {
						String isAutoIncrement = columnsResultSet.getString("IS_AUTOINCREMENT");
						// BooleanUtils turns the JDBC value "YES" into true and "NO" or an empty
						// string into false.
						column.setAutoInc(BooleanUtils.toBoolean(isAutoIncrement));
					}

					column.setRemarks(columnsResultSet.getString("REMARKS"));

					if (isNotNullConstraint(columnsResultSet)) {
						column.setNotNullConstraint(true);
					}

					String mapKey = String.format("%s-%s", getSchemaName(), tableName);
					Collection<Column> columns = columnsMap.get(mapKey);
					if (columns == null) {
						columns = Lists.newArrayList();
						columnsMap.put(mapKey, columns);
					}
					columns.add(column);

					columnCount++;
					// Each progress line replaces the last one and shows the running total after
					// the message that was current before the loop.
					String message = String.format("%s%n%sGathered profile information for %d columns", lastMessage,
							getSchemaNameForMessage(), columnCount);
					setSubTask(message);
					if (monitor != null && monitor.isCancelled()) {
						break;
					}
				}
			} finally {
				DbUtils.close(columnsResultSet);
			}
			String columnsMessage = String.format("%n%sGathered profile information for %d columns",
					getSchemaNameForMessage(), columnCount);
			addToSummaryMessage(columnsMessage);
		}
	}

	/**
	 * Here the catalog and table name are not used in the query: a null table pattern requests
	 * every table in the schema, which is what lets populateColumnsMap fill the map in one pass.
	 */
	protected ResultSet getMetaDataColumns(DatabaseMetaData meta, String catalogName, String tableName)
			throws SQLException {
		logger.info("Retrieving columns for all tables");
		return meta.getColumns(catalogName, getSchemaName(), null, null);
	}

	/**
	 * For Oracle, NULLABLE is read as text: "Y" or "1" means nullable and any other value means
	 * not-null. For other databases, the JDBC codes are used: columnNoNulls means not-null, while
	 * columnNullable, columnNullableUnknown or any other value means not a not-null constraint.
	 */
	private boolean isNotNullConstraint(ResultSet columnMetadataResultSet) throws SQLException {
		boolean isNotNullConstraint = false;
		if (operations instanceof OracleOperations) {
			String nullable = columnMetadataResultSet.getString("NULLABLE");
			if (nullable.equals("Y") || nullable.equals("1")) {
				isNotNullConstraint = false;
			} else
				isNotNullConstraint = true;
		} else {
			int nullable = columnMetadataResultSet.getInt("NULLABLE");
			if (nullable == DatabaseMetaData.columnNoNulls) {
				isNotNullConstraint = true;
			} else if (nullable == DatabaseMetaData.columnNullable) {
				isNotNullConstraint = false;
			} else if (nullable == DatabaseMetaData.columnNullableUnknown) {
				isNotNullConstraint = false;
			}
		}
		return isNotNullConstraint;
	}

	/**
	 * Looks for the IS_AUTOINCREMENT column in the result set's metadata, ignoring case. A
	 * metadata error is logged at debug level and treated as not available.
	 */
	private boolean checkForAutoIncrement(ResultSet columnDescriptions) {
		try {
			ResultSetMetaData metameta = columnDescriptions.getMetaData();
			for (int i = 1; i <= metameta.getColumnCount(); i++) {
				if (StringUtils.equalsIgnoreCase("IS_AUTOINCREMENT", metameta.getColumnName(i))) {
					return true;
				}
			}
		} catch (SQLException e) {
			logger.debug(new StringBuilder("checkForAutoIncrement: ").append(e).toString());
		}
		return false;
	}

	/**
	 * Returns null when there is no monitor or when it has shown no message yet; callers then
	 * start their text with nothing or an empty string.
	 */
	private String getLastMessage() {
		return (monitor != null) && (monitor.getLastSubTaskMessage() != null) ? monitor.getLastSubTaskMessage() : null;
	}

	protected void setSubTask(String message) {
		if (monitor != null) {
			monitor.setSubTask(message);
		}
	}

	/**
	 * Does nothing here. Each gathering step calls it right after its reads, so an override runs
	 * once per metadata fetch.
	 */
	public void rollback() throws DatabaseException {
		// no-op by default
	}

}
