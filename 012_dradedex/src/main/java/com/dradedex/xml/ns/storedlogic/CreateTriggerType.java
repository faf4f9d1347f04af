// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic;

import org.eclipse.emf.ecore.EObject;

public interface CreateTriggerType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    boolean isDisabled();

    void setDisabled(boolean value);

    String getPath();

    void setPath(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getTriggerName();

    void setTriggerName(String value);
}
