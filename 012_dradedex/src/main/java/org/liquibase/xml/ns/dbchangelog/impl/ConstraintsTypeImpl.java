// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.ConstraintsType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Holds the constraints attached to a column as features of an EMF model object: nullability,
 * primary key, unique and check rules, foreign-key references, deferral flags and four validation
 * flags. Each accessor pair reads and writes one feature through the inherited get and set under a
 * shared key, with no fields in this class. Flags are Boolean wrappers and names are plain
 * strings; this class enforces no relation between them, so any combination can be stored.
 */
public class ConstraintsTypeImpl extends ModelObjectImpl implements ConstraintsType {

    public ConstraintsTypeImpl() {
        // Takes this type's EClass from DbchangelogPackage.eINSTANCE; subclasses pass their own
        // through the protected constructor.
        this(DbchangelogPackage.eINSTANCE.getConstraintsType());
    }

    protected ConstraintsTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getCheckConstraint() {
        // The check expression is kept as one string and is not parsed here.
        return get("checkConstraint");
    }

    @Override
    public void setCheckConstraint(String value) {
        set("checkConstraint", value);
    }

    @Override
    public String getForeignKeyName() {
        return get("foreignKeyName");
    }

    @Override
    public void setForeignKeyName(String value) {
        set("foreignKeyName", value);
    }

    @Override
    public String getNotNullConstraintName() {
        return get("notNullConstraintName");
    }

    @Override
    public void setNotNullConstraintName(String value) {
        set("notNullConstraintName", value);
    }

    @Override
    public Boolean getNullable() {
        // nullable is a Boolean wrapper; if it is null, unboxing it into a boolean throws
        // NullPointerException, so callers test for null first.
        return get("nullable");
    }

    @Override
    public void setNullable(Boolean value) {
        set("nullable", value);
    }

    @Override
    public Boolean getPrimaryKey() {
        // primaryKey is independent of primaryKeyName and primaryKeyTablespace here; setting a
        // name does not set the flag.
        return get("primaryKey");
    }

    @Override
    public void setPrimaryKey(Boolean value) {
        set("primaryKey", value);
    }

    @Override
    public String getPrimaryKeyName() {
        return get("primaryKeyName");
    }

    @Override
    public void setPrimaryKeyName(String value) {
        set("primaryKeyName", value);
    }

    @Override
    public String getUniqueConstraintName() {
        return get("uniqueConstraintName");
    }

    @Override
    public void setUniqueConstraintName(String value) {
        set("uniqueConstraintName", value);
    }

    @Override
    public String getPrimaryKeyTablespace() {
        return get("primaryKeyTablespace");
    }

    @Override
    public void setPrimaryKeyTablespace(String value) {
        set("primaryKeyTablespace", value);
    }

    @Override
    public Boolean getUnique() {
        return get("unique");
    }

    @Override
    public void setUnique(Boolean value) {
        set("unique", value);
    }

    @Override
    public String getReferences() {
        // references and the separate referencedTable and referencedColumnNames features are all
        // stored; this class derives none of them from another.
        return get("references");
    }

    @Override
    public void setReferences(String value) {
        set("references", value);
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
    public String getReferencedTableSchemaName() {
        return get("referencedTableSchemaName");
    }

    @Override
    public void setReferencedTableSchemaName(String value) {
        set("referencedTableSchemaName", value);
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
    public String getReferencedColumnNames() {
        // The referenced column names form one string, for example "id, code", and this class does
        // not split it into names.
        return get("referencedColumnNames");
    }

    @Override
    public void setReferencedColumnNames(String value) {
        set("referencedColumnNames", value);
    }

    @Override
    public Boolean getDeleteCascade() {
        // deleteCascade is a Boolean wrapper and may be null; unboxing null throws
        // NullPointerException.
        return get("deleteCascade");
    }

    @Override
    public void setDeleteCascade(Boolean value) {
        set("deleteCascade", value);
    }

    @Override
    public Boolean getDeferrable() {
        // deferrable and initiallyDeferred are stored independently, so the model can hold
        // initiallyDeferred true with deferrable false.
        return get("deferrable");
    }

    @Override
    public void setDeferrable(Boolean value) {
        set("deferrable", value);
    }

    @Override
    public Boolean getInitiallyDeferred() {
        return get("initiallyDeferred");
    }

    @Override
    public void setInitiallyDeferred(Boolean value) {
        set("initiallyDeferred", value);
    }

    @Override
    public Boolean getValidateNullable() {
        // Each of the four validate flags is its own Boolean feature; setting one leaves the
        // others unchanged in this class.
        return get("validateNullable");
    }

    @Override
    public void setValidateNullable(Boolean value) {
        set("validateNullable", value);
    }

    @Override
    public Boolean getValidateUnique() {
        return get("validateUnique");
    }

    @Override
    public void setValidateUnique(Boolean value) {
        set("validateUnique", value);
    }

    @Override
    public Boolean getValidatePrimaryKey() {
        return get("validatePrimaryKey");
    }

    @Override
    public void setValidatePrimaryKey(Boolean value) {
        set("validatePrimaryKey", value);
    }

    @Override
    public Boolean getValidateForeignKey() {
        return get("validateForeignKey");
    }

    @Override
    public void setValidateForeignKey(Boolean value) {
        set("validateForeignKey", value);
    }
}
