// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;


public interface OracleDbDef extends DatabaseDef     {

    String getDriver();

    void setDriver(String value);

    boolean isEnableCompression();

    void setEnableCompression(boolean value);

    String getHostname();

    void setHostname(String value);

    boolean isKerberos();

    void setKerberos(boolean value);

    String getName();

    void setName(String value);

    String getServiceName();

    void setServiceName(String value);

    String getSid();

    void setSid(String value);

    String getTnsName();

    void setTnsName(String value);

    String getUsername();

    void setUsername(String value);
}
