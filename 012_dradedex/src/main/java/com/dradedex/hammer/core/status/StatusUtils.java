/*
 * Turns Liquibase change set statuses into DradedexChangeSetStatus objects and answers deployment
 * questions about lists of them. createDradedexChangeSetStatusMap wraps each status container,
 * keys it by change set key, applies each change set's version strategy against the EMF changelog
 * model, and copies version numbers from that model. The other helpers fetch status lists through
 * the StatusService, filter them by STATUS or flags, find the most recent deployment by deployment
 * id and execution date, and rewrite DEPLOYMENT_ID rows in the changelog table while holding the
 * Liquibase lock. handleWillRun and handleWillNotRun turn Liquibase filter results into flags on a
 * single status object.
 */
package com.dradedex.hammer.core.status;

import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.container.ChangeSetStatusContainer;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.core.liquibase.VersionStrategyChangeSetFilter;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils.ChangeSetIncludeContainer;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus.STATUS;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Labels;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.ChangeSetStatus;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.filter.ContextChangeSetFilter;
import liquibase.changelog.filter.DbmsChangeSetFilter;
import liquibase.changelog.filter.IgnoreChangeSetFilter;
import liquibase.changelog.filter.LabelChangeSetFilter;
import liquibase.changelog.filter.NotInChangeLogChangeSetFilter;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.executor.ExecutorService;
import liquibase.lockservice.LockService;
import liquibase.lockservice.LockServiceFactory;
import liquibase.precondition.FailedPrecondition;
import liquibase.precondition.Precondition;
import liquibase.precondition.core.PreconditionContainer;
import liquibase.statement.core.UpdateStatement;
import liquibase.structure.core.Column;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatusUtils {

	/**
	 * Sorts statuses by where their id and author pair sits in a reference list, so a derived list
	 * comes back in the reference order. For example, with reference [A, B, C], sorting [C, A]
	 * gives [A, C]. A status that is not in the reference gets position -1 and sorts first.
	 */
	private static class StatusListComparator implements Comparator<DradedexChangeSetStatus> {

		/**
		 * Reference ordering, held as the list passed in; each compare scans it from the start.
		 */
		private List<DradedexChangeSetStatus> statusList;

		public StatusListComparator(List<DradedexChangeSetStatus> statusList) {
			this.statusList = statusList;
		}

		@Override
		public int compare(DradedexChangeSetStatus o1, DradedexChangeSetStatus o2) {
			int pos1 = findInStatusList(o1);
			int pos2 = findInStatusList(o2);
			if (pos1 < pos2) {
				return -1;
			} else if (pos1 > pos2) {
				return 1;
			} else {
				return 0;
			}
		}

		/**
		 * Returns the index of the first entry whose id and author both equal the given status.
		 * StringUtils.equals treats two nulls as equal, so statuses with null ids or authors can
		 * still match one another.
		 */
		private int findInStatusList(DradedexChangeSetStatus statusToMatch) {
			int pos = 0;
			for (DradedexChangeSetStatus status : statusList) {
				if (StringUtils.equals(status.getId(), statusToMatch.getId())
						&& StringUtils.equals(status.getAuthor(), statusToMatch.getAuthor())) {
					return pos;
				} else {
					pos++;
				}
			}

			// should never happen since all items in our comparison exist in the list.
			return -1;
		}
	}

	private static final Logger logger = LoggerFactory.getLogger(StatusUtils.class);

	/**
	 * Substring looked for in cleanup precondition failure messages; a match decides that the
	 * controlled change set will not run.
	 */
	private static final String ORIGINAL_CHANGESET_IGNORED = "Original Change Set is marked as ignored";
	/**
	 * Substrings looked for in filter result messages by handleWillRun; contains is used, so the
	 * wording only has to appear somewhere in the message.
	 */
	private static final String CHANGE_SET_CHECKSUM_CHANGED = "Change set checksum changed";
	private static final String CHANGE_SET_ALWAYS_RUNS = "Change set always runs";

	/**
	 * Messages on version strategy filter results. handleVersionStrategy compares
	 * NEWER_VERSION_EXISTS with equals to spot a change set it has already marked.
	 */
	public static final String NEWER_VERSION_DEPLOYED = "Newer version deployed";
	public static final String NEWER_VERSION_EXISTS = "Newer version exists";
	public static final String LATEST_VERSION = "Latest version.";

	/**
	 * Returns an immutable empty map for null or empty input, otherwise a map in input order. The
	 * statuses map and the containers map use the same key. If two containers produce the same
	 * key, the later one replaces the earlier value but keeps the first one's position.
	 */
	public static Map<String, DradedexChangeSetStatus> createDradedexChangeSetStatusMap(Project project,
			List<ChangeSetStatusContainer> changeSetStatusContainers, String pipelineName, Database database,
			Boolean statusCmd) throws LiquibaseException {
		if (changeSetStatusContainers == null || changeSetStatusContainers.isEmpty()) {
			return Collections.emptyMap();
		}

		Map<String, DradedexChangeSetStatus> dradedexChangeSetStatuses = new LinkedHashMap<String, DradedexChangeSetStatus>(
				changeSetStatusContainers.size());
		Map<String, ChangeSetStatusContainer> dradedexChangeSetStatusContainers = new LinkedHashMap<String, ChangeSetStatusContainer>(
				changeSetStatusContainers.size());

		// Changelog model keyed the same way as the statuses; both helper steps below look change
		// sets up in it by that key.
		Map<String, ChangeSetIncludeContainer> changeLogMap = ChangeSetAndRollbackUtils.transformChangeLogToMap(project);

		// A single Liquibase changelog is built here and shared by every status constructed in the
		// loop.
		DatabaseChangeLog liquibaseChangelog = LiquibaseAPIUtils.createDatabaseChangeLog(project, database);

		for (ChangeSetStatusContainer changeSetStatusContainer : changeSetStatusContainers) {
			DradedexChangeSetStatus dradedexChangeSetStatus = new DradedexChangeSetStatus(changeSetStatusContainer,
					liquibaseChangelog, database, pipelineName, statusCmd);
			String changeSetKeyForStatus = ChangeSetAndRollbackUtils.getChangeSetKey(dradedexChangeSetStatus);
			dradedexChangeSetStatuses.put(changeSetKeyForStatus, dradedexChangeSetStatus);
			// Raw containers are kept under the same key so that handleVersionStrategy can read
			// another change set's Liquibase will-run and previously-ran flags.
			dradedexChangeSetStatusContainers.put(changeSetKeyForStatus, changeSetStatusContainer);
		}

		// Adds a version strategy filter result to each status and sets the higher version flags.
		handleVersionStrategy(dradedexChangeSetStatuses, dradedexChangeSetStatusContainers, changeLogMap);

		setVersionOnStatusObjects(dradedexChangeSetStatuses, changeLogMap);

		return dradedexChangeSetStatuses;
	}

	/**
	 * <P>
	 * This will determine if the cleanup preconditions exist.
	 * <UL>
	 * <LI>If one exists, and passes, then we mark the ChangeSetStatus as WILL RUN.</LI>
	 * <LI>If one exists, and fails because the original is in an ignored state,
	 * then we mark it as WILL NOT RUN.</LI>
	 * </UL>
	 * 
	 */
	public static boolean checkForCleanupPrecondition(Database database, DatabaseChangeLog liquibaseChangelog,
			ChangeSet changeSet, ChangeSetStatus changeSetStatus) {
		// if there is a cleanup precondition, then check if we can run or not
		boolean changeSetWillRun = true;

		// Only nested preconditions whose class has exactly the cleanup class's canonical name are
		// checked; any other precondition is left alone here. With no precondition container, the
		// result is true.
		PreconditionContainer preconditionContainer = changeSet.getPreconditions();
		if (preconditionContainer != null) {
			List<Precondition> preconditions = preconditionContainer.getNestedPreconditions();
			for (Precondition precondition : preconditions) {
				String canonicalName = precondition.getClass().getCanonicalName();
				if (canonicalName.equals("com.dradedex.liquibase.ext.appdba.precondition.CleanupPreconditionAppDBA")) {
					try {
						// A passing check leaves changeSetWillRun true.
						precondition.check(database, liquibaseChangelog, changeSet, null);
						logger.debug("when a dradedex:cleanup precondition passes, we mark that change as undeployed.");
					} catch (PreconditionFailedException e) {
						// Failures from preconditions named "cleanup" (ignoring case) decide the
						// result; any other failure is only logged as a warning. When there are
						// several cleanup failures, the last one processed wins, because the else
						// branch sets the result back to true.
						List<FailedPrecondition> failedPreconditions = e.getFailedPreconditions();
						for (FailedPrecondition failure : failedPreconditions) {
							Precondition failedPrecondition = failure.getPrecondition();
							String failedPreconditionName = failedPrecondition.getName();
							if (failedPreconditionName.equalsIgnoreCase("cleanup")) {
								if (failure.getMessage().contains(ORIGINAL_CHANGESET_IGNORED)) {
									// If original is ignored...
									// when a dradedex:cleanup precondition fails because the original changeset is
									// ignored, we mark the changeset controlled by the precondition as ignored also.
									logger.debug(
											"when a dradedex:cleanup precondition fails because the original changeset is ignored, we mark the changeset controlled by the precondition as ignored also.");
									logger.info("Precondition failed: " + ORIGINAL_CHANGESET_IGNORED);
									// mark it as not will run
									changeSetWillRun = false;

									// Records the precondition rejection on the Liquibase status.
									// handleWillNotRun maps a non-accepted result from
									// PreconditionFailedFilter to ignored plus
									// filtered-by-precondition.
									PreconditionFailedFilter filter = new PreconditionFailedFilter();
									ChangeSetFilterResult filterResult = filter.accepts(changeSet);
									// add this result to the filter results, it may appear elsewhere, but make
									// sure that it is there.
									changeSetStatus.getFilterResults().add(filterResult);
									continue;
								} else {
									// when a dradedex:cleanup precondition fails because the original changeset is
									// undeployed, we
									// mark the changeset controlled by the precondition as undeployed also.
									logger.debug(
											"when a dradedex:cleanup precondition fails because the original changeset is undeployed, we mark the changeset controlled by the precondition as undeployed also.");
									logger.info("Precondition failed: Original Change Set not deployed");
									changeSetWillRun = true;
									continue;
								}
							} else {
								logger.warn(new StringBuilder("Precondition failed: ").append(failure.getMessage())
										.toString());
							}
						}
					} catch (PreconditionErrorException e) {
						// a precondition error leaves the current will-run decision unchanged
					}
				}
			}
			return changeSetWillRun;
		}

		return changeSetWillRun;
	}

	/**
	 * The include's version takes priority over the change set's own version. A change set version
	 * is copied only when it is explicitly set. Statuses with no entry in the model keep the
	 * version they already had.
	 */
	private static void setVersionOnStatusObjects(
			Map<String, DradedexChangeSetStatus> dradedexChangeSetStatuses,
			Map<String, ChangeSetIncludeContainer> changeLogMap) {
		for (Entry<String, DradedexChangeSetStatus> dradedexChangeSetStatusEntry : dradedexChangeSetStatuses.entrySet()) {
			DradedexChangeSetStatus dradedexChangeSetStatus = dradedexChangeSetStatusEntry.getValue();
			String changeSetKey = ChangeSetAndRollbackUtils.getChangeSetKey(dradedexChangeSetStatus);
			ChangeSetIncludeContainer container = changeLogMap.get(changeSetKey);
			if (container == null) {
				continue;
			}

			if (container.include != null) {
				IncludeType include = container.include;
				dradedexChangeSetStatus.setVersion(include.getVersion());
			} else {
				ChangeSetType changeSet = container.changeSet;
				if (changeSet.isSetVersion()) {
					dradedexChangeSetStatus.setVersion(changeSet.getVersion());
				}
			}
		}
	}

	public static List<DradedexChangeSetStatus> deployed(List<DradedexChangeSetStatus> statusList) {
		return filterStatus(statusList, STATUS.DEPLOYED);
	}

	/**
	 * Keeps statuses whose ran record carries the given deployment id. Non-status objects and
	 * statuses without a ran record are rejected. With a null id, only ran records whose
	 * deployment id is also null match.
	 */
	private static class DeploymentIdPredicate implements Predicate {
		private String deploymentId;

		public DeploymentIdPredicate(String deploymentId) {
			this.deploymentId = deploymentId;
		}

		public boolean evaluate(Object object) {
			if (!(object instanceof DradedexChangeSetStatus)) {
				return false;
			}
			DradedexChangeSetStatus status = (DradedexChangeSetStatus) object;
			RanChangeSet rcs = status.getRanChangeSet();
			if (rcs == null) {
				return false;
			}
			return StringUtils.equals(rcs.getDeploymentId(), deploymentId);
		}

	};

	/**
	 * Finds the model change set with the given id, collects every model change set that shares
	 * its original file path and name, and keeps those whose id appears among the deployed
	 * statuses. The match is on id only, not author. An unknown id gives an empty, modifiable
	 * list.
	 */
	public static List<ChangeSetType> getDeployedMatchingChangeSets(Project project, Database database,
			DatabaseDef dbDef, String changeSetId) throws StatusException {

		List<DradedexChangeSetStatus> statusList = getStatusList(project, database, dbDef);
		List<DradedexChangeSetStatus> deployedList = filterStatus(statusList, STATUS.DEPLOYED);
		
		DatabaseChangeLogType changelog = project.getChangelog();
		EList<ChangeSetType> changeSets = changelog.getChangeSet();

		ChangeSetType givenChangeSet = ChangeSetUtils.getChangeSetForId(changeSets, changeSetId);
		List<ChangeSetType> deployedMatchingChangesets = new ArrayList<ChangeSetType>();
		if (givenChangeSet == null) {
			return deployedMatchingChangesets;
		}

		List<ChangeSetType> matchingChangeSets = ChangeSetUtils.findChangeSetsWithMatchingOrigFileNameAndPath(changeSets,
				givenChangeSet.getOrigFilePath(), givenChangeSet.getOrigFileName());

		// need all deployed changeset IDs
		List<String> deployedIds = new ArrayList<String>();
		for (DradedexChangeSetStatus deployed : deployedList) {
			deployedIds.add(deployed.getId());
		}

		for (ChangeSetType cs : matchingChangeSets) {
			if (deployedIds.contains(cs.getId())) {
				deployedMatchingChangesets.add(cs);
			}
		}

		return deployedMatchingChangesets;
	}

	/**
	 * Takes the minimum by version; on a tie the first one found is kept. For example, deployed
	 * versions 3, 1, 2 return the version 1 change set. Returns null when nothing matching is
	 * deployed.
	 */
	public static ChangeSetType getLowestVersionDeployedForChangeSet(Project project, Database database,
			DatabaseDef dbDef, String changeSetId) throws StatusException {
		List<ChangeSetType> allDeployed = getDeployedMatchingChangeSets(project, database, dbDef, changeSetId);

		ChangeSetType lowestVersion = null;
		for (ChangeSetType status : allDeployed) {
			if (lowestVersion == null || status.getVersion() < lowestVersion.getVersion()) {
				lowestVersion = status;
			}
		}

		return lowestVersion;
	}

	public static List<DradedexChangeSetStatus> lastDeployment(Project project, Database database, DatabaseDef dbDef)
			throws StatusException {
		List<DradedexChangeSetStatus> statusList = getStatusList(project, database, dbDef);
		return getDradedexChangeSetStatusesForDeployed(statusList);
	}

	/**
	 * Unlike the DatabaseDef overload, the labels string is passed through unchanged (no comma to
	 * OR rewrite) and forStatusCommand is false.
	 */
	public static List<DradedexChangeSetStatus> lastDeployment(Project project, Database database, String contexts,
			String labels) throws StatusException {
		List<DradedexChangeSetStatus> statusList = getStatusList(project, database, contexts, labels, false);
		return getDradedexChangeSetStatusesForDeployed(statusList);
	}

	/**
	 * filterStatus always returns a new list, so CollectionUtils.filter removes entries from that
	 * copy and not from the caller's list.
	 */
	private static List<DradedexChangeSetStatus> getDradedexChangeSetStatusesForDeployed(
			List<DradedexChangeSetStatus> statusList) {
		List<DradedexChangeSetStatus> deployedList = filterStatus(statusList, STATUS.DEPLOYED);
		String deploymentId = findLastDeploymentId(deployedList);
		CollectionUtils.filter(deployedList, new DeploymentIdPredicate(deploymentId));
		return deployedList;
	}

	/**
	 * Prefers statuses already held in auditableStatus; otherwise it falls back to a fresh lookup
	 * that has already been narrowed to the last deployment. Filtering that result again leaves it
	 * unchanged.
	 */
	public static List<DradedexChangeSetStatus> lastDeployment(Project project, Database database, DatabaseDef dbDef,
			AuditableStatus auditableStatus) throws StatusException {
		List<DradedexChangeSetStatus> deployedList;
		if (auditableStatus != null && auditableStatus.getChangeSetStatuses() != null) {
			deployedList = filterStatus(auditableStatus.getChangeSetStatuses(), STATUS.DEPLOYED);
		} else {
			List<DradedexChangeSetStatus> lastDeployment = lastDeployment(project, database, dbDef);
			deployedList = filterStatus(lastDeployment, STATUS.DEPLOYED);
		}
		String deploymentId = findLastDeploymentId(deployedList);
		CollectionUtils.filter(deployedList, new DeploymentIdPredicate(deploymentId));
		return deployedList;
	}

	/**
	 * Maps each deployment id to an execution date; if an id occurs more than once, the date from
	 * its last status wins. It then picks the id with the latest date. For example, {d1: 10:00,
	 * d2: 11:00} gives d2. Equal dates keep whichever HashMap iteration reached first. An empty
	 * list gives null.
	 */
	private static String findLastDeploymentId(List<DradedexChangeSetStatus> deployedList) {
		Map<String, Date> deploymentIdToDate = Maps.newHashMap();
		for (DradedexChangeSetStatus status : deployedList) {
			RanChangeSet rcs = status.getRanChangeSet();
			if (rcs != null) {
				deploymentIdToDate.put(rcs.getDeploymentId(), rcs.getDateExecuted());
			}
		}

		Date latestDate = null;
		String lastDeploymentId = null;
		Set<Entry<String, Date>> entries = deploymentIdToDate.entrySet();
		for (Entry<String, Date> entry : entries) {
			Date date = entry.getValue();
			if (latestDate == null) {
				latestDate = date;
				lastDeploymentId = entry.getKey();
			} else if (date.after(latestDate)) {
				latestDate = date;
				lastDeploymentId = entry.getKey();
			}
		}
		return lastDeploymentId;
	}

	/**
	 * A null or empty label does nothing. The parsed labels are lowercased and joined with commas,
	 * and only rows whose LABELS column equals that joined text exactly get the deployment id. Any
	 * failure is wrapped in StatusException.
	 */
	public static void markDeployedForLabelWithId(Project project, Database database, String contexts, String label)
			throws StatusException {

		if (StringUtils.isEmpty(label)) {
			return;
		}

		logger.debug(new StringBuilder(
				"updating deployment id in DATABASECHANGELOG table for changesets matching any labels in label expression (")
						.append(label).append(")").toString());

		// parse out labels from label expression
		// they should be in the forecast model format, which is currently the only
		// format supported
		Set<String> labels = ForecastModelUtil.parseOutLabels(label.toLowerCase());
		String labelString = StringUtils.join(labels, ",");
		logger.debug(new StringBuilder("  The label string for the deployment ID lookup is ").append(labelString)
				.toString());

		// The last deployment is looked up with the original, non-lowercased label expression; the
		// lowercased form is used only for the UPDATE parameter.
		List<DradedexChangeSetStatus> lastDeployedList = lastDeployment(project, database, contexts, label);
		if (lastDeployedList == null || lastDeployedList.size() == 0) {
			logger.debug("no changesets in the last deploy, so no deployment ids need to be updated");
			return;
		}
		// Every entry in the last deployment shares one deployment id, so the first one is enough.
		// getDradedexChangeSetStatusesForDeployed keeps only entries whose ran record is present.
		DradedexChangeSetStatus status = lastDeployedList.get(0);

		RanChangeSet rcs = status.getRanChangeSet();
		String deploymentId = rcs.getDeploymentId();

		try {
			// Targets the changelog table in Liquibase's own catalog and schema. The LABELS column
			// name is escaped for the database, and the label string is bound as a parameter, not
			// concatenated.
			UpdateStatement runStatement = new UpdateStatement(database.getLiquibaseCatalogName(),
					database.getLiquibaseSchemaName(), database.getDatabaseChangeLogTableName())
							.addNewColumnValue("DEPLOYMENT_ID", deploymentId)
							.setWhereClause(database.escapeObjectName("LABELS", Column.class) + " = ? ")
							.addWhereParameters(labelString);
			updateDatabaseChangelog(database, runStatement);
		} catch (Exception e) {
			throw new StatusException("Error while updating deployment ID for label " + label, e);
		}
	}

	/**
	 * Runs the statement and commits while holding the Liquibase lock. waitForLock blocks until
	 * the lock is acquired, and the finally block releases it even when execute or commit throws.
	 */
	private static void updateDatabaseChangelog(Database database, UpdateStatement updateStatement)
			throws LiquibaseException {
		LockService lockService = LockServiceFactory.getInstance().getLockService(database);
		lockService.waitForLock();
		try {
			ExecutorService.getInstance().getExecutor(database).execute(updateStatement);
			database.commit();
		} finally {
			lockService.releaseLock();
		}
	}

	/**
	 * Returns a new list of the statuses flagged will-run, in input order.
	 */
	public static List<DradedexChangeSetStatus> willRun(List<DradedexChangeSetStatus> statusList) {
		if (statusList.size() == 0) {
			return Lists.newArrayList();
		}

		List<DradedexChangeSetStatus> filteredList = Lists.newArrayList();

		for (DradedexChangeSetStatus changeSetStatus : statusList) {
			if (changeSetStatus.isWillRun()) {
				filteredList.add(changeSetStatus);
			}
		}

		return filteredList;

	}

	/**
	 * A null dbDef means no contexts and no labels. Comma-separated labels become an OR expression
	 * in parentheses; for example, "a,b" becomes "(a OR b)". Only the outer whitespace is trimmed.
	 */
	public static List<DradedexChangeSetStatus> getStatusList(Project project, Database database, DatabaseDef dbDef)
			throws StatusException {
		String contexts = dbDef != null ? dbDef.getContexts() : null;
		String labels = dbDef != null ? dbDef.getLabels() : null;
		if (StringUtils.isNotBlank(labels)) {
			labels = new StringBuilder("(").append(labels.trim().replaceAll(",", " OR ")).append(")").toString();
		}
		return getStatusList(project, database, contexts, labels, true);
	}

	/**
	 * Delegates with forStatusCommand set to true and returns the whole audit result, not just its
	 * status list.
	 */
	public static AuditableStatus getAuditStatusList(Project project, Database database, DatabaseDef dbDef,
			LabelExpression labels, Contexts contexts) throws StatusException {
		AuditableStatus status = getAuditStatus(project, database, contexts, labels, true);
		return status;
	}

	/**
	 * Each call gets its own new empty map, and the contexts and labels strings are wrapped in
	 * Liquibase Contexts and LabelExpression objects. Only the status list of the audit result is
	 * returned.
	 */
	public static List<DradedexChangeSetStatus> getStatusList(Project project, Database database, String contexts,
			String labels, Boolean forStatusCommand) throws StatusException {
		StatusService svc = ServiceFactory.INSTANCE.getStatusService();
		File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
		AuditableStatus status = svc.getStatus(project, database, project.getChangelog(), "", new Contexts(contexts),
				new LabelExpression(labels), resourceDir, new HashMap(), forStatusCommand);
		return status.getChangeSetStatuses();
	}

	private static AuditableStatus getAuditStatus(Project project, Database database, Contexts contexts,
			LabelExpression labels, Boolean forStatusCommand) throws StatusException {
		StatusService svc = ServiceFactory.INSTANCE.getStatusService();
		File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
		AuditableStatus status = svc.getStatus(project, database, project.getChangelog(), "", contexts, labels,
				resourceDir, new HashMap<>(), forStatusCommand);
		return status;
	}

	public static List<String> getUndeployedChangelogContexts(Project project, Database database, DatabaseDef dbDef)
			throws StatusException {
		List<DradedexChangeSetStatus> statusList = getStatusList(project, database, dbDef);
		return findUndeployedContextsInStatusList(statusList);
	}

	/**
	 * Works on undeployed(), so statuses that have a higher version are left out. Each status's
	 * contexts text is split on commas, and duplicates across statuses are kept, unlike the labels
	 * variant.
	 */
	public static List<String> findUndeployedContextsInStatusList(List<DradedexChangeSetStatus> statusList) {
		List<String> contextsList = Lists.newArrayList();

		List<DradedexChangeSetStatus> undeployed = undeployed(statusList);
		for (DradedexChangeSetStatus status : undeployed) {
			Contexts contextSet = status.getContexts();
			String contexts = contextSet.toString();
			if (StringUtils.isEmpty(contexts)) {
				continue;
			}
			contextsList.addAll(Lists.newArrayList(contexts.split(",")));
		}

		return contextsList;
	}

	public static List<String> getUndeployedChangelogLabels(Project project, Database database, DatabaseDef dbDef)
			throws StatusException {
		List<DradedexChangeSetStatus> statusList = getStatusList(project, database, dbDef);

		return findUndeployedLabelsInStatusList(statusList);
	}

	/**
	 * The LinkedHashSet keeps the order in which labels are first seen and drops repeats; for
	 * example, statuses labelled [a, b] and [b, c] give [a, b, c].
	 */
	public static List<String> findUndeployedLabelsInStatusList(List<DradedexChangeSetStatus> statusList) {
		// Labels does not contain a list of unique labels, we need just the
		// unique labels, so we put them into a set first.
		Set<String> labelsSet = new LinkedHashSet<String>();

		List<DradedexChangeSetStatus> undeployed = undeployed(statusList);
		for (DradedexChangeSetStatus status : undeployed) {
			Labels labels = status.getLabels();
			if (labels.isEmpty()) {
				continue;
			}
			labelsSet.addAll(labels.getLabels());
		}

		List<String> labelsList = Lists.newArrayList();
		labelsList.addAll(labelsSet);
		return labelsList;
	}

	/**
	 * Stops at the first active status; null or empty input gives false.
	 */
	public static boolean oneActive(List<DradedexChangeSetStatus> statusList) {
		if (statusList == null || statusList.size() == 0) {
			return false;
		}

		for (DradedexChangeSetStatus changeSetStatus : statusList) {
			if (changeSetStatus.isActive()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Sets the active flag in place on every status; null or empty input is a no-op.
	 */
	public static void markAll(List<DradedexChangeSetStatus> statusList, boolean active) {
		if (statusList == null || statusList.size() == 0) {
			return;
		}

		for (DradedexChangeSetStatus changeSetStatus : statusList) {
			changeSetStatus.setActive(active);
		}
	}

	/**
	 * Undeployed statuses minus any that have a higher version, removed by equality. For example,
	 * A (undeployed) and B (undeployed with a higher version) give [A].
	 */
	public static List<DradedexChangeSetStatus> undeployed(List<DradedexChangeSetStatus> statusList) {
		List<DradedexChangeSetStatus> fullListOfUndeployedChangesets = filterStatus(statusList, STATUS.UNDEPLOYED);
		List<DradedexChangeSetStatus> higherVersions = higherVersions(statusList);
		fullListOfUndeployedChangesets.removeAll(higherVersions);
		return fullListOfUndeployedChangesets;
	}

	/**
	 * The union of ignored statuses and statuses with a higher version, with duplicates dropped
	 * through the set. Ignored version-0 statuses that have a higher version are removed, and the
	 * result is put back into the input list's order.
	 */
	public static List<DradedexChangeSetStatus> ignored(List<DradedexChangeSetStatus> statusList) {
		List<DradedexChangeSetStatus> ignoredStatusList = filterStatus(statusList, STATUS.IGNORED);
		List<DradedexChangeSetStatus> higherVersionsList = higherVersions(statusList);

		// do a comparison to avoid duplicates
		Set<DradedexChangeSetStatus> fullSet = new LinkedHashSet<DradedexChangeSetStatus>(ignoredStatusList);
		fullSet.addAll(higherVersionsList);

		List<DradedexChangeSetStatus> fullList = Lists.newArrayList(fullSet);

		fullList = filterZeroVersion(fullList);

		// sort
		Collections.sort(fullList, new StatusListComparator(statusList));

		return fullList;
	}

	/**
	 * Drops an entry only when all four hold: its version is 0, it has a higher version, and its
	 * status is IGNORED. Null versions are always kept.
	 */
	private static List<DradedexChangeSetStatus> filterZeroVersion(Collection<DradedexChangeSetStatus> statusList) {
		return statusList.stream().filter(s -> {
			return (s.getVersion() == null || s.getVersion().intValue() != 0 || !s.hasHigherVersion() || s.getStatus() != STATUS.IGNORED);
		}).collect(Collectors.toList());
	}
	
	/**
	 * True when nothing is undeployed, or when the deployed count plus the higher-version count
	 * equals the list size. For example, with 5 statuses, 3 deployed and 2 undeployed that have
	 * higher versions, the result is true.
	 */
	public static boolean allDeployed(List<DradedexChangeSetStatus> statusList) {
		List<DradedexChangeSetStatus> unDeployed = filterStatus(statusList, STATUS.UNDEPLOYED);
		if (unDeployed.size() == 0) {
			return true;
		}

		// if the only thing not deployed is a change set with a higher version, then we
		// are all deployed
		List<DradedexChangeSetStatus> higherVersions = higherVersions(statusList);

		List<DradedexChangeSetStatus> deployed = filterStatus(statusList, STATUS.DEPLOYED);

		int totalSize = statusList.size();

		if ((deployed.size() + higherVersions.size()) == totalSize) {
			return true;
		}

		return false;
	}

	/**
	 * Relies on ignored(), so a status that merely has a higher version also counts.
	 */
	public static boolean someIgnored(List<DradedexChangeSetStatus> statusList) {
		if (ignored(statusList).size() > 0) {
			return true;
		}

		return false;
	}

	private static List<DradedexChangeSetStatus> higherVersions(List<DradedexChangeSetStatus> statusList) {
		if (statusList.size() == 0) {
			return Lists.newArrayList();
		}

		List<DradedexChangeSetStatus> filteredList = Lists.newArrayList();

		for (DradedexChangeSetStatus changeSetStatus : statusList) {
			if (changeSetStatus.hasHigherVersion()) {
				filteredList.add(changeSetStatus);
			}
		}

		return filteredList;
	}

	/**
	 * True for an empty list as well.
	 */
	public static boolean noneDeployed(List<DradedexChangeSetStatus> statusList) {
		if (filterStatus(statusList, STATUS.DEPLOYED).size() == 0) {
			return true;
		}

		return false;
	}

	public static void handleNew(DradedexChangeSetStatus dradedexChangeSetStatus) {
		dradedexChangeSetStatus.setUndeployed();
		dradedexChangeSetStatus.setNew();
	}

	/**
	 * Skips accepted filter results. Each non-accepted result from a recognised Liquibase filter,
	 * or from PreconditionFailedFilter, sets its reason flag and marks the status ignored; several
	 * reasons can be set together. If no recognised rejection is found, the status is marked
	 * deployed and up to date.
	 */
	public static void handleWillNotRun(ChangeSetStatus changeSetStatus,
			DradedexChangeSetStatus dradedexChangeSetStatus) {
		Set<ChangeSetFilterResult> filterStatus = changeSetStatus.getFilterResults();
		Iterator<ChangeSetFilterResult> iter = filterStatus.iterator();
		boolean filtered = false;
		while (iter.hasNext()) {
			ChangeSetFilterResult filterResult = iter.next();
			Class<? extends ChangeSetFilter> filterClass = filterResult.getFilter();

			if (filterResult.isAccepted()) {
				continue;
			}

			if (filterClass.equals(IgnoreChangeSetFilter.class)) {
				dradedexChangeSetStatus.setExplicitlyIgnored();
				dradedexChangeSetStatus.setIgnored();
				filtered = true;
			} else if (filterClass.equals(DbmsChangeSetFilter.class)) {
				dradedexChangeSetStatus.setDbms();
				dradedexChangeSetStatus.setIgnored();
				filtered = true;
			} else if (filterClass.equals(ContextChangeSetFilter.class)) {
				dradedexChangeSetStatus.setContext();
				dradedexChangeSetStatus.setIgnored();
				filtered = true;
			} else if (filterClass.equals(NotInChangeLogChangeSetFilter.class)) {
				dradedexChangeSetStatus.setNotInChangeLog();
				dradedexChangeSetStatus.setIgnored();
				filtered = true;
			} else if (filterClass.equals(LabelChangeSetFilter.class)) {
				dradedexChangeSetStatus.setLabel();
				dradedexChangeSetStatus.setIgnored();
				filtered = true;
			} else if (filterClass.equals(PreconditionFailedFilter.class)) {
				dradedexChangeSetStatus.setIgnored();
				dradedexChangeSetStatus.setFilteredByPrecondition();
				filtered = true;
			}
		}

		if (!filtered) {
			dradedexChangeSetStatus.setDeployed();
			dradedexChangeSetStatus.setUpToDate();
		}
	}

	/**
	 * Reads every filter result by message substring, and both checks run on each result. The
	 * always-runs branch calls setDeployed after the checksum branch's setUndeployed when both
	 * messages appear in one result.
	 */
	public static void handleWillRun(ChangeSetStatus changeSetStatus, DradedexChangeSetStatus dradedexChangeSetStatus) {
		Set<ChangeSetFilterResult> filterStatus = changeSetStatus.getFilterResults();
		Iterator<ChangeSetFilterResult> iter = filterStatus.iterator();
		while (iter.hasNext()) {
			ChangeSetFilterResult filterResult = iter.next();
			String message = filterResult.getMessage();
			if (message.contains(CHANGE_SET_CHECKSUM_CHANGED)) {
				dradedexChangeSetStatus.setModified();
				dradedexChangeSetStatus.setUndeployed();
			}
			if (message.contains(CHANGE_SET_ALWAYS_RUNS)) {
				dradedexChangeSetStatus.setAlways();
				dradedexChangeSetStatus.setDeployed();
			}
		}
	}

	/**
	 * Gives each status one version strategy verdict. Ignored, already-ran and unmodelled change
	 * sets get a rejecting result. DEPLOY_ALL, or having no other version, gives an accepting one.
	 * Otherwise the status is compared with every matching container that has a higher version and
	 * is either deployed or will run; if none qualifies, it gets LATEST_VERSION.
	 */
	private static void handleVersionStrategy(Map<String, DradedexChangeSetStatus> dradedexChangeSetStatusMap,
			Map<String, ChangeSetStatusContainer> dradedexChangeSetStatusContainers,
			Map<String, ChangeSetIncludeContainer> changeLogMap) {

		for (Entry<String, DradedexChangeSetStatus> dradedexChangeSetStatusEntry : dradedexChangeSetStatusMap.entrySet()) {
			DradedexChangeSetStatus dradedexChangeSetStatus = dradedexChangeSetStatusEntry.getValue();
			String changeSetKey = ChangeSetAndRollbackUtils.getChangeSetKey(dradedexChangeSetStatus);
			ChangeSetIncludeContainer container = changeLogMap.get(changeSetKey);

			// filter by version strategy
			ChangeSetFilterResult filterResult = null;

			if (dradedexChangeSetStatus.isIgnored()) {
				filterResult = new ChangeSetFilterResult(false, "Change set is ignored", null);
				dradedexChangeSetStatus.getFilterResults().add(filterResult);
				// An ignored change set whose model version is explicitly 0 is flagged as having a
				// higher version; filterZeroVersion later uses this flag to drop it from
				// ignored().
				if (container != null && container.changeSet.isSetVersion() && container.changeSet.getVersion() == 0) {
					dradedexChangeSetStatus.setHigherVersionExists(true);
				}
				continue;
			}

			// Anything not undeployed is treated as already ran and is never flagged as having a
			// higher version.
			if (!dradedexChangeSetStatus.isUndeployed()) {
				filterResult = new ChangeSetFilterResult(false, "Change set already ran", null);
				dradedexChangeSetStatus.getFilterResults().add(filterResult);

				// if the change set has previously been deployed then we don't run and we also
				// don't want to mark it as having a higher version.

				continue;
			}

			if (container == null) {
				logger.warn(new StringBuilder("Unable to locate change set in EMF changelog model with id: '")
						.append(dradedexChangeSetStatus.getId()).append("' author: '")
						.append(dradedexChangeSetStatus.getAuthor()).append("'").toString());

				// kind of like if the change set was marked to be ignored
				filterResult = new ChangeSetFilterResult(false, "Unable to find change set", null);
				dradedexChangeSetStatus.getFilterResults().add(filterResult);
				continue;
			}

			// The version strategy comes from the include when there is one, and otherwise from
			// the change set.
			VersionStrategy versionStrategy = container.include != null ? container.include.getVersionStrategy()
					: container.changeSet.getVersionStrategy();

			// deploy all, we will run it no matter what
			if (versionStrategy.equals(VersionStrategy.DEPLOY_ALL)) {
				filterResult = new ChangeSetFilterResult(true, "All versions will be deployed", null);
				dradedexChangeSetStatus.getFilterResults().add(filterResult);
				continue;
			}

			List<ChangeSetIncludeContainer> emfMatchingContainers = EmfChangeSetUtils
					.findMatchingContainersFromMap(changeLogMap, container);

			// this should never happen, but when it does, we shall deploy
			if (emfMatchingContainers.size() <= 1) {
				filterResult = new ChangeSetFilterResult(true, "Change set is latest version", null);
				dradedexChangeSetStatus.getFilterResults().add(filterResult);
				continue;
			}

			for (ChangeSetIncludeContainer emfMatchingContainer : emfMatchingContainers) {

				// As with the strategy, an include's version overrides the change set's version.
				int candidateVersion = emfMatchingContainer.include != null ? emfMatchingContainer.include.getVersion()
						: emfMatchingContainer.changeSet.getVersion();
				int matchingVersion = container.include != null ? container.include.getVersion()
						: container.changeSet.getVersion();
				if (candidateVersion > matchingVersion) {

					/**
					 * Only mark the higher version exists if it has actually been
					 * marked as ran (will run). If it is marked to not run, but is a higher
					 * version, then there exists no newer version.
					 */
					String emfMatchingChangeSetSetKey = ChangeSetAndRollbackUtils
							.getChangeSetKey(emfMatchingContainer.changeSet);
					// Looks up the higher candidate's raw Liquibase status through the key shared
					// by both maps in createDradedexChangeSetStatusMap.
					ChangeSetStatusContainer changeSetStatusContainer = dradedexChangeSetStatusContainers
							.get(emfMatchingChangeSetSetKey);
					ChangeSetStatus changeSetStatus = changeSetStatusContainer.getChangeSetStatus();

					ChangeSetType matchChangeSet = container.changeSet;

					// A higher version that neither ran nor will run does not make this one
					// outdated.
					if (!changeSetStatus.getWillRun() && !changeSetStatus.getPreviouslyRan()) {
						logger.debug(new StringBuilder("Change set '").append(matchChangeSet.getId()).append("' :: '")
								.append(matchChangeSet.getAuthor()).append(
										"' is marked as 'will not run' and will not be considered as a higher version.")
								.toString());
						continue;
					}

					// A deployed higher version creates a result only if this status has no
					// verdict yet, so an earlier NEWER_VERSION_EXISTS is kept.
					if (changeSetStatus.getPreviouslyRan()) {
						if (filterResult == null) {
							filterResult = new ChangeSetFilterResult(false, NEWER_VERSION_DEPLOYED,
									VersionStrategyChangeSetFilter.class);
							dradedexChangeSetStatus.setNewerVersionDeployed();
						}
					} else {
						// A higher version that will run takes the place of a
						// NEWER_VERSION_DEPLOYED result. For example, with versions 1 (this), 2
						// (ran) and 3 (will run), either iteration order ends with only
						// NEWER_VERSION_EXISTS in the filter results.
						if (filterResult != null) {
							if (filterResult.getMessage().equals(NEWER_VERSION_EXISTS)) {
								logger.debug(new StringBuilder("Change set '").append(matchChangeSet.getId())
										.append("' :: '").append(matchChangeSet.getAuthor())
										.append("' has already been marked as having a higher version").toString());
								continue;
							}

							dradedexChangeSetStatus.getFilterResults().remove(filterResult);
						}

						filterResult = new ChangeSetFilterResult(false, NEWER_VERSION_EXISTS,
								VersionStrategyChangeSetFilter.class);
						dradedexChangeSetStatus.setNewerVersionExists();
					}

					logger.debug(new StringBuilder("There is a higher version of change set '")
							.append(matchChangeSet.getId()).append("' :: '").append(matchChangeSet.getAuthor())
							.append("'.  Current version: ").append(matchChangeSet.getVersion())
							.append(" Higher version: ").append(candidateVersion).toString());

					if (container.include != null) {
						logger.debug(new StringBuilder("This change set is included from file '")
								.append(container.include.getFile()).append("'").toString());
					}
					dradedexChangeSetStatus.getFilterResults().add(filterResult);

					dradedexChangeSetStatus.setHigherVersionExists(true);

					logger.debug(new StringBuilder("Marking change set '").append(dradedexChangeSetStatus.getId())
							.append("' :: '").append(dradedexChangeSetStatus.getAuthor())
							.append("' as WILL NOT RUN because ").append(filterResult.getMessage()).toString());
				}
			}

			// No qualifying higher version was found, so this change set is accepted as the
			// latest.
			if (filterResult == null) {
				filterResult = new ChangeSetFilterResult(true, LATEST_VERSION,
						VersionStrategyChangeSetFilter.class);
				dradedexChangeSetStatus.getFilterResults().add(filterResult);

				logger.debug(new StringBuilder("Change set '").append(dradedexChangeSetStatus.getId())
						.append("' :: '").append(dradedexChangeSetStatus.getAuthor())
						.append("' as WILL RUN because ")
						.append("it is the latest version.").toString());

			}
		}

	}

	/**
	 * Returns a new list, keeping input order, of statuses that match any of the given statuses;
	 * each status is added at most once. With no statuses passed in, the result is empty.
	 */
	public static List<DradedexChangeSetStatus> filterStatus(List<DradedexChangeSetStatus> dradedexChangeSetStatuses,
			DradedexChangeSetStatus.STATUS... statuses) {
		if (dradedexChangeSetStatuses.size() == 0) {
			return Lists.newArrayList();
		}

		List<DradedexChangeSetStatus> filteredList = Lists.newArrayList();

		for (DradedexChangeSetStatus changeSetStatus : dradedexChangeSetStatuses) {
			for (DradedexChangeSetStatus.STATUS status : statuses) {
				if (changeSetStatus.matches(status)) {
					filteredList.add(changeSetStatus);
					break;
				}
			}
		}

		return filteredList;

	}

}
