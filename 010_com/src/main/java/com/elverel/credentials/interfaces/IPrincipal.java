package com.elverel.credentials.interfaces;

/** Owner of a credential: a user or a site. */
public interface IPrincipal {

    enum PrincipalType {
        USER,
        SITE
    }

    String getOwnerLuid();

    void setOwnerLuid(String ownerLuid);

    PrincipalType getPrincipalType();

    void setPrincipalType(PrincipalType principalType);
}
