package com.elverel.credentials.interfaces;

import java.util.Map;

/** What a stored credential is for: data source class, server, port, user and extras. */
public interface ICredentialTarget {

    String getTargetClass();

    String getTargetAuth();

    String getTargetEndpoint();

    int getTargetPort();

    String getTargetUsername();

    String getTargetDb();

    String getTargetUserRole();

    Map<String, String> getTargetExtraInfo();

    String getTargetSubclass();

    String getTargetOauthConfigId();

    String getTargetAuthorizationEndpoint();

    Map<String, String> asStringMap();
}
