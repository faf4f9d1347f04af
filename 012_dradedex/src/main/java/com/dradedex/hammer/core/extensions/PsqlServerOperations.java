/*
 * Implements database operations for PostgreSQL. It reads catalog metadata (schemas, routines,
 * triggers, indexes, sequences, unique constraints, estimated row counts) through query runners
 * paired with result-set handlers, and it builds or runs DDL that drops objects or toggles table
 * triggers. Several capabilities are answered with empty lists, null, no-ops or fixed booleans
 * instead of database queries. Each instance keeps two pieces of state: a per-schema index cache
 * that getIndices fills lazily, and the server major version that queryStoloByType reads to decide
 * whether the prokind filter can be used. The drop methods first list objects with the matching
 * getter, then execute one statement per object on a shared Statement that is closed in a finally
 * block.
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
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.DbMetadataHelper;
import com.dradedex.hammer.core.profile.util.DradedexQueryRunner;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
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
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances cache indexes and the server version and never clear them, so one instance keeps the
 * first answers it read, regardless of which connection later calls use.
 */
public class PsqlServerOperations extends AbstractDbOperations implements DBOperations {
	private static final Logger logger = LoggerFactory.getLogger(PsqlServerOperations.class);
    
    /**
     * Placed on both sides of an identifier by quoteKeyword(String). With a double quote
     * configured, orders becomes "orders".
     */
    private String quoteKeyword;
    /**
     * Built once from the quoting strategy in the constructor; getOperationsNameMatcher returns
     * this same instance.
     */
    private OperationsNameMatcher operationsNameMatcher;
    /**
     * Maps the SCHEMANAME value returned by pg_indexes to that schema's indexes. Entries are only
     * ever added or replaced, never removed.
     */
    private Map<String, List<Index>> schemaIndexes = new HashMap<>();
    /**
     * Stays null until the driver reports a version. A failed lookup returns -1 without storing
     * it, so the next call tries again.
     */
    private Integer databaseMajorVersion = null;
	
	public PsqlServerOperations(ObjectQuotingStrategy strategy, String quoteKeyword) {
		super();
		
		this.quoteKeyword = quoteKeyword;
		this.operationsNameMatcher = new PsqlOperationsNameMatcher(strategy);
	}
	
