/*
 * Static helpers for Liquibase rollback bookkeeping. Change sets from ran records, status records
 * and the changelog model are keyed by the same "id author" string, so the three can be matched in
 * LinkedHashMaps. A change set that Liquibase cannot roll back may still qualify for a version 0
 * rollback: a version 0 change set from the same original file is run in its place. Its listeners
 * are then told and its ran status is removed and committed. Other helpers resolve rollback script
 * files under the changelog resources folder and build the rollback strategy string.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.rollback.filter.RollbackTypeRerunnable;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.change.DropPackageBodyChange;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.change.DropPackageChange;
import com.dradedex.liquibase.ext.storedlogic.function.change.DropFunctionChange;
import com.dradedex.liquibase.ext.storedlogic.trigger.change.DropTriggerChange;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import liquibase.change.Change;
import liquibase.change.core.CreateProcedureChange;
import liquibase.change.core.CreateViewChange;
import liquibase.change.core.DropProcedureChange;
import liquibase.change.core.DropViewChange;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.MigrationFailedException;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.liquibase.xml.ns.dbchangelog.impl.RollbackTypeImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state besides the logger; every member is static.
 */
public final class ChangeSetAndRollbackUtils {

	private static final Logger logger = LoggerFactory.getLogger(ChangeSetAndRollbackUtils.class);

	public static String buildRollbackFilePath(String deploymentStep) {
		return buildRollbackFilePath(deploymentStep, null);
	}

	/**
	 * A null operationTime means the current time is used. The result is relative, "Reports", then
	 * the folder from CoreUtil.getDateBasedFolderPath for the step and "rollback", then
	 * "rollback.log", joined with the platform separator.
	 */
	public static String buildRollbackFilePath(String deploymentStep, Date operationTime) {
		if (deploymentStep == null)
			throw new IllegalArgumentException("Deployment step can't be null");

		Date date = operationTime != null ? operationTime : new Date();
		String timeStampPath = CoreUtil.getDateBasedFolderPath(deploymentStep, "rollback", date);
		return new StringBuilder("Reports").append(File.separator).append(timeStampPath).append(File.separator)
				.append("rollback.log").toString();
	}

	/**
	 * Matches id and author case-insensitively and returns the first hit in list order, or null if
	 * none matches. A null changeSetId or changeSetAuthor throws NullPointerException on the first
	 * element; a null id or author on an element just fails to match.
	 */
	public static ChangeSetType getChangeSetTypeBy(String changeSetId, String changeSetAuthor,
			List<ChangeSetType> changeSetTypes) {
		for (ChangeSetType changeSetType : changeSetTypes) {
			String chSetId = changeSetType.getId();
			String chSetAuthor = changeSetType.getAuthor();
			if (changeSetId.equalsIgnoreCase(chSetId) && changeSetAuthor.equalsIgnoreCase(chSetAuthor)) {
				return changeSetType;
			}
		}
		return null;
	}

