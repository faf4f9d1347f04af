package com.dradedex.liquibase.ext.appdba.sqlplus.change;

public class SqlplusChange extends liquibase.change.core.SQLFileChange {


    public void setEnableRollbackOnError(boolean arg0) {
        throw new UnsupportedOperationException("setEnableRollbackOnError");
    }
}
