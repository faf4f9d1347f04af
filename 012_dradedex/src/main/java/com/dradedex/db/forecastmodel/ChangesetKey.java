// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface ChangesetKey extends EObject  {

    String getAuthor();

    void setAuthor(String value);

    String getChangeId();

    void setChangeId(String value);
}
