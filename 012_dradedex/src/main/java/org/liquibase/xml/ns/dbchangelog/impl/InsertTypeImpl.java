// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.InsertType;

/**
 * Models an insert as a target table qualified by catalog and schema, an optional dbms string, and
 * a list of column entries. Scalar fields pass through the inherited string-keyed get and set,
 * while the columns are reached only through getList, since no setter exists for them.
 */
public class InsertTypeImpl extends ModelObjectImpl implements InsertType {

    public InsertTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getInsertType());
    }

    protected InsertTypeImpl(EClass eClass) {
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

    /**
     * Returns the ColumnType entries under the key column; with no setter, any change to the
     * columns has to go through the list that getList hands back.
     */
    @Override
    public EList<ColumnType> getColumn() {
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
    public String getDbms() {
        return get("dbms");
    }

    @Override
    public void setDbms(String value) {
        set("dbms", value);
    }
}
