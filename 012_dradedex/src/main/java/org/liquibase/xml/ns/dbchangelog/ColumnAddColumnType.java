// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface ColumnAddColumnType extends EObject     {

    String getDefaultValue();

    void setDefaultValue(String value);

    String getDefaultValueBoolean();

    void setDefaultValueBoolean(String value);

    String getDefaultValueComputed();

    void setDefaultValueComputed(String value);

    String getDefaultValueDate();

    void setDefaultValueDate(String value);

    String getDefaultValueNumeric();

    void setDefaultValueNumeric(String value);

    String getName();

    void setName(String value);

    String getType();

    void setType(String value);
}
