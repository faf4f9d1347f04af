// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface SchemaProfile extends EObject  {

    String getCatalogName();

    void setCatalogName(String value);

    EList<String> getFunctions();

    EList<Index> getIndexes();

    EList<MaterializedView> getMaterializedViews();

    EList<String> getPackageBodies();

    EList<String> getPackages();

    EList<String> getProcedures();

    String getSchemaName();

    void setSchemaName(String value);

    EList<Sequence> getSequences();

    EList<Synonym> getSynonyms();

    EList<Table> getTables();

    EList<Trigger> getTriggers();

    EList<View> getViews();
}
