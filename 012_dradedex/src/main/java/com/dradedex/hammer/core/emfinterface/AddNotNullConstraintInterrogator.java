/*
 * Describes an add-not-null-constraint change on one column, reporting its table and schema, a
 * path down to the column and a readable description.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddNotNullConstraintType;

public class AddNotNullConstraintInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    
    private AddNotNullConstraintType change;
    
    public AddNotNullConstraintInterrogator(Object change) {
        this.change = (AddNotNullConstraintType) change;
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
        // Unlike the three-entry table paths of the other constraint interrogators, this path
        // reaches the column. It has four entries, catalog, schema, table and column, with null
        // parts kept in place.
        List<String> path = new ArrayList<String>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        path.add(change.getTableName());
        path.add(change.getColumnName());
        return path;
    }
    
    public String getDescription() {
        return String.format("Add a non-null constraint to column <DradedexSQL>%s</DradedexSQL> in table <DradedexSQL>%s</DradedexSQL>", change.getColumnName(), schemaTableMessage());
    }

    @Override
    public EObject getChange() {
        return change;
    }
    
}
