package com.dradedex.liquibase.ext.appdba.autogrant.change;

import java.util.List;

public abstract class AutoPermissionForObjectsChange extends liquibase.change.AbstractChange {

    public List<String> getLogMessages() {
        throw new UnsupportedOperationException("getLogMessages");
    }
}
