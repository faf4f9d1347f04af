/*
 * Wraps one Liquibase add-default-value change and reports the table and schema it touches, a
 * catalog-schema-table path and a readable description. The constructor casts the untyped change
 * once, so an object of the wrong type fails at construction with ClassCastException, and every
 * later method reads that stored object. The description combines the first default value that is
 * set with the column name and the table text from the inherited schemaTableMessage.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddDefaultValueType;

public class AddDefaultValueInterrogator extends AbstractChangeInterrogator {
    
    private AddDefaultValueType change;
    
    public AddDefaultValueInterrogator(Object change) {
        this.change = (AddDefaultValueType) change;
    }
    
    public String getTableName() {
        return change.getTableName();
    }
    
    public String getImpactedSchemaName() {
        return change.getSchemaName();
    }
    
    @Override
    public List<String> getPath() {
        // Three entries in catalog, schema, table order; parts that are not set stay as null
        // entries rather than being dropped.
        List<String> path = new ArrayList<String>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        path.add(change.getTableName());
        return path;
    }
    
    public String getDescription() {
        return String.format("Add default value <DradedexSQL>%s</DradedexSQL> to column <DradedexSQL>%s</DradedexSQL> in table <DradedexSQL>%s</DradedexSQL>.", getDefaultValue(change), change.getColumnName(), schemaTableMessage());
    }
    
    /**
     * Checks the default-value forms in a fixed order: plain, boolean, computed, date, numeric.
     * The first non-null one wins, so if both a plain and a numeric value are set, the plain one
     * is shown.
     */
    private String getDefaultValue(AddDefaultValueType change) {
        if (change.getDefaultValue() != null) {
            return change.getDefaultValue();
        } else if (change.getDefaultValueBoolean() != null) {
            return change.getDefaultValueBoolean().toString();
        } else if (change.getDefaultValueComputed() != null) {
            return change.getDefaultValueComputed();
        } else if (change.getDefaultValueDate() != null) {
            return change.getDefaultValueDate();
        } else if (change.getDefaultValueNumeric() != null) {
            return change.getDefaultValueNumeric();
        }
        // Reached only when all five forms are null, so the description still reads sensibly.
        return "<no default value set>";
    }

    @Override
    public EObject getChange() {
        return change;
    }
    
}
