package com.dradedex.sqlparser;

import com.dradedex.liquibase.ext.storedlogic.config.Config;

public class SqlToChangeParser {

    public static Config getInstance() {
        throw new UnsupportedOperationException("getInstance");
    }
}
