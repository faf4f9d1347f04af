/*
 * Describes an output change by wrapping the value of its first mixed-content entry in DradedexSQL
 * tags; it reports no table, schema or path.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.OutputType;

class OutputInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator{
    private OutputType change;

    public OutputInterrogator(Object change) {
        this.change = (OutputType) change;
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
        return null;
    }

    @Override
    public String getDescription() {
        // Requires at least one mixed-content entry because it reads entry 0; a text value t gives
        // "<DradedexSQL>t</DradedexSQL>.".
        return String.format("<DradedexSQL>%s</DradedexSQL>.", change.getMixed().get(0).getValue());
    }

    @Override
    public EObject getChange() {
        return change;
    }

}
