// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import java.sql.Connection;
import org.eclipse.emf.ecore.EClass;

/**
 * Describes one database endpoint as named features in the ModelObjectImpl base. These cover
 * connection details (host, port, url, sid, service name, username, driver and versions),
 * application and environment names, a schema list, and step and last-state strings. Every getter
 * and setter only reads or writes its feature by name. Persistence is not done here: load and save
 * pass this object, with their arguments unchanged and in the same order, to static methods of
 * AuditDbRows and return its AuditDbReturn.
 */
public class OpDatabaseImpl extends ModelObjectImpl implements OpDatabase {

    public OpDatabaseImpl() {
        // Binds the new object to the OpDatabase EClass of the package singleton. Subclasses use
        // the protected constructor instead.
        this(ForecastModelPackage.eINSTANCE.getOpDatabase());
    }

    protected OpDatabaseImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getApplicationName() {
        return get("applicationName");
    }

    @Override
    public void setApplicationName(String value) {
        set("applicationName", value);
    }

    @Override
    public String getDbname() {
        return get("dbname");
    }

    @Override
    public void setDbname(String value) {
        set("dbname", value);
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
    public String getDriverVersion() {
        return get("driverVersion");
    }

    @Override
    public void setDriverVersion(String value) {
        set("driverVersion", value);
    }

    @Override
    public String getEngine() {
        return get("engine");
    }

    @Override
    public void setEngine(String value) {
        set("engine", value);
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
    public String getHost() {
        return get("host");
    }

    @Override
    public void setHost(String value) {
        set("host", value);
    }

    @Override
    public String getInstanceName() {
        return get("instanceName");
    }

    @Override
    public void setInstanceName(String value) {
        set("instanceName", value);
    }

    @Override
    public String getJdbcVersion() {
        return get("jdbcVersion");
    }

    @Override
    public void setJdbcVersion(String value) {
        set("jdbcVersion", value);
    }

    @Override
    public String getLastState() {
        return get("lastState");
    }

    @Override
    public void setLastState(String value) {
        set("lastState", value);
    }

    @Override
    public Integer getPort() {
        // Port is a boxed Integer, so it can be null where an int getter elsewhere in the model
        // returns a primitive.
        return get("port");
    }

    @Override
    public void setPort(Integer value) {
        set("port", value);
    }

    @Override
    public String getSchemaList() {
        // The schema list is held as a single String, not as an EList like the list features of
        // other model classes.
        return get("schemaList");
    }

    @Override
    public void setSchemaList(String value) {
        set("schemaList", value);
    }

    @Override
    public String getServiceName() {
        return get("serviceName");
    }

    @Override
    public void setServiceName(String value) {
        set("serviceName", value);
    }

    @Override
    public String getSid() {
        return get("sid");
    }

    @Override
    public void setSid(String value) {
        set("sid", value);
    }

    @Override
    public String getStep() {
        return get("step");
    }

    @Override
    public void setStep(String value) {
        set("step", value);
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

    @Override
    public String getVendor() {
        return get("vendor");
    }

    @Override
    public void setVendor(String value) {
        set("vendor", value);
    }

    @Override
    public String getVersion() {
        return get("version");
    }

    @Override
    public void setVersion(String value) {
        set("version", value);
    }

    @Override
    public AuditDbReturn load(Connection arg0) {
        // The connection is passed straight to AuditDbRows.loadOpDatabase together with this
        // object.
        return com.dradedex.db.forecastmodel.util.AuditDbRows.loadOpDatabase(this, arg0);
    }

    @Override
    public AuditDbReturn save(DBType arg0, ActionType arg1, String arg2, Connection arg3) {
        // The database type, action type, string and connection arguments go to
        // AuditDbRows.saveOpDatabase in the order received, after this object.
        return com.dradedex.db.forecastmodel.util.AuditDbRows.saveOpDatabase(this, arg0, arg1, arg2, arg3);
    }
}
