// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface PrimaryKey extends EObject  {

    EList<String> getFieldnames();

    String getIndexCatalogName();

    void setIndexCatalogName(String value);

    String getIndexName();

    void setIndexName(String value);

    String getIndexSchemaName();

    void setIndexSchemaName(String value);

    String getName();

    void setName(String value);

    String getTableName();

    void setTableName(String value);
}
