package com.dradedex.hammer.core.utils;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.hammer.core.ConsoleReporter;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.NoopConsoleReporter;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import liquibase.CatalogAndSchema;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * validates schema and catalog against a database
 */
public class SchemaValidator {

  private static Logger logger = LoggerFactory.getLogger(SchemaValidator.class);

  /**
   * Validate the schemas names given against the connection. Handles the case of multi-catalog data
   * sources where there can be more db schema names per connection than can be derived from
   * liquibase otherwise.
   * 
   * @param dbDef
   * @param catalogAndSchemaNames
   * @param reporter
   * @return
   * @throws DatabaseException
   * @throws DatabaseUnavailableException
   * @throws ValidationException 
   */
  public static boolean validateSchemasForMultiCatalog(DatabaseDef dbDef,
      Collection<String> catalogAndSchemaNames, ConsoleReporter reporter)
      throws DatabaseException, DatabaseUnavailableException, ValidationException {
    
    // First, group all schemas by catalog
    List<String> dotAnnotatedList = Lists.newArrayList(catalogAndSchemaNames);
    CatalogAndSchema[] catalogAndSchemas = CatalogAndSchemaUtil.getCatalogAndSchemas(dotAnnotatedList);
    Map<String, List<String>> mapOfCatalogSchema = CatalogAndSchemaUtil.createCatalogSchemaMap(catalogAndSchemas);
    boolean oneNotFound = false;
    for (Map.Entry<String, List<String>> entry : mapOfCatalogSchema.entrySet()) {
      String catalogName = entry.getKey();
      List<String> schemaNameValues = entry.getValue();
      // now iterate through all schemas AND catalogs and validate their existence. 
      CredentialProvider credentialProvider = null;

      // Only a DelayedCredentialDbDef carries a credential provider; for other definitions
      // credentialProvider stays null and both copy-back steps below are skipped.
      if(dbDef instanceof DelayedCredentialDbDef) {
        credentialProvider = ((DelayedCredentialDbDef)dbDef).getCredentialProvider();
      }
      
      // One connection definition is built per catalog, so each group of schemas is checked
      // against a connection opened on its own catalog rather than the default one.
      DatabaseDef connectionDbDef = CatalogAndSchemaUtil.createNewDatabaseDef(dbDef, catalogName);
      
      // The provider is copied onto the per-catalog definition before the database is built, so
      // the new connection can obtain credentials; this cast assumes createNewDatabaseDef returns
      // a DelayedCredentialDbDef when given one.
      if(credentialProvider != null) {
        ((DelayedCredentialDbDef) connectionDbDef).setCredentialProvider(credentialProvider);
      }
      
      Database connectionDatabase = DatabaseBuilder.buildDatabase(connectionDbDef);

      // After building, the same provider is set back on the caller's dbDef, so the original
      // definition keeps it once the loop finishes.
      if(credentialProvider != null) {
        ((DelayedCredentialDbDef) dbDef).setCredentialProvider(credentialProvider);
      }
      
      // A missing schema does not stop the loop; every catalog is still checked and each miss is
      // reported before false is returned.
      boolean result = validateSchemas(connectionDatabase, connectionDbDef, schemaNameValues, reporter);
      if (!result) { 
        oneNotFound = true;
      }
    }
    if (oneNotFound) {
      return false;
    }
    return true;
  }
  
  /**
   * Validate the schemas names given against the connection. This standalone method does not
   * handle the multi-catalog case and will only operate on the default catalog.
   * 
   * @param database
   * @param dbDef
   * @param schemaNames
   * @param reporter
   * @return
   * @throws DatabaseUnavailableException
   */
  public static boolean validateSchemas(Database database, DatabaseDef dbDef,
      Collection<String> schemaNames, ConsoleReporter reporter)
          throws DatabaseUnavailableException {
    boolean oneNotFound = false;
    // A null or empty name list validates as true without creating DBOperations or touching the
    // connection.
    if (schemaNames != null && schemaNames.size() != 0) {
      DBOperations operations = DBOperationsFactory.createInstance(dbDef,
          ObjectQuotingStrategy.LEGACY, "");

      List<String> dbSchemaNames;
      try {
        // The cast requires a JDBC-backed Liquibase connection; any other connection type throws
        // ClassCastException, which the catch below reports as DatabaseUnavailableException.
        JdbcConnection conn = (JdbcConnection) database.getConnection();
        Connection wrappedConnection = conn.getWrappedConnection();
        dbSchemaNames = operations.getSchemaNames(wrappedConnection);
        for (String schemaName : schemaNames) {
          boolean found = false;
          for (String s : dbSchemaNames) {
            // Database names are trimmed before comparison, but the requested names are passed as
            // given; case and quoting rules come from the operations name matcher, not from plain
            // equals.
            if (operations.getOperationsNameMatcher().identifierEquals(s.trim(), schemaName)) {
              found = true;
              break;
            }
          }

          // Each missing schema is logged and reported separately, so one call can report several
          // misses.
          if (!found) {
            String message = "Schema " + schemaName + " does not exist in database " + dbDef.getName();
            logger.warn(message);
            reporter.consoleError(message);
            oneNotFound = true;
          }
        }
      } catch (Exception e) {
        // Any failure here, including a null dbDef or reporter, surfaces as
        // DatabaseUnavailableException carrying the full stack trace text.
        throw new DatabaseUnavailableException(DradedexExceptionUtils.getFullStackTrace(e), e);
      }

      if (oneNotFound) {
        return false;
      }
    }
    return true;
  }

  /**
   * Validate a given schema in a given database instance.
   * 
   * @param service
   * @param dbName
   * @param instanceDb
   * @param dbDef
   * @return
   */
  public static boolean validateSchema(DradedexLiquibaseService service, String dbName, Database instanceDb,
      DatabaseDef dbDef) {
    // The no-op reporter discards messages, so callers of this overload see only the boolean
    // result.
    return validateSchema(service, dbName, instanceDb, dbDef, new NoopConsoleReporter());
  }

  /**
   * Validate a given schema in a given database instance.
   * 
   * @param service
   * @param dbName
   * @param instanceDb
   * @param dbDef
   * @param reporter
   * @return
   */
  public static boolean validateSchema(DradedexLiquibaseService service, String dbName, Database instanceDb,
      DatabaseDef dbDef, ConsoleReporter reporter) {
    // This check comes first because both failure messages below call
    // dbDef.getDefaultSchemaName().
    if (dbDef == null) {
      reporter.consoleError("Cannot check the connection to database named '" + dbName + "', dbDef is null");
      return false;
    }

    boolean validateSchema;
    try {
      validateSchema = service.validateSchema(instanceDb, dbDef);
      if (validateSchema) {
        return true;
      } else {
        String message =
            "The schema '" + dbDef.getDefaultSchemaName() + "' does not exist for database '" + dbName + "'";
        reporter.consoleError(message);
        return false;
      }
    } catch (DatabaseUnavailableException | DatabaseException dbue) {
      String message = "Unable to connect to database instance '" + dbName + "'.";
      reporter.consoleError(dbue, message);
      return false;
    } catch (Exception e) {
      String message = "Unable to validate the schema '" + dbDef.getDefaultSchemaName()
          + "' for database '" + dbName + "'.";
      reporter.consoleError(e, message);
      return false;
    }
  }

}
