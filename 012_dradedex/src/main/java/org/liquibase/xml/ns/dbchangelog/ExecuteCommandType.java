// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EObject;

public interface ExecuteCommandType extends EObject     {

    EList<String> getArg();


    String getExecutable();

    void setExecutable(String value);

    String getOs();

    void setOs(String value);

    String getTimeout();

    void setTimeout(String value);
}
