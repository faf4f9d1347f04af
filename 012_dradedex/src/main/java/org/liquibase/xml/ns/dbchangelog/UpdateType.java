// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.util.FeatureMap;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface UpdateType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    EList<ColumnType> getColumn();

    String getSchemaName();

    void setSchemaName(String value);

    String getTableName();

    void setTableName(String value);

    EObject getWhere();

    void setWhere(EObject value);

    EList<WhereParamsType> getWhereParams();

    FeatureMap getMixed();
}
