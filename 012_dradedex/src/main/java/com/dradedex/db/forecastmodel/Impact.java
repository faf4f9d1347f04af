// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Impact extends EObject  {

    ChangeContext getContextAfter();

    void setContextAfter(ChangeContext value);

    ChangeContext getContextBefore();

    void setContextBefore(ChangeContext value);

    EList<String> getPath();

    int getRowsTouched();

    void setRowsTouched(int value);

    int getValuesDeleted();

    void setValuesDeleted(int value);
}
