// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AddForeignKeyConstraintType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Model of a foreign-key constraint. It pairs a base side (catalog, schema, table, column names)
 * with a referenced side of the same shape, and adds referential actions as Strings and several
 * Boolean flags.
 */
public class AddForeignKeyConstraintTypeImpl extends ModelObjectImpl implements AddForeignKeyConstraintType {

    /**
     * Binds the object to the package singleton's AddForeignKeyConstraintType EClass.
     */
    public AddForeignKeyConstraintTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAddForeignKeyConstraintType());
    }

    protected AddForeignKeyConstraintTypeImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * Column names are a single String rather than a list, so several columns travel packed in
     * that text. Matching base column positions to referenced ones is up to whoever reads both
     * values.
     */
    @Override
    public String getBaseColumnNames() {
        return get("baseColumnNames");
    }

    @Override
    public void setBaseColumnNames(String value) {
        set("baseColumnNames", value);
    }

    @Override
    public String getBaseTableCatalogName() {
        return get("baseTableCatalogName");
    }

    @Override
    public void setBaseTableCatalogName(String value) {
        set("baseTableCatalogName", value);
    }

    @Override
    public String getBaseTableName() {
        return get("baseTableName");
    }

    @Override
    public void setBaseTableName(String value) {
        set("baseTableName", value);
    }

    @Override
    public String getBaseTableSchemaName() {
        return get("baseTableSchemaName");
    }

    @Override
    public void setBaseTableSchemaName(String value) {
        set("baseTableSchemaName", value);
    }

    @Override
    public String getConstraintName() {
        return get("constraintName");
    }

    @Override
    public void setConstraintName(String value) {
        set("constraintName", value);
    }

    /**
     * Must line up with baseColumnNames above. Nothing in this class compares the two Strings.
     */
    @Override
    public String getReferencedColumnNames() {
        return get("referencedColumnNames");
    }

    @Override
    public void setReferencedColumnNames(String value) {
        set("referencedColumnNames", value);
    }

    @Override
    public String getReferencedTableCatalogName() {
        return get("referencedTableCatalogName");
    }

    @Override
    public void setReferencedTableCatalogName(String value) {
        set("referencedTableCatalogName", value);
    }

    @Override
    public String getReferencedTableName() {
        return get("referencedTableName");
    }

    @Override
    public void setReferencedTableName(String value) {
        set("referencedTableName", value);
    }

    @Override
    public String getReferencedTableSchemaName() {
        return get("referencedTableSchemaName");
    }

    @Override
    public void setReferencedTableSchemaName(String value) {
        set("referencedTableSchemaName", value);
    }

    /**
     * Boolean wrapper, so null can be stored and returned. Unboxing to boolean without a null test
     * throws NullPointerException.
     */
    @Override
    public Boolean getDeferrable() {
        return get("deferrable");
    }

    @Override
    public void setDeferrable(Boolean value) {
        set("deferrable", value);
    }

    /**
     * Held under its own key, separate from deferrable; this class does not tie the two flags
     * together.
     */
    @Override
    public Boolean getInitiallyDeferred() {
        return get("initiallyDeferred");
    }

    @Override
    public void setInitiallyDeferred(Boolean value) {
        set("initiallyDeferred", value);
    }

    /**
     * deleteCascade is a Boolean key separate from the onDelete String below. Setting one does not
     * touch the other here, so both can hold values at once.
     */
    @Override
    public Boolean getDeleteCascade() {
        return get("deleteCascade");
    }

    @Override
    public void setDeleteCascade(Boolean value) {
        set("deleteCascade", value);
    }

    /**
     * onDelete and onUpdate are free Strings with no check against a fixed set of actions in this
     * class.
     */
    @Override
    public String getOnDelete() {
        return get("onDelete");
    }

    @Override
    public void setOnDelete(String value) {
        set("onDelete", value);
    }

    @Override
    public String getOnUpdate() {
        return get("onUpdate");
    }

    @Override
    public void setOnUpdate(String value) {
        set("onUpdate", value);
    }

    /**
     * Like the other flags, this is read through the generic get. A non-Boolean stored under the
     * key would throw ClassCastException on return.
     */
    @Override
    public Boolean getReferencesUniqueColumn() {
        return get("referencesUniqueColumn");
    }

    @Override
    public void setReferencesUniqueColumn(Boolean value) {
        set("referencesUniqueColumn", value);
    }

    /**
     * validate is the last Boolean flag; null is possible and must be tested before unboxing.
     */
    @Override
    public Boolean getValidate() {
        return get("validate");
    }

    @Override
    public void setValidate(Boolean value) {
        set("validate", value);
    }
}
