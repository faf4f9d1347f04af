/*
 * Each create call builds a new default coverage reporter with its own new distributed-context
 * session manager.
 */
package com.pelbedor.scope.coverage.reporter.impl;

import com.pelbedor.scope.coverage.CoverageReporter;
import com.pelbedor.scope.coverage.CoverageReporterFactory;
import com.pelbedor.scope.settings.ScopeSettings;

public class CoverageReporterImplFactory implements CoverageReporterFactory {

    public static CoverageReporterFactory INSTANCE = new CoverageReporterImplFactory();

    @Override
    public CoverageReporter create(final ScopeSettings settings) {
        return CoverageReporterImpl.Builder.newDefault().build();
    }

}
