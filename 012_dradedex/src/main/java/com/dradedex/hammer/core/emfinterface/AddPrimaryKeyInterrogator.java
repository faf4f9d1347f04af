/*
 * Describes an add-primary-key change on one table. It reports the table, the schema and a
 * catalog-schema-table path, plus a description with the constraint name, column names and table.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddPrimaryKeyType;

public class AddPrimaryKeyInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    
    private AddPrimaryKeyType change;
    
    public AddPrimaryKeyInterrogator(Object change) {
        this.change = (AddPrimaryKeyType) change;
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
    
    @Override
    public String getDescription() {
        // A missing constraint name becomes an empty string, so the text reads " (ID)" instead of
        // printing null.
        String constraintName = change.getConstraintName() != null ? change.getConstraintName() : "";
        StringBuilder template = new StringBuilder("Add a primary key <DradedexSQL>%s (%s)</DradedexSQL> to table <DradedexSQL>%s</DradedexSQL>.");
        // The inherited helper gets the template and the storage options before formatting, so
        // anything it appends becomes part of the format string used with the three arguments
        // below.
        createStorageOptionsTemplate(template, change.getStorageOptions());
        return String.format(template.toString(), constraintName, gatherColumnNames(), schemaTableMessage());
    }
    
    private String gatherColumnNames() {
        // Column names are the single string stored in the change, neither split nor joined here.
        return change.getColumnNames();
    }

    @Override
    public EObject getChange() {
        return change;
    }
    
}
