/*
 * Supplies MySQL-specific database operations: most metadata lookups, and drops of objects this
 * dialect treats as absent, return empty lists or fixed values or do nothing, while procedures,
 * functions, unique constraints, foreign keys and indices are read from the server. Procedure and
 * function queries filter on databaseName, so setDatabaseName must be called before them. The name
 * matcher starts case-sensitive and is replaced by setLowerCaseTableNames once a connection can
 * report the server's lower_case_table_names setting. Foreign keys and indices come from JDBC
 * DatabaseMetaData through DbMetadataHelper.
 */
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
import com.dradedex.hammer.core.DbMetadataHelper;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.apache.commons.dbutils.QueryRunner;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class MySqlOperations extends AbstractDbOperations implements DBOperations {
    
	/**
	 * Quote string placed on both sides of an identifier by quoteKeyword.
	 */
	private String quoteKeyword;
	/**
	 * Filter for the SHOW ... STATUS queries and the value getDatabaseName returns; null until
	 * setDatabaseName is called.
	 */
	private String databaseName;
    /**
     * Replaced, not mutated, by setLowerCaseTableNames, so a matcher fetched earlier keeps its old
     * case rule.
     */
    private OperationsNameMatcher matcher;
    private ObjectQuotingStrategy strategy;
	
	public MySqlOperations(ObjectQuotingStrategy strategy, String quoteKeyword) {
		this.quoteKeyword = quoteKeyword;
        this.strategy = strategy;
        // Assumes case-sensitive table names until the server setting is read.
        this.matcher = new MySqlOperationsNameMatcher(strategy, false);
	}
	
	@Override
	public boolean filterTable(String tableName) {
	    // No table is excluded.
	    return false;
	}

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection connection, List<String> schemaNames) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection connection,
            List<String> schemaNames, List<String> referencedEntityNames) throws SQLException {
        return Lists.newArrayList();
    }
    
    @Override
    public boolean compileStoredLogic(Connection connection, String objectName, String objectType, String schemaName) throws SQLException {
        // Reports success without contacting the server.
        return true;
    }
    
    @Override
    public List<String> getCompilationErrors(Connection connection, String objectName, String objectType, List<String> schemaNames) throws SQLException {
    	return Lists.newArrayList();
    }
	
	@Override
	public List<String> getSchemaNames(Connection connection) {
		return Lists.newArrayList();
	}
	
    @Override
    public String getDbIdString() {
        return "mysql";
    }
    
	@Override
	public String getDbDisplayName() {
		return "Oracle MySQL";
	}
	
	@Override
	public List<Synonym> getPrivateSynonyms(Connection connection, String schemaName) throws SQLException {
		return Lists.newArrayList();
	}
	
	@Override
	public Collection<String> getProcedureNames(Connection connection, String schemaName) throws SQLException {
	    // The schemaName argument is not used; the lookup is scoped by databaseName instead.
	    return getProcedureNames(connection);
	}

	@Override
	public Collection<String> getFunctionNames(Connection connection, String schemaName) throws SQLException {
	    return getFunctionNames(connection);
	}

	@Override
	public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection connection, String schemaPattern,
			String tableName) throws SQLException {
		// Raw cast adapts the helper's list type to the declared return type.
		return (List) DbMetadataHelper.getForeignKeyConstraints(connection.getMetaData(), schemaPattern, tableName);
	}

	@Override
	public List<Trigger> getTriggers(Connection connection, String schemaName) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public List<CheckConstraint> getCheckConstraints(Connection connection, String schemaName, String tableName)
			throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public String getStorageOptions(Connection connection, String schemaName, String objectType, String name)
			throws SQLException {
		// No storage options are produced, so callers receive null rather than text.
		return null;
	}

    @Override
    public boolean supportsFunctions() {
        return true;
    }
    
    @Override
    public boolean supportsPackages(Connection connection) throws SQLException {
        return false;
    }

    @Override
    public List<String> getPackageNames(Connection connection, String schemaName) throws SQLException {
        return new ArrayList<String>();
    }

    @Override
    public List<String> getPackageBodyNames(Connection connection, String schemaName) throws SQLException {
        return new ArrayList<String>();
    }
	
	public void setLowerCaseTableNames(Connection conn) throws SQLException {
		QueryRunner runner = new QueryRunner();
		// The handler yields the setting as a String, which is parsed as an integer below.
		String lower_case_table_names = (String) runner.query(conn, "SHOW VARIABLES LIKE '%lower_case_table_names%'",
				SQLResultSetHandler.createLowerCaseTableNamesHandler());
		// A non-numeric value throws NumberFormatException and leaves the current matcher in
		// place.
		int lowerCaseTableNames = Integer.parseInt(lower_case_table_names);
		// 0 keeps case-sensitive comparison; any other value, for example 1, makes
		// identifierEquals ignore case.
		boolean b = (lowerCaseTableNames == 0) ? false : true;
        matcher = new MySqlOperationsNameMatcher(strategy, b);
	}
	
	@Override
	public void setForeignKeyConstraints(Connection connection, String schemaName,
			String tableName, boolean on) throws SQLException {
		QueryRunner runner = new QueryRunner();
		// FOREIGN_KEY_CHECKS is a session variable, so this affects every table on this
		// connection; schemaName and tableName are not used.
		if (on) {
			runner.update(connection, "SET FOREIGN_KEY_CHECKS=1");
		} else {
			runner.update(connection, "SET FOREIGN_KEY_CHECKS=0");
		}
	}
	
	@Override
	public String dropTableArguments() {
		return "CASCADE";
	}

	@Override
	public String dropTableSQL(String schemaName, String tableName) {
		// Example: tableName orders gives DROP TABLE orders CASCADE; the table name is inserted
		// unquoted and schemaName is not used.
		String sqlTemplate = new StringBuilder("DROP TABLE %s ").append(dropTableArguments()).toString();
		String sql = String.format(sqlTemplate, tableName);
		return sql;
	}

	@Override
	public String dropViewSQL(String schemaName, String viewName) {
		// Example: with a backtick quote and view v1 the result is DROP view `v1`.
		return new StringBuilder("DROP view ").append(quoteKeyword(viewName)).toString();
	}

	/**
	 * Does nothing; triggers are not dropped here.
	 */
	@Override
	public void dropAllTriggers(Connection connection, String schemaName) throws SQLException {

	}
	
    @Override
    public void dropAllFunctions(Connection connection, String schemaName) throws SQLException {
    	// Each name is dropped with its own statement in list order; if one fails, the
    	// SQLException ends the loop and earlier drops stay done.
    	List<String> functions = getFunctionNames(connection);
        String sqlTemplate = "DROP FUNCTION %s";
        for (String function : functions) {
            String sql = String.format(sqlTemplate, function);
            QueryRunner runner = new QueryRunner();
            runner.update(connection, sql);
        }
    }
    
    private List<String> getFunctionNames(Connection connection) throws SQLException {
        QueryRunner runner = new QueryRunner();
        String sqlTemplate = "SHOW FUNCTION STATUS WHERE Db = '%s'";
        // String.format writes a null databaseName as the text null, so the query then filters on
        // that literal name.
        String sql = String.format(sqlTemplate, databaseName);
        List<String> functions = (List) runner.query(connection, sql,
                SQLResultSetHandler.createProceduresFunctionsHandler());
        return functions;
    }

	@Override
	public Collection<? extends Index> getIndices(Connection connection, String catalogName, String schemaName, String tableName,
			Collection<String> indexNames) throws SQLException {
		ResultSet indicesRs = null;
		try {
			DatabaseMetaData meta = connection.getMetaData();
			// indexNames is not passed on; selection rests on catalog, schema and table.
			return DbMetadataHelper.getIndices(meta, catalogName, schemaName, tableName);
		} finally {
			if (indicesRs != null) {
				indicesRs.close();
			}
		}
	}

	@Override
	public void dropAllProcedures(Connection connection, String schemaName) throws SQLException {
	    // Uses the same databaseName-scoped lookup as getProcedureNames, ignoring schemaName;
	    // names are formatted into the statement unquoted.
	    List<String> procedures = getProcedureNames(connection);
	    String sqlTemplate = "DROP PROCEDURE %s";
	    for (String procedure : procedures) {
	    	String sql = String.format(sqlTemplate, procedure);
            QueryRunner runner = new QueryRunner();
            runner.update(connection, sql);
	    }
	}
	
	private List<String> getProcedureNames(Connection connection) throws SQLException {
		QueryRunner runner = new QueryRunner();
		String sqlTemplate = "SHOW PROCEDURE STATUS WHERE Db = '%s'";
		String sql = String.format(sqlTemplate, databaseName);
		List<String> procedures = (List) runner.query(connection, sql,
				SQLResultSetHandler.createProceduresFunctionsHandler());
		return procedures;
	}

	@Override
	public List<Sequence> getSequences(Connection connection, String schemaName) throws SQLException {
		return Lists.newArrayList();
	}

	/**
	 * No-op, as are dropAllPackages and dropAllSynonyms below.
	 */
	@Override
	public void dropAllSequences(Connection connection, String schemaName) throws SQLException {

	}

    @Override
    public void dropAllPackages(Connection connection, String schemaName) throws SQLException {

    }

	@Override
	public void dropAllSynonyms(Connection connection, String schemaName) throws SQLException {

	}

	@Override
	public List<UniqueConstraint> getUniqueConstraints(Connection connection, String schemaName,
			Collection<String> ucNames) throws SQLException {
		// schemaName is bound to the placeholder; ucNames is not used, so every UNIQUE constraint
		// in the schema is returned.
		String sql = new StringBuilder(
				"select CONSTRAINT_NAME, TABLE_NAME from information_schema.table_constraints where constraint_schema=?")
						.append(" ").append("and constraint_type='UNIQUE'").toString();
		QueryRunner runner = new QueryRunner();
		List<UniqueConstraint> uniqueConstraints = runner.query(connection, sql,
				SQLResultSetHandler.createUniqueConstraintHandler(), schemaName);
		return uniqueConstraints;
	}
	
	@Override
	public String getDatabaseName(DatabaseDef dbDef) {
		// dbDef is not consulted; the stored databaseName is returned.
		return databaseName;
	}
	
	@Override
	public String quoteKeyword(String keyword) {
		// String.valueOf keeps a null quote from failing the StringBuilder constructor. Example:
		// quote ` and keyword name gives `name`.
		return new StringBuilder(String.valueOf(quoteKeyword)).append(keyword).append(quoteKeyword).toString();
	}
	
	public void setDatabaseName(String name) {
		this.databaseName = name;
	}
	
    @Override
    public OperationsNameMatcher getOperationsNameMatcher() {
        return matcher;
    }
    
    @Override
    public String getSetSchemaSQL(String schemaName) {
        // No schema switch statement is issued for this dialect.
        return "";
    }
    
    @Override
    public void setDriverProperties(Properties driverProperties) {
    }
    
    @Override
	public List<Synonym> getPublicSynonyms(Connection connection) throws SQLException {
		return Lists.newArrayList();
	}

}
