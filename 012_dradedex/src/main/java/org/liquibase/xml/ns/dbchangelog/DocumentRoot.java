// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

public interface DocumentRoot extends EObject     {

    DatabaseChangeLogType getDatabaseChangeLog();

    void setDatabaseChangeLog(DatabaseChangeLogType value);

    EMap<String,String> getXMLNSPrefixMap();


    EMap<String,String> getXSISchemaLocation();

}
