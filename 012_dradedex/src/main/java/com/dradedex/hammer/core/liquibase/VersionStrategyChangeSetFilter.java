/*
 * Decides whether Liquibase runs a change set by looking up its precomputed status among the
 * ChangeSetContainers, matching on id and author. An unmatched change set is rejected. A matched
 * one is accepted unless its status reports a higher version. The result message gathers the
 * version-related messages from that status's filter results.
 */
package com.dradedex.hammer.core.liquibase;

import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;
import java.util.Set;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.filter.ChangeSetFilterResult;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionStrategyChangeSetFilter implements ChangeSetFilter {

	private List<ChangeSetContainer> statusContainers;
	private static final Logger logger = LoggerFactory.getLogger(VersionStrategyChangeSetFilter.class);

	public VersionStrategyChangeSetFilter(List<ChangeSetContainer> statusContainers) {
		this.statusContainers = statusContainers;
	}

	@Override
	public ChangeSetFilterResult accepts(ChangeSet changeSet) {
		DradedexChangeSetStatus match = findMatchingStatus(changeSet);
		ChangeSetFilterResult result;

		if (match == DradedexChangeSetStatus.DID_NOT_MATCH_CHANGE_SET) {
			String message = "No matching change set found for '" + changeSet.getId() + "' :: '"
					+ changeSet.getAuthor() + "'";
			return new ChangeSetFilterResult(false, message, this.getClass());
		}

		StringBuilder builder = new StringBuilder();
		Set<ChangeSetFilterResult> results = match.getFilterResults();

		for (ChangeSetFilterResult actualResult : results) {
			String message = actualResult.getMessage();
			// Only messages containing either newer-version phrase are kept, joined by commas. For
			// example, results "Newer version exists" and "Other" leave just "Newer version
			// exists".
			if (message.contains("Newer version deployed") || message.contains("Newer version exists")) {
				if (!(builder.toString().isEmpty())) {
					builder.append(",");
				}
				builder.append(message);
			}

		}
		String message = " will run change set because " + builder.toString();

		// Only rejections are logged, at debug level.
		if (match.hasHigherVersion()) {
			message = " will not run change set because " + builder.toString();
			logger.debug("Change set '" + changeSet.getId() + "' '" + changeSet.getAuthor() + "'" + message);
		}

		// Accepted exactly when the status reports no higher version.
		result = new ChangeSetFilterResult(!match.hasHigherVersion(), message, this.getClass());
		return result;

	}

	private DradedexChangeSetStatus findMatchingStatus(ChangeSet changeSet) {

		for (ChangeSetContainer container : this.statusContainers) {
			ChangeSetType emfChangeSet = container.getChangeSet();
			// StringUtils.equals treats two nulls as equal, and the first container matching both
			// id and author wins.
			if ((StringUtils.equals(emfChangeSet.getId(), changeSet.getId()) && (StringUtils.equals(emfChangeSet.getAuthor(), changeSet.getAuthor())))) {
				return container.getChangeSetStatus();
			}
		}
		return DradedexChangeSetStatus.DID_NOT_MATCH_CHANGE_SET;
	}

}
