/*
 * Contract for starting a coverage session and fetching the active one.
 */
package com.pelbedor.scope.coverage;

public interface CoverageSessionManager {

    CoverageSession startSession();

    CoverageSession activeSession();
}
