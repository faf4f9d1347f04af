// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.xml.type.AnyType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DeleteType;
import org.liquibase.xml.ns.dbchangelog.WhereParamsType;

/**
 * Holds the settings of a delete operation as named features of the inherited generic model
 * object. Each getter passes a fixed feature name to the inherited get, and the matching setter
 * passes the same literal to set, so the two must stay spelled alike or they would read and write
 * different features. The catalog, schema and table names and the where clause have getter/setter
 * pairs, while the where-parameter list and the mixed feature map can only be read.
 */
public class DeleteTypeImpl extends ModelObjectImpl implements DeleteType {

    /**
     * Looks up this class's EClass in the package singleton and hands it to the protected
     * constructor, so every plain instance shares that one metaclass.
     */
    public DeleteTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getDeleteType());
    }

    /**
     * Lets a subclass supply its own EClass instead of the delete type.
     */
    protected DeleteTypeImpl(EClass eClass) {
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

    @Override
    public String getTableName() {
        return get("tableName");
    }

    @Override
    public void setTableName(String value) {
        set("tableName", value);
    }

    /**
     * The where clause is kept as an untyped AnyType, so nothing here checks its content or shape.
     */
    @Override
    public AnyType getWhere() {
        return get("where");
    }

    @Override
    public void setWhere(AnyType value) {
        set("where", value);
    }

    /**
     * There is no setter for whereParams, so the EList returned here is the only route this class
     * offers to its entries.
     */
    @Override
    public EList<WhereParamsType> getWhereParams() {
        return getList("whereParams");
    }

    /**
     * Read through getFeatureMap rather than the plain get, and likewise without a setter.
     */
    @Override
    public FeatureMap getMixed() {
        return getFeatureMap("mixed");
    }
}
