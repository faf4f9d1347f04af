/*
 * Builds SQL text that reads the SYSIBM catalog tables for synonyms, triggers, check constraints,
 * functions, procedures, sequences and unique constraints. Each method places the schema name, and
 * for check constraints the table name, inside a single-quoted literal after passing it through
 * escapeLiteral. Callers get ready-to-run strings rather than parameterized statements.
 */
package com.dradedex.hammer.core.extensions.query;

import org.apache.commons.lang3.StringUtils;

public class Db2ZosQueryHelper implements QueryHelper {

  @Override
  public String getPrivateSynonymsQuery(String schemaName) {
    // Returns aliases (TYPE 'A') created in the given schema or in SYSPUBLIC, skipping those owned
    // by SYSIBM but keeping rows with no owner.
    return new StringBuilder("select CREATOR AS SYNONYM_SCHEMA_NAME, NAME as SYNONYM_NAME, TBNAME as OBJECT_NAME, TBCREATOR AS OBJECT_SCHEMA_NAME, 'ALIAS' as OBJECT_TYPE from SYSIBM.SYSTABLES where TYPE='A' and (CREATOR='")
        .append(escapeLiteral(schemaName)).append("' or CREATOR='SYSPUBLIC') ").append("and (OWNER != 'SYSIBM' or OWNER IS NULL)").toString();
  }

  @Override
  public String getTriggersQuery(String schemaName) {
    String sql = "SELECT NAME, TEXT FROM SYSIBM.SYSTRIGGERS";
    // isEmpty is true for both null and "", so either one leaves out the WHERE clause and the
    // query covers triggers in every schema.
    if(!StringUtils.isEmpty(schemaName))
      sql += " WHERE SCHEMA='" + escapeLiteral(schemaName) + "'";
    return sql;
  }

  @Override
  public String getCheckConstraintsQuery(String schemaName, String tableName) {
    // A null schema becomes the LIKE pattern '%', which matches every table owner; a given schema
    // is also used as a LIKE pattern, so any % or _ in it acts as a wildcard.
    return new StringBuilder("SELECT CHECKS.CHECKNAME AS CONSTRAINT_NAME, CHECKS.CHECKCONDITION AS SEARCH_CONDITION, CHECKS.TBNAME AS TABLE_NAME FROM SYSIBM.SYSCHECKS CHECKS WHERE CHECKS.TBOWNER LIKE '")
        .append(escapeLiteral(StringUtils.defaultString(schemaName, "%"))).append("' ").append("AND CHECKS.TBNAME='").append(escapeLiteral(tableName)).append("'").toString();
  }

  @Override
  public String getFunctionsQuery(String schemaName) {
    String sql = "SELECT DISTINCT NAME FROM SYSIBM.SYSROUTINES WHERE ROUTINETYPE = 'F' AND TEXT IS NOT NULL";
    // As with triggers, a null or empty schema drops the SCHEMA filter; the same holds for
    // procedures and sequences.
    if(!StringUtils.isEmpty(schemaName))
      sql += " AND SCHEMA='" + escapeLiteral(schemaName) + "'";
    return sql;
  }

  @Override
  public String getProceduresQuery(String schemaName) {
    String sql = "SELECT DISTINCT NAME FROM SYSIBM.SYSROUTINES WHERE ROUTINETYPE = 'P' AND TEXT IS NOT NULL";
    if(!StringUtils.isEmpty(schemaName))
      sql += " AND SCHEMA='" + escapeLiteral(schemaName) + "'";
    return sql;
  }

  @Override
  public String getSequencesQuery(String schemaName) {
    String sql = "SELECT NAME FROM SYSIBM.SYSSEQUENCES";
    if(!StringUtils.isEmpty(schemaName))
      sql += " WHERE SCHEMA='" + escapeLiteral(schemaName) + "'";
    return sql;
  }

  @Override
  public String getUniqueConstraintsQuery(String schemaName) {
    // Keeps only TYPE 'U' rows; DISTINCT collapses repeated pairs of constraint name and table.
    return new StringBuilder("SELECT DISTINCT CONSTNAME as constraint_name, TBNAME as TABLE_NAME FROM SYSIBM.SYSTABCONST WHERE TBCREATOR = '")
        .append(escapeLiteral(schemaName)).append("' AND TYPE = 'U'").toString();
  }

  /**
   * Doubles each single quote so the value stays inside its SQL literal, e.g. AB'C becomes AB''C;
   * StringUtils.replace returns null for null input.
   */
  private static String escapeLiteral(String value) {
    return StringUtils.replace(value, "'", "''");
  }
  
}
