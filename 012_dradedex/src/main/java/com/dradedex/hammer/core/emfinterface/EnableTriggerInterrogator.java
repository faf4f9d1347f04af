/*
 * Adapts an enable-trigger change to the interrogator methods: it reports no table or schema (both
 * null), a new empty path on each call, and a description that holds only the trigger name.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.EnableTriggerType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class EnableTriggerInterrogator extends AbstractChangeInterrogator {

    private EnableTriggerType change;

    public EnableTriggerInterrogator(Object change) {
        this.change = (EnableTriggerType) change;
    }

    @Override
    public String getTableName() {
        // Null rather than a table name, so callers must not assume a trigger change names its
        // table.
        return null;
    }

    @Override
    public String getImpactedSchemaName() {
        return null;
    }

    @Override
    public List<String> getPath() {
        return Lists.newArrayList();
    }

    @Override
    public String getDescription() {
        return String.format("Enable trigger: <DradedexSQL>%s</DradedexSQL>", change.getTriggerName());
    }

    @Override
    public EObject getChange() {
        return this.change;
    }

}
