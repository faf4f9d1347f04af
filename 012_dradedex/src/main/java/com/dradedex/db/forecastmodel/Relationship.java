// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface Relationship extends EObject  {

    String getRfrom();

    void setRfrom(String value);

    String getRto();

    void setRto(String value);
}
