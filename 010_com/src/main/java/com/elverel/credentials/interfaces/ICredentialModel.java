/*
 * Read and write access to a stored credential's luid, target, timestamps, owner and session,
 * without secrets, plus flat getters named like ICredentialTarget's.
 */
package com.elverel.credentials.interfaces;

import java.util.Date;
import java.util.Map;

/** A stored credential without its secrets. */
public interface ICredentialModel {

    /**
     * The luid is the key the credentials client passes to its get, update and delete calls.
     */
    String getLuid();

    void setLuid(String luid);

    ICredentialTarget getTarget();

    void setTarget(ICredentialTarget credentialTarget);

    String getTargetAuth();

    String getTargetEndpoint();

    String getTargetClass();

    String getTargetDb();

    String getTargetUsername();

    String getTargetUserRole();

    Map<String, String> getTargetExtraInfo();

    int getTargetPort();

    String getTargetSubclass();

    String getTargetOauthConfigId();

    String getTargetAuthorizationEndpoint();

    Date getCreatedAt();

    void setCreatedAt(Date createdAt);

    Date getUpdatedAt();

    void setUpdatedAt(Date updatedAt);

    IPrincipal getOwner();

    IPrincipal.PrincipalType getPrincipalType();

    void setOwner(IPrincipal owner);

    String getSessionId();

    void setSessionId(String sessionId);
}
