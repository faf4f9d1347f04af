// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface AuditDbReturn extends EObject  {

    EList<Integer> getBatchCodes();

    long getKey();

    void setKey(long value);

    String getMessage();

    void setMessage(String value);

    int getReturnCode();

    void setReturnCode(int value);

    String getStackTrace();

    void setStackTrace(String value);

    String getUuid();

    void setUuid(String value);
}
