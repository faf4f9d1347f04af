/*
 * A session has an id, collects coverage payload strings and returns a CoverageSessionInfo when
 * closed; it also holds two string key constants.
 */
package com.pelbedor.scope.coverage;

public interface CoverageSession {

    static final String ACTIVE_SESSION = "coverage-session-active";
    static final String ACTIVE_SESSION_ON_REGISTRATION = "coverage-session-active-on-registration";

    String getSessionId();

    void addPayload(String coverage);

    CoverageSessionInfo close();
}
