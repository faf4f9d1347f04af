// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba;

import org.eclipse.emf.ecore.EObject;

public interface PsqlType extends EObject     {

    String getPath();

    void setPath(String value);

    SqlScriptSimOp getSqlScriptSimOp();

    void setSqlScriptSimOp(SqlScriptSimOp value);
}
