// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;

import java.sql.Connection;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * EMF model interface for one database definition: connection settings, contexts, labels and
 * schema defaults as getter and setter pairs, plus a factory for a variant whose credentials are
 * supplied later.
 */
public interface DatabaseDef extends EObject     {


    EList<String> getConnectionProperties();

    String getContexts();

    void setContexts(String value);

    DbDefType getDbDefType();

    void setDbDefType(DbDefType value);

    String getDefaultCatalogName();

    void setDefaultCatalogName(String value);

    String getDefaultSchemaName();

    void setDefaultSchemaName(String value);

    String getDriver();

    void setDriver(String value);

    String getDriverPropertiesProperty();

    void setDriverPropertiesProperty(String value);

    String getEnvironment();

    void setEnvironment(String value);

    String getHostname();

    void setHostname(String value);

    String getLabels();

    void setLabels(String value);

    String getName();

    void setName(String value);

    String getPassword();

    void setPassword(String value);

    /**
     * Integer rather than int, so a definition can hold no port as null.
     */
    Integer getPort();

    void setPort(Integer value);

    /**
     * The type here is java.sql.Connection, not a text value.
     */
    Connection getPostConnectAttributes();

    void setPostConnectAttributes(Connection value);

    /**
     * A primitive long, so an unset timeout reads as 0 rather than null.
     */
    long getScriptExecutionTimeout();

    void setScriptExecutionTimeout(long value);

    boolean isStorageOptionCollectedAtSnapshot();

    void setStorageOptionCollectedAtSnapshot(boolean value);

    String getUrl();

    void setUrl(String value);

    String getUsername();

    void setUsername(String value);

    /**
     * The returned type extends this interface and adds a CredentialProvider and a link back to
     * the original definition.
     */
    DelayedCredentialDbDef createDelayedCredentialDbDef();

    void unsetUsername();
}