	@Override
	public boolean filterTable(String tableName) {
		// No table is excluded, whatever its name.
		return false;
	}

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection connection, List<String> schemaNames) throws SQLException {
		// No stored-logic validation happens; callers always get an empty mutable list.
		return Lists.newArrayList();
		
	}
	
	@Override
	public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection connection, List<String> schemaNames,
			List<String> referencedEntityNames) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public boolean compileStoredLogic(Connection connection, String objectName, String objectType, String schemaName) throws SQLException {
		// Reports success without sending anything to the database.
		return true;
	}

	@Override
	public List<String> getCompilationErrors(Connection connection, String objectName, String objectType, List<String> schemaNames) throws SQLException {
		return Lists.newArrayList();
	}
  
  	@Override
  	public List<String> getSchemaNames(Connection connection) throws SQLException {
	  // The regex condition drops every schema whose name starts with pg_ (for example pg_catalog
	  // and pg_toast), and information_schema is excluded by name. Rows are sorted by schema name,
	  // and the owner column is fetched alongside the name.
	  String sql = "SELECT n.nspname AS \"Name\", pg_catalog.pg_get_userbyid(n.nspowner) AS \"Owner\"" + 
	    " FROM pg_catalog.pg_namespace n WHERE n.nspname !~ '^pg_' AND n.nspname <> 'information_schema'" + 
	    " ORDER BY 1";
	  QueryRunner runner = new QueryRunner();
	  List<String> schemaNames = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler());
	  return schemaNames;
  	}

	@Override
	public String getDbIdString() {
		return "postgresql";
	}

	@Override
	public String getDbDisplayName() {
		return "PostgreSQL";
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
	public List<Synonym> getPrivateSynonyms(Connection connection, String schemaName) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public Collection<String> getProcedureNames(Connection connection, String schemaName) throws SQLException {
		// "p" is the pg_proc.prokind code for procedures; queryStoloByType returns nothing for it
		// on servers older than 11.
		return queryStoloByType(connection, schemaName, "p");
	}

	@Override
	public Collection<String> getFunctionNames(Connection connection, String schemaName) throws SQLException {
		// "f" is the prokind code for plain functions; on servers older than 11 no prokind filter
		// is applied.
		return queryStoloByType(connection, schemaName, "f");
	}

	/**
	 * Returns routine names as name(identity arguments) for one schema. Procedures need the
	 * prokind column, which exists from major version 11, so "p" on an older or unknown (-1)
	 * version yields an empty list. For "f" on those versions every pg_proc row in the schema is
	 * returned, because the kind filter is skipped.
	 */
	private Collection<String> queryStoloByType(Connection connection, String schemaName, String stoloType) throws SQLException {
	    int dbVersion = databaseMajorVersion(connection);
	    if ("p".equalsIgnoreCase(stoloType) && dbVersion < 11) {
	        //prokind column replaces deprecated proisagg and proiswindow columns.
	        return Collections.emptyList();
	    }
		// Because format() appends the identity argument list, overloads stay distinct, e.g.
		// add(integer, integer) and add(numeric, numeric). That full form is what dropAllFunctions
		// later passes to DROP FUNCTION.
		String sql = "select  format('%s(%s)', pp.proname, pg_get_function_identity_arguments(pp.oid)) AS OBJECT_NAME\n" + 
						"from pg_proc pp inner join pg_namespace pn on (pp.pronamespace = pn.oid) \n" + 
						"inner join pg_language pl on (pp.prolang = pl.oid) where pn.nspname NOT LIKE 'pg_%' and pn.nspname = ?";
		List<Object> params = new ArrayList<>();
		params.add(schemaName);

	    // The same threshold as the check above (version 11 and later), so the prokind parameter
	    // is bound only when that column exists.
	    if (dbVersion > 10) {
		sql += " and pp.prokind = ? ";
		params.add(stoloType);
	    }
		
		return new DradedexQueryRunner().query(connection, sql, SQLResultSetHandler.createFuncProcHandler(), params.toArray());
	}

	@Override
	public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection connection, String schemaPattern, String tableName) throws SQLException {
		// Delegates to the JDBC DatabaseMetaData helper; the raw cast adapts the helper's list
		// type to the declared return type.
		return (List) DbMetadataHelper.getForeignKeyConstraints(connection.getMetaData(), schemaPattern, tableName);
	}

	@Override
	public List<Trigger> getTriggers(Connection connection, String schemaName) throws SQLException {
		// The replace() strips a leading "schema." from the trigger name. tgenabled 'O' (fires in
		// origin mode) maps to ENABLED and every other code maps to DISABLED. The status column is
		// always VALID, and tgisinternal=false in the join keeps system-generated triggers out.
		String getSnapshotObjectSql = 
			"select  replace(trg.tgname, ns.nspname || '.','')  as OBJECT_NAME, " + 
			"pg_get_triggerdef(trg.oid) as OBJECT_BODY, " + 
			"'VALID' as status, " + 
			"  case " + 
			"    when trg.tgenabled='O' then 'ENABLED' " + 
			"    else 'DISABLED' " + 
			"    end as TRIGGER_STATUS " + 
			"FROM pg_trigger trg  " + 
			"  JOIN pg_class tbl on trg.tgrelid = tbl.oid  " + 
			"  JOIN pg_namespace ns ON ns.oid = tbl.relnamespace  " + 
			"and trg.tgisinternal=false  " + 
			"where ns.nspname = ? ";

		QueryRunner runner = new DradedexQueryRunner();
		return runner.query(connection, getSnapshotObjectSql, SQLResultSetHandler.createTriggerWithStatusHandler(), schemaName);
	}

	@Override
	public List<CheckConstraint> getCheckConstraints(Connection connection, String schemaName, String tableName) throws SQLException {
		// Check constraints are not read; an empty list is always returned.
		return Lists.newArrayList();
		
	}

	@Override
	public List<String> getPackageNames(Connection connection, String schemaName) throws SQLException {
		// With no schema given, the query is unfiltered. Otherwise the name is upper-cased and
		// bound to SCHEMA_NAME, so "app" is compared as "APP".
		String sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE')";
		Object[] params = new Object[0];
		if(schemaName != null && !schemaName.isEmpty()) {
			sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE') AND SCHEMA_NAME=?";
			params = new Object[] { schemaName.toUpperCase() };
		}
		
		QueryRunner runner = new DradedexQueryRunner();
		List<String> packages = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params);
		return packages;
	}

	@Override
	public List<String> getPackageBodyNames(Connection connection, String schemaName) throws SQLException {
		// Follows the same schema handling as getPackageNames, but selects PACKAGE BODY objects.
		String sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE BODY')";
		Object[] params = new Object[0];
		if(schemaName != null && !schemaName.isEmpty()) {
			sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE BODY') AND SCHEMA_NAME=?";
			params = new Object[] { schemaName.toUpperCase() };
		}
		
		QueryRunner runner = new DradedexQueryRunner();
		List<String> packageBodyNames = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params);
		return packageBodyNames;
	}
	
	@Override
	public String getStorageOptions(Connection connection, String schemaName, String objectType, String name) throws SQLException {
		// No storage clause is produced for any object.
		return null;
	}

	/**
	 * The indexNames and catalogName arguments are not used. The result depends on schemaName: a
	 * non-empty name gives that schema's indexes, filtered by tableName case-insensitively unless
	 * tableName is empty, while a null or empty name gives every cached index from all schemas.
	 */
	@Override
	public Collection<? extends Index> getIndices(Connection connection, String catalogName, String schemaName, String tableName, Collection<String> indexNames)
			throws SQLException {
		
		// The first request for a schema triggers a load. A non-empty schema that has no indexes
		// gets no map entry, so each later request for it queries pg_indexes again.
		List<Index> indexes = schemaIndexes.get(schemaName);
	    if(indexes == null) {
	        initIndexesForSchema(connection, schemaName);
	    }
		indexes = schemaIndexes.get(schemaName);
		// This covers a named schema whose load found no rows; it returns an empty list instead of
		// failing on a null list below.
		if(StringUtils.isNotEmpty(schemaName) && indexes == null) {
			return Collections.emptyList();
		}
	    // A null or empty schema loads indexes from all schemas (the WHERE clause is left off) and
	    // returns the union of whatever the cache holds. That union can include schemas that were
	    // cached earlier.
	    if(StringUtils.isEmpty(schemaName)) {
	        List<Index> all = new ArrayList<>();
	    	schemaIndexes.forEach((scName, idxList) ->  all.addAll(idxList));
		    return all;
		}
	    
		return indexes.stream().filter(i -> StringUtils.isEmpty(tableName) || (tableName.equalsIgnoreCase(i.getTableName())))
			.collect(Collectors.toList());
	}
	
	/**
	 * Without a schema, the whole pg_indexes view is read. Rows are grouped by their own
	 * SCHEMANAME, and each group replaces any list already cached for that schema.
	 */
	private void initIndexesForSchema(Connection connection, String schemaName) throws SQLException {
	    String sql = "SELECT TABLENAME, INDEXNAME, INDEXDEF, SCHEMANAME FROM pg_indexes";
		Object[] params = new Object[0];
		if(StringUtils.isNotEmpty(schemaName)) {
		    sql += " WHERE SCHEMANAME=?";
		    params = new Object[] { schemaName };
		}
		QueryRunner runner = new QueryRunner();
		List<Index> indices = runner.query(connection, sql, SQLResultSetHandler.createPsqlIndexHandler(), params);
		indices.stream().collect(Collectors.groupingBy(Index::getSchemaName))
			.forEach((schema, index) -> schemaIndexes.put(schema, index));
	}

	@Override
	public OperationsNameMatcher getOperationsNameMatcher() {
		return this.operationsNameMatcher;
	}

	/**
	 * PostgreSQL enforces foreign keys with internal triggers, and ALTER TABLE ... ENABLE/DISABLE
	 * TRIGGER ALL also covers those, so toggling all triggers switches foreign-key checks too. The
	 * schema and table names go in unquoted, e.g. app.orders becomes ALTER TABLE app.orders
	 * DISABLE TRIGGER ALL.
	 */
	@Override
	public void setForeignKeyConstraints(Connection connection, String schemaName, String tableName, boolean enable) throws SQLException {
	    QueryRunner runner = new QueryRunner();
	    String sqlTemplate = null;
	    try {
            if (enable) {
                if (schemaName != null)
                    sqlTemplate = String.format("ALTER TABLE %s.%s %s TRIGGER ALL", schemaName, tableName, "ENABLE");
                else
                    sqlTemplate = String.format("ALTER TABLE %s %s TRIGGER ALL", tableName, "ENABLE");
            } else {
                if (schemaName != null)
                    sqlTemplate = String.format("ALTER TABLE %s.%s %s TRIGGER ALL", schemaName, tableName, "DISABLE");
                else
                    sqlTemplate = String.format("ALTER TABLE %s %s TRIGGER ALL", tableName, "DISABLE");
            }
            // Any failure here is logged and swallowed, so callers cannot tell whether the change
            // took effect.
            runner.update(connection, sqlTemplate);
	    }
	    catch(Exception ex) {
	        logger.error("error setting foreign key constraints", ex);
	    }
		
		// The commit still runs when the ALTER failed; it is skipped when the connection is in
		// auto-commit mode.
		if (!connection.getAutoCommit()) {
		    connection.commit();
		}
	}

	@Override
	public String dropTableArguments() {
		// CASCADE also drops objects that depend on the table, such as views and foreign keys in
		// other tables.
		return "CASCADE";
	}

	@Override
	public String dropTableSQL(String schemaName, String tableName) {
		String sql = null;
        String sqlTemplate = null;
        // Example: ("app", "orders") gives DROP TABLE app.orders CASCADE, while a null or empty
        // schema gives DROP TABLE orders CASCADE.
        if (schemaName != null && schemaName.length() > 0) {
            sqlTemplate = "DROP TABLE %s.%s " + dropTableArguments();
            sql = String.format(sqlTemplate, schemaName, tableName);
        } else {
            sqlTemplate = "DROP TABLE %s " + dropTableArguments();
            sql = String.format(sqlTemplate, tableName);
        }
        return sql;
	}
	
	@Override
	public String dropViewSQL(String schemaName, String viewName) {
		// With any non-null schema the names are joined unquoted. Without one, only the view name
		// is wrapped with quoteKeyword, which makes its case significant.
		if (schemaName != null)
			return "DROP view " + schemaName + "." + viewName ;
		else
			return "DROP view " + quoteKeyword(viewName);
	}

	@Override
	public void dropAllTriggers(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;
		try {
          // Trigger names come from getTriggers, which filters by nspname = schemaName, so this
          // list follows that query's schema matching.
          List<Trigger> triggers = getTriggers(connection, schemaName);
          if(triggers.isEmpty()) {
        	  return;
          }

          String sqlTemplate = "DROP TRIGGER %s.%s";
          if (schemaName == null) {
              sqlTemplate = "DROP TRIGGER %s";
          }
          statement = connection.createStatement();
          for (Trigger trigger : triggers) {
              String sql;
              if (schemaName != null) {
                  // The upper-cased schema is unquoted, so PostgreSQL folds it back to lower case
                  // when resolving it.
                  sql = String.format(sqlTemplate, schemaName.toUpperCase(), trigger.getName());
              } else {
                  sql = String.format(sqlTemplate, trigger.getName());
              }
              // Statements run one by one, so a failure leaves earlier triggers dropped, subject
              // to the connection's transaction mode, and the finally block still closes the
              // statement.
              statement.execute(sql);
          }
      }
      finally {
          DbUtils.close(statement);
      }
	}

	@Override
	public void dropAllFunctions(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;

        try {
            new DradedexQueryRunner();
            String functionName = null;

            String sqlTemplate = "DROP FUNCTION %s.%s";
            if (schemaName == null) {
                sqlTemplate = "DROP FUNCTION %s";
            }

            // Names already carry their argument lists, e.g. DROP FUNCTION APP.add(integer,
            // integer), which picks out one overload exactly. The list is empty when the schema
            // has no functions.
            Collection<String> functions = getFunctionNames(connection, schemaName);
            if(functions.isEmpty()) {
            	return;
            }
            
            statement = connection.createStatement();
            for (String function : functions) {
                functionName = function;
                String sql;
                if (schemaName != null) {
                        sql = String.format(sqlTemplate, schemaName.toUpperCase(), functionName);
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
	public void dropAllProcedures(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;

        try {
            // Procedure names are read from ALL_OBJECTS using the same upper-cased schema binding
            // as getPackageNames, not through queryStoloByType.
            String sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PROCEDURE')";
            Object[] params = new Object[0];
            if (schemaName != null && !schemaName.isEmpty()) {
                sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PROCEDURE') AND SCHEMA_NAME=?";
                params = new Object[] { schemaName.toUpperCase() };
            }

            QueryRunner runner = new DradedexQueryRunner();
            String procedureName = null;

            String sqlTemplate = "DROP PROCEDURE %s.%s";
            if (schemaName == null) {
                sqlTemplate = "DROP PROCEDURE %s";
            }

            // Each name is formatted into DROP PROCEDURE as returned. An empty result returns
            // before any Statement is created.
            List<String> procedures = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params);
            if (procedures.isEmpty()) {
            	return;
            }

            statement = connection.createStatement();
            for (String procedure : procedures) {
                procedureName = procedure;
                if (schemaName != null) {
                    sql = String.format(sqlTemplate, schemaName.toUpperCase(), procedureName);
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
		// Without a schema every sequence in the database is listed. With one, pg_namespace is
		// joined to filter by nspname, and the schema name is bound exactly as given.
		String sql = "SELECT relname,relkind FROM pg_class where relkind='S'";
        Object[] params = new Object[0];
        if (schemaName != null && !schemaName.isEmpty()) {
            sql = "SELECT relname,relkind,n.nspname FROM pg_class JOIN pg_catalog.pg_namespace n ON n.oid = pg_class"
            		+ ".relnamespace WHERE relkind='S' AND n.nspname=?";
            params = new Object[] { schemaName };
        }
        
        QueryRunner runner = new QueryRunner();
        List<Sequence> sequences = runner.query(connection, sql, SQLResultSetHandler.createSequenceHandler(), params);
        return sequences;
	}

	@Override
	public void dropAllSequences(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;
        
        try {
            List<Sequence> sequences = getSequences(connection, schemaName);
            // The sequence name is wrapped in double quotes so its stored case is kept; the schema
            // name is not quoted.
            String sqlTemplate = "DROP SEQUENCE %s.\"%s\"";
            if (schemaName == null) {
                sqlTemplate = "DROP SEQUENCE \"%s\"";
            }
            // The Statement is created even when no sequences exist, and closeQuietly suppresses
            // any error while closing it.
            statement = connection.createStatement();
            for (Sequence sequence : sequences) {
                String sql = null;
                if (schemaName != null) {
                    sql = String.format(sqlTemplate, schemaName, sequence.getName());
                } else {
                    sql = String.format(sqlTemplate, sequence.getName());
                }
                statement.execute(sql);
                
            }

        } finally {
            DbUtils.closeQuietly(statement);
        }
	}

	@Override
	public void dropAllPackages(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;

        try {
            // When no packages are listed the method returns at once, so package bodies are not
            // looked up or dropped in that case.
            List<String> packages = getPackageNames(connection, schemaName);
            if(packages.isEmpty()) {
            	return;
            }

            statement = connection.createStatement();
            
            // drop packages
            dropPackages(statement, schemaName, packages);

            // drop package bodies
            List<String> packageBodyNames = getPackageBodyNames(connection, schemaName);
            dropPackageBodies(statement, schemaName, packageBodyNames);
        } finally {
            DbUtils.close(statement);
        }
	}
	
	private void dropPackages(Statement statement, String schemaName, List<String> packages) throws SQLException {
		// Example: schema "app" and package "util" give DROP PACKAGE APP.util.
		String sqlTemplate = "DROP PACKAGE %s.%s";
	    if (schemaName == null) {
	        sqlTemplate = "DROP PACKAGE %s";
	    }
	
	    for (String packageName : packages) {
	    	String sql = null;
	        if (schemaName != null) {
	            sql = String.format(sqlTemplate, schemaName.toUpperCase(), packageName);
	        } else {
	            sql = String.format(sqlTemplate, packageName);
	        }
	        statement.execute(sql);
	    }
	}

	private void dropPackageBodies(Statement statement, String schemaName, List<String> packageBodyNames) throws SQLException {
		// Uses the same naming as dropPackages; here the statement is DROP PACKAGE BODY APP.util.
		String sqlTemplate = "DROP PACKAGE BODY %s.%s";
	    if (schemaName == null) {
	        sqlTemplate = "DROP PACKAGE BODY %s";
	    }
	    
	    for (String packageBodyName : packageBodyNames) {
	    	String sql = null;
	        if (schemaName != null) {
	            sql = String.format(sqlTemplate, schemaName.toUpperCase(), packageBodyName);
	        } else {
	            sql = String.format(sqlTemplate, packageBodyName);
	        }
	        statement.execute(sql);
	    }
	}

	/**
	 * Synonyms are not dropped; the method does nothing.
	 */
	@Override
	public void dropAllSynonyms(Connection connection, String schemaName) throws SQLException {
		
	}

	@Override
	public List<UniqueConstraint> getUniqueConstraints(Connection connection, String schemaName, Collection<String> ucNames) throws SQLException {
		// The ucNames argument is not used, so every UNIQUE constraint in the schema is returned.
		// The schema is bound exactly as given, with no case change.
		String sql = "select CONSTRAINT_NAME, TABLE_NAME from information_schema.table_constraints where constraint_schema=? "
				+ "and constraint_type='UNIQUE'";
        QueryRunner runner = new QueryRunner();
        List<UniqueConstraint> uniqueConstraints = runner.query(connection, sql, SQLResultSetHandler.createUniqueConstraintHandler(), schemaName);
        return uniqueConstraints;
	      
	}

	@Override
	public String getDatabaseName(DatabaseDef dbDef) {
		// Casts to the PostgreSQL definition; any other DatabaseDef type throws
		// ClassCastException.
		PostgresqlDbDef pDbDef = (PostgresqlDbDef) dbDef;
		return pDbDef.getDatabase();
	}

	@Override
	public String quoteKeyword(String keyword) {
		// No escaping is done, so a quote character inside the keyword stays as is.
		return quoteKeyword + keyword + quoteKeyword;
	}

	@Override
	public String getSetSchemaSQL(String schemaName) {
		// Rejects null and empty names. Otherwise the name goes in unquoted, e.g. "app" gives SET
		// search_path=app.
		if(StringUtils.isEmpty(schemaName)) {
			throw new IllegalArgumentException("schemaName must not be empty");
		}
		return String.format("SET search_path=%s", schemaName);
	}

	@Override
	public void setDriverProperties(Properties driverProperties) {
		
	}

	@Override
	public List<Synonym> getPublicSynonyms(Connection connection) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public Map<String, Integer> gatherRowCounts(Connection connection, Set<String> schemaNames) throws SQLException {
		// A linked map keeps the row order the handler produces.
		Map<String, Integer> rowCountMap = Maps.newLinkedHashMap();
        QueryRunner dradedexQueryRunner = new DradedexQueryRunner();
        // reltuples is the planner's estimated row count from the last VACUUM or ANALYZE, not an
        // exact count, and it is cast to BIGINT. relkind 'r' keeps ordinary tables only. The
        // listed system schemas and public are excluded, and keys take the form schema.table.
        StringBuilder sqlToGatherRowCount = new StringBuilder(
        		"SELECT concat(relnamespace::regnamespace::text,'.',pgc.relname) as TABLE_NAME, pgc.reltuples::BIGINT AS NUM_ROWS FROM pg_class pgc WHERE pgc.relkind='r' and relnamespace::regnamespace::text not in ('pg_catalog', 'information_schema', 'sys', 'public', 'pgagent')");
        Object[] params = new Object[0];
        // One placeholder is added per requested schema, e.g. {a, b} gives IN (?,?). The parameter
        // array follows the set's iteration order, and only the count has to match.
        if (CollectionUtils.isNotEmpty(schemaNames)) {
            sqlToGatherRowCount
                    .append(String.format(" and relnamespace::regnamespace::text IN (%s)", String.join(",", Collections.nCopies(schemaNames.size(), "?"))));
            params = schemaNames.toArray();
        }
        rowCountMap.putAll(dradedexQueryRunner.query(connection, sqlToGatherRowCount.toString(), SQLResultSetHandler.createMapHandlerRowCount(), params));

        return rowCountMap;
	}

	private int databaseMajorVersion(Connection connection) {
		// Reuses the cached version, so the driver metadata is read at most once per instance
		// after a successful lookup.
		if (databaseMajorVersion != null) {
			return databaseMajorVersion;
		}

		try {
			return databaseMajorVersion = connection.getMetaData().getDatabaseMajorVersion();
		} catch (Exception e) {
			// -1 makes queryStoloByType return no procedures and leave functions unfiltered.
			return -1;
		}
	}

}
