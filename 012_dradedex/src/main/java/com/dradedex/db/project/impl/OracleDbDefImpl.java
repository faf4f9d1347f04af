// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.ProjectPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * Oracle definition adding a compression flag, a Kerberos flag and three connect identifiers, SID,
 * service name and TNS name, each under its own key; nothing here picks one identifier over the
 * others or checks that only one is set.
 */
public class OracleDbDefImpl extends DatabaseDefImpl implements OracleDbDef {

    public OracleDbDefImpl() {
        this(ProjectPackage.eINSTANCE.getOracleDbDef());
    }

    protected OracleDbDefImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public boolean isEnableCompression() {
        // Separate from Project.isEnableCompression: a different key on a different object, and
        // nothing here links the two.
        return getBoolean("enableCompression");
    }

    @Override
    public void setEnableCompression(boolean value) {
        set("enableCompression", value);
    }

    @Override
    public boolean isKerberos() {
        return getBoolean("kerberos");
    }

    @Override
    public void setKerberos(boolean value) {
        set("kerberos", value);
    }

    @Override
    public String getServiceName() {
        // Stored independently of sid and tnsName; all three can hold values at once.
        return get("serviceName");
    }

    @Override
    public void setServiceName(String value) {
        set("serviceName", value);
    }

    @Override
    public String getSid() {
        return get("sid");
    }

    @Override
    public void setSid(String value) {
        set("sid", value);
    }

    @Override
    public String getTnsName() {
        return get("tnsName");
    }

    @Override
    public void setTnsName(String value) {
        set("tnsName", value);
    }

}
