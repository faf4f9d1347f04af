package com.dradedex.hammer.core.status;

import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.filter.ChangeSetFilterResult;

/** 
 * ChangeSetFilterResult that indicates whether the changeset has any dradedex:cleanup preconditions.
 */
public class PreconditionFailedFilterResult extends ChangeSetFilterResult {

	/**
	 * Carries the accept flag, reason text and filter class to the ChangeSetFilterResult base.
	 */
	public PreconditionFailedFilterResult(boolean accept, String message, Class<? extends ChangeSetFilter> filter) {
		super(accept, message, filter);
	}


}
