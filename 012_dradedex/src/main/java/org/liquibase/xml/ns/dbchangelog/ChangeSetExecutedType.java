// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface ChangeSetExecutedType extends EObject {

    String getId();

    void setId(String value);

    String getAuthor();

    void setAuthor(String value);

    String getChangeLogFile();

    void setChangeLogFile(String value);
}
