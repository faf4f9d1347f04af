package com.dradedex.hammer.core.rules;

public class GeneratedSQL {

    public String getOutputRollbackSQL() {
        throw new UnsupportedOperationException("getOutputRollbackSQL");
    }

    public String getOutputSQL() {
        throw new UnsupportedOperationException("getOutputSQL");
    }

    public void setOutputRollbackSQL(String arg0) {
        throw new UnsupportedOperationException("setOutputRollbackSQL");
    }

    public void setOutputSQL(String arg0) {
        throw new UnsupportedOperationException("setOutputSQL");
    }
}
