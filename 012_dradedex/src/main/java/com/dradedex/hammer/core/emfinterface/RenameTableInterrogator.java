/*
 * Describes a table rename and reports the old table name and its schema as the impacted table.
 * The description shows the old and new names, each qualified through the inherited
 * schemaTableMessage helpers.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.RenameTableType;

public class RenameTableInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    private RenameTableType change;

    public RenameTableInterrogator(Object change) {
        this.change = (RenameTableType) change;
    }

    @Override public String getTableName() {
        return change.getOldTableName();
    }

    @Override public String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    @Override public List<String> getPath() {
        // Unlike the column and view renames, the path stops at catalog and schema with no table
        // entry, so it always holds exactly two elements.
        List<String> path = new ArrayList<>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        return path;
    }

    @Override
    public String getDescription() {
        String template = "Rename table <DradedexSQL>%s</DradedexSQL> to <DradedexSQL>%s</DradedexSQL>.";
        return String.format(template, schemaTableMessage(), schemaTableMessage(change.getNewTableName()));
    }

    @Override
    public EObject getChange() {
        return change;
    }

}
