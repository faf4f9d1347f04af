// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface StoredLogicValidityStateChange extends EObject  {

    EList<String> getCompilationMessages();

    String getObjectName();

    void setObjectName(String value);

    String getObjectType();

    void setObjectType(String value);

    Validity getStateAfter();

    void setStateAfter(Validity value);

    Validity getStateBefore();

    void setStateBefore(Validity value);
}
