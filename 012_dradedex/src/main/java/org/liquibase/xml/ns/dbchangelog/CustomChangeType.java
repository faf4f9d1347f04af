// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface CustomChangeType extends EObject     {

    String getClass_();

    void setClass_(String value);

    EList<ParamType> getParam();
}
