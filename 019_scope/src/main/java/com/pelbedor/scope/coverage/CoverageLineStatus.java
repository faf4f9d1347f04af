/*
 * The three states a source line can have in a coverage result.
 */
package com.pelbedor.scope.coverage;

public enum CoverageLineStatus {
    COVERED,
    NOT_COVERED,
    EMPTY;
}
