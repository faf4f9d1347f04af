/*
 * Contract for starting coverage sessions, reporting payload strings and fetching the active
 * session.
 */
package com.pelbedor.scope.coverage;

public interface CoverageReporter {

    CoverageSession startSession();

    void report(String payload);

    CoverageSession activeSession();

}
