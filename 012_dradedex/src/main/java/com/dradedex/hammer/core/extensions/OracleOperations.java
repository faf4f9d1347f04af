/*
 * Supplies Oracle-specific catalog queries and DDL for the shared database-operations contract. It
 * reads invalid stored logic, row counts, triggers, keys, indices, constraints, synonyms and
 * sequences from the ALL_, DBA_ and USER_ dictionary views, and builds or runs DROP, ALTER and
 * COMPILE statements. Most reads go through DradedexQueryRunner with bind parameters and a handler
 * from SQLResultSetHandler. The drop-all methods first query object names, then run one DROP per
 * name on a single Statement from createStatement, closed in a finally block. Several lookups
 * cache results in private fields that this class never clears, so an instance reflects the
 * catalog as it was when each cache was first filled.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.profile.util.DradedexQueryRunner;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance holds per-instance caches for keys, indices, check constraints and storage DDL, so
 * later calls on the same instance reuse the first query's results.
 */
public class OracleOperations extends AbstractDbOperations implements DBOperations {

	/**
	 * Text placed on both sides of a name by quoteKeyword; it is used as given, including an empty
	 * string.
	 */
	private String quoteKeyword;
	private OperationsNameMatcher operationsNameMatcher;
	/**
	 * Filled once by populateIndices on the first getIndices call and then reused by every later
	 * getIndices call on this instance.
	 */
	private List<Index> allSchemaIndices = null;
	private static final String DEFAULT_ROW_PREFETCH_PROPERTY = "defaultRowPrefetch";
	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Caches DDL from DBMS_METADATA.GET_DDL under the key "schema-type-name"; failed lookups are
	 * not stored, so they are retried on the next call.
	 */
	private Map<String,String> storageOptionsMap;
	/**
	 * Filled once by populateCheckConstraints for the schema of the first getCheckConstraints
	 * call, then filtered per table on each call.
	 */
	private List<CheckConstraint> allSchemaCheckConstraints = null;
	/**
	 * When false, filterTable reports no table as filtered, whatever its name.
	 */
	private boolean tableFilter;

	public OracleOperations(ObjectQuotingStrategy strategy, String quoteKeyword,boolean tableFilter) {
		this.operationsNameMatcher = new OracleOperationsNameMatcher(strategy);
		this.quoteKeyword=quoteKeyword;
		this.storageOptionsMap = new HashMap<String,String>();
		this.tableFilter=tableFilter;
		// Name patterns handed to CoreUtil.filterTable when table filtering is on.
		this.tablesToFilter = new String[] { 
				"MLOG$_", 
				"RUPD$_", 
				"CREATE$JAVA$LOB$TABLE", 
				"JAVA$CLASS$MD5$TABLE",
				"WM$_" };
	}
	
	private final String [] tablesToFilter;
	@Override
	public boolean filterTable(String tableName) {
		if(tableFilter==false) {
			return false;
		}
		return CoreUtil.filterTable(tablesToFilter,tableName);
	}

