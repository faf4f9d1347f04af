// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface AddCheckConstraintType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getConstraintName();

    void setConstraintName(String value);

    Boolean getDisabled();

    void setDisabled(Boolean value);

    FeatureMap getMixed();

    void setMixed(FeatureMap value);

    String getSchemaName();

    void setSchemaName(String value);

    String getTableName();

    void setTableName(String value);
}
