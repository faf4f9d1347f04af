/*
 * Marker interface adding no members to ScopeAgentRule; coverage rules extend its abstract base.
 */
package com.pelbedor.scope.coverage.rules;

import com.pelbedor.scope.rules.ScopeAgentRule;

public interface ScopeCoverageAgentRule extends ScopeAgentRule {
}
