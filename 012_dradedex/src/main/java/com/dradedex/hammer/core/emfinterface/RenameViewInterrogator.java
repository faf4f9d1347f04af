/*
 * Describes a view rename and reports the old view name as the table name, alongside its schema.
 * The description qualifies both names through the inherited schemaViewMessage helper.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.RenameViewType;

public class RenameViewInterrogator extends AbstractChangeInterrogator {
    private RenameViewType change;

    public RenameViewInterrogator(Object change) {
        this.change = (RenameViewType) change;
    }

    @Override public String getTableName() {
        return change.getOldViewName();
    }

    @Override public String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    @Override public List<String> getPath() {
        // Holds catalog, schema and the old view name, so the path points at the view under its
        // name before the rename.
        List<String> path = new ArrayList<>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        path.add(change.getOldViewName());
        return path;

    }

    @Override
    public String getDescription() {
          return String.format("Rename view <DradedexSQL>%s</DradedexSQL> to <DradedexSQL>%s</DradedexSQL>", schemaViewMessage(change.getOldViewName()), schemaViewMessage(change.getNewViewName()));
    }

    @Override
    public EObject getChange() {
          return change;
    }

}
