/*
 * Base for database-specific operation classes, supplying empty or null defaults for several
 * DBOperations methods and a shared way to run one query against a DatabaseDef. executeSQL
 * temporarily disables compression and swaps a decrypted password into the passed definition. It
 * then opens a plain connection and runs the query through QueryRunner, and afterwards restores
 * both settings and closes the connection. executeSqlQuietly wraps it, turning any failure into a
 * logged error and a null result.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DbMetadataHelper;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.drools.core.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDbOperations implements DBOperations {

  /** The logger */
  private static final Logger logger = LoggerFactory.getLogger(CoreUtil.class);

  /**
   * Returns a map of table names to the primary key columns of the table.
   */
  @Override
  public Map<String, List<String>> getPrimaryKeyColumnNames(
      Connection connection, String catalogName, String schemaName, String tableName)
      throws SQLException {
    // Reads JDBC metadata from the open connection and leaves the lookup to DbMetadataHelper; the
    // connection is not closed here.
    final DatabaseMetaData meta = connection.getMetaData();
    Map<String, List<String>> tableNamesMap =
        DbMetadataHelper.getPrimaryKeyColumnNames(meta, catalogName, schemaName, tableName);
    return tableNamesMap;
  }

  @Override
  public Map<String, Integer> gatherRowCounts(Connection connection, Set<String> schemaNames)
      throws SQLException {
    // By default this returns an empty insertion-ordered map, meaning no counts.
    return Maps.newLinkedHashMap();
  }

  /** @see DBOperations#executeSQL(DatabaseDef,String,ResultSetHandler) */
  @Override
  public Object executeSQL(
      final DatabaseDef dbDef,
      final String sql,
      final ResultSetHandler<Object> resultSetHandler)
      throws Exception {

    // The password and compression state are captured before the try, so the finally block
    // restores the definition as received, even on the early null-argument return.
    final String originalPassword = dbDef.getPassword();
    Connection connection = null;
    final boolean originalCompressionState = EMFUtil.disableCompression(dbDef);

    try {

      if (sql == null || resultSetHandler == null) {
        logger.info("DBOperations.executeSQL called with no SQL string or ResultSetHandler");
        return null;
      }

      /* Don't decrypt password if dbDef is DelayedCredentialDbDef */
      if (!(dbDef instanceof DelayedCredentialDbDef)) {
        final String decryptedPassword = CoreUtil.decrypt(originalPassword);
        dbDef.setPassword(decryptedPassword);
      }
      connection = DatabaseBuilder.buildPlainConnection(dbDef);

      final QueryRunner runner = new QueryRunner();
      final Object resultObject = runner.query(connection, sql, resultSetHandler);
      return resultObject;

    } finally {

      // Restoring runs before closing, so dbDef gets its stored password back even if close fails.
      EMFUtil.restoreCompression(dbDef, originalCompressionState);
      dbDef.setPassword(originalPassword);

      if (connection != null) {
        try {
          connection.close();
        } catch (SQLException sqle) {
          String msg = sqle.getMessage();
          // When the close failure has no message, the full stack trace is logged instead.
          if (StringUtils.isEmpty(msg)) {
            msg = DradedexExceptionUtils.getFullStackTrace(sqle);
          }
          logger.warn("Unable to close DB connection in DBOperations.executeSQL: " + msg);
        }
      }
    }
  }

  /**
   * @see DBOperations#executeSqlQuietly(DatabaseDef, String, ResultSetHandler)
   */
  @Override
  public Object executeSqlQuietly(
      final DatabaseDef databaseDef,
      final String sql,
      final ResultSetHandler<Object> resultSetHandler) {

    Object result = null;
    try {
      // A null result can mean a failure, missing arguments, or a handler that itself returned
      // null.
      result = executeSQL(databaseDef, sql, resultSetHandler);
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
    return result;
  }

  @Override
  public List<String> getSchemaNamesForCatalog(Connection connection, String catalog)
      throws SQLException {
    return Lists.newArrayList();
  }

  @Override
  public String dropMaterializedViewSQL(String schemaName, String viewName) {
    return null;
  }
}
