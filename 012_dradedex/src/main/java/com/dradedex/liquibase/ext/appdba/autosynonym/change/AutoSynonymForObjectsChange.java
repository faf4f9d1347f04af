// Written for 012_dradedex from its call sites (missing from the sources). Only the members the
// library calls are here; the change itself (its SQL) is not, so the class stays abstract.
package com.dradedex.liquibase.ext.appdba.autosynonym.change;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoSynonymForObjectsChange extends liquibase.change.AbstractChange {

    private final List<String> logMessages = new ArrayList<>();

    /**
     * What the change did or found while its SQL was generated, for the deploy report.
     */
    public List<String> getLogMessages() {
        return logMessages;
    }
}
