// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba;

import org.eclipse.emf.ecore.EObject;

public interface AutoPermissionForObjectsType extends EObject     {

    String getGrantees();

    void setGrantees(String value);

    String getSchemaName();

    void setSchemaName(String value);
}
