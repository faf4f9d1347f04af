// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.xml.ns.appdba;

import org.eclipse.emf.ecore.EObject;

/**
 * Describes one synonym to create: where the synonym goes (catalog, schema, name) and which object
 * it points at (catalog, schema, name, type), plus two flags. CreateSynonymTypeImpl stores each
 * property under a string key of the same name.
 */
public interface CreateSynonymType extends EObject     {

    String getObjectCatalogName();

    void setObjectCatalogName(String value);

    String getObjectName();

    void setObjectName(String value);

    String getObjectSchemaName();

    void setObjectSchemaName(String value);

    String getObjectType();

    void setObjectType(String value);

    boolean isPrivate();

    void setPrivate(boolean value);

    boolean isReplaceIfExists();

    void setReplaceIfExists(boolean value);

    /**
     * In the implementation, isSetPrivate reads the same "private" key that isPrivate reads, but
     * through isSet rather than getBoolean.
     */
    boolean isSetPrivate();

    void setSetPrivate(boolean value);

    String getSynonymCatalogName();

    void setSynonymCatalogName(String value);

    String getSynonymName();

    void setSynonymName(String value);

    String getSynonymSchemaName();

    void setSynonymSchemaName(String value);
}
