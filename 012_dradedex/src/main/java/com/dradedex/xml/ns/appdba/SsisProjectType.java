// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba;

import org.eclipse.emf.ecore.EObject;

public interface SsisProjectType extends EObject     {

    String getPath();

    void setPath(String value);

    String getSsisDestPath();

    void setSsisDestPath(String value);

    String getSsisProjectName();

    void setSsisProjectName(String value);
}
