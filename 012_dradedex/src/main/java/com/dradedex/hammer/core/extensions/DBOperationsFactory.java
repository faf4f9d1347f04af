/*
 * Chooses the DBOperations implementation for a database by searching its JDBC URL for vendor
 * markers, case-insensitively. createInstance calls createOperations and, for MySQL only, then
 * records the database name and tries to read the server's lower-case table name setting over a
 * short-lived connection. An unrecognised URL ends in a RuntimeException rather than a null
 * result.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;

import java.sql.Connection;
import java.sql.SQLException;

import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBOperationsFactory {
    /**
     * The logger
     */
    private static final Logger logger = LoggerFactory.getLogger(DBOperationsFactory.class);


    public static DBOperations createInstance(DatabaseDef dbDef, ObjectQuotingStrategy strategy, String liquibaseQuotingStartCharacter) {
        // Table filtering is switched on by default.
        return createInstance(dbDef, strategy, liquibaseQuotingStartCharacter, true);
    }

    public static DBOperations createInstance(DatabaseDef dbDef, ObjectQuotingStrategy objectQuotingStrategy, String liquibaseQuotingStartCharacter, boolean filterTables) {
        DBOperations operations = createOperations(dbDef.getUrl(), objectQuotingStrategy, liquibaseQuotingStartCharacter, filterTables);
        // For MySQL, dbDef must be a MysqlDbDef, since the helper casts it.
        if (operations instanceof MySqlOperations) {
			setMySqlLowerCaseTableNameAttribute(dbDef, operations);
        }
        return operations;
    }

	private static void setMySqlLowerCaseTableNameAttribute(DatabaseDef dbDef, DBOperations operations) {
		String databaseName = ((MysqlDbDef)dbDef).getDatabase();
		((MySqlOperations)operations).setDatabaseName(databaseName);
		Connection connection = null;
		try{
			try {
				// Connection trouble is tolerated: a DatabaseException leaves the lower-case
				// setting as MySqlOperations already holds it, and an SQLException while reading
				// it is only logged.
				connection = DatabaseBuilder.buildPlainConnection(dbDef);
				try{
					((MySqlOperations)operations).setLowerCaseTableNames(connection);
				}
				catch(SQLException e){
					logger.error("could not set lowercase table names", e);
				}

			} catch (DatabaseException e) {
				// no connection, so the lowercase setting is left as it is
			}
		}
		finally{
			if(connection != null){
				try {
					// Close failures are ignored, since the operations object is already
					// configured by this point.
					connection.close();
				} catch (SQLException e) {
				}
			}

		}
	}

	public static DBOperations createOperations(String jdbcUrl, ObjectQuotingStrategy objectQuotingStrategy,String liquibaseQuotingStartCharacter, boolean filterTables) {
	    DBOperations operations=null;
		// Order matters: MySQL is checked first, then any URL mentioning neither "sql server" nor
		// ":sqlserver:" is tested against the other markers, and the rest go to
		// SqlServerOperations. So a URL with ":sqlserver:" gets SqlServerOperations, and one with
		// ":postgresql:" gets PsqlServerOperations.
		if(StringUtils.containsIgnoreCase(jdbcUrl, ":mysql:")){
			operations = new MySqlOperations(objectQuotingStrategy, liquibaseQuotingStartCharacter);
		}
		else if (!StringUtils.containsIgnoreCase(jdbcUrl, "sql server") && !StringUtils.containsIgnoreCase(jdbcUrl, ":sqlserver:")) {
		    if (StringUtils.containsIgnoreCase(jdbcUrl, ":postgresql:") || StringUtils.containsIgnoreCase(jdbcUrl, ":edb:")) {
		        operations = new PsqlServerOperations(objectQuotingStrategy, liquibaseQuotingStartCharacter);
		    }
		    else if(StringUtils.containsIgnoreCase(jdbcUrl, ":h2:")){
		    	operations = new H2Operations(objectQuotingStrategy, liquibaseQuotingStartCharacter);
		    }
		    else if (StringUtils.containsIgnoreCase(jdbcUrl, ":oracle:")) {
                operations = new OracleOperations(objectQuotingStrategy, liquibaseQuotingStartCharacter, filterTables);
            }
		    else if (StringUtils.containsIgnoreCase(jdbcUrl, ":db2:")) {
		        operations = new Db2Operations(objectQuotingStrategy, liquibaseQuotingStartCharacter);
		    }
		    else if (StringUtils.containsIgnoreCase(jdbcUrl, "generic")) {
                // Unlike the other implementations, this one ignores the quoting strategy and
                // start character.
                operations = new GenericOperations();
            }
		}
		else {
            operations = new SqlServerOperations(objectQuotingStrategy, liquibaseQuotingStartCharacter, filterTables);
        }

		// Reached when the URL passes the SQL Server test but matches none of the other markers.
		if (operations==null) {
			throw new RuntimeException("DBOperationsFactory has not been implemented for " + jdbcUrl);
		}

		return operations;
	}

}
