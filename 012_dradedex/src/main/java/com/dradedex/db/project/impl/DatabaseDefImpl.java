// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import java.sql.Connection;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Base database definition built on ModelObjectImpl: every property goes through the inherited
 * accessors under a string key written as the property name, and the vendor subclasses in this
 * package add their own keys on top. A getter and its setter share one key string, so renaming one
 * without the other would make the getter stop reading what the setter writes.
 */
public class DatabaseDefImpl extends ModelObjectImpl implements DatabaseDef {

    /**
     * Binds the instance to the DatabaseDef EClass from the package singleton; subclasses pass
     * their own EClass to the protected constructor instead.
     */
    public DatabaseDefImpl() {
        this(ProjectPackage.eINSTANCE.getDatabaseDef());
    }

    protected DatabaseDefImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public EList<String> getConnectionProperties() {
        return getList("connectionProperties");
    }

    @Override
    public String getContexts() {
        return get("contexts");
    }

    @Override
    public void setContexts(String value) {
        set("contexts", value);
    }

    /**
     * Enum-typed; text forms of such values are resolved by ProjectFactoryImpl.createFromString,
     * literal first, then name.
     */
    @Override
    public DbDefType getDbDefType() {
        return get("dbDefType");
    }

    @Override
    public void setDbDefType(DbDefType value) {
        set("dbDefType", value);
    }

    @Override
    public String getDefaultCatalogName() {
        return get("defaultCatalogName");
    }

    @Override
    public void setDefaultCatalogName(String value) {
        set("defaultCatalogName", value);
    }

    @Override
    public String getDefaultSchemaName() {
        return get("defaultSchemaName");
    }

    @Override
    public void setDefaultSchemaName(String value) {
        set("defaultSchemaName", value);
    }

    @Override
    public String getDriver() {
        return get("driver");
    }

    @Override
    public void setDriver(String value) {
        set("driver", value);
    }

    @Override
    public String getDriverPropertiesProperty() {
        return get("driverPropertiesProperty");
    }

    @Override
    public void setDriverPropertiesProperty(String value) {
        set("driverPropertiesProperty", value);
    }

    @Override
    public String getEnvironment() {
        return get("environment");
    }

    @Override
    public void setEnvironment(String value) {
        set("environment", value);
    }

    @Override
    public String getHostname() {
        return get("hostname");
    }

    @Override
    public void setHostname(String value) {
        set("hostname", value);
    }

    @Override
    public String getLabels() {
        return get("labels");
    }

    @Override
    public void setLabels(String value) {
        set("labels", value);
    }

    @Override
    public String getName() {
        return get("name");
    }

    @Override
    public void setName(String value) {
        set("name", value);
    }

    @Override
    public String getPassword() {
        return get("password");
    }

    @Override
    public void setPassword(String value) {
        set("password", value);
    }

    /**
     * Boxed Integer, so a port can be null, unlike the primitive long timeout read through
     * getLong.
     */
    @Override
    public Integer getPort() {
        return get("port");
    }

    @Override
    public void setPort(Integer value) {
        set("port", value);
    }

    /**
     * Typed as java.sql.Connection and stored like the other properties; nothing here opens or
     * closes it.
     */
    @Override
    public Connection getPostConnectAttributes() {
        return get("postConnectAttributes");
    }

    @Override
    public void setPostConnectAttributes(Connection value) {
        set("postConnectAttributes", value);
    }

    @Override
    public long getScriptExecutionTimeout() {
        return getLong("scriptExecutionTimeout");
    }

    @Override
    public void setScriptExecutionTimeout(long value) {
        set("scriptExecutionTimeout", value);
    }

    @Override
    public boolean isStorageOptionCollectedAtSnapshot() {
        return getBoolean("storageOptionCollectedAtSnapshot");
    }

    @Override
    public void setStorageOptionCollectedAtSnapshot(boolean value) {
        set("storageOptionCollectedAtSnapshot", value);
    }

    @Override
    public String getUrl() {
        return get("url");
    }

    @Override
    public void setUrl(String value) {
        set("url", value);
    }

    @Override
    public String getUsername() {
        return get("username");
    }

    @Override
    public void setUsername(String value) {
        set("username", value);
    }

    /**
     * Delegates to ProjectUtil.toDelayedCredential with this definition;
     * DelayedCredentialDbDefImpl overrides this to return itself, so calling it on an already
     * delayed definition does not wrap it again.
     */
    @Override
    public DelayedCredentialDbDef createDelayedCredentialDbDef() {
        return com.dradedex.db.project.util.ProjectUtil.toDelayedCredential(this);
    }

    /**
     * Goes through the inherited unset call for the username key instead of storing a new value;
     * username is the only property here with such a method.
     */
    @Override
    public void unsetUsername() {
        unset("username");
    }
}
