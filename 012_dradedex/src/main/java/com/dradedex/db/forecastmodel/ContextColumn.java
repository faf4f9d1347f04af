// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface ContextColumn extends EObject  {

    boolean isAutoincrement();

    void setAutoincrement(boolean value);

    String getName();

    void setName(String value);

    boolean isPk();

    void setPk(boolean value);

    String getType();

    void setType(String value);
}
