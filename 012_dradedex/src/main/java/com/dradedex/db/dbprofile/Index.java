// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Index extends EObject  {

    String getDefinition();

    void setDefinition(String value);

    String getName();

    void setName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getStorageOptions();

    String getTableName();

    void setTableName(String value);
}
