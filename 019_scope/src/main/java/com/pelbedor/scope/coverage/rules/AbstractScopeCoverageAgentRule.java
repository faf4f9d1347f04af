package com.pelbedor.scope.coverage.rules;

import com.pelbedor.scope.rules.AbstractScopeAgentRule;

/**
 * Base implementation of {@link ScopeCoverageAgentRule}.
 */
public abstract class AbstractScopeCoverageAgentRule extends AbstractScopeAgentRule implements ScopeCoverageAgentRule {
}