	public static boolean presentRerunnableChangeSets(List<ChangeSetType> changeSetTypes) {
		for (ChangeSetType changeSetType : changeSetTypes) {
			// Version must be strictly above 1, so a rerunnable change set still at version 1 does
			// not count.
			if (changeSetType.getVersion() > 1 && changeSetType.isRerunnable()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Builds bare Liquibase ChangeSets carrying only id and author, with no changelog, contexts or
	 * dbms, so the model entries fit DeployResult's unrollbackable list. They are appended, not
	 * replacing existing entries.
	 */
	public static void populateDeployResultByNotRollbackedChangeSets(DeployResult deployResult,
			List<ChangeSetType> notRollbackChangeSets) {
		List<ChangeSet> unrollbackableChanges = new ArrayList<>(notRollbackChangeSets.size());
		for (ChangeSetType changeSetType : notRollbackChangeSets) {
			ChangeSet changeSet = new ChangeSet(changeSetType.getId(), changeSetType.getAuthor(), false, false, null,
					null, null, null);
			unrollbackableChanges.add(changeSet);
		}
		deployResult.getUnrollbackable().addAll(unrollbackableChanges);
	}

	/**
	 * Only the first rollback element is looked at. For example, id "7", author "ann" and a
	 * rerunnable rollback with script "r.sql" give "CHANGEID_AUTHOR:id=7||author=ann||path=r.sql".
	 * A missing rollback or an unrecognised rollback class gives an empty path.
	 */
	public static String populateRollbackStrategy(Project project, ChangeSetType changeSetType) {
		if (changeSetType.getRollback() == null || changeSetType.getRollback().isEmpty())
			return String.format("CHANGEID_AUTHOR:id=%s||author=%s||path=%s", changeSetType.getId(),
					changeSetType.getAuthor(), "");

		RollbackType rollback = Iterables.getFirst(changeSetType.getRollback(), null);
		if (rollback instanceof RollbackTypeRerunnable) {
			RollbackTypeRerunnable rollbackImpl = (RollbackTypeRerunnable) rollback;
			return String.format("CHANGEID_AUTHOR:id=%s||author=%s||path=%s", changeSetType.getId(),
					changeSetType.getAuthor(), rollbackImpl.getRollbackScript());
		} else if (rollback instanceof RollbackTypeImpl) {
			// getRollbackScriptPath returns null when there is more than one rollback element,
			// which becomes an empty path here. It throws IllegalArgumentException when no script
			// kind is set.
			File rollbackScriptPath = getRollbackScriptPath(project, changeSetType);
			return String.format("CHANGEID_AUTHOR:id=%s||author=%s||path=%s", changeSetType.getId(),
					changeSetType.getAuthor(), rollbackScriptPath != null ? rollbackScriptPath.getPath() : "");
		}

		return String.format("CHANGEID_AUTHOR:id=%s||author=%s||path=%s", changeSetType.getId(),
				changeSetType.getAuthor(), "");
	}

	/**
	 * Keys use getChangeSetKey, which is case-sensitive, unlike the equalsIgnoreCase matching
	 * elsewhere. With a duplicate key the later record replaces the value but keeps the first
	 * insertion position.
	 */
	public static Map<String, RanChangeSet> transformRanChangeSetToMap(List<RanChangeSet> ranChangeSets) {
		Map<String, RanChangeSet> groupedChangeSets = new LinkedHashMap<String, RanChangeSet>();
		if (ranChangeSets == null || ranChangeSets.isEmpty())
			return groupedChangeSets;

		for (RanChangeSet ranChangeSet : ranChangeSets) {
			String changeSetKey = getChangeSetKey(ranChangeSet);
			groupedChangeSets.put(changeSetKey, ranChangeSet);
		}
		return groupedChangeSets;
	}

	public static boolean changeSetMatches(ChangeSet changeSet, LiquibaseChangesetKey liquibaseChangesetKey) {
		if (changeSet.getId().equalsIgnoreCase(liquibaseChangesetKey.getChangesetId())
				&& changeSet.getAuthor().equalsIgnoreCase(liquibaseChangesetKey.getAuthor()))
			return true;
		return false;
	}

	/**
	 * Decides whether a change set may be rolled back through a version 0 change set. A change set
	 * with its own rollback changes never qualifies.
	 */
	public static boolean isLowestVersionDeployedStoloWithoutRollback(Project project, DatabaseDef dbDef,
			Database database, ChangeSet changeSet) {

		if (changeSet.getRollback() != null && changeSet.getRollback().getChanges().size() > 0) {
			return false;
		}

		// Short-circuit: the status lookup for the lowest deployed version only happens for
		// stored-logic change sets. That lookup can throw RuntimeException.
		final boolean returnValue = isStoredLogic(changeSet)
				&& isThisChangeSetTheLowestVersionDeployed(project, dbDef, database, changeSet);

		// Also the change set must have a matching rollback change set if it creates a
		// view
		if (containsViewChange(changeSet)) {
			boolean foundRollbackChangeSet = locateRollbackChangeSet(changeSet) != null;
			return foundRollbackChangeSet;
		}
		return returnValue;
	}

	private static boolean containsViewChange(ChangeSet changeSet) {
		List<Change> changes = changeSet.getChanges();
		for (Change change : changes) {
			if (change instanceof CreateViewChange) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Scans the owning changelog in order and returns the first change set whose version attribute
	 * parses to 0 and whose origFilePath and origFileName attributes equal this one's. If the
	 * given change set is itself version 0 it can match itself. Returns null when none qualifies.
	 */
	public static ChangeSet locateRollbackChangeSet(ChangeSet changeSet) {
		// Find the first version 0 change set that matches this change set on
		// origFilePath and origFileName
		DatabaseChangeLog databaseChangeLog = changeSet.getChangeLog();
		List<ChangeSet> changeSetList = databaseChangeLog.getChangeSets();

		String origFilePath = (String) changeSet.getAttribute("origFilePath");
		String origFileName = (String) changeSet.getAttribute("origFileName");

		ChangeSet matchChangeSet = null;
		for (ChangeSet rollbackChangeSet : changeSetList) {
			if (!isMatchingVersion(rollbackChangeSet, 0)) {
				continue;
			}
			final String candidateOrigFilePath = (String) rollbackChangeSet.getAttribute("origFilePath");
			final String candidateOrigFileName = (String) rollbackChangeSet.getAttribute("origFileName");

			if (StringUtils.equals(candidateOrigFilePath, origFilePath)
					&& StringUtils.equals(candidateOrigFileName, origFileName)) {
				matchChangeSet = rollbackChangeSet;
				break;
			}
		}

		return matchChangeSet;
	}

	private static boolean isMatchingVersion(ChangeSet rollbackChangeSet, int matchingVersion) {
		String versionString = (String) rollbackChangeSet.getAttribute("version");
		if (versionString == null || versionString.length() == 0) {
			return false;
		}
		// A non-numeric version attribute such as "1a" throws NumberFormatException here and
		// aborts the whole scan.
		final int version = Integer.parseInt(versionString);
		if (version == matchingVersion) {
			return true;
		}
		return false;
	}

	/**
	 * Compares this change set's version attribute with the lowest deployed version that
	 * StatusUtils reports for the same id; the author is not passed. For example, version "2" with
	 * lowest deployed 2 gives true, and lowest deployed 1 gives false. No version attribute or no
	 * deployed record gives false.
	 */
	private static boolean isThisChangeSetTheLowestVersionDeployed(Project project, DatabaseDef dbDef,
			Database database, ChangeSet changeSet) {
		String versionString = (String) changeSet.getAttribute("version");
		if (versionString == null || versionString.length() == 0) {
			return false;
		}
		final int version = Integer.parseInt(versionString);
		ChangeSetType lowestVersionDeployed = null;
		try {
			lowestVersionDeployed = StatusUtils.getLowestVersionDeployedForChangeSet(project, database, dbDef,
					changeSet.getId());
		} catch (StatusException e1) {
			// StatusException is checked, so it is rewrapped to keep callers such as
			// cannotRollBack free of a throws clause.
			throw new RuntimeException(e1.getMessage(), e1);
		}
		if (lowestVersionDeployed == null) {
			return false;
		}
		int lowestVersion = lowestVersionDeployed.getVersion();
		if (version == lowestVersion) {
			return true;
		}
		return false;
	}

	/**
	 * returns true if there are stored logic changes within changeSet
	 */
	private static boolean isStoredLogic(ChangeSet changeSet) {
		final List<Change> changes = changeSet.getChanges();
		for (Change change : changes) {
			// Functions, triggers and packages count only through their drop changes; views and
			// procedures count on create as well.
			if (change instanceof CreateViewChange || change instanceof CreateProcedureChange
					|| isStoredLogicDrop(change)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isStoredLogicDrop(Change change) {
		if (change instanceof DropFunctionChange || change instanceof DropProcedureChange
				|| change instanceof DropTriggerChange || change instanceof DropPackageChange
				|| change instanceof DropPackageBodyChange || change instanceof DropViewChange) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Eligibility failure throws MigrationFailedException. An eligible change set with no version
	 * 0 partner, possible when it creates no view, only records a warning and a failure.
	 */
	public static void rollbackVersionZeroChangeSet(Project project, DatabaseDef dbDef, ChangeSet changeSet,
			Database database, List<DradedexChangeExecListener> dradedexChangeExecListeners)
			throws MigrationFailedException, DatabaseException {
		if (isLowestVersionDeployedStoloWithoutRollback(project, dbDef, database, changeSet)) {
			ChangeSet rollbackChangeSet = locateRollbackChangeSet(changeSet);
			if (rollbackChangeSet != null) {
				logger.info("Executing rollback with version 0 change set " + rollbackChangeSet.getId());
				// Execute the version 0 changeset, and remove the changelog entry
				DatabaseChangeLog databaseChangeLog = changeSet.getChangeLog();
				// The version 0 change set runs under the original change set's changelog. If it
				// throws, the listener updates and ran-status removal below are skipped, so the
				// ran record stays.
				rollbackChangeSet.execute(databaseChangeLog, database);
				for (DradedexChangeExecListener listener : dradedexChangeExecListeners) {
					listener.rolledBack(changeSet, databaseChangeLog, database);
					// The original change set, not the version 0 one, is recorded as rolled back
					// in each listener's DeployResult.
					listener.getDeployResult().rolledbackChangeSets().add(changeSet);
				}
				// Done last so the ran record is only dropped after the rollback change set has
				// executed.
				removeRanStatus(changeSet, database);
			} else {
				warnAboutRollbackFailureAndContinue(changeSet, dradedexChangeExecListeners);
			}
		} else {
			throw new MigrationFailedException(changeSet,
					"Change set to rollback must be the lowest deployed Version to use Version 0 rollback");
		}
	}

	/**
	 * A separate FailedChangeSet with the same message goes into each listener's DeployResult.
	 * With no listeners only the log entry remains.
	 */
	public static void warnAboutRollbackFailureAndContinue(ChangeSet changeSet,
			List<DradedexChangeExecListener> dradedexChangeExecListeners) {
		String message = "WARN:  not rolling back " + changeSet.getId()
				+ " because there is no Version 0 change set";
		logger.warn(message);
		for (DradedexChangeExecListener listener : dradedexChangeExecListeners) {
			FailedChangeSet failedChangeSet = new FailedChangeSet(changeSet, message);
			DeployResult deployResult = listener.getDeployResult();
			deployResult.failedChangeSets().add(failedChangeSet);
		}
	}

	private static void removeRanStatus(ChangeSet changeSet, Database database) throws DatabaseException {
		database.removeRanStatus(changeSet);
		// commit this removal
		database.commit();
		logger.info("Removed run status for change set " + changeSet.getId());
	}

	/**
	 * Covers only change sets Liquibase reports as not supporting rollback. Those eligible for
	 * version 0 rollback and having a version 0 partner are left out. The rest map to the
	 * eligibility flag, so true means eligible but lacking a version 0 change set. Input order is
	 * kept.
	 */
	public static Map<ChangeSet, Boolean> cannotRollBack(Project project, DatabaseDef dbDef,
			List<ChangeSet> changesets, Database database) {
		Map<ChangeSet, Boolean> unrollbackableChanges = Maps.newLinkedHashMap();
		for (ChangeSet changeSet : changesets) {
			if (!changeSet.supportsRollback(database)) {
				boolean b = ChangeSetAndRollbackUtils.isLowestVersionDeployedStoloWithoutRollback(project, dbDef,
						database, changeSet);
				// if we should rollback with version 0
				if (b && (ChangeSetAndRollbackUtils.locateRollbackChangeSet(changeSet) != null)) {
					continue;
				}
				unrollbackableChanges.put(changeSet, b);
			}
		}
		return unrollbackableChanges;
	}

	/**
	 * Pairs a model change set with the include it was read from; include is null for change sets
	 * declared directly in the project changelog.
	 */
	public static class ChangeSetIncludeContainer {
		public ChangeSetType changeSet;
		public IncludeType include;

		public ChangeSetIncludeContainer(ChangeSetType changeSet, IncludeType include) {
			this.changeSet = changeSet;
			this.include = include;
		}
	}

	/**
	 * Top-level change sets are added first, then those of each include, all keyed by "id author".
	 * An included change set with a top-level key replaces that value in the original position.
	 */
	public static Map<String, ChangeSetIncludeContainer> transformChangeLogToMap(Project project) {
		Map<String, ChangeSetIncludeContainer> changeSetTypeMap = new LinkedHashMap<String, ChangeSetIncludeContainer>();
		DatabaseChangeLogType databaseChangeLogType = project.getChangelog();
		if (databaseChangeLogType == null) {
			return changeSetTypeMap;
		}
		EList<ChangeSetType> changeSetTypes = databaseChangeLogType.getChangeSet();
		EList<IncludeType> includeTypes = databaseChangeLogType.getInclude();
		if ((changeSetTypes == null || changeSetTypes.isEmpty())
				&& (includeTypes == null || includeTypes.isEmpty()))
			return changeSetTypeMap;

		// regular changesets
		if (changeSetTypes != null) {
			for (ChangeSetType changeSetType : changeSetTypes) {
				String changeSetKey = getChangeSetKey(changeSetType);
				changeSetTypeMap.put(changeSetKey, new ChangeSetIncludeContainer(changeSetType, null));
			}
		}

		// include-ed changesets
		// expand the include(s)
		if (includeTypes != null) {
			try {
				logger.debug("Expanding included changelogs for project '" + project.getName() + "'");
				// Expansion runs on the project changelog before the loop reads each include's
				// getChangelog(), so the loop sees the expanded includes.
				DbChangelogUtil.expandIncludes(ProjectStructure.getChangelogResourcesFolder(project),
						project.getChangelog());
				for (IncludeType include : includeTypes) {
					DatabaseChangeLogType dbChangeLog = (DatabaseChangeLogType) include.getChangelog();
					for (ChangeSetType modelChangeSet : dbChangeLog.getChangeSet()) {
						String changeSetKey = getChangeSetKey(modelChangeSet);
						changeSetTypeMap.put(changeSetKey, new ChangeSetIncludeContainer(modelChangeSet, include));
					}
				}
			} catch (IOException ioe) {
				logger.warn(
						"Unable to expand changelog includes: " + DradedexExceptionUtils.getFullStackTrace(ioe));
			}
		}

		return changeSetTypeMap;
	}

	/**
	 * All three overloads build the same "id author" form, for example "12 bob", so keys from ran
	 * records, model change sets and status records line up. A null id or author appears as
	 * "null".
	 */
	public static String getChangeSetKey(RanChangeSet ranChangeSet) {
		return new StringBuilder(String.valueOf(ranChangeSet.getId())).append(" ").append(ranChangeSet.getAuthor())
				.toString();
	}

	public static String getChangeSetKey(ChangeSetType changeSetType) {
		return new StringBuilder(String.valueOf(changeSetType.getId())).append(" ").append(changeSetType.getAuthor())
				.toString();
	}

	public static String getChangeSetKey(DradedexChangeSetStatus dradedexChangeSetStatus) {
		return new StringBuilder(String.valueOf(dradedexChangeSetStatus.getId())).append(" ")
				.append(dradedexChangeSetStatus.getAuthor()).toString();
	}

	/**
	 * Same keying and duplicate handling as transformRanChangeSetToMap: an empty or null list
	 * gives an empty map, and later duplicates replace values in place.
	 */
	public static Map<String, DradedexChangeSetStatus> transformDradedexChangeSetToMap(
			List<DradedexChangeSetStatus> dradedexChangeSetStatuses) {
		Map<String, DradedexChangeSetStatus> groupedChangeSets = new LinkedHashMap<String, DradedexChangeSetStatus>();
		if (dradedexChangeSetStatuses == null || dradedexChangeSetStatuses.isEmpty())
			return groupedChangeSets;

		for (DradedexChangeSetStatus dradedexChangeSetStatus : dradedexChangeSetStatuses) {
			String changeSetKey = getChangeSetKey(dradedexChangeSetStatus);
			groupedChangeSets.put(changeSetKey, dradedexChangeSetStatus);
		}
		return groupedChangeSets;
	}

	/**
	 * Returns null for a null change set, no rollback, or more than one rollback element.
	 * Otherwise the file is the script path resolved under the changelog resources folder. For
	 * example, a sqlplus path "rb/x.sql" gives "<resources>/rb/x.sql".
	 */
	public static File getRollbackScriptPath(Project project, ChangeSetType changeSetType) {
		if (changeSetType == null) {
			return null;
		}

		EList<RollbackType> rollback = changeSetType.getRollback();
		if (rollback == null || rollback.isEmpty())
			return null;
		if (rollback.size() > 1)
			return null;

		File rollbackPath = null;
		RollbackType rollbackType = Iterables.getFirst(rollback, null);
		// Kinds are checked in fixed order: sqlplus, edbplus, psql, sqlcmd, sqlFile, clpplus. The
		// first non-null list wins even if empty, which leaves the result null without checking
		// later kinds.
		if (rollbackType.getSqlplus() != null) {
			SqlPlusType sqlPlusType = Iterables.getFirst(rollbackType.getSqlplus(), null);
			if (sqlPlusType != null) {
				rollbackPath = new File(ProjectStructure.getChangelogResourcesFolder(project).getAbsolutePath(),
						sqlPlusType.getPath());
			}

		} else if (rollbackType.getEdbplus() != null) {
			EdbplusType edbplusType = Iterables.getFirst(rollbackType.getEdbplus(), null);
			if (edbplusType != null) {
				rollbackPath = new File(ProjectStructure.getChangelogResourcesFolder(project).getAbsolutePath(),
						edbplusType.getPath());
			}
		} else if (rollbackType.getPsql() != null) {
			PsqlType psqlType = Iterables.getFirst(rollbackType.getPsql(), null);
			if (psqlType != null) {
				rollbackPath = new File(ProjectStructure.getChangelogResourcesFolder(project).getAbsolutePath(),
						psqlType.getPath());
			}
		} else if (rollbackType.getSqlcmd() != null) {
			SqlCmdType sqlCmdType = Iterables.getFirst(rollbackType.getSqlcmd(), null);
			if (sqlCmdType != null) {
				rollbackPath = new File(ProjectStructure.getChangelogResourcesFolder(project).getAbsolutePath(),
						sqlCmdType.getPath());
			}
		} else if (rollbackType.getSqlFile() != null) {
			SqlFileType sqlFileType = Iterables.getFirst(rollbackType.getSqlFile(), null);
			if (sqlFileType != null) {
				rollbackPath = new File(ProjectStructure.getChangelogResourcesFolder(project).getAbsolutePath(),
						sqlFileType.getPath());
			}
		} else if (rollbackType.getClpplus() != null) {
			ClpPlusType clpPlusType = Iterables.getFirst(rollbackType.getClpplus(), null);
			if (clpPlusType != null) {
				rollbackPath = new File(ProjectStructure.getChangelogResourcesFolder(project).getAbsolutePath(),
						clpPlusType.getPath());
			}
		} else {
			// Reached only when every script-kind list is null.
			throw new IllegalArgumentException(String.format("For changeSet id: %s author: %s can't set rollback script. \nRollback type for this changeSet not supported",
					changeSetType.getId(), changeSetType.getAuthor()));
		}

		return rollbackPath;
	}
}
