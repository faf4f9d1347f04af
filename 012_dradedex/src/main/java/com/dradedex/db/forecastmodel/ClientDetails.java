// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface ClientDetails extends EObject  {

    ClientType getClientType();

    void setClientType(ClientType value);

    String getHostName();

    void setHostName(String value);

    String getIpAddress();

    void setIpAddress(String value);

    String getOpuser();

    void setOpuser(String value);

    String getRole();

    void setRole(String value);

    String getTimeZone();

    void setTimeZone(String value);
}
