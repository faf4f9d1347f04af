// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba;

import org.eclipse.emf.ecore.EObject;

public interface StorageOptionsType extends EObject     {

    String getContext();

    void setContext(String value);

    String getDbms();

    void setDbms(String value);

    String getPath();

    void setPath(String value);
}
