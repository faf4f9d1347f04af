/*
 * Declares the catalog lookups a database-specific helper supplies; each method turns a schema
 * name, plus a table name for check constraints, into SQL text.
 */
package com.dradedex.hammer.core.extensions.query;

public interface QueryHelper {

  public String getPrivateSynonymsQuery(String schemaName);
  public String getTriggersQuery(String schemaName);
  public String getCheckConstraintsQuery(String schemaName, String tableName);
  public String getFunctionsQuery(String schemaName);
  public String getProceduresQuery(String schemaName);
  public String getSequencesQuery(String schemaName);
  public String getUniqueConstraintsQuery(String schemaName);
  
}
