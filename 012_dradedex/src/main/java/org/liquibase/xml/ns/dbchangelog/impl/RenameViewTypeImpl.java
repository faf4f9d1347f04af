// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.RenameViewType;

/**
 * Model object for renaming a view. catalogName, schemaName, oldViewName and newViewName are
 * Strings, each forwarded to the inherited get or set under a key equal to its property name, with
 * no validation.
 */
public class RenameViewTypeImpl extends ModelObjectImpl implements RenameViewType {

    /**
     * Binds to RenameViewType from DbchangelogPackage.eINSTANCE; the protected constructor lets a
     * subclass pass its own EClass.
     */
    public RenameViewTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getRenameViewType());
    }

    protected RenameViewTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getCatalogName() {
        return get("catalogName");
    }

    @Override
    public void setCatalogName(String value) {
        set("catalogName", value);
    }

    @Override
    public String getNewViewName() {
        return get("newViewName");
    }

    @Override
    public void setNewViewName(String value) {
        set("newViewName", value);
    }

    /**
     * oldViewName and newViewName are separate keys, and nothing here requires both to be set, to
     * be non-null or to differ.
     */
    @Override
    public String getOldViewName() {
        return get("oldViewName");
    }

    @Override
    public void setOldViewName(String value) {
        set("oldViewName", value);
    }

    @Override
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }
}
