/*
 * Adapts an insert change to the interrogator methods, reading table, schema and catalog from the
 * change and listing its column names in the description.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.InsertType;

class InsertInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    private InsertType change;
    
    public InsertInterrogator(Object change) {
        this.change = (InsertType) change;
    }
    
    @Override
    public String getTableName() {
        return change.getTableName();
    }
    
    @Override
    public List<String> getPath() {
        // Always exactly three entries, in catalog, schema, table order; ArrayList accepts nulls,
        // so unset parts stay as null placeholders instead of being skipped, and positions never
        // shift.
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
        return String.format("Insert values into fields <DradedexSQL>%s</DradedexSQL> of table <DradedexSQL>%s</DradedexSQL>.",
                             ColumnUtil.extractNamesCsv(change.getColumn()), change.getTableName());
    }
    
    @Override
    public EObject getChange() {
        return change;
    }
}
