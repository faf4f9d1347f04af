/*
 * Adapts an enable-check-constraint change to the common interrogator methods. Table and schema
 * come straight from the change, the path is always a new empty list, and the description names
 * the constraint and its table through the inherited schemaTableMessage().
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.storedlogic.EnableCheckConstraintType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class EnableCheckConstraintInterrogator extends AbstractChangeInterrogator {
    EnableCheckConstraintType                change;
    
    public EnableCheckConstraintInterrogator(Object change) {
        // The cast throws ClassCastException when any other change type is passed in.
        this.change = (EnableCheckConstraintType)change;
    }
    
    @Override
    public String getTableName() {
        return change.getTableName();
    }
    
    @Override
    public String getImpactedSchemaName() {
        return change.getSchemaName();
    }
    
    @Override
    public List<String> getPath() {
        return Lists.newArrayList();
    }
    
    @Override
    public String getDescription() {
        String template = "Enable check constraint <DradedexSQL>%s</DradedexSQL> to table <DradedexSQL>%s</DradedexSQL>.";
        return String.format(template, change.getConstraintName(), schemaTableMessage());
    }
    
    @Override
    public EObject getChange() {
        return change;
    }
}
