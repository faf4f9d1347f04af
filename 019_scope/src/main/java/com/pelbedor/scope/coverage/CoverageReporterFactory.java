/*
 * Contract for building a CoverageReporter from the given ScopeSettings.
 */
package com.pelbedor.scope.coverage;

import com.pelbedor.scope.settings.ScopeSettings;

public interface CoverageReporterFactory {

    CoverageReporter create(ScopeSettings scopeSettings);
}
