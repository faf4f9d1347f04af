// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;


public interface MysqlDbDef extends DatabaseDef     {

    String getDatabase();

    void setDatabase(String value);
}
