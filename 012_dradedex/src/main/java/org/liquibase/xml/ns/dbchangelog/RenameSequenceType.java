// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface RenameSequenceType extends EObject {

    String getCatalogName();

    void setCatalogName(String value);

    String getSchemaName();

    void setSchemaName(String value);

    String getOldSequenceName();

    void setOldSequenceName(String value);

    String getNewSequenceName();

    void setNewSequenceName(String value);
}
