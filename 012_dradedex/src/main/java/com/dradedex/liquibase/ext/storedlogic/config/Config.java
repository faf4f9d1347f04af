package com.dradedex.liquibase.ext.storedlogic.config;

import java.util.List;
import liquibase.change.Change;
import liquibase.database.Database;

public class Config {

    public static Config getInstance() {
        throw new UnsupportedOperationException("getInstance");
    }

    public void setMultiCatalog(boolean arg0) {
        throw new UnsupportedOperationException("setMultiCatalog");
    }

    public void setMultiSchema(boolean arg0) {
        throw new UnsupportedOperationException("setMultiSchema");
    }

    public List<Change> splitAndParseSqlToChanges(String arg0, Database arg1, String arg2, String arg3) {
        throw new UnsupportedOperationException("splitAndParseSqlToChanges");
    }
}
