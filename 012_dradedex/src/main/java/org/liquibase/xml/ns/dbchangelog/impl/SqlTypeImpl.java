// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DbObjectType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;

/**
 * Single-valued properties go through the inherited get and set under their feature names. Mixed
 * and comment are many-valued, are read through getList and have no setter, so they change only
 * through the lists the getters return.
 */
public class SqlTypeImpl extends ModelObjectImpl implements SqlType {

    public SqlTypeImpl() {
        // Uses the EClass the package singleton gives for SqlType; the protected constructor below
        // lets a subclass pass another one.
        this(DbchangelogPackage.eINSTANCE.getSqlType());
    }

    protected SqlTypeImpl(EClass eClass) {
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
    public EList<FeatureMap.Entry> getMixed() {
        // Reads mixed through getList as an EList of FeatureMap.Entry, where sibling types call
        // getFeatureMap; FeatureMap extends EList of FeatureMap.Entry in EMF, so the element type
        // is the same.
        return getList("mixed");
    }

    @Override
    public String getObjectName() {
        return get("objectName");
    }

    @Override
    public void setObjectName(String value) {
        set("objectName", value);
    }

    @Override
    public DbObjectType getObjectType() {
        // The value comes straight from the generic get as DbObjectType, so a value of another
        // type stored under this key would fail with ClassCastException at the caller.
        return get("objectType");
    }

    @Override
    public void setObjectType(DbObjectType value) {
        set("objectType", value);
    }

    @Override
    public OperationType getOperationType() {
        return get("operationType");
    }

    @Override
    public void setOperationType(OperationType value) {
        set("operationType", value);
    }

    @Override
    public String getReferencedObjectName() {
        return get("referencedObjectName");
    }

    @Override
    public void setReferencedObjectName(String value) {
        set("referencedObjectName", value);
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
    public Boolean getStripComments() {
        // Boxed Boolean; null is possible by type, so check before unboxing.
        return get("stripComments");
    }

    @Override
    public void setStripComments(Boolean value) {
        set("stripComments", value);
    }

    @Override
    public Boolean getSplitStatements() {
        return get("splitStatements");
    }

    @Override
    public void setSplitStatements(Boolean value) {
        set("splitStatements", value);
    }

    @Override
    public String getEndDelimiter() {
        return get("endDelimiter");
    }

    @Override
    public void setEndDelimiter(String value) {
        set("endDelimiter", value);
    }

    @Override
    public String getDbms() {
        return get("dbms");
    }

    @Override
    public void setDbms(String value) {
        set("dbms", value);
    }

    @Override
    public EList<CommentType> getComment() {
        // With no setter, comments are added or removed on the list this returns.
        return getList("comment");
    }
}
