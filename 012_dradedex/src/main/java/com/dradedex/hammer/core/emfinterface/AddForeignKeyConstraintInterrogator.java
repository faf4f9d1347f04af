/*
 * Describes an add-foreign-key change in terms of its base table: table, schema, catalog and path
 * all come from the base side, and the referenced table appears only in the description. The
 * description pairs the inherited schemaTableMessage with a qualified referenced-table name built
 * by referenceTableMessage.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddForeignKeyConstraintType;

public class AddForeignKeyConstraintInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

    private AddForeignKeyConstraintType change;

    public AddForeignKeyConstraintInterrogator(Object addForeignKeyConstraintChange) {
        this.change = (AddForeignKeyConstraintType) addForeignKeyConstraintChange;
    }

    @Override
    public String getTableName() {
        return change.getBaseTableName();
    }

    @Override
    public String getImpactedSchemaName() {
        return change.getBaseTableSchemaName();
    }

    @Override
    public String getImpactedCatalogName() {
        return change.getBaseTableCatalogName();
    }

    /**
     * Builds catalog.schema.table when both catalog and schema are non-blank; for example cat, hr
     * and DEPT give cat.hr.DEPT.
     */
    private String referenceTableMessage() {
        String referenceTableCatalogName = change.getReferencedTableCatalogName();
        String referenceTableSchemaName = change.getReferencedTableSchemaName();
        if (StringUtils.isNotBlank(referenceTableCatalogName) && StringUtils.isNotBlank(referenceTableSchemaName)) {
            return new StringBuilder(referenceTableCatalogName)
                .append(".")
                .append(referenceTableSchemaName)
                .append(".")
                .append(change.getReferencedTableName())
                .toString();
        }

        // With only one part usable, the schema is preferred and the catalog is used only when the
        // schema is null. Example: schema null and catalog cat give cat.DEPT, while an empty but
        // non-null schema falls through to the bare table name.
        String referenceSchemaName = change.getReferencedTableSchemaName() == null ? change.getReferencedTableCatalogName() : change.getReferencedTableSchemaName();

        if (!StringUtils.isEmpty(referenceSchemaName)) {
            return new StringBuilder(referenceSchemaName)
                .append(".")
                .append(change.getReferencedTableName())
                .toString();
        }
        // Neither schema nor catalog gave a prefix, so the referenced table name stands alone.
        return change.getReferencedTableName();
    }

    @Override
    public List<String> getPath() {
        // Three entries from the base table in catalog, schema, table order; null parts are kept
        // in place.
        List<String> path = new ArrayList<String>();
        path.add(change.getBaseTableCatalogName());
        path.add(change.getBaseTableSchemaName());
        path.add(change.getBaseTableName());
        return path;
    }

    @Override
    public String getDescription() {
        return String.format("Add a foreign key constraint to <DradedexSQL>%s</DradedexSQL> referencing <DradedexSQL>%s</DradedexSQL>.", schemaTableMessage(), referenceTableMessage());
    }

    @Override
    public EObject getChange() {
        return change;
    }

}
