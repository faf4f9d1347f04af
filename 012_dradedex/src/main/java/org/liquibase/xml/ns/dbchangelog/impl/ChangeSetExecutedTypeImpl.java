// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.ChangeSetExecutedType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

/**
 * Condition object identifying a change set by three text attributes: id, author and
 * changeLogFile. Each is a keyed read or write on the ModelObjectImpl base.
 */
public class ChangeSetExecutedTypeImpl extends ModelObjectImpl implements ChangeSetExecutedType {

    /**
     * Binds the instance to the EClass the package singleton supplies for this type.
     */
    public ChangeSetExecutedTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getChangeSetExecutedType());
    }

    protected ChangeSetExecutedTypeImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * id alone is one of three fields; whether they match as a combination is decided by whoever
     * evaluates this object.
     */
    @Override
    public String getId() {
        return get("id");
    }

    @Override
    public void setId(String value) {
        set("id", value);
    }

    @Override
    public String getAuthor() {
        return get("author");
    }

    @Override
    public void setAuthor(String value) {
        set("author", value);
    }

    /**
     * The change-log path is free text, and no normalisation happens here.
     */
    @Override
    public String getChangeLogFile() {
        return get("changeLogFile");
    }

    @Override
    public void setChangeLogFile(String value) {
        set("changeLogFile", value);
    }
}
