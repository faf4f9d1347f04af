/*
 * Package-private interrogator for an add-unique-constraint change. It reports the table, the
 * schema, a three-part catalog-schema-table path with nulls kept, and a description naming the
 * constrained columns and the table.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;

class AddUniqueConstraintInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    
    private AddUniqueConstraintType change;
    
    public AddUniqueConstraintInterrogator(Object addUniqueConstraintChange) {
        this.change = (AddUniqueConstraintType) addUniqueConstraintChange;
    }
    
    public String getTableName() {
        return change.getTableName();
    }
    
    @Override
    public List<String> getPath() {
        List<String> path = new ArrayList<String>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        path.add(change.getTableName());
        return path;
    }
    
    @Override
    public String getImpactedSchemaName() {
        return change.getSchemaName();
    }
    
    public String getDescription() {
        // The column names are printed as one stored string, so the list appears exactly as
        // written in the change.
        return String.format("Add a unique constraint to <DradedexSQL>%s</DradedexSQL> on table <DradedexSQL>%s</DradedexSQL>.", change.getColumnNames(), schemaTableMessage());
    }

    @Override
    public EObject getChange() {
        return change;
    }
    
}
