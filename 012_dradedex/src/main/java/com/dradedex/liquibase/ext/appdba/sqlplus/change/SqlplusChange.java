// Written for 012_dradedex from its call sites (missing from the sources): a script change for an
// external client (sqlplus, sqlcmd, edbplus); here the script runs like a Liquibase sqlFile change.
package com.dradedex.liquibase.ext.appdba.sqlplus.change;

public class SqlplusChange extends liquibase.change.core.SQLFileChange {


    private boolean enableRollbackOnError;

    public boolean isEnableRollbackOnError() {
        return enableRollbackOnError;
    }

    public void setEnableRollbackOnError(boolean enableRollbackOnError) {
        this.enableRollbackOnError = enableRollbackOnError;
    }
}
