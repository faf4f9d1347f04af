// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DocumentRoot;

/**
 * Top-level model object of a changelog document. It stores the single changelog child through get
 * and set, and it exposes two string-to-string maps through the inherited getMap. Neither map has
 * a setter.
 */
public class DocumentRootImpl extends ModelObjectImpl implements DocumentRoot {

    public DocumentRootImpl() {
        this(DbchangelogPackage.eINSTANCE.getDocumentRoot());
    }

    protected DocumentRootImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public DatabaseChangeLogType getDatabaseChangeLog() {
        return get("databaseChangeLog");
    }

    @Override
    public void setDatabaseChangeLog(DatabaseChangeLogType value) {
        set("databaseChangeLog", value);
    }

    /**
     * The feature name passed here starts with a lowercase x while the method name keeps the
     * capitals, so the literal must not be changed to match the method name.
     */
    @Override
    public EMap<String,String> getXMLNSPrefixMap() {
        return getMap("xMLNSPrefixMap");
    }

    @Override
    public EMap<String,String> getXSISchemaLocation() {
        // Uses the same lowercase-x naming as the prefix map; entries can be reached only through
        // the returned EMap.
        return getMap("xSISchemaLocation");
    }
}
