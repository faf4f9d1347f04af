// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.storedlogic;

import org.eclipse.emf.ecore.EObject;

public interface RenameTriggerType extends EObject     {

    String getCatalogName();

    void setCatalogName(String value);

    String getNewTriggerName();

    void setNewTriggerName(String value);

    String getOldTriggerName();

    void setOldTriggerName(String value);

    String getSchemaName();

    void setSchemaName(String value);
}
