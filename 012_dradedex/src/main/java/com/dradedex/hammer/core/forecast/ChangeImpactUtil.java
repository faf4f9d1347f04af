/*
 * Builds, merges and looks up forecast ChangeImpact report items for Liquibase changes.
 * createChangeImpactReportItem wraps a change in an interrogator and builds an item with a
 * description, generated SQL, a changeset key of author and id, and a rollback flag; for a no-op
 * interrogator the description is the change's confirmation message instead.
 * storeOrUpdateChangeImpact keeps items in an EMap keyed by getKeyString and merges a new item
 * into any existing one under the same key, and that merge throws when scalar fields disagree.
 * Other helpers replace placeholder SQL text with real messages and find items by changeset id and
 * author.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.ChangeResult;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.emfinterface.InterrogatorFactory;
import com.dradedex.hammer.core.emfinterface.LBChangeToEObjectFactory;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.DbModelImpl;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeImpactUtil {

	private static final Logger logger = LoggerFactory.getLogger(ChangeImpactUtil.class);

	/**
	 * Creates an item with a fresh empty changeset key, the given text as its change and the
	 * impacts copied into its list; the report-item builders below then replace that key with one
	 * holding author and id.
	 */
	public static ChangeImpact buildChangeImpact(String changeContent, List<Impact> impacts) {
		ChangeImpact changeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();

		ChangesetKey changesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeImpact.setChangesetKey(changesetKey);

		changeImpact.setChange(changeContent);
		changeImpact.getImpacts().addAll(impacts);
		return changeImpact;
	}

	/**
	 * Works like buildChangeImpact, but first logs the change class and description as a warning
	 * and uses the change's confirmation message as the text.
	 */
	public static ChangeImpact buildUnrecognizedChangeImpact(Change change, List<Impact> impacts) {
		logger.warn("Unrecognized Liquibase change detected: ");
		logger.warn(change.getClass() + " : " + change.getDescription());
		String changeContent = change.getConfirmationMessage();

		ChangeImpact changeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();

		ChangesetKey changesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeImpact.setChangesetKey(changesetKey);

		changeImpact.setChange(changeContent);
		changeImpact.getImpacts().addAll(impacts);
		return changeImpact;
	}

	public static ChangeImpact createChangeImpactReportItem(final Change change, ChangeSet changeSet, Project project,
			Database database, String dbms, Pair pair) {

		// The pair's entry value is cast to EObject, so anything else fails here with a
		// ClassCastException.
		EObject modelObject = (EObject) pair.getEntryValue();
		ChangeInterrogator changeInterrogator = LBChangeToEObjectFactory.create(change, modelObject);
		changeInterrogator.setDbms(dbms);

		// resourcesPath stays null when there is no project or when the folder lookup throws
		// UnsupportedOperationException, and the model below then carries a null path.
		File resourcesPath = null;
		if (project != null) {
			try {
				resourcesPath = ProjectStructure.getChangelogResourcesFolder(project);
			} catch (final UnsupportedOperationException ex) {
				logger.warn("The changelog has no eResource...continuing");
			}
		}

		// A model holding only the dbms and resources path is built so the interrogator can work
		// out its create-or-replace string before its description is read.
		DbModel model = new DbModelImpl(null);
		model.setDbms(dbms);
		model.setResourcesPath(resourcesPath);
		changeInterrogator.determineCreateOrReplaceString(model);
		String description = changeInterrogator.getDescription();

		List<Impact> impacts = Lists.newArrayList();

		ChangeImpact changeImpact;
		/* add unknown interrogator changes to the change history */
		if (LBChangeToEObjectFactory.isNoopInterrogator(changeInterrogator)) {
			changeImpact = buildUnrecognizedChangeImpact(change, impacts);
		} else {
			changeImpact = buildChangeImpact(description, impacts);
		}
		changeImpact.setAuthor(changeSet.getAuthor());

		ChangeSetType changeset = pair.getChangeSet();
		addIncludedFileIfNecessary(changeImpact, changeset);

		// This key replaces the empty one the builders set, so getKeyString and the id-and-author
		// lookups see the real changeset.
		ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeSetKey.setAuthor(changeSet.getAuthor());
		changeSetKey.setChangeId(changeSet.getId());

		// SQL generated for the change against the given database is appended after anything
		// already in the list.
		ChangeResult changeResult = new ChangeResult(change, database);
		changeImpact.getSql().addAll(changeResult.getGenSql());

		changeImpact.setChangesetKey(changeSetKey);
		changeImpact.setCanRollback(canRollback(changeInterrogator));

		changeImpact.getMessages();
		return changeImpact;
	}

	/**
	 * Appends a line only when the changeset came from an included file; for example change
	 * "Create table" and include "a.xml" becomes "Create table\nIncluded from file: a.xml". A null
	 * change text would be concatenated as "null".
	 */
	public static void addIncludedFileIfNecessary(ChangeImpact changeImpact, ChangeSetType changeset) {
		if (changeset.getIncludeFile() != null) {
			String change = changeImpact.getChange();
			change += "\n";
			change += "Included from file: ";
			change += changeset.getIncludeFile();
			changeImpact.setChange(change);
		}
	}

	/**
	 * The placeholder is removed from the caller's list and from the item's SQL, each only if that
	 * list holds more than one entry; then each new message is added both as a level-1 Message and
	 * as an SQL line, in list order.
	 */
	public static void updateExistingDynamicSQLChangeImpactMessages(List<String> newMessages, ChangeImpact changeImpact,
			String messageToClear) {
		clearOutInitialMessage(messageToClear, newMessages);
		clearOutInitialMessage(messageToClear, changeImpact.getSql());

		for (int i = 0; i < newMessages.size(); i++) {
			String newMessage = newMessages.get(i);
			Message m = ForecastModelFactory.eINSTANCE.createMessage();
			m.setLevel(Level.get(1));
			m.setText(newMessage);
			changeImpact.getMessages().add(m);
			changeImpact.getSql().add(newMessage);
		}
	}

	/**
	 * Returns null when the map is null or has no entry under the item's key.
	 */
	public static ChangeImpact findExistingChangeImpact(EMap<String, ChangeImpact> changeImpacts,
			ChangeImpact changeImpact) {
		if (changeImpacts == null) {
			return null;
		}
		return changeImpacts.get(changeImpact.getKeyString());
	}

	/**
	 * Used where no model object is available: the text is the change's own description, and
	 * unlike createChangeImpactReportItem no include-file note or rollback flag is set.
	 */
	public static ChangeImpact createUnknownModelObjectReportItem(Change change, ChangeSet changeSet,
			Database database) {
		List<Impact> impacts = Lists.newArrayList();
		ChangeImpact changeImpact = buildChangeImpact(change.getDescription(), impacts);

		// generate a CI for unknown model objects
		changeImpact.setAuthor(changeSet.getAuthor());

		ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeSetKey.setAuthor(changeSet.getAuthor());
		changeSetKey.setChangeId(changeSet.getId());
		changeImpact.setChangesetKey(changeSetKey);

		ChangeResult changeResult = new ChangeResult(change, database);
		changeImpact.getSql().addAll(changeResult.getGenSql());
		return changeImpact;
	}

	/**
	 * A null existing item is ignored; otherwise each placeholder is removed under
	 * clearOutInitialMessage's size rule before the new SQL is appended.
	 */
	public static void updateChangeImpactGeneratedSql(ChangeImpact existingChangeImpact, List<String> newSql,
			String[] messagesToClear) {
		if (existingChangeImpact == null) {
			return;
		}
		for (String messageToClear : messagesToClear) {
			clearOutInitialMessage(messageToClear, existingChangeImpact.getSql());
		}
		existingChangeImpact.getSql().addAll(newSql);
	}

	public static void storeOrUpdateChangeImpact(Forecast forecast, ChangeImpact changeImpact) {
		EMap<String, ChangeImpact> changeImpacts = forecast.getChangeImpacts();
		storeOrUpdateChangeImpact(changeImpact, changeImpacts);
	}

	/**
	 * When the key is already taken, a newly built merged object replaces the stored one rather
	 * than updating it in place. If the merge throws, the map is left unchanged.
	 */
	public static void storeOrUpdateChangeImpact(ChangeImpact changeImpact,
			EMap<String, ChangeImpact> changeImpacts) {
		String changeImpactKey = changeImpact.getKeyString();
		if (changeImpacts.containsKey(changeImpactKey)) {
			ChangeImpact existingChangeImpact = changeImpacts.get(changeImpactKey);
			ChangeImpact merged = mergeChangeImpacts(existingChangeImpact, changeImpact);
			changeImpacts.put(changeImpactKey, merged);
		} else {
			changeImpacts.put(changeImpactKey, changeImpact);
		}
	}

	/**
	 * Each scalar field takes the value that is non-null; when both are non-null they must be
	 * equal, or a RuntimeException naming both items is thrown. Lists are joined with impact1's
	 * entries first.
	 */
	public static ChangeImpact mergeChangeImpacts(ChangeImpact impact1, ChangeImpact impact2) {
		ChangeImpact merged = ForecastModelFactory.eINSTANCE.createChangeImpact();
		try {
			merged.setAuthor(getNonNullValue(impact1.getAuthor(), impact2.getAuthor(), "author"));
			merged.setChange(getNonNullValue(impact1.getChange(), impact2.getChange(), "change"));
			merged.setChangeObject(
					getNonNullValue(impact1.getChangeObject(), impact2.getChangeObject(), "changeObject"));
			merged.setChangesetKey(
					getNonNullValue(impact1.getChangesetKey(), impact2.getChangesetKey(), "changesetKey"));
			merged.setCommandOutput(
					getNonNullValue(impact1.getCommandOutput(), impact2.getCommandOutput(), "commandOutput"));
			merged.setCommandOutputFilename(getNonNullValue(impact1.getCommandOutputFilename(),
					impact2.getCommandOutputFilename(), "commandOutputFilename"));
			// Duration takes the larger value, ignoring null: 120 and 300 give 300, null and 50
			// give 50.
			merged.setDurationMS(getMaxNonNullValue(impact1.getDurationMS(), impact2.getDurationMS()));
			merged.setFailureMessage(
					getNonNullValue(impact1.getFailureMessage(), impact2.getFailureMessage(), "failureMessage"));
			merged.setSchema(getNonNullValue(impact1.getSchema(), impact2.getSchema(), "schema"));
			// Skipped and canRollback are ORed, so a true from either side wins.
			merged.setSkipped(impact1.isSkipped() || impact2.isSkipped());
			merged.setCanRollback(impact1.isCanRollback() || impact2.isCanRollback());
		} catch (RuntimeException e) {
			String message = new StringBuilder()
					.append("Could not merge\n  ")
					.append(impact1)
					.append("\nwith\n  ")
					.append(impact2)
					.append("\nbecause ")
					.append(e.getMessage())
					.toString();
			throw new RuntimeException(message);
		}
		merged.getImpacts().addAll(impact1.getImpacts());
		merged.getImpacts().addAll(impact2.getImpacts());
		merged.getMessages().addAll(impact1.getMessages());
		merged.getMessages().addAll(impact2.getMessages());
		merged.getRuleResponses().addAll(impact1.getRuleResponses());
		merged.getRuleResponses().addAll(impact2.getRuleResponses());
		merged.getSql().addAll(impact1.getSql());
		merged.getSql().addAll(impact2.getSql());
		return merged;
	}

	/**
	 * Returns whichever value is non-null, or null when both are. EObjects are compared
	 * structurally with EcoreUtil.equals and other types with equals; for example ("a", null)
	 * gives "a", while ("a", "b") throws "cannot select non-null value for author: 'a' is not
	 * equal to 'b'".
	 */
	static <T> T getNonNullValue(T value1, T value2, String fieldName) {
		String message = String.format("cannot select non-null value for %s: '%s' is not equal to '%s'",
				fieldName, value1, value2);
		if (value1 != null) {
			if (value1 instanceof EObject) {
				EObject e1 = (EObject) value1;
				if (value2 != null) {
					EObject e2 = (EObject) value2;
					if (!EcoreUtil.equals(e1, e2)) {
						throw new RuntimeException(message);
					}
				}
			} else {
				if (value2 != null && !(value1.equals(value2))) {
					throw new RuntimeException(message);
				}
			}
			return value1;
		} else {
			if (value2 == null) {
				return null;
			}
			return value2;
		}
	}

	/**
	 * Returns the larger of the two and ignores a null side; when they compare equal, value2 is
	 * returned.
	 */
	static <T extends Comparable<T>> T getMaxNonNullValue(T value1, T value2) {
		if ((value1 != null) && ((value2 == null) || (value1.compareTo(value2) > 0))) {
			return value1;
		}
		if (value2 == null) {
			return null;
		}
		return value2;
	}

	/**
	 * The list is only touched when it has more than one entry, so a sole placeholder survives:
	 * ["p"] stays, ["p","x"] becomes ["x"]. List.remove(Object) drops just the first equal entry.
	 */
	public static void clearOutInitialMessage(String messageToClear, List<String> currentSql) {
		if (currentSql.size() > 1) {
			currentSql.remove(messageToClear);
		}
	}

	/**
	 * False for a no-op interrogator. Otherwise it is true when the change's EClass is in the
	 * factory's rollback-capable set, or when its changeset declares an explicit rollback element.
	 */
	public static Boolean canRollback(ChangeInterrogator changeInterrogator) {
		if (LBChangeToEObjectFactory.isNoopInterrogator(changeInterrogator)) {
			return false;
		}
		if (liquibaseSupportsRollback(changeInterrogator.getChange().eClass())) {
			return true;
		}
		if (hasRollback(changeInterrogator)) {
			return true;
		}
		return false;
	}

	/**
	 * Scans only the direct children of the change's container for an element of the rollback
	 * EClass; a change with no container yields false.
	 */
	private static boolean hasRollback(ChangeInterrogator changeInterrogator) {
		EClass rollbackType = DbchangelogPackage.eINSTANCE.getRollbackType();
		EObject changeSet = changeInterrogator.getChange().eContainer();
		if (changeSet != null) {
			EList<EObject> children = changeSet.eContents();
			for (EObject child : children) {
				if (child.eClass().equals(rollbackType)) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean liquibaseSupportsRollback(EClass eClass) {
		return InterrogatorFactory.changesThatSupportRollback.contains(eClass);
	}

	public static List<ChangeImpact> findChangeImpactsForChangeset(
			EMap<String, ChangeImpact> changeImpacts, ChangeSet changeSet) {
		return findChangeImpactsMatchingIdAndAuthor(changeImpacts, changeSet.getId(), changeSet.getAuthor());
	}

	public static List<ChangeImpact> findChangeImpactsForChangesetType(
			EMap<String, ChangeImpact> changeImpacts, ChangeSetType changeSet) {
		return findChangeImpactsMatchingIdAndAuthor(changeImpacts, changeSet.getId(), changeSet.getAuthor());
	}

	/**
	 * Makes a linear scan over all values and keeps items whose key has equal change id and
	 * author; a null map yields an empty list. id, author and each item's changeset key are
	 * dereferenced, so none may be null.
	 */
	private static List<ChangeImpact> findChangeImpactsMatchingIdAndAuthor(
			EMap<String, ChangeImpact> changeImpacts, String id, String author) {
		List<ChangeImpact> matchingChangeImpacts = new ArrayList<>();
		if (changeImpacts != null) {
			for (ChangeImpact changeImpact : changeImpacts.values()) {
				ChangesetKey changesetKey = changeImpact.getChangesetKey();
				if (id.equals(changesetKey.getChangeId()) && author.equals(changesetKey.getAuthor())) {
					matchingChangeImpacts.add(changeImpact);
				}
			}
		}
		return matchingChangeImpacts;
	}
}