	@Override
	public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection connection, List<String> schemaNames)
			throws SQLException {
		// Passing an empty list makes the delegate choose the plain all_objects query, with no
		// dependency or recycle-bin joins.
		return getInvalidStoredLogicObjectsAndDependencies(connection,schemaNames,Collections.<String>emptyList());
	}

	@Override
	public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection connection,
			List<String> schemaNames, List<String> referencedEntityNames) throws SQLException {
		String sql;
		// The dependency form joins ALL_DEPENDENCIES so that only invalid objects referring to the
		// given names are returned. The LEFT JOIN to dba_recyclebin keeps rows whose referenced
		// object is gone and lets original_name match the name it had before it was dropped.
		if(referencedEntityNames!=null && !referencedEntityNames.isEmpty()) {
			sql="select distinct ao.owner, ao.object_type, ao.object_name, ao.status \n"
					+ "from all_objects ao \n"
					+ "INNER JOIN ALL_DEPENDENCIES ad ON ao.owner = ad.owner AND ao.object_name = ad.name and ao.object_type = ad.type \n"
	                + "LEFT JOIN dba_recyclebin bin  ON ad.referenced_name=bin.object_name and ad.referenced_type = bin.type \n" //dropped objects still in the recycle bin
	                + "where ao.status = 'INVALID' \n";
		} else {
			sql="select distinct ao.owner, ao.object_type, ao.object_name, ao.status from all_objects ao where ao.status='INVALID' \n";
		}
		// Placeholders are appended in a fixed order: schema names first, then the referenced-name
		// list twice. The parameter list built below must follow exactly that order.
		sql=appendSchemas(sql,schemaNames);
		sql=appendReferencedEntityNames(sql,referencedEntityNames);
		List<Object> params = new ArrayList<>();
		// Schema names are uppercased to match upper(ao.owner) in the appended filter, so "hr"
		// finds objects owned by HR.
		for (String name : schemaNames) {
			params.add(name.toUpperCase());
		}
		if (referencedEntityNames!=null && !referencedEntityNames.isEmpty()) {
			// Each referenced name is bound twice because appendReferencedEntityNames writes its
			// placeholder list twice, once for ad.referenced_name and once for bin.original_name.
			// For schemas [hr] and names [emp], the parameters are [HR, EMP, EMP].
			for (int i = 0; i < 2; i++) {
				for (String name : referencedEntityNames) {
					params.add(name.toUpperCase());
				}
			}
		}
		QueryRunner runner = new DradedexQueryRunner();
		return runner.query(connection, sql, SQLResultSetHandler.createStoredLogicObjectHandler(), params.toArray());
	}

	/**
	 * Builds a bind-placeholder list for an IN clause; for example, 3 gives "?,?,?".
	 */
	private static String placeholders(int count) {
		return String.join(",", Collections.nCopies(count, "?"));
	}
	
	/**
	 * With no schemas, no owner filter is added and invalid objects of every visible owner are
	 * returned.
	 */
	private String appendSchemas(String sql,List<String> schemaNames) {
        if (schemaNames.isEmpty()) {
            return sql;
        }
        StringBuilder schemasStringBuilder = new StringBuilder();
        for (String name : schemaNames) {
            if (schemasStringBuilder.length() > 0) {
                schemasStringBuilder.append(",");
            }
            schemasStringBuilder.append("?");
        }
        sql+=" AND upper(ao.owner) in ("+schemasStringBuilder.toString()+")\n";
        return sql;
	}

	/**
	 * The same placeholder list goes into both branches of an OR, so callers must bind the names
	 * twice, in the same order each time.
	 */
	private String appendReferencedEntityNames(String sql,List<String> referencedEntityNames) {
        if (referencedEntityNames!=null && !referencedEntityNames.isEmpty()) {
            StringBuilder referencedEntitiesBuilder = new StringBuilder();
            for (String name : referencedEntityNames) {
                if (referencedEntitiesBuilder.length() > 0) {
                	referencedEntitiesBuilder.append(",");
                }
                referencedEntitiesBuilder.append("?");
            }
            sql+=" AND ( upper(ad.referenced_name) in ("+referencedEntitiesBuilder.toString()+")";
            sql+="      or upper(bin.original_name) in ("+referencedEntitiesBuilder.toString()+") )\n";
        }
        return sql;
	}

	/**
	 * Row counts come from the NUM_ROWS column of DBA_TABLES, which holds the figure recorded by
	 * statistics gathering rather than a live count. Keys have the form "OWNER.TABLE".
	 */
	@Override
	public Map<String, Integer> gatherRowCounts(Connection connection,Set<String> schemaNames) throws SQLException {
		Map<String, Integer> rowCountMap = Maps.newLinkedHashMap();
		QueryRunner dradedexQueryRunner = new DradedexQueryRunner();
		StringBuilder sqlToGatherRowCount = new StringBuilder("SELECT CONCAT(OWNER,CONCAT('.', TABLE_NAME)) as TABLE_NAME, NUM_ROWS FROM DBA_TABLES");
		// Unlike the stored-logic query, schema names are bound as given, not uppercased, and
		// compared directly with OWNER.
		if(CollectionUtils.isNotEmpty(schemaNames)){
			sqlToGatherRowCount.append(String.format(" WHERE OWNER IN (%s)", placeholders(schemaNames.size())));
		}
		// An empty or null set leaves the query unfiltered and binds no parameters, so every table
		// in DBA_TABLES is counted.
		Object[] params = CollectionUtils.isNotEmpty(schemaNames) ? schemaNames.toArray() : new Object[0];
		rowCountMap.putAll(dradedexQueryRunner.query(connection, sqlToGatherRowCount.toString(),
				SQLResultSetHandler.createMapHandlerRowCount(), params));
		return rowCountMap;
	}

	@Override
	public boolean compileStoredLogic(Connection connection, String objectName, String objectType, String schemaName)
			throws SQLException {
		QueryRunner runner = new DradedexQueryRunner();
		// A null schema drops the prefix so the object is resolved in the session's current
		// schema.
		String actualSchemaName = schemaName + ".";
		if(schemaName == null) {
			actualSchemaName = "";
		}
		// For example, type "package body", schema HR and name PKG give "ALTER package HR.PKG
		// COMPILE body". Type "type body" gives "ALTER TYPE HR.T COMPILE " with nothing after
		// COMPILE.
		String sql = String.format("ALTER %s %s%s COMPILE %s", translatePackageType(objectType), actualSchemaName, objectName, addExtra(objectType));
		int rowCount = runner.update(connection, sql);
		// Success is judged only by the update count that the runner returns for the ALTER
		// statement.
		if(rowCount > 0) {
			return true;
		}

		return false;			
	}

	@Override
	public List<String> getCompilationErrors(Connection connection, String objectName, String objectType,List<String> schemaNames)
			throws SQLException {
		// The object name is bound as given while the type is uppercased, so the name must already
		// be in the case stored in ALL_ERRORS.
		String sqlTemplate = "SELECT TEXT FROM %s WHERE NAME = ? AND TYPE=? ";
		String tableName="ALL_ERRORS";
		List<Object> params = new ArrayList<>();
		params.add(objectName);
		params.add(StringUtils.upperCase(objectType));
		// With an empty schema list, no owner filter is applied and errors for same-named objects
		// of any visible owner are returned.
		if(schemaNames.size()>0) {
			sqlTemplate+=" AND owner in ("+placeholders(schemaNames.size())+")";
			params.addAll(schemaNames);
		}
		
		String sql = String.format(sqlTemplate, tableName);
		QueryRunner runner = new QueryRunner();
		List<String> errorMessages = runner.query(connection, sql, SQLResultSetHandler.createErrorMessageHandler(), params.toArray());
		return errorMessages;		
	}


	/**
	 * ALTER ... COMPILE takes the spec-level keyword for bodies. "type body" becomes TYPE and
	 * "package body" becomes package, and addExtra supplies the trailing BODY for packages only.
	 * Other types pass through unchanged.
	 */
	private String translatePackageType(String objectType) {
		if( objectType.equalsIgnoreCase("type body")) {
			return "TYPE";
		} else {
			return "package body".equals( objectType.toLowerCase() )  ? "package" : objectType;
		}
	}

	
	private String addExtra(String objectType) {
		return "package body".equals( objectType.toLowerCase() )  ? "body" : "";
	}

	@Override
	public List<String> getSchemaNames(Connection connection) throws SQLException {			
		String sql = "SELECT USERNAME FROM ALL_USERS";
		QueryRunner runner = new QueryRunner();
		List<String> schemaNames = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler());
		return schemaNames;
	}

	@Override
	public String getDbIdString() {
		return "oracle";
	}

	@Override
	public String getDbDisplayName() {
		return "Oracle";
	}

	@Override
	public boolean supportsFunctions() {
		return true;
	}

	@Override
	public boolean supportsPackages(Connection connection) throws SQLException {
		return true;
	}

	@Override
	public Collection<String> getProcedureNames(Connection connection, String schemaName) throws SQLException {
		// Without a schema, procedures of every owner visible through ALL_OBJECTS are listed.
		String sql = "select object_name from all_objects where object_type='PROCEDURE' ";
		Object[] params = new Object[0];
		if(schemaName !=null && !schemaName.isEmpty()) {
			sql = sql + "AND owner=?";
			params = new Object[] { schemaName };
		}
		QueryRunner runner = new DradedexQueryRunner();
		List<String> procedureNames = runner.query(connection, sql, SQLResultSetHandler.createFuncProcHandler(), params);
		return procedureNames;
	}

	@Override
	public Collection<String> getFunctionNames(Connection connection, String schemaName) throws SQLException {
		// Without a schema, functions of every owner visible through ALL_OBJECTS are listed.
		String sql = "select object_name from all_objects where object_type='FUNCTION' ";
		Object[] params = new Object[0];
		if(schemaName !=null && !schemaName.isEmpty()) {
			sql = sql + "AND owner=?";
			params = new Object[] { schemaName };
		}			
		QueryRunner runner = new DradedexQueryRunner();
		List<String> functionNames = runner.query(connection, sql, SQLResultSetHandler.createFuncProcHandler(), params);
		return functionNames;
	}
	
	@Override
	public List<Trigger> getTriggers(Connection connection,String schemaName) throws SQLException {
		String sql = "SELECT TRIGGER_NAME, TRIGGER_BODY, STATUS FROM ALL_TRIGGERS WHERE OWNER=?";
		QueryRunner runner = new DradedexQueryRunner();
		List<Trigger> triggers = runner.query(connection, sql, SQLResultSetHandler.createTriggerWithStatusHandler(), String.valueOf(schemaName));
		return triggers;
	}

	private Map<String, Map<String, List<ForeignKeyConstraint>>> foreignKeyMap;

	/**
	 * Loads every foreign key of a schema on its first request and caches it by schema. Later
	 * calls for other tables in that schema are answered from memory under the key "schema-table",
	 * for example "HR-EMP".
	 */
	@Override
	public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection connection, String schemaName,
			String tableName) throws SQLException {
		if( foreignKeyMap == null) {
			foreignKeyMap=Maps.newHashMap();
		}
		if(!foreignKeyMap.containsKey(schemaName)) {
			// If the schema query fails, getForeignKeysForSchema returns an empty map, and that
			// empty map is cached too, so the schema is not queried again by this instance.
			foreignKeyMap.put(schemaName,getForeignKeysForSchema(connection,schemaName));
		}
		
		Map<String, List<ForeignKeyConstraint>> fkSchemaMap = foreignKeyMap.get(schemaName);
		String mapKey = String.format("%s-%s", schemaName, tableName);
		List<ForeignKeyConstraint> fkList = fkSchemaMap.get(mapKey);
		if(fkList!=null) {
			return fkList;
		}

		// A table with no foreign keys gets a fresh empty list each time, not a shared instance.
		return Lists.newArrayList();
	}

	private Map<String, List<ForeignKeyConstraint>> getForeignKeysForSchema(Connection connection, String schemaName) {
		Map<String, List<ForeignKeyConstraint>> returnMap = Maps.newHashMap();
		
		try(SimpleTimer timer = new SimpleTimer("getForeignKeysForSchema")){
			// Joins each referencing constraint (type R) to the primary or unique key it points
			// at, pairing child and parent columns by position. One row is returned per
			// foreign-key column.
			String sql = "SELECT f.table_name as fktable_name, fc.column_name as fkcolumn_name, f.constraint_name as fk_name FROM all_cons_columns pc, all_constraints p, all_cons_columns fc, all_constraints f WHERE f.owner = ? AND f.constraint_type = 'R' AND p.owner = f.r_owner AND p.constraint_name = f.r_constraint_name AND p.constraint_type IN ('P', 'U') AND pc.owner = p.owner AND pc.constraint_name = p.constraint_name AND pc.table_name = p.table_name AND fc.owner = f.owner AND fc.constraint_name = f.constraint_name AND fc.table_name = f.table_name AND fc.position = pc.position ORDER BY fktable_name";
			Collection<ForeignKeyConstraint> foreignKeyConstraints = Lists.newArrayList();
			try {
				QueryRunner runner = new DradedexQueryRunner();
				foreignKeyConstraints = runner.query(connection, sql , SQLResultSetHandler.foreignKeyHandler(), String.valueOf(schemaName));
			} catch( SQLException sqle ) {
				// Failures are logged, not thrown, so callers see the schema as having no foreign
				// keys.
				logger.warn(String.format("Unable to load ForeignKeyConstraints using SQL%n'%s'%n%s", sql, DradedexExceptionUtils.getFullStackTrace(sqle)));
				return returnMap;
			}
			
			// Groups the rows into one list per table, keyed the same way getForeignKeyConstraints
			// looks them up.
			for ( ForeignKeyConstraint constraint : foreignKeyConstraints) {
				String mapKey = String.format("%s-%s", schemaName, constraint.getTableName());
				if( returnMap.containsKey(mapKey) ) {
					returnMap.get(mapKey).add(constraint);
				} else {
					returnMap.put(mapKey, Lists.newArrayList(constraint));
				}
				
				
			}
		}

		
		return returnMap;
	}
	
	@SuppressFBWarnings("SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE")
	@Override
	public String getStorageOptions(Connection connection, String schemaName,String objectType, String name) throws SQLException {
		String sql="";
		String mapKey = String.format("%s-%s-%s", schemaName,objectType,name);
		if (storageOptionsMap.containsKey(mapKey)) {
			return storageOptionsMap.get(mapKey);
		}
		// For tables, the session transform is set so that GET_DDL leaves constraint clauses out
		// of the returned DDL. The setting stays on the connection's session after this call.
		if("table".equals(objectType.toLowerCase())) {
			String setTerminatorSql = "BEGIN dbms_metadata.set_transform_param (dbms_metadata.session_transform, 'CONSTRAINTS', false); END;";
			try(Statement setTerminatorStatement = connection.createStatement()){
				setTerminatorStatement.executeUpdate(setTerminatorSql);  
			} catch (SQLException sqle) {
				logger.warn(String.format("Unable to set CONSTRAINTS for session: %s", DradedexExceptionUtils.getFullStackTrace(sqle)));
				// If the transform cannot be set, null is returned without asking for the DDL and
				// without caching anything.
				return null;
			}
		}
		sql = "SELECT DBMS_METADATA.GET_DDL(?, ?) FROM DUAL";
		Object[] params = new Object[] { objectType, name };
		// The three-argument form names the owner; without a schema, GET_DDL looks the object up
		// in the current schema.
		if (schemaName != null) {
			sql = "SELECT DBMS_METADATA.GET_DDL(?, ?, ?) FROM DUAL";
			params = new Object[] { objectType, name, schemaName };
		}
				
		try {
			QueryRunner runner = new DradedexQueryRunner();
			String ddl = runner.query(connection, sql, SQLResultSetHandler.createStringHandler(), params);
			storageOptionsMap.put(mapKey,ddl);
			return ddl;
		} catch (SQLException sqle) {
			logger.warn(String.format("Unable to access object type %s name %s: %s", objectType, name ,DradedexExceptionUtils.getFullStackTrace(sqle)));
			return null;
		}
	}
	
	@Override
	public Collection<? extends Index> getIndices(Connection connection, String catalogName, String schemaName,
			String tableName, Collection<String> indexNames) throws SQLException {
		
		// When index names are given but no table, the whole cached list is returned. Otherwise
		// the list is filtered to the table through the name matcher.
		try (SimpleTimer timer = new SimpleTimer("internal getIndices")){
			if (allSchemaIndices == null ) {
				// Only the first call's schema and index names shape the cached list; later calls
				// filter that same list.
				populateIndices(connection, schemaName, indexNames);
			}
			if(indexNames.size()>0 && tableName==null) {
				return allSchemaIndices;
			}
			List<Index> indicesForThisTable = (List<Index>)CollectionUtils.select(allSchemaIndices,new IndexTableNameMatcher(tableName, operationsNameMatcher));
			return indicesForThisTable;
		}
	}

	private void populateIndices(Connection connection, String schemaName, Collection<String> indexNames) throws SQLException {
		try (SimpleTimer timer = new SimpleTimer("populateIndices")){
			
			// Rows are limited to the owner's indices. TYPE is a constant column returned for
			// every row.
			String sql = "SELECT c.INDEX_NAME, 3 AS TYPE, c.TABLE_NAME, c.COLUMN_NAME, c.COLUMN_POSITION AS ORDINAL_POSITION FROM ALL_IND_COLUMNS c JOIN ALL_INDEXES i on i.index_name = c.index_name WHERE c.TABLE_OWNER=?";		
			List<Object> params = new ArrayList<>();
			params.add(String.valueOf(schemaName));
			int size=indexNames.size();
			// With more than 1000 names, or none, no name filter is added and every index owned by
			// the schema is loaded.
			if(size>0 && size<=1000) { //IN list maximum
				sql+=" AND i.INDEX_NAME IN ("+placeholders(size)+")";
				params.addAll(indexNames);
			}	
			QueryRunner runner = new DradedexQueryRunner();
			allSchemaIndices = (List<Index>) runner.query(connection, sql, SQLResultSetHandler.createIndexHandler(), params.toArray());
		}
	}
	
	@Override
	public List<CheckConstraint> getCheckConstraints(Connection connection, String schemaName,String tableName) throws SQLException {
		// The substring test skips both DATABASECHANGELOG and DATABASECHANGELOGLOCK, returning an
		// empty list for them without touching the cache.
		if(tableName.contains("DATABASECHANGELOG")) {
			return Lists.newArrayList();
		}
		if ( allSchemaCheckConstraints == null) {
			populateCheckConstraints(connection,schemaName);
		}
		List<CheckConstraint> constraintsForThisTable = (List<CheckConstraint>)CollectionUtils.select(allSchemaCheckConstraints,new CheckConstraintTableNameMatcher(tableName,operationsNameMatcher));
		return constraintsForThisTable;
	}
	
	private void populateCheckConstraints(Connection connection, String schemaName) throws SQLException {
		// The %s slot chooses the condition column, aliased to SEARCH_CONDITION in both variants
		// so the same handler reads either result.
		String sqlTemplate = "SELECT CONSTRAINT_NAME, TABLE_NAME, STATUS, %s FROM ALL_CONSTRAINTS WHERE CONSTRAINT_TYPE = 'C' AND OWNER=?";
		String sql = String.format(sqlTemplate, "SEARCH_CONDITION_VC as SEARCH_CONDITION");
		QueryRunner runner = new DradedexQueryRunner();
		//fall back to SEARCH_CONDITION where SEARCH_CONDITION_VC cannot be queried
		try {
			allSchemaCheckConstraints = runner.query(connection, sql, SQLResultSetHandler.createCheckConstraintWithStatusHandler(), String.valueOf(schemaName));		
		} catch ( Exception e ) {
			sql = String.format(sqlTemplate, "SEARCH_CONDITION");
			allSchemaCheckConstraints = runner.query(connection, sql, SQLResultSetHandler.createCheckConstraintWithStatusHandler(), String.valueOf(schemaName));		
		}
	}

	@Override
	public void setForeignKeyConstraints(Connection connection, String schemaName, String tableName, boolean on) throws SQLException {
		String sql = null;
		QueryRunner runner = new DradedexQueryRunner();
		// Enabling is a no-op, since nothing here re-creates constraints once they have been
		// dropped.
		if ( on ) {
			//drop cascade will drop the FKs
			return;
		}
		// Constraints are looked up in USER_CONSTRAINTS, which holds the connected user's own
		// constraints; schemaName is not used. The table name must match the stored case exactly.
		sql = "SELECT CONSTRAINT_NAME FROM USER_CONSTRAINTS WHERE TABLE_NAME = ?";

		List<String> constraintNames = runner.query(connection, sql,new ResultSetHandler<List<String>>() {
			@Override
			public List<String> handle(ResultSet rs) throws SQLException {
				List<String> constraintNames = Lists.newArrayList();
				while(rs.next()) {
					String constraintName = rs.getString("CONSTRAINT_NAME");
					constraintNames.add(constraintName);
				}
				return constraintNames;
			}
		}, String.valueOf(tableName));

		// Every constraint found is dropped, whatever its type, with CASCADE so that constraints
		// depending on it go too. Names are wrapped with quoteKeyword.
		for( String constraintName : constraintNames) {
			sql = String.format("ALTER TABLE %s DROP CONSTRAINT %s CASCADE", quoteKeyword(tableName), quoteKeyword(constraintName));
			runner.update(connection, sql);			
		}

	}

	@Override
	public String dropTableArguments() {
		return "CASCADE CONSTRAINTS";
	}

	/**
	 * For example, schema HR and table EMP give "DROP TABLE HR.EMP CASCADE CONSTRAINTS". Neither
	 * name is quoted here.
	 */
	@Override
	public String dropTableSQL(String schemaName, String tableName) {
		String sql = null;
		String sqlTemplate = "DROP TABLE %s " + dropTableArguments();
		if ( schemaName != null ) {
			 sqlTemplate = "DROP TABLE %s.%s " + dropTableArguments();
		}
		if ( schemaName != null) {
			sql = String.format(sqlTemplate, schemaName, tableName);
		} else {
			sql = String.format(sqlTemplate, tableName);
		}
		return sql;
	}
	
	@Override
	public String dropViewSQL(String schemaName, String viewName) {
		if ( schemaName != null) {
			// Only the view name is quoted. With a quote of " this gives DROP view HR."V".
			return "DROP view " + schemaName + "." + quoteKeyword(viewName);
		} else {
			return "DROP view " + quoteKeyword(viewName);
		}
	}

	@Override
	public String dropMaterializedViewSQL(String schemaName, String viewName) {
		if ( schemaName != null) {
			return "DROP materialized view " + schemaName + "." + quoteKeyword(viewName);
		} else {
			return "DROP materialized view " + quoteKeyword(viewName);
		}
	}

	@Override
	public void dropAllTriggers(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;
		try {
			List<Trigger> triggers = getTriggers(connection, schemaName);
			if(triggers.isEmpty()) {
				return;
			}		
			// The trigger list is fetched before the statement is created, so an empty schema
			// returns without opening a Statement.
			String sqlTemplate = "DROP TRIGGER %s.%s";
			if ( schemaName == null ) {
				sqlTemplate = "DROP TRIGGER %s";
			}
	
			statement = createStatement(connection);
			for( Trigger trigger : triggers ) {
				String sql=null;
				if ( schemaName != null ) {
					sql = String.format(sqlTemplate, schemaName, trigger.getName());
				} else {
					sql = String.format(sqlTemplate, trigger.getName());
				}
				statement.execute(sql);
			}
		} finally {
			DbUtils.close(statement);
		}		
	}

	/**
	 * FORCE lets Oracle drop a type even when other types or tables depend on it. Only types in
	 * USER_TYPES, the connected user's own, are dropped.
	 */
	public void dropAllUserTypes(Connection connection) throws SQLException {
	    Statement statement = null;
	    try {
	        QueryRunner runner = new DradedexQueryRunner();
	        String sql = "SELECT TYPE_NAME FROM USER_TYPES";
	        List<String> types = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler());
	        if (types.isEmpty()) {
	            return;
	        }
	        String sqlTemplate = "DROP TYPE %s FORCE";
	        statement = createStatement(connection);
	        for (String type : types) {
	            sql = String.format(sqlTemplate, type);
	            statement.execute(sql);
	        }
	    } finally {
	        DbUtils.close(statement);
	    }
	}
     
	@Override
	@SuppressFBWarnings("SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE")
	public void dropAllFunctions(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;
		try {
			// Names are queried before the Statement is opened, so a schema with no functions
			// returns early and the finally block closes a null statement.
			String sql= "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('FUNCTION')";
			Object[] params = new Object[0];
			if(schemaName!=null && !schemaName.isEmpty() ) {
				sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('FUNCTION') AND OWNER=?";
				params = new Object[] { schemaName };
			}
			QueryRunner runner = new DradedexQueryRunner();
	
			String functionName = null;
			String sqlTemplate = "DROP FUNCTION %s.%s" ;
			if ( schemaName == null ) {
				sqlTemplate = "DROP FUNCTION %s";
			}
			
			List<String> functions = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params);
			if( functions.isEmpty()) {
				return;
			}
			statement = createStatement(connection);
			for ( String function : functions ) {
				functionName = function;
				if ( schemaName != null ) {
					sql = String.format(sqlTemplate, schemaName, functionName);
				} else {
					sql = String.format(sqlTemplate, functionName);
				}
									
				statement.execute(sql);
			}		
		} finally {
			DbUtils.close(statement);
		}
		
	}
	
	@Override
	@SuppressFBWarnings("SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE")
	public void dropAllProcedures(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;
		try {
			// Follows the same pattern as dropAllFunctions: list the names, return early when
			// there are none, then run one DROP per name on a shared Statement.
			String sql= "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PROCEDURE')";
			Object[] params = new Object[0];
			if(schemaName!=null && !schemaName.isEmpty() ) {
				sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PROCEDURE') AND OWNER=?";
				params = new Object[] { schemaName };
			}
			QueryRunner runner = new DradedexQueryRunner();
	
			String procedureName = null;
			String sqlTemplate = "DROP PROCEDURE %s.%s" ;
			if ( schemaName == null ) {
				sqlTemplate = "DROP PROCEDURE %s";
			}
			
			List<String> procedures = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params);
			if( procedures.isEmpty()) {
				return;
			}
			statement = createStatement(connection);
			for ( String procedure : procedures ) {
				procedureName = procedure;
				if ( schemaName != null ) {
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
		// Without a schema, USER_SEQUENCES lists the connected user's own sequences. With one,
		// ALL_SEQUENCES is filtered by owner.
		String sql = "SELECT SEQUENCE_NAME FROM USER_SEQUENCES";
		Object[] params = new Object[0];
		if(schemaName !=null && !schemaName.isEmpty()){
			sql = "SELECT SEQUENCE_NAME FROM ALL_SEQUENCES WHERE SEQUENCE_OWNER=?";
			params = new Object[] { schemaName };
		}
		QueryRunner runner = new QueryRunner();
		List<Sequence> sequences = runner.query(connection, sql, SQLResultSetHandler.createSequenceHandler(), params);
		return sequences;		
	}
	
	@Override
	@SuppressFBWarnings("SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE")
	public void dropAllSequences(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;
		try {
			List<Sequence> sequences = getSequences(connection, schemaName);
			if(sequences.isEmpty()) {
				return ;
			}
			String sqlTemplate = "DROP SEQUENCE %s.%s";
			if ( schemaName == null ) {
				sqlTemplate = "DROP SEQUENCE %s";
			}
			statement = createStatement(connection);
			// Sequences with $ anywhere in the name are skipped; for example, a name such as A$B
			// is never dropped.
			for( Sequence sequence : sequences ) {
	            //Do not drop system-generated sequences
	            if(sequence.getName().contains("$")) {
	                continue;
	            } 			    
				String sql=null;
				if ( schemaName != null ) {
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

	@Override
	public void dropAllPackages(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;
		try {
	        // If the schema has no package specs, it returns without dropping any bodies either.
	        List<String> packages = getPackageNames(connection, schemaName);
	        if(packages.isEmpty()) {
	        	return;
	        }
	        statement = createStatement(connection);
	        dropPackages(statement, schemaName, packages);
	
	        // Bodies are listed only after the specs have been dropped. Dropping a spec also
	        // removes its body in Oracle, so this list holds only bodies that had no spec of their
	        // own, and none is dropped twice.
	        List<String> packageBodyNames = getPackageBodyNames(connection, schemaName);
	        dropPackageBodies(statement, schemaName, packageBodyNames);	
			
		} finally {
			DbUtils.close(statement);
		}	
	}

	@Override
	public void dropAllSynonyms(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;		
		try {
			// getPrivateSynonyms returns an empty list for a null or empty schema, and an empty
			// private list ends the method. Public synonyms are therefore dropped only alongside
			// at least one private synonym.
			List<Synonym> synonymsToDrop = getPrivateSynonyms(connection, schemaName);
			if(synonymsToDrop.isEmpty()) {
				return ;
			}						
								
			//add public synonyms in the mix
			statement = createStatement(connection);
			// Public synonyms are appended after the private ones; dropSynonyms relies on this
			// order.
			synonymsToDrop.addAll(getPublicSynonyms(connection));						
			dropSynonyms(statement, schemaName, synonymsToDrop);						
		} finally {
			DbUtils.close(statement);
		}
	}
	
	@Override
	public List<Synonym> getPrivateSynonyms(Connection connection,String schemaName) throws SQLException {
		if(schemaName !=null && !schemaName.isEmpty()){
			String sql = "SELECT SYNONYM_NAME, TABLE_NAME FROM ALL_SYNONYMS WHERE OWNER=?";
			QueryRunner runner = new DradedexQueryRunner();
			List<Synonym> synonyms = runner.query(connection, sql, new ResultSetHandler<List<Synonym>>() {
				@Override
				public List<Synonym> handle(ResultSet rs) throws SQLException {
					List<Synonym> results = new ArrayList<>();
					while (rs.next()) {
						// Each synonym records the queried owner as its object schema rather than
						// reading the row's TABLE_OWNER.
						Synonym synonym = DbprofileFactory.eINSTANCE.createSynonym();
						synonym.setSynonymName(rs.getString(1));
						synonym.setObjectName(rs.getString(2));
						synonym.setObjectSchema(schemaName);
						synonym.setPrivate(true);
						results.add(synonym);
					}
					return results;
				}
			}, schemaName);
			return synonyms;
		}
		return Lists.newArrayList();		
	}

	@Override
	public List<Synonym> getPublicSynonyms(Connection connection) throws SQLException {
		// Excludes public synonyms that point into the listed owners or any owner beginning with
		// APEX_. Rows are ordered by target owner, and the handler reads columns by position: 1
		// name, 2 target owner, 3 synonym owner, 4 target name.
		String sql = "SELECT SYNONYM_NAME,  TABLE_OWNER AS OBJECT_SCHEMA_NAME, ALL_SYNONYMS.OWNER AS SYNONYM_SCHEMA_NAME, TABLE_NAME AS OBJECT_NAME  FROM ALL_SYNONYMS WHERE OWNER='PUBLIC' and (TABLE_OWNER not in ("+OBJECT_OWNERS_TO_NOT_TOUCH_SQL_STRING+")) and (TABLE_OWNER not like 'APEX_%') order by TABLE_OWNER";
		QueryRunner runner = new DradedexQueryRunner();
		List<Synonym> synonyms = runner.query(connection, sql, (rs)-> {
			List<Synonym> results = new ArrayList<>();
			while (rs.next()) {
				Synonym synonym  = DbprofileFactory.eINSTANCE.createSynonym();
				synonym.setSynonymName(rs.getString(1));
				synonym.setSynonymSchema(rs.getString(3));
				synonym.setObjectName(rs.getString(4));
				synonym.setObjectSchema(rs.getString(2));
				synonym.setPrivate(false);
				results.add(synonym);
			}
			return results;
		});
		return synonyms;
	}

	
	@Override
	public String getSetSchemaSQL(String schemaName) {
		// A null or empty schema is rejected, since the ALTER SESSION text would not be valid SQL
		// without one.
		if(StringUtils.isEmpty(schemaName)) {
			throw new IllegalArgumentException("schemaName must not be empty");
		}
		return String.format("ALTER SESSION SET current_schema=%s",schemaName);
	}
	
	private void dropSynonyms(Statement statement, String schemaName, List<Synonym> synonyms) throws SQLException {
		String sqlTemplate=null;
		// With a null or empty schema, nothing is dropped.
		if(schemaName !=null && !schemaName.isEmpty()){
			for(Synonym synonym:synonyms) {
				String sql=null;
				String publicModifier = "";
				if(!synonym.isPrivate()) {
					publicModifier ="PUBLIC";
					// Clearing the local schema makes this and every later synonym use the
					// unqualified "DROP PUBLIC SYNONYM name" form. Since private synonyms come
					// first in the list, only public ones follow this point.
					schemaName=null;
				}
				if ( schemaName != null ) {
					sqlTemplate = "DROP %s SYNONYM %s.%s" ;
					 sql = String.format(sqlTemplate,publicModifier,schemaName, synonym.getSynonymName());
				}else {
					sqlTemplate = "DROP %s SYNONYM %s";
					sql = String.format(sqlTemplate,publicModifier,synonym.getSynonymName());
				}
				try {
					statement.execute(sql);
				} catch (SQLException e) {
					// The failing SQL text is added to the message, and the original exception is
					// kept as the cause.
					throw new SQLException("Could not execute '" + sql + "'", e);
				}
			}						
		}
	}

	/**
	 * Receives the Statement opened by dropAllPackages and leaves closing it to that method.
	 */
	private void dropPackageBodies(Statement statement, String schemaName, List<String> packageBodyNames)
			throws SQLException {
		String sqlTemplate = "DROP PACKAGE BODY %s.%s";
		if ( schemaName == null ) {
			sqlTemplate = "DROP PACKAGE BODY %s";
		}
		for( String packageBodyName : packageBodyNames ) {
			String sql = null;
			if ( schemaName != null ) {
				sql = String.format(sqlTemplate, schemaName, packageBodyName);
			} else {
				sql = String.format(sqlTemplate, packageBodyName);
			}
			statement.execute(sql);
		}
	}

	@Override
	public List<String> getPackageBodyNames(Connection connection, String schemaName) throws SQLException {
		String sql= "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE BODY')";
		Object[] params = new Object[0];
		if(schemaName!=null && !schemaName.isEmpty() ) {
			sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE BODY') AND OWNER=?";
			params = new Object[] { schemaName };
		}
		QueryRunner runner = new DradedexQueryRunner();
		List<String> packageBodyNames = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params);
		return packageBodyNames;
	}

 
	private void dropPackages(Statement statement, String schemaName, List<String> packages) throws SQLException {
		String sqlTemplate = "DROP PACKAGE %s.%s";
		if ( schemaName == null ) {
			sqlTemplate = "DROP PACKAGE %s";
		}
		for( String packageName : packages ) {
			String sql = null;
			if ( schemaName != null ) {
				sql = String.format(sqlTemplate, schemaName, packageName);
			} else {
				sql = String.format(sqlTemplate, packageName);
			}
			statement.execute(sql);
		}
	}
	
	@Override
	public List<UniqueConstraint> getUniqueConstraints(Connection connection,
			String schemaName,Collection<String> ucNames) throws SQLException {
		// Pairs each unique constraint (type U) with its backing index by index name and owner, so
		// every row carries both the constraint and the index identity.
		String sql = "select UC.constraint_name AS UC_CONSTRAINT_NAME, UC.table_name AS UC_TABLE_NAME, UC.owner AS UC_OWNER, UI.index_name AS UI_INDEX_NAME, UI.owner AS UI_OWNER from all_constraints UC, all_indexes UI where UC.constraint_type='U' and UC.index_name = UI.index_name and UC.owner = UI.owner and UC.owner=?";
		List<Object> params = new ArrayList<>();
		params.add(String.valueOf(schemaName));
		if(ucNames!=null) {
			int size=ucNames.size();
			// When ucNames is null, empty or over 1000, no name filter is applied and every unique
			// constraint of the owner is returned.
			if(size>0 && size<=1000) { //IN list maximum
				sql+=" AND uc.CONSTRAINT_NAME IN ("+placeholders(size)+")";
				params.addAll(ucNames);
			}
		}	
		QueryRunner runner = new DradedexQueryRunner();
		List<UniqueConstraint> uniqueConstraints = runner.query(connection, sql, SQLResultSetHandler.createOracleUniqueConstraintHandler(), params.toArray());
		return uniqueConstraints;
	}

	@Override
	public List<String> getPackageNames(Connection connection, String schemaName) throws SQLException {
		// Without a schema, packages of every visible owner are listed, and dropPackages then
		// issues unqualified drops for them.
		String sql= "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE')";
		Object[] params = new Object[0];
		if(schemaName!=null && !schemaName.isEmpty() ) {
			sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE') AND OWNER=?";
			params = new Object[] { schemaName };
		}
		QueryRunner runner = new DradedexQueryRunner();
		List<String> packages = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params);
		return packages;
	}
	

	/**
	 * Owners whose objects getPublicSynonyms leaves out. This list must be declared before the SQL
	 * string below, because static fields are initialized in textual order.
	 */
	private static List<String> OBJECT_OWNERS_TO_NOT_TOUCH = Arrays.asList(
		"ANONYMOUS",
		"APPQOSSYS",
		"AUDSYS",
		"BI",
		"CTXSYS",
		"DBMS_PRIVILEGE_CAPTURE",
		"DBSFWUSER",
		"DBSNMP",
		"DIP",
		"DMSYS",
		"DVF",
		"DVSYS",
		"EXFSYS",
		"FLOWS_FILES",
		"GGSYS",
		"GSMADMIN_INTERNAL",
		"GSMCATUSER",
		"GSMUSER",
		"LBACSYS",
		"MDDATA",
		"MDSYS",
		"MGMT_VIEW",
		"ODM",
		"ODM_MTR",
		"OJVMSYS",
		"OLAPSYS",
		"ORACLE_OCM",
		"ORDDATA",
		"ORDPLUGINS",
		"ORDSYS",
		"OUTLN",
		"RDSADMIN",
		"REMOTE_SCHEDULER_AGENT",
		"SI_INFORMTN_SCHEMA",
		"SYS",
		"SYS$UMF",
		"SYSBACKUP",
		"SYSDG",
		"SYSKM",
		"SYSMAN", 
		"SYSRAC",
		"SYSTEM",
		"WMSYS",
		"XDB"
	);

	/**
	 * Builds a quoted, comma-separated list for an IN clause, for example
	 * 'ANONYMOUS','APPQOSSYS',... with one entry per owner.
	 */
	public static String OBJECT_OWNERS_TO_NOT_TOUCH_SQL_STRING = OBJECT_OWNERS_TO_NOT_TOUCH.stream().map( s -> {return new StringBuilder("'").append(s).append("'").toString();}).collect(Collectors.joining(","));

	
	@Override
	public String getDatabaseName(DatabaseDef dbDef) {
		// The cast assumes every definition passed in is an OracleDbDef; any other subtype throws
		// ClassCastException.
		OracleDbDef oracleDbDef = (OracleDbDef) dbDef;
		// Preference order: a non-blank TNS name, then the SID, then the service name when the SID
		// is null or empty. A whitespace-only SID still counts as present.
		if ( StringUtils.isNotBlank(oracleDbDef.getTnsName()) ) {
			return oracleDbDef.getTnsName();
		}
		String name = oracleDbDef.getSid();
		if( StringUtils.isEmpty(name) ) {
			name = oracleDbDef.getServiceName();
		}
		return name;
	}

	
	
	@Override
	public String quoteKeyword(String keyword) {
		// For example, with a quote of " the keyword EMP becomes "EMP". The same string is used on
		// both sides.
		return new StringBuilder(String.valueOf(quoteKeyword)).append(keyword).append(quoteKeyword).toString();
	}

	@Override
	public OperationsNameMatcher getOperationsNameMatcher() {
		return operationsNameMatcher;
	}

	/**
	 * Returns at most one entry, from the primary key's name to its columns. Tables without a
	 * primary key get an empty map. Like foreign keys, the whole schema is loaded and cached on
	 * the first request.
	 */
	@Override
	public Map<String, List<String>> getPrimaryKeyColumnNames(Connection connection, String catalogName,String schemaName, String tableName) throws SQLException {
		if( primaryKeyMap == null) {
			primaryKeyMap=Maps.newHashMap();
		}
		if(!primaryKeyMap.containsKey(schemaName)) {
			primaryKeyMap.put(schemaName,getPrimaryKeysForSchema(connection,schemaName));
		}
		
		Map<String, PrimaryKey> pkSchemaMap = primaryKeyMap.get(schemaName);
		String mapKey = String.format("%s-%s", schemaName, tableName);
		PrimaryKey primaryKey = pkSchemaMap.get(mapKey);
		if(primaryKey!=null) {
			Map<String, List<String>> primaryKeyColumnsMap=Maps.newHashMap();
			primaryKeyColumnsMap.put(primaryKey.getName(), primaryKey.getFieldnames());
			return primaryKeyColumnsMap;
		}
		
		return Maps.newHashMap();
	}
	
	private Map<String, Map<String, PrimaryKey>> primaryKeyMap;
	private Map<String, PrimaryKey> getPrimaryKeysForSchema(Connection connection, String schemaName) throws SQLException {
		Map<String, PrimaryKey> returnMap = Maps.newHashMap();
		try ( SimpleTimer time = new SimpleTimer("getPrimaryKeysForSchema") ) {

			// One row per key column, ordered by table and then column position, so merged column
			// lists follow key order.
			String sql = "SELECT cols.table_name, cols.column_name, cols.constraint_name, cols.position, cons.status, cons.owner, cons.index_name, cons.index_owner FROM all_constraints cons, all_cons_columns cols WHERE cols.owner = ? AND cons.constraint_type = 'P' AND cons.constraint_name = cols.constraint_name AND cons.owner = cols.owner ORDER BY cols.table_name, cols.position";
			
			QueryRunner runner = new DradedexQueryRunner();
			List<PrimaryKey> primaryKeys = runner.query(connection, sql, SQLResultSetHandler.createPrimaryKeyHandler(), String.valueOf(schemaName));

			// The first PrimaryKey seen for a table is kept, and the column names of later rows
			// for that table are appended to it. For EMP with ID at position 1 and DEPT at
			// position 2, "HR-EMP" maps to a key with columns [ID, DEPT].
			for ( PrimaryKey primaryKey : primaryKeys) {
				String mapKey = String.format("%s-%s", schemaName, primaryKey.getTableName());
				if( returnMap.containsKey(mapKey) ) {
					PrimaryKey existingKey = returnMap.get(mapKey);
					existingKey.getFieldnames().addAll(primaryKey.getFieldnames());
					continue;
				} else {
					returnMap.put(mapKey, primaryKey);
				}
			}
		}
		return returnMap;
	}

	@Override
	public void setDriverProperties(Properties driverProperties) {
		// A system property of the same name overrides the default of 1000 rows for the Oracle
		// driver's defaultRowPrefetch connection property.
		String prefetchValue = System.getProperty(DEFAULT_ROW_PREFETCH_PROPERTY);
		if (StringUtils.isEmpty(prefetchValue)) {
			prefetchValue = "1000";
		}
		driverProperties.put(DEFAULT_ROW_PREFETCH_PROPERTY, prefetchValue);
	}

	private Statement createStatement(Connection connection) throws SQLException {
		Statement statement = null;
		//some driver versions do not support holdability
		try {
			// Requests forward-only, read-only cursors that close at commit. Only
			// SQLFeatureNotSupportedException leads to the two-argument fallback; any other
			// SQLException propagates to the caller, who owns and closes the statement.
			statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY,ResultSet.CLOSE_CURSORS_AT_COMMIT);
		} catch (SQLFeatureNotSupportedException sqle) {
			logger.warn("Holdability is not supported for this version of Oracle",sqle);
			statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
		}
		return statement;
	}

}
