package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.dbutils.ResultSetHandler;

public interface DBOperations {
	void setForeignKeyConstraints(Connection connection, String schemaName, String tableName, boolean disabled) throws SQLException;

	/**
	 * @param table the table to consider keeping
	 * @return true if the table should be kept, false if it should be ignored
	 */
	public boolean filterTable(String table);

	public String getDbIdString();

	public String getDbDisplayName();

	public String getDatabaseName(DatabaseDef dbDef);

	public String quoteKeyword(String keyword);

	public String dropTableArguments();

	public String dropTableSQL(String tableName, String catalogName);

	public String dropViewSQL(String viewName, String schemaName);

	/**
	 * Parameter order here is view then schema, while AbstractDbOperations names them schema then
	 * view; both receive the same positions.
	 */
	public String dropMaterializedViewSQL(String viewName, String schemaName);

	void dropAllFunctions(Connection connection, String schemaName) throws SQLException;

	void dropAllProcedures(Connection connection, String schemaName) throws SQLException;

	void dropAllSequences(Connection connection, String schemaName) throws SQLException;

	void dropAllPackages(Connection connection, String schemaName) throws SQLException;

	void dropAllTriggers(Connection connection, String schemaName) throws SQLException;

	void dropAllSynonyms(Connection connection, String schemaName) throws SQLException;

	public boolean supportsFunctions();

	/**
	 * Whether the database supports packages.
	 */
	public boolean supportsPackages(Connection connection) throws SQLException;

	/**
	 * Get a list of schema names.
	 */
	public List<String> getSchemaNames(Connection connection) throws SQLException;

	public List<String> getSchemaNamesForCatalog(Connection connection, String catalog) throws SQLException;

	/**
	 * Get the names of the procedures in the given schema.
	 */
	public Collection<String> getProcedureNames(Connection connection, String schemaName) throws SQLException;
	public Collection<String> getFunctionNames(Connection connection, String schemaName) throws SQLException;

	/**
	 * Get the names of the packages in the given schema.
	 */
	public List<String> getPackageNames(Connection connection, String schemaName) throws SQLException;
	public List<String> getPackageBodyNames(Connection connection, String schemaName) throws SQLException;

	List<Trigger> getTriggers(Connection connection, String schemaName)
			throws SQLException;

	List<Sequence> getSequences(Connection connection, String schemaName)
			throws SQLException;

	List<UniqueConstraint> getUniqueConstraints(Connection connection, String schemaName,
			Collection<String> tableNames) throws SQLException;

	List<Synonym> getPrivateSynonyms(Connection connection, String schemaName)
			throws SQLException;

	List<Synonym> getPublicSynonyms(Connection connection)
			throws SQLException;

	/**
	 * Implementations may return an empty map when counts are not supported.
	 */
	public Map<String, Integer> gatherRowCounts(Connection connection, Set<String> tablesWithSuspectData)
			throws SQLException;

	/**
	 * Returns a list of stored logic objects, along with their associated errors, if any.
	 *
	 * @param connection an open SQL connection.
	 * @param schemaNameList the schema names to check.
	 */
	@Deprecated
	public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection connection,
			List<String> schemaNameList) throws SQLException;

	/**
	 * Returns invalid stored logic in the given schemas together with their dependencies.
	 */
	public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection connection,
			List<String> interestingSchema, List<String> coallescedCreatedTriggers)
					throws SQLException;

	/**
	 * Compile the stored logic object.
	 */
	boolean compileStoredLogic(Connection connection, String schemaName, String objectName,
			String databaseObjectType) throws SQLException;

	List<String> getCompilationErrors(Connection connection, String schemaName, String objectName,
			List<String> objectSubTypes) throws SQLException;

	/**
	 * Get Check Constraints that exist on the given schema and named tableName.
	 */
	public List<CheckConstraint> getCheckConstraints(Connection connection, String schemaName,
			String tableName) throws SQLException;

	/**
	 * Get Foreign Key Constraints for the given schema and table name on which the FK is created.
	 */
	public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection connection, String schemaName,
			String tableName) throws SQLException;

	/**
	 * Get db-specific detailed information about the indices in question.
	 */
	public Collection<? extends Index> getIndices(Connection connection, String catalogName,
			String schemaName, String tableName, Collection<String> indexNamesToSearch) throws SQLException;

	public String getStorageOptions(Connection connection, String catalogName, String schemaName,
			String tableName) throws SQLException;

	public OperationsNameMatcher getOperationsNameMatcher();

	public String getSetSchemaSQL(String schemaName);

	public Map<String, List<String>> getPrimaryKeyColumnNames(Connection connection, String catalogName, String schemaName,
			String tableName) throws SQLException;

	public void setDriverProperties(Properties properties);

	/**
	 * The password on dbDef is decrypted only during the call and restored afterwards; exceptions
	 * propagate.
	 */
	Object executeSQL(DatabaseDef dbDef, String sql, ResultSetHandler<Object> resultSetHandler) throws Exception;

	/**
	 * @see com.dradedex.hammer.core.extensions.DBOperations#executeSQL(com.dradedex.db.project.DatabaseDef, java.lang.String,
	 *      org.apache.commons.dbutils.ResultSetHandler)
	 *
	 */
	public Object executeSqlQuietly(DatabaseDef databaseDef, String sql, ResultSetHandler<Object> resultSetHandler);

}
