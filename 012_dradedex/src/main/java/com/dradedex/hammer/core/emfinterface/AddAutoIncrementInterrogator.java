/*
 * Describes an add-auto-increment change: the text shown to users, the catalog, schema, table and
 * column path it affects, and its before and after values. Table and schema names come straight
 * from the change.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddAutoIncrementType;

public class AddAutoIncrementInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

    AddAutoIncrementType change;

    public AddAutoIncrementInterrogator(Object change) {
        this.change = (AddAutoIncrementType) change;
    }

    @Override
    public String getDescription() {
        // For column "id" on table "app.t" this reads "Designate column
        // <DradedexSQL>id</DradedexSQL> on table <DradedexSQL>app.t</DradedexSQL> to be
        // populated…".
        return String.format("Designate column <DradedexSQL>%s</DradedexSQL> on table <DradedexSQL>%s</DradedexSQL> to be populated with an automatically incremented value when new rows are inserted.  ", change.getColumnName(), this.schemaTableMessage());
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
        // Always four elements in catalog, schema, table, column order; unset names stay as null
        // entries.
        List<String> path = new ArrayList<String>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        path.add(change.getTableName());
        path.add(change.getColumnName());
        return path;
    }

    public String getValueBefore(DbModel prof) {
        // No prior value is reported; after the change the column is labelled "Auto-increment".
        return null;
    }

    public String getValueAfter(DbModel prof) {
        return "Auto-increment";
    }

    @Override
    public EObject getChange() {
        return this.change;
    }

}
