// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.RenameSequenceType;

/**
 * Model object for renaming a sequence. catalogName and schemaName locate it, and oldSequenceName
 * and newSequenceName name the change. Each is a String read and written through the inherited get
 * and set under a key equal to the property name.
 */
public class RenameSequenceTypeImpl extends ModelObjectImpl implements RenameSequenceType {

    /**
     * Binds the instance to RenameSequenceType from DbchangelogPackage.eINSTANCE; the protected
     * constructor lets subclasses pass their own EClass.
     */
    public RenameSequenceTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getRenameSequenceType());
    }

    protected RenameSequenceTypeImpl(EClass eClass) {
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
    public String getSchemaName() {
        return get("schemaName");
    }

    @Override
    public void setSchemaName(String value) {
        set("schemaName", value);
    }

    @Override
    public String getOldSequenceName() {
        return get("oldSequenceName");
    }

    @Override
    public void setOldSequenceName(String value) {
        set("oldSequenceName", value);
    }

    /**
     * The old and new names use separate keys: setting "s1" as old and "s2" as new forwards both
     * values. Nothing here rejects equal or null names.
     */
    @Override
    public String getNewSequenceName() {
        return get("newSequenceName");
    }

    @Override
    public void setNewSequenceName(String value) {
        set("newSequenceName", value);
    }
}
