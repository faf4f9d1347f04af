// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ClientDetails;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * Origin of a run: client type, host name, IP address, user, role and time zone. Each is kept as a
 * keyed property with a plain getter and setter, and none of them is validated in this class.
 */
public class ClientDetailsImpl extends ModelObjectImpl implements ClientDetails {

    public ClientDetailsImpl() {
        this(ForecastModelPackage.eINSTANCE.getClientDetails());
    }

    protected ClientDetailsImpl(EClass eClass) {
        super(eClass);
    }

    /**
     * clientType is a reference to an enum value, so the type allows null when none has been set.
     */
    @Override
    public ClientType getClientType() {
        return get("clientType");
    }

    @Override
    public void setClientType(ClientType value) {
        set("clientType", value);
    }

    @Override
    public String getHostName() {
        return get("hostName");
    }

    @Override
    public void setHostName(String value) {
        set("hostName", value);
    }

    /**
     * The IP address is a plain String and is not parsed or checked here, so any text is accepted.
     */
    @Override
    public String getIpAddress() {
        return get("ipAddress");
    }

    @Override
    public void setIpAddress(String value) {
        set("ipAddress", value);
    }

    @Override
    public String getOpuser() {
        return get("opuser");
    }

    @Override
    public void setOpuser(String value) {
        set("opuser", value);
    }

    @Override
    public String getRole() {
        return get("role");
    }

    @Override
    public void setRole(String value) {
        set("role", value);
    }

    /**
     * The time zone is a String, not a java.util.TimeZone, so converting it is left to whoever
     * reads it.
     */
    @Override
    public String getTimeZone() {
        return get("timeZone");
    }

    @Override
    public void setTimeZone(String value) {
        set("timeZone", value);
    }
}
