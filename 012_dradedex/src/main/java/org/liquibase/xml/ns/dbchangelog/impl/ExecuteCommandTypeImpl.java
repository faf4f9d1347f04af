// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ExecuteCommandType;

/**
 * Models running an external command. It keeps the executable, an os value and a timeout as String
 * features, and the arguments as a list. Scalar features go through the inherited get and set, and
 * the argument list goes through getList.
 */
public class ExecuteCommandTypeImpl extends ModelObjectImpl implements ExecuteCommandType {

    /**
     * Uses the package singleton's EClass for this type.
     */
    public ExecuteCommandTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getExecuteCommandType());
    }

    protected ExecuteCommandTypeImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * There is no setter for the argument list, so arguments are reached only through the EList
     * returned here. Their order in that list is the order in which they are returned.
     */
    @Override
    public EList<String> getArg() {
        return getList("arg");
    }

    @Override
    public String getExecutable() {
        return get("executable");
    }

    @Override
    public void setExecutable(String value) {
        set("executable", value);
    }

    @Override
    public String getOs() {
        return get("os");
    }

    @Override
    public void setOs(String value) {
        set("os", value);
    }

    /**
     * The timeout is a String, so no unit or numeric range is enforced here.
     */
    @Override
    public String getTimeout() {
        return get("timeout");
    }

    @Override
    public void setTimeout(String value) {
        set("timeout", value);
    }
}
