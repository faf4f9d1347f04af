// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;


public interface SqlServerDbDef extends DatabaseDef  {

    String getApplicationName();

    void setApplicationName(String value);

    String getDatabaseName();

    void setDatabaseName(String value);

    String getInstanceName();

    void setInstanceName(String value);
}
