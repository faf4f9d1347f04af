// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Model object for a unique-constraint change that keeps no fields of its own. Every attribute is
 * stored in the ModelObjectImpl base under a string key, so each getter and setter pair is a keyed
 * read and a keyed write of the same name. A misspelt key still compiles, because the only link
 * between a getter, its setter and the stored feature is the literal text.
 */
public class AddUniqueConstraintTypeImpl extends ModelObjectImpl implements AddUniqueConstraintType {

    /**
     * Binds the new object to the EClass that DbchangelogPackage.eINSTANCE reports for this type,
     * then delegates to the protected constructor.
     */
    public AddUniqueConstraintTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getAddUniqueConstraintType());
    }

    /**
     * Protected so that a subclass can pass its own EClass instead of the one the public
     * constructor looks up.
     */
    protected AddUniqueConstraintTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getCatalogName() {
        // The same generic get yields a String here and a Boolean in getDisabled, so the result
        // type is inferred from the declared return type. Nothing at compile time checks it
        // against what was actually stored.
        return get("catalogName");
    }

    /**
     * The key must match the one getCatalogName reads, since both are plain string literals that
     * the compiler cannot compare.
     */
    @Override
    public void setCatalogName(String value) {
        set("catalogName", value);
    }

    @Override
    public String getColumnNames() {
        return get("columnNames");
    }

    @Override
    public void setColumnNames(String value) {
        set("columnNames", value);
    }

    @Override
    public String getConstraintName() {
        return get("constraintName");
    }

    @Override
    public void setConstraintName(String value) {
        set("constraintName", value);
    }

    @Override
    public String getForIndexName() {
        return get("forIndexName");
    }

    @Override
    public void setForIndexName(String value) {
        set("forIndexName", value);
    }

    @Override
    public String getForIndexSchemaName() {
        return get("forIndexSchemaName");
    }

    @Override
    public void setForIndexSchemaName(String value) {
        set("forIndexSchemaName", value);
    }

    @Override
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }

    @Override
    public String getTableName() {
        return get("tableName");
    }

    @Override
    public void setTableName(String value) {
        set("tableName", value);
    }

    @Override
    public String getTablespace() {
        return get("tablespace");
    }

    @Override
    public void setTablespace(String value) {
        set("tablespace", value);
    }

    /**
     * This is a boxed Boolean rather than boolean, so the type admits null and a caller that
     * unboxes the result must check for it first.
     */
    @Override
    public Boolean getDisabled() {
        return get("disabled");
    }

    @Override
    public void setDisabled(Boolean value) {
        set("disabled", value);
    }

    @Override
    public Boolean getDeferrable() {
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
    public String getForIndexCatalogName() {
        return get("forIndexCatalogName");
    }

    @Override
    public void setForIndexCatalogName(String value) {
        set("forIndexCatalogName", value);
    }

    /**
     * Like disabled, deferrable and initiallyDeferred, clustered is boxed, so the three-state
     * reading (true, false, null) applies here too.
     */
    @Override
    public Boolean getClustered() {
        return get("clustered");
    }

    @Override
    public void setClustered(Boolean value) {
        set("clustered", value);
    }

    /**
     * This is the last Boolean flag, read through the generic get rather than a primitive
     * accessor, so the same null check applies.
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
