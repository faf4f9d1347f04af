/*
 * Provides the SQL Server behaviour for the database operations contract. It reads catalog data
 * (schemas, procedures, functions, triggers, sequences, synonyms, unique constraints, row counts)
 * through JDBC metadata or through queries on the sys and INFORMATION_SCHEMA views, and it empties
 * a schema one object type at a time with DROP statements. Query text is built by concatenation,
 * and values placed inside quoted SQL literals go through escapeLiteral first. Broken stored logic
 * is found by looking in sys.sql_expression_dependencies for references that no longer resolve.
 * getTriggers keeps database-level triggers in an instance field across calls, and
 * getSchemaNamesForCatalog temporarily switches the connection's current database with USE.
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
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DbMetadataHelper;
import com.dradedex.hammer.core.profile.util.DradedexQueryRunner;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class SqlServerOperations extends AbstractDbOperations implements DBOperations {
	/**
	 * Both codes are compared with the text after the ';' in names returned by DbMetadataHelper:
	 * getProcedureNames keeps entries with this code and getFunctionNames keeps entries with the
	 * next one.
	 */
	private static final String PROCEDURE_TYPE_CODE = "1";
	private static final String FUNCTION_TYPE_CODE = "0";
	/**
	 * Placed unchanged both before and after a name by quoteKeyword(String).
	 */
	private String quoteKeyword;
	private OperationsNameMatcher operationsNameMatcher;
	/**
	 * When false, filterTable reports no table as filtered and the list below is never consulted.
	 */
	private boolean tableFilter;
	private final String[] tablesToFilter;

	/**
	 * The quoting strategy is used only to build the name matcher that getOperationsNameMatcher
	 * returns.
	 */
	public SqlServerOperations(ObjectQuotingStrategy strategy, String quoteKeyword, boolean tableFilter) {
		this.quoteKeyword = quoteKeyword;
		this.operationsNameMatcher = new SqlServerOperationsNameMatcher(strategy);
		this.tableFilter=tableFilter;
		tablesToFilter = new String[] { "trace_xe_event_map", "trace_xe_action_map" };
	}
	/**
	 * Makes catalogName the connection's current database, which changes the target of every later
	 * unqualified query on this connection. Each ']' is doubled so the name cannot end the
	 * bracketed identifier early; for example a]b becomes USE [a]]b]. The statement is closed in
	 * finally, even when USE fails.
	 */
	private void callUseCatalog(String catalogName, Connection connection) throws SQLException {
        String sql = String.format("USE [%s]", StringUtils.replace(catalogName, "]", "]]"));
        Statement statement = null;
        try {
            statement = connection.createStatement();
 
            statement.execute(sql);
 
        } finally {
            if (statement != null) {
                DbUtils.close(statement);
            }
        }		
	}

	// Doubles single quotes so the value can be embedded in a SQL string literal
	private static String escapeLiteral(String value) {
		return StringUtils.replace(value, "'", "''");
	}
	
	@Override
	public boolean filterTable(String tableName) {
		if (!tableFilter) {
			return false;
		}
		// Which names count as a match is decided by CoreUtil.filterTable against the two fixed
		// system table names.
		return CoreUtil.filterTable(tablesToFilter, tableName);
	}
	@Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection connection, List<String> schemaNames) throws SQLException {
        // Returns objects that have a non-ambiguous dependency row whose target no longer
        // resolves. Type references are checked with TYPE_ID and all other references with
        // OBJECT_ID. The name looked up is [schema].[entity], or just [entity] when the schema is
        // null, because the null concatenation is replaced by an empty prefix through isnull. Each
        // hit is reported with the constant status 'INVALID'.
        String sql = ""+
            "SELECT" +
            "    OBJECT_SCHEMA_NAME(referencing_id) AS owner," +            
            "    sys.objects.type_desc,"+            
            "    OBJECT_NAME(referencing_id) AS object_name," +
            "    'INVALID' AS status" +
            "  FROM sys.sql_expression_dependencies" +
            "  JOIN sys.objects ON object_id = referencing_id" +
            "  WHERE is_ambiguous = 0" +
            "  AND (" +
            "        (          [referenced_class_desc] = 'TYPE' AND" +
            "          TYPE_ID(" +
            "              isnull('[' + referenced_schema_name + '].', '') +" +
            "              '[' + referenced_entity_name + ']'" +
            "          ) IS NULL" +
            "        ) OR" +
            "        (          [referenced_class_desc] <> 'TYPE' AND" +
            "          OBJECT_ID(" +
            "              isnull('[' + referenced_schema_name + '].', '') +" +
            "              '[' + referenced_entity_name + ']'" +
            "          ) IS NULL" +
            "        )" +
            "      )";
        
        // An empty schema list adds no condition, so objects in every schema of the current
        // database are checked.
        sql=appendSchemas(sql, schemaNames);
        
        QueryRunner runner = new DradedexQueryRunner();
        return runner.query(connection, sql, SQLResultSetHandler.createStoredLogicObjectHandler());
    }
	/**
	 * Appends one OR group over the schema names, or returns sql unchanged when the list is empty.
	 * The iterator lets the first name go in without a leading OR; for ['dbo','sales'] the text
	 * added is AND ( OBJECT_SCHEMA_NAME(referencing_id) = 'dbo' OR
	 * OBJECT_SCHEMA_NAME(referencing_id) = 'sales' ).
	 */
	private String appendSchemas(String sql, List<String> schemaNames) {
		Iterator<String> stringIterator = schemaNames.iterator();
        if (stringIterator.hasNext()) {
            sql += "  AND (";
            sql += "    OBJECT_SCHEMA_NAME(referencing_id) = '" + escapeLiteral(stringIterator.next()) + "'";

            while (stringIterator.hasNext()) {
                sql += "  OR OBJECT_SCHEMA_NAME(referencing_id) = '" + escapeLiteral(stringIterator.next()) + "'";
            }
            sql += "      )";
        }
		return sql;
	}
	@Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection connection, List<String> schemaNames, List<String> referencedEntityNames) throws SQLException {
        // Uses the same unresolved-reference query as getInvalidStoredLogicObjects, narrowed
        // further below by schema and by referenced name.
        String sql = ""+
            "SELECT" +
            "    OBJECT_SCHEMA_NAME(referencing_id) AS owner," +            
            "    sys.objects.type_desc,"+            
            "    OBJECT_NAME(referencing_id) AS object_name," +
            "    'INVALID' AS status" +
            "  FROM sys.sql_expression_dependencies" +
            "  JOIN sys.objects ON object_id = referencing_id" +
            "  WHERE is_ambiguous = 0" +
            "  AND (" +
            "        (          [referenced_class_desc] = 'TYPE' AND" +
            "          TYPE_ID(" +
            "              isnull('[' + referenced_schema_name + '].', '') +" +
            "              '[' + referenced_entity_name + ']'" +
            "          ) IS NULL" +
            "        ) OR" +
            "        (          [referenced_class_desc] <> 'TYPE' AND" +
            "          OBJECT_ID(" +
            "              isnull('[' + referenced_schema_name + '].', '') +" +
            "              '[' + referenced_entity_name + ']'" +
            "          ) IS NULL" +
            "        )" +
            "      )";
        
        sql=appendSchemas(sql, schemaNames);
        // The two groups are joined with AND: a row must come from one of the schemas and also
        // reference one of the listed entity names.
        sql=appendReferencedEntityNames(sql, referencedEntityNames);

        QueryRunner runner = new DradedexQueryRunner();
        return runner.query(connection, sql, SQLResultSetHandler.createStoredLogicObjectHandler());
    }
	/**
	 * Matches only the bare referenced_entity_name, not a schema-qualified name. For ['T1','T2']
	 * the text added is AND (referenced_entity_name = 'T1' OR referenced_entity_name = 'T2' ). An
	 * empty list leaves sql unchanged, which means no filter on referenced names.
	 */
	private String appendReferencedEntityNames(String sql, List<String> referencedEntityNames) {
		Iterator<String> stringIterator = referencedEntityNames.iterator();
        if (stringIterator.hasNext()) {
            sql += "  AND (referenced_entity_name = '" + escapeLiteral(stringIterator.next()) + "'";
            StringBuilder sqlBuilder = new StringBuilder(sql);
            while (stringIterator.hasNext()) {
                sqlBuilder.append("  OR referenced_entity_name = '" + escapeLiteral(stringIterator.next()) + "'");
            }
            sql = sqlBuilder.toString();
            sql += "      )";
        }
		return sql;
	}
	@Override
    public boolean compileStoredLogic(Connection connection, String objectName, String objectType, String schemaName) throws SQLException {
        // Nothing is recompiled here. The query lists the unresolved targets of the one object
        // named objectName in schemaName, using the same TYPE_ID and OBJECT_ID test as the listing
        // queries.
        String sql =
                "SELECT isnull('[' + referenced_schema_name + '].', '') + '[' + referenced_entity_name + ']' AS [missing entity]" +
                "   FROM sys.sql_expression_dependencies" +
                "  WHERE is_ambiguous = 0" +
                "  AND (" +
                "        (          [referenced_class_desc] = 'TYPE' AND" +
                "          TYPE_ID(" +
                "              isnull('[' + referenced_schema_name + '].', '') +" +
                "              '[' + referenced_entity_name + ']'" +
                "          ) IS NULL" +
                "        ) OR" +
                "        (          [referenced_class_desc] <> 'TYPE' AND" +
                "          OBJECT_ID(" +
                "              isnull('[' + referenced_schema_name + '].', '') +" +
                "              '[' + referenced_entity_name + ']'" +
                "          ) IS NULL" +
                "        )" +
                "      )"
                		+" AND  OBJECT_NAME(referencing_id) = '" + escapeLiteral(objectName) + "'"
                		+" AND  OBJECT_SCHEMA_NAME(referencing_id) = '" + escapeLiteral(schemaName) + "'";
        
        QueryRunner runner = new DradedexQueryRunner();
        List<String> invalidStoredLogicObjects = runner.query(connection, sql, SQLResultSetHandler.createErrorMessageHandler());
        // A single missing entity is enough to count the object as not compilable; an empty result
        // means every non-ambiguous reference still resolves.
        if (!invalidStoredLogicObjects.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public List<String> getCompilationErrors(Connection connection, String objectName, String objectType, List<String> schemaNames) throws SQLException {
        // For the report, the missing name is rebuilt from all four parts (server, database,
        // schema, entity), and each null part is dropped. The resolution test itself still looks
        // only at schema and entity. An empty schema list matches the object name in every schema.
        String sql =
                "SELECT  isnull('[' + referenced_server_name + '].', '') + " + 
                		"isnull('[' + referenced_database_name + '].', '') + " +
                		"isnull('[' + referenced_schema_name + '].', '') + " +
                		"'[' + referenced_entity_name + ']' AS [missing entity]" +
                "   FROM sys.sql_expression_dependencies" +
                "  WHERE is_ambiguous = 0" +
                "  AND (" +
                "        (          [referenced_class_desc] = 'TYPE' AND" +
                "          TYPE_ID(" +
                "              isnull('[' + referenced_schema_name + '].', '') +" +
                "              '[' + referenced_entity_name + ']'" +
                "          ) IS NULL" +
                "        ) OR" +
                "        (          [referenced_class_desc] <> 'TYPE' AND" +
                "          OBJECT_ID(" +
                "              isnull('[' + referenced_schema_name + '].', '') +" +
                "              '[' + referenced_entity_name + ']'" +
                "          ) IS NULL" +
                "        )" +
                "      )"
                		+" AND  OBJECT_NAME(referencing_id) = '" + escapeLiteral(objectName) + "'";
                		
        sql=appendSchemas(sql, schemaNames);

        QueryRunner runner = new DradedexQueryRunner();
        List<String> invalidStoredLogicObjects = runner.query(connection, sql, SQLResultSetHandler.createErrorMessageHandler());
        List<String> erroMessages=Lists.newArrayList();
        // Each row becomes one message; for example [dbo].[Orders] gives MISSING ENTITY:
        // [dbo].[Orders]. No rows gives an empty list.
        for (String result : invalidStoredLogicObjects) {
        	String errorMessage = "MISSING ENTITY: "+result;
        	erroMessages.add(errorMessage);
        }
        return erroMessages;
    }
    @Override
    public List<String> getSchemaNames(Connection connection) throws SQLException {
        // INFORMATION_SCHEMA.SCHEMATA covers only the connection's current database, so the result
        // depends on which database USE last selected.
        String sql = "SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA";
        QueryRunner runner = new QueryRunner();
        return runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler());
    }
	@Override
	public List<String> getSchemaNamesForCatalog(Connection connection, String catalog) throws SQLException {
        // The current database is saved before switching so it can be restored afterwards. If the
        // driver reports no catalog, the connection is left on the requested one.
        String defaultCatalog = connection.getCatalog();
        List<String> schemaList;
		try {
			callUseCatalog(catalog, connection);
			schemaList =  getSchemaNames(connection);
		} finally {
        	if ( defaultCatalog != null ) {
	            try {
	            	// Runs whether or not the listing succeeded, so callers get their connection
	            	// back on its original database. Any failure here is swallowed so that it
	            	// cannot replace the listing's result or its exception.
	            	callUseCatalog(defaultCatalog, connection);
	            } catch ( Throwable ignore ) {
	            }
	        }
        }
        
        return schemaList;
		
	}	    
	@Override
	public String getDbIdString() {
		return "mssql";
	}
	
	@Override
	public String getDbDisplayName() {
		return "Microsoft SQL Server";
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
	public Collection<String> getProcedureNames(Connection connection, String schemaName) throws SQLException {
		Collection<String> results = new ArrayList<String>();
		DatabaseMetaData metaData = connection.getMetaData();
		// Entries are split on ';' into a name and a type code. StringUtils.split drops empty
		// tokens, so an entry with no code part is skipped. For example, usp_Load;1 yields
		// usp_Load, while fn_Total;0 is left out.
		Collection<String> procedureNameResults = DbMetadataHelper.getProcedureNames(metaData, schemaName);
		for (String result : procedureNameResults) {
			String[] parts = StringUtils.split(result, ";");
			String procedureName = parts[0];
			String type = null;
			if (parts.length > 1) {
				type = parts[1];
				if (PROCEDURE_TYPE_CODE.equals(type)) {
					results.add(procedureName);					
				}
			}
		}
		return results;
	}

	@Override
	public Collection<String> getFunctionNames(Connection connection, String schemaName) throws SQLException {
		Collection<String> results = new ArrayList<String>();
		DatabaseMetaData metaData = connection.getMetaData();
		// Mirrors getProcedureNames but keeps only code 0; for example, fn_Total;0 yields
		// fn_Total.
		Collection<String> functionNameResults = DbMetadataHelper.getFunctionNames(metaData, schemaName);
		for (String result : functionNameResults) {
			String[] parts = StringUtils.split(result, ";");
			String functionName = parts[0];
			String type = null;
			if (parts.length > 1) {
				type = parts[1];
				if (FUNCTION_TYPE_CODE.equals(type)) {
					results.add(functionName);					
				}
			}
		}
		return results;
	}

	@Override
	public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection connection, String schemaPattern, String tableName) throws SQLException {
		// Foreign keys come straight from the driver's metadata through DbMetadataHelper; no SQL
		// Server specific query is run.
		return (List) DbMetadataHelper.getForeignKeyConstraints(connection.getMetaData(), schemaPattern, tableName);
	}

	@Override
	public String getStorageOptions(Connection connection, String schemaName, String objectType, String name) throws SQLException {
		// No storage clause is reported for any SQL Server object.
		return null;
	}

	@Override
	public Collection<? extends Index> getIndices(Connection connection, String catalogName, String schemaName, String tableName,
			Collection<String> indexNames) throws SQLException {
		ResultSet indicesRs = null;
		try {
			DatabaseMetaData meta = connection.getMetaData();
			// Index data is taken entirely from the driver's metadata through DbMetadataHelper for
			// the given catalog, schema and table.
			return DbMetadataHelper.getIndices(meta, catalogName, schemaName, tableName);
		} finally {
			if (indicesRs != null) {
				indicesRs.close();
			}
		}
	}

	@Override
	public List<Trigger> getTriggers(Connection connection, String schemaName) throws SQLException {
		// Base trigger query shared by the schema-scoped and database-level lookups. STATUS is
		// always the constant 'VALID'. TABLE_NAME comes from a left join on parent_id, so it is
		// null when parent_id matches no object.
		String sql = "SELECT "
				+"sys.triggers.name AS OBJECT_NAME, OBJECT_DEFINITION(sys.triggers.object_id) AS OBJECT_BODY,"
				+"sys.triggers.create_date AS CREATED,"
				+"sys.triggers.modify_date AS LAST_MODIFIED,"
				+"'VALID' as STATUS,"
				+"IS_DISABLED as IS_DISABLED,"
				+ "        parent.name as TABLE_NAME,"
				+ "        uses_quoted_identifier "
				+"FROM sys.triggers "
				+ "LEFT OUTER JOIN sys.objects on sys.objects.object_id=sys.triggers.object_id "
				+ "LEFT OUTER JOIN sys.all_objects parent ON triggers.parent_id = parent.object_id "
				+ "LEFT OUTER JOIN sys.sql_modules ON sql_modules.object_id=triggers.object_id "
				;
		// The inner join on sys.schemas keeps only triggers whose sys.objects row lies in the
		// requested schema; a trigger with no such row is dropped by this join.
		String schemaTriggerSql = sql
				+ "INNER JOIN sys.schemas ON sys.objects.schema_id = sys.schemas.schema_id and sys.schemas.name='"+escapeLiteral(schemaName)+"'"
				;
        QueryRunner runner = new QueryRunner();
		List<Trigger> triggers=runner.query(connection, schemaTriggerSql, SQLResultSetHandler.createTriggerNameHandler());
		// Triggers without a parent table are loaded only while the field is still null, which in
		// practice means on the first call on this instance. That call appends them to its result.
		// Later calls, even for another schema, return only the schema's triggers.
		if (dbTriggers==null) {
        	String dbTriggerSql = sql + " WHERE parent.name is NULL";
           runner = new QueryRunner();
           dbTriggers=runner.query(connection, dbTriggerSql, SQLResultSetHandler.createTriggerNameHandler());
		   triggers.addAll(dbTriggers);
        } 
		return triggers;
	}
	/**
	 * Parentless triggers found by the first getTriggers call; this class never resets it.
	 */
	private List<Trigger> dbTriggers=null;

	@Override
	public List<CheckConstraint> getCheckConstraints(Connection connection, String schemaName, String tableName) throws SQLException {
		// No check constraints are reported; each call returns a new empty list.
		return Lists.newArrayList();
	}

	@Override
	public List<String> getPackageNames(Connection connection, String schemaName) throws SQLException {
		return new ArrayList<String>();
	}

	@Override
	public List<String> getPackageBodyNames(Connection connection, String schemaName) throws SQLException {
		return new ArrayList<String>();
	}

	@Override
	public OperationsNameMatcher getOperationsNameMatcher() {
		return operationsNameMatcher ;
	}

	@Override
	public void setForeignKeyConstraints(Connection connection, String schemaName, String tableName, boolean on) throws SQLException {
		String sqlTemplate = null;
		// The true flag makes DbUtils skip parameter metadata lookups, which a statement with no
		// parameters does not need.
		QueryRunner runner=new QueryRunner(true);
		try {
			// The script is read from the classpath next to this class and run as a single update.
			// Whatever it contains runs regardless of the schema, table and on arguments. An
			// IOException while reading it is rethrown as a SQLException.
			sqlTemplate = IOUtils.toString(SqlServerOperations.class.getResourceAsStream("mssql_dropAllFkeys.sql"));
			runner.update(connection, sqlTemplate);
		} catch (IOException ioe) {
			throw new SQLException(ioe);
		}
	}

	@Override
	public String dropTableArguments() {
		return "";
	}

	@Override
	public String dropTableSQL(String schemaName, String tableName) {
		String sql = null;
		String sqlTemplate = "DROP TABLE %s "+dropTableArguments();
		if (schemaName != null) {
			sqlTemplate = "DROP TABLE %s.%s "+dropTableArguments();
		}
		if (schemaName != null) {
			sql = String.format(sqlTemplate, schemaName, tableName);
		} else {
			sql = String.format(sqlTemplate, tableName);
		}
		return sql;
	}

	@Override
	public String dropViewSQL(String schemaName, String viewName) {
		// With a schema, both names go in unquoted. Without one, the view name is wrapped in
		// quoteKeyword; with a double-quote string, V gives DROP view "V".
		if (schemaName!=null) {
			return "DROP view "+schemaName+"."+viewName;
		}
		return "DROP view "+quoteKeyword(viewName);	
	}

	@Override
    public void dropAllTriggers(Connection connection, String schemaName) throws SQLException {
        Statement statement = null;
        
        // Reuses getTriggers, so database-level triggers appear in this list only when this call
        // is the one that fills the trigger cache.
        List<Trigger> triggers = getTriggers(connection, schemaName);
        
    	String sqlTemplate = "DROP TRIGGER %s.%s";        
        if (schemaName == null) {         	
			sqlTemplate = "DROP TRIGGER %s";  
        }
        statement = connection.createStatement();	        
		for(Trigger trigger:triggers) {
	    	String sql;
			if (schemaName != null) { 	
				sql = String.format(sqlTemplate, schemaName, trigger.getName());
			} else {
				sql = String.format(sqlTemplate, trigger.getName());
			}
			try {
	        	if (statement!=null) statement.execute(sql);
			} catch (SQLException sqle) {
				// A permission error is treated as a sign that the trigger is database-scoped, and
				// the statement is retried as DROP TRIGGER name ON DATABASE. Any other error
				// retries the same statement once. A failure of the retry propagates to the
				// caller.
				if(sqle.getMessage().contains("you do not have permission")) {  
					sql = String.format("DROP TRIGGER %s ON DATABASE",trigger.getName());	            
				}
				try {
					statement.execute(sql);
				} finally {
					DbUtils.close(statement);
		            statement = null;
				}
	       }
		}
        DbUtils.close(statement);
        
    }

	@Override
	@SuppressFBWarnings("SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE")
	public void dropAllFunctions(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;
        
        try {   
        	// Lists every object in the schema whose type_desc contains FUNCTION, which covers
        	// scalar, inline and table-valued kinds alike. Each returned string is then dropped as
        	// [schema].[name].
        	String sql="SELECT name AS function_name "+ 
        	                ",SCHEMA_NAME(schema_id) AS schema_name"+ 
        					",type_desc "+ 
        	       "FROM sys.objects "+
        		   " WHERE SCHEMA_NAME(schema_id) = '"+escapeLiteral(schemaName)+"' AND type_desc LIKE '%FUNCTION%'";
     	   
        	QueryRunner runner = new QueryRunner();
        	String functionName=null;     	
    	   	String sqlTemplate = "DROP FUNCTION [%s].[%s]";
            
            if (schemaName == null) {         
            	sqlTemplate = "DROP FUNCTION [%s]";
            }
                  
        	statement = connection.createStatement();

        	List<String> functions=runner.query(connection,sql, SQLResultSetHandler.createFuncProcHandler());
        	for (String function:functions) {
        		functionName=function;
		        if (schemaName != null) {        
		            sql = String.format(sqlTemplate, schemaName, functionName);
		        } else {
		            sql = String.format(sqlTemplate, functionName);
		        }
		                
	            // The first failing DROP ends the loop, and its exception propagates after the
	            // statement is closed in finally.
	            statement.execute(sql);
	            
        	}   
            
        } finally {
        	DbUtils.close(statement);
        }
	}

	@Override
	@SuppressFBWarnings("SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE")
	public void dropAllProcedures(Connection connection, String schemaName) throws SQLException {
		// Drops each name that getProcedureNames returns with code 1, bracketed as
		// [schema].[name]. The first failure stops the loop.
		Statement statement = connection.createStatement();
    	String sql = null;
    	
    	 try {
            String sqlTemplate = "DROP PROCEDURE [%s].[%s]";
               
            if (schemaName == null) {         
                sqlTemplate = "DROP PROCEDURE [%s]";
            }
            Collection<String> procedures = getProcedureNames(connection, schemaName);
            for (String procedureName : procedures) {
                if (schemaName != null) {        
                    sql = String.format(sqlTemplate, schemaName, procedureName);
                } else {
                    sql = String.format(sqlTemplate, procedureName);
                }
                        
                statement.execute(sql);
            }
        } finally {
        	DbUtils.close(statement);
        }
		
	}

	@Override
	public List<Sequence> getSequences(Connection connection, String schemaName) throws SQLException {
		// Sequences are read only when the probe query works; otherwise an empty list is returned.
		// A null or empty schema name selects sequences from every schema, and in that case only
		// the NAME column is fetched.
		if (supportsSequences(connection)) {
			String sql = null;
	    	if (!StringUtils.isEmpty(schemaName)) {
	    		sql = "SELECT NAME, SCHEMA_NAME(SCHEMA_ID) FROM sys.sequences WHERE SCHEMA_NAME(SCHEMA_ID)='"+escapeLiteral(schemaName)+"'";
	    	} else {
	    		sql = "SELECT NAME FROM sys.sequences";
	    	}
	       QueryRunner runner = new QueryRunner();
	       List<Sequence> sequences=runner.query(connection, sql, SQLResultSetHandler.createSequenceHandler());
	       return sequences;
		}
       return Lists.newArrayList();
	}

	private boolean supportsSequences(Connection connection) {
		// Any SQLException from the probe means false, whatever its cause. The statement is closed
		// by try-with-resources.
		try (Statement statement = connection.createStatement()) {
			statement.execute("select count(*) from sys.sequences");
			return true;
		}  catch (SQLException e) {
			return false;
		}
	}

	@Override
	public void dropAllSequences(Connection connection, String schemaName) throws SQLException {
		if (supportsSequences(connection)) {
			Statement statement = connection.createStatement();
			String sql = null;
			try {
				// Each sequence from getSequences is dropped as [schema].[name], or [name] when
				// schemaName is null. The first failure propagates after the statement is closed.
				String sqlTemplate = "DROP SEQUENCE [%s].[%s]";
	               
	            if (schemaName == null) {         
	                sqlTemplate = "DROP SEQUENCE [%s]";
	            }
	            List<Sequence> sequences = getSequences(connection, schemaName);
	            for (Sequence sequence : sequences) {
	                if (schemaName != null) {        
	                    sql = String.format(sqlTemplate, schemaName, sequence.getName());
	                } else {
	                    sql = String.format(sqlTemplate, sequence.getName());
	                }
	                        
	                statement.execute(sql);
	            }
			} finally {
	        	DbUtils.close(statement);
			}
		}
	}

	@Override
	public void dropAllPackages(Connection connection, String schemaName) throws SQLException {
		//Do Nothing			
	}

	@Override
	public List<Synonym> getPrivateSynonyms(Connection connection, String schemaName) throws SQLException {
		
       // The catalog and target-schema columns are always NULL, and OBJECT_NAME is
       // base_object_name exactly as stored. Synonyms flagged as shipped by the server are
       // excluded.
       String sql = "SELECT NULL AS SYNONYM_CATALOG_NAME, SCHEMA_NAME(SCHEMA_ID) as SYNONYM_SCHEMA_NAME, name as SYNONYM_NAME, NULL AS OBJECT_CATALOG_NAME, NULL AS OBJECT_SCHEMA_NAME, BASE_OBJECT_NAME AS OBJECT_NAME FROM sys.synonyms WHERE SCHEMA_NAME(SCHEMA_ID)='"+escapeLiteral(schemaName)+"' "
    		   + "AND IS_MS_SHIPPED='false'";
       QueryRunner runner = new QueryRunner();
       List<Synonym> synonyms=runner.query(connection, sql, SQLResultSetHandler.createSynonymHandler());
       return synonyms;
       
	}

	@Override
	public void dropAllSynonyms(Connection connection, String schemaName) throws SQLException {
		List<Synonym> synonyms = getPrivateSynonyms(connection, schemaName);
		String sqlTemplate = null;	 
        // Synonyms are fetched first, but nothing is dropped when the schema is null or empty.
        if (schemaName != null && !schemaName.isEmpty()) {
	        Statement statement = null;
	        String sql = null;
	        try {  
	        	statement = connection.createStatement();
		        for(Synonym synonym:synonyms) { 
		        	sqlTemplate = "DROP SYNONYM %s.%s";
		        	sql = String.format(sqlTemplate, schemaName, synonym.getSynonymName());
		        	statement.execute(sql);
		        }
	        } catch(SQLException e) {
	        	// The failing statement's text is added to the message; for example, Could not
	        	// execute 'DROP SYNONYM dbo.s1'.
	        	throw new SQLException("Could not execute '" + sql + "'", e);
	        } finally {
	        	DbUtils.close(statement);
	        }
        }
	}

	@Override
	public String getDatabaseName(DatabaseDef dbDef) {
		// The definition must be a SqlServerDbDef; any other type fails here with a
		// ClassCastException.
		SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) dbDef;
		return sqlServerDbDef.getDatabaseName();
	}
	
	@Override
	public String quoteKeyword(String keyword) {
		// For example, with a double-quote string, Orders becomes "Orders".
		return new StringBuilder(String.valueOf(quoteKeyword)).append(keyword).append(quoteKeyword).toString();
	}

	@Override
	public String getSetSchemaSQL(String schemaName) {
		// An empty string means no schema-switching statement is issued.
		return "";
	}

	@Override
	public void setDriverProperties(Properties driverProperties) {
		//do nothing
		
	}

	@Override
	public List<UniqueConstraint> getUniqueConstraints(Connection connection, String schemaName, Collection<String> ucNames) throws SQLException {
        // Reads only the constraint and table names of the requested schema from
        // INFORMATION_SCHEMA.TABLE_CONSTRAINTS.
        String sql =
        		"select CONSTRAINT_NAME, TABLE_NAME from INFORMATION_SCHEMA.TABLE_CONSTRAINTS where CONSTRAINT_TYPE = 'Unique' and CONSTRAINT_SCHEMA='"+escapeLiteral(schemaName)+"'";
        QueryRunner runner = new QueryRunner();
        List<UniqueConstraint> uniqueConstraints = runner.query(connection, sql, SQLResultSetHandler.createUniqueConstraintHandler());
        return uniqueConstraints;
	}

	@Override
	public List<Synonym> getPublicSynonyms(Connection connection) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public Map<String, Integer> gatherRowCounts(Connection connection, Set<String> schemaNames) throws SQLException {
		// Reads sys.dm_db_partition_stats, which has one row per partition of each heap or index.
		// Keys are schema.table and counts are cast to float before the handler maps them. The
		// LinkedHashMap keeps the order in which the handler returns entries.
		Map<String, Integer> rowCountMap = Maps.newLinkedHashMap();
	    QueryRunner dradedexQueryRunner = new DradedexQueryRunner();				
		StringBuilder sqlToGatherRowCount = new StringBuilder("SELECT (OBJECT_SCHEMA_NAME(object_id) + '.' + OBJECT_NAME(object_id)) as TABLE_NAME, CAST(row_count AS float) as NUM_ROWS FROM sys.dm_db_partition_stats ");
		if(CollectionUtils.isNotEmpty(schemaNames)) {
			List<String> escapedSchemaNames = Lists.newArrayList();
			for (String schemaName : schemaNames) {
				escapedSchemaNames.add(escapeLiteral(schemaName));
			}
			// For the set {dbo, sales} this appends where OBJECT_SCHEMA_NAME(object_id) IN
			// ('dbo','sales'). A null or empty set leaves out the filter, so tables in every
			// schema are counted.
			sqlToGatherRowCount.append(String.format(" where OBJECT_SCHEMA_NAME(object_id) IN ('%s')",StringUtils.join(escapedSchemaNames,"','")));
		}
    	rowCountMap.putAll(dradedexQueryRunner.query(connection, sqlToGatherRowCount.toString(), SQLResultSetHandler.createMapHandlerRowCount()));
    	return rowCountMap;
	}

}
