// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;
import org.eclipse.emf.ecore.EClass;

/**
 * Holds a path string and a SqlScriptSimOp, each under its own string key, through the inherited
 * get and set.
 */
public class ClpPlusTypeImpl extends ModelObjectImpl implements ClpPlusType {

    public ClpPlusTypeImpl() {
        this(AppdbaPackage.eINSTANCE.getClpPlusType());
    }

    protected ClpPlusTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getPath() {
        return get("path");
    }

    @Override
    public void setPath(String value) {
        set("path", value);
    }

    /**
     * Returns whatever was stored under "sqlScriptSimOp". The getter and setter share that key, so
     * renaming it in only one of them would make them read and write different entries.
     */
    @Override
    public SqlScriptSimOp getSqlScriptSimOp() {
        return get("sqlScriptSimOp");
    }

    @Override
    public void setSqlScriptSimOp(SqlScriptSimOp value) {
        set("sqlScriptSimOp", value);
    }
}
