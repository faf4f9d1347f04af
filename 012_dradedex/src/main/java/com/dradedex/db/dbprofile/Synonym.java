// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import org.eclipse.emf.ecore.EObject;

public interface Synonym extends EObject  {

    String getObjectName();

    void setObjectName(String value);

    String getObjectSchema();

    void setObjectSchema(String value);

    boolean isPrivate();

    void setPrivate(boolean value);

    String getSynonymName();

    void setSynonymName(String value);

    String getSynonymSchema();

    void setSynonymSchema(String value);

    String getSynonymCatalog();

    void setSynonymCatalog(String value);

    String getObjectCatalog();

    void setObjectCatalog(String value);

    String getObjectType();

    void setObjectType(String value);
}
