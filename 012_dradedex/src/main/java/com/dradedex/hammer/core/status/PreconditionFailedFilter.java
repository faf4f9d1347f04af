/*
 * Liquibase changeset filter that rejects changesets carrying the dradedex cleanup precondition
 * and accepts all others, returning the verdict and reason in a PreconditionFailedFilterResult.
 */
package com.dradedex.hammer.core.status;

import java.util.List;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.precondition.Precondition;
import liquibase.precondition.core.PreconditionContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * ChangeSetFilter to determine if the changeset has any dradedex:cleanup preconditions.
 */
public class PreconditionFailedFilter implements ChangeSetFilter {

	private static final Logger logger = LoggerFactory.getLogger(PreconditionFailedFilter.class);
	
	@Override
	public ChangeSetFilterResult accepts(ChangeSet changeSet) {
		ChangeSetFilterResult retVal = null;
		boolean valid = true;
		String excludeReason = "Has no dradedex:cleanup precondition.";
		
		PreconditionContainer preconditionContainer = changeSet.getPreconditions();
		List <Precondition> plist = preconditionContainer.getNestedPreconditions();
		for (Precondition precondition: plist) {
			// Matching is by the exact canonical class name of each entry in the container's
			// nested list, so a subclass or a type with another name does not count.
			String className = precondition.getClass().getCanonicalName();
			logger.debug( "PreconditionFailedFilter checking class named '" + className + "'");
			if ("com.dradedex.liquibase.ext.appdba.precondition.CleanupPreconditionAppDBA".equals(className)) {
				// A match sets accept to false, so this filter excludes the changesets that do
				// have the precondition; break stops at the first match.
				valid = false;
				excludeReason = "Has dradedex:cleanup precondition.";
				break;
			}
		} 
		retVal = new PreconditionFailedFilterResult(valid, excludeReason, getClass());
		return retVal;
	}


}
