// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import java.sql.Connection;
import org.eclipse.emf.ecore.EObject;

/**
 * Connection and identity details of a target database held as a model object, plus load and save
 * methods. Both take a JDBC Connection and report their outcome as an AuditDbReturn, the type with
 * return code, message, stack trace, key and uuid fields.
 */
public interface OpDatabase extends EObject  {

    String getApplicationName();

    void setApplicationName(String value);

    String getDbname();

    void setDbname(String value);

    String getDriver();

    void setDriver(String value);

    String getDriverVersion();

    void setDriverVersion(String value);

    String getEngine();

    void setEngine(String value);

    String getEnvironment();

    void setEnvironment(String value);

    String getHost();

    void setHost(String value);

    String getInstanceName();

    void setInstanceName(String value);

    String getJdbcVersion();

    void setJdbcVersion(String value);

    String getLastState();

    void setLastState(String value);

    /**
     * The port is a boxed Integer while the other properties are strings, so the type allows null
     * and unboxing it into an int without a check can throw.
     */
    Integer getPort();

    void setPort(Integer value);

    String getSchemaList();

    void setSchemaList(String value);

    String getServiceName();

    void setServiceName(String value);

    String getSid();

    void setSid(String value);

    String getStep();

    void setStep(String value);

    String getUrl();

    void setUrl(String value);

    String getUsername();

    void setUsername(String value);

    String getVendor();

    void setVendor(String value);

    String getVersion();

    void setVersion(String value);

    /**
     * The JDBC connection is supplied by the caller on each call rather than held by this object.
     */
    AuditDbReturn load(Connection arg0);

    /**
     * save takes the database type, the action type and a string before the connection, so the
     * connection comes last in both methods.
     */
    AuditDbReturn save(DBType arg0, ActionType arg1, String arg2, Connection arg3);
}
