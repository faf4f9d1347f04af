// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.UpdateType;
import org.liquibase.xml.ns.dbchangelog.WhereParamsType;

/**
 * The scalar features catalogName, schemaName, tableName and where go through the inherited get
 * and set by name. Column and whereParams are lists from getList, and mixed comes from
 * getFeatureMap; none of these three has a setter.
 */
public class UpdateTypeImpl extends ModelObjectImpl implements UpdateType {

    public UpdateTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getUpdateType());
    }

    protected UpdateTypeImpl(EClass eClass) {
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
    public EList<ColumnType> getColumn() {
        // With no setter, columns are changed by editing the list this getter returns.
        return getList("column");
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
    public EObject getWhere() {
        // Typed only as EObject, so a caller must check or cast to the concrete class it expects;
        // a wrong cast throws ClassCastException.
        return get("where");
    }

    @Override
    public void setWhere(EObject value) {
        set("where", value);
    }

    @Override
    public EList<WhereParamsType> getWhereParams() {
        // The list, not a setter, is how where parameters are added.
        return getList("whereParams");
    }

    @Override
    public FeatureMap getMixed() {
        return getFeatureMap("mixed");
    }
}
