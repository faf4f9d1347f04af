/*
 * Describes a stop change with a fixed message and exposes no table or schema; its path is an
 * empty list rather than null.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.StopType;

public class StopInterrogator extends AbstractChangeInterrogator {
    private StopType change;

    public StopInterrogator(Object change) {
        this.change = (StopType) change;
    }

    @Override
    public String getTableName() {
        return null;
    }

    @Override
    public String getImpactedSchemaName() {
        return null;
    }

    @Override
    public List<String> getPath() {
        // The list from Collections.emptyList is immutable, so callers cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public String getDescription() {
        return "Stop processing changelog.";
    }

    @Override
    public EObject getChange() {
        return change;
    }
}
