/*
 * Describes a column rename and reports the table it touches: the table name, its schema, and a
 * catalog, schema, table path. The description names the old and new column and takes the table
 * text from the inherited schemaTableMessage helper.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.RenameColumnType;

public class RenameColumnInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator{
    RenameColumnType change;

    public RenameColumnInterrogator(Object change) {
        this.change = (RenameColumnType) change;
    }

    @Override
    public String getTableName() {
        return change.getTableName();
    }

    @Override
    public List<String> getPath(){
        // Always exactly three entries in catalog, schema, table order, with no null filtering, so
        // each position keeps its meaning.
        List<String> path = new ArrayList<>();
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

        String template = "Rename column <DradedexSQL>%s</DradedexSQL> to <DradedexSQL>%s</DradedexSQL> in table <DradedexSQL>%s</DradedexSQL>";
        return String.format(template, change.getOldColumnName(), change.getNewColumnName(), schemaTableMessage());

    }

    @Override
    public EObject getChange() {
        return change;
    }

}
