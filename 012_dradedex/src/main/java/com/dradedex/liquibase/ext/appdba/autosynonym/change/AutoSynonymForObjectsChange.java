package com.dradedex.liquibase.ext.appdba.autosynonym.change;

import java.util.List;

public abstract class AutoSynonymForObjectsChange extends liquibase.change.AbstractChange {

    public List<String> getLogMessages() {
        throw new UnsupportedOperationException("getLogMessages");
    }
}
