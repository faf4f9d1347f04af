// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DropViewType;

/**
 * Models dropping a view, identified by catalog, schema and view name, three String features kept
 * under literal keys in the inherited model object.
 */
public class DropViewTypeImpl extends ModelObjectImpl implements DropViewType {

    /**
     * Delegates with the drop-view EClass from the package singleton.
     */
    public DropViewTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getDropViewType());
    }

    protected DropViewTypeImpl(EClass eClass) {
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
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }

    /**
     * The view name is returned exactly as stored.
     */
    @Override
    public String getViewName() {
        return get("viewName");
    }

    @Override
    public void setViewName(String value) {
        set("viewName", value);
    }
}
