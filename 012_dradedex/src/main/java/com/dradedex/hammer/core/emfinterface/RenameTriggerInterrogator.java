/*
 * Describes a trigger rename by its old and new trigger names, with no schema or table
 * qualification.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.RenameTriggerType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class RenameTriggerInterrogator extends AbstractChangeInterrogator {
    private RenameTriggerType change;

    public RenameTriggerInterrogator(Object change) {
        this.change = (RenameTriggerType) change;
    }

    @Override public String getTableName() {
        return null;
    }

    @Override public String getImpactedSchemaName() {
        return null;
    }

    /**
     * Table and schema are null, but the path is a fresh empty mutable list, so callers that
     * iterate the path need no null check here.
     */
    @Override public List<String> getPath() {
        return Lists.newArrayList();
    }

    @Override
    public String getDescription() {
        // Names are formatted as given, so an unset name prints as the text null.
        return String.format("Rename trigger: <DradedexSQL>%s</DradedexSQL> to <DradedexSQL>%s</DradedexSQL>.",
                change.getOldTriggerName(), change.getNewTriggerName());

    }

    @Override
    public EObject getChange() {
        return change;
    }

}
