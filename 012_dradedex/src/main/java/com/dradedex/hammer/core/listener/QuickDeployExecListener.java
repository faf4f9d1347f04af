/*
 * Builds ChangeImpact report items during a deploy on top of DradedexChangeExecListenerImpl, with
 * the changeset count as total work and no chained listener. Each change that ran is matched to
 * its model object and becomes an impact carrying duration, command output and any SQL stored
 * earlier by setGenSqlForChangeImpact under the same key string; auto-permission and auto-synonym
 * changes then get their placeholder SQL text adjusted. When a changeset fails, each of its
 * changes gets a failure impact and changes in later changesets get skipped impacts. Every impact
 * lands in one list returned by getAdditionalChangeImpacts.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ChangeResult;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.container.ChangeContainer;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.emfinterface.LBChangeToEObjectFactory;
import com.dradedex.hammer.core.forecast.ChangeImpactUtil;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.liquibase.ext.appdba.autogrant.change.AutoPermissionForObjectsChange;
import com.dradedex.liquibase.ext.appdba.autosynonym.change.AutoSynonymForObjectsChange;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickDeployExecListener extends DradedexChangeExecListenerImpl
{
	/**
	 * Impacts accumulate in callback order and are returned directly, not copied.
	 */
	private List<ChangeImpact> changeImpacts = Lists.newArrayList();

	/**
	 * Generated SQL keyed by ChangeImpact key string, joined to the matching impact in ran.
	 */
	private Map<String, List<String>> sqlForChangeImpact = Maps.newHashMap();
	
	private Project project;
	
	private String dbmsName;
	
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Placeholder texts handed to updateChangeImpactGeneratedSql together with collected SQL.
	 */
	private String[] messagesToClear = new String[] {
			"Since the SQL is automatically generated based on the objects and permissions in the database during deploy time, SQL will only be generated during deploy and is not available during forecast.",
			"Since the SQL is automatically generated based on the objects and synonyms in the database during deploy time, SQL will only be generated during deploy and is not available during forecast.",
	};
	
	public QuickDeployExecListener(DeployResult deployResult, JobMonitor monitor, Project project, Database database, List<ChangeSetContainer> changeSetContainers) {
		super(deployResult, monitor, changeSetContainers.size(), project, changeSetContainers, null);
		this.project = project;
		// dbmsName stays null when no database is supplied and is passed on as such to impact
		// creation.
		this.dbmsName = database != null ? database.getShortName() : null;
	}

	@Override
	public List<ChangeImpact> getAdditionalChangeImpacts() {
		return changeImpacts;
	}

	@Override
	public void setGenSqlForChangeImpact(ChangeImpact changeImpact, List<String> newSqlForChangeImpact) {
		// The first list given for a key is stored as is, so later calls for that key append into
		// the caller's list.
		if (sqlForChangeImpact.containsKey(changeImpact.getKeyString())) {
			List<String> genSql = sqlForChangeImpact.get(changeImpact.getKeyString());
			genSql.addAll(newSqlForChangeImpact);
		} else {
			sqlForChangeImpact.put(changeImpact.getKeyString(), newSqlForChangeImpact);
		}
	}

	@Override
	public void ran(Change change, ChangeSet changeSet, DatabaseChangeLog databasechangelog,
			Database database) {
		// Duration in milliseconds from the inherited start time, 0 if no start was recorded.
		// Example: 2,500,000 ns elapsed gives 2 ms by integer division.
		long endTime = System.nanoTime();
		long duration = 0;
		if (currentChangeStartTime != 0) {
			duration = (endTime - currentChangeStartTime) / 1000000;
		}
		
		try {
			Pair pair = EMFUtil.findModelObject(change, changeSet, changeSetContainers);
			// A change with no matching model object gets an unknown impact without duration or
			// SQL.
			if (pair == null) {
				//If we cannot find any model object that matches up with liquibase change, then record an unknown change impact.
				ChangeImpact unknownChangeImpact = ChangeImpactUtil.createUnknownModelObjectReportItem(change, changeSet, database);
				changeImpacts.add(unknownChangeImpact);
				return;
			}

			// create change impact
			ChangeImpact newChangeImpact = ChangeImpactUtil.createChangeImpactReportItem(change, changeSet, project, database, dbmsName, pair);
			captureCommandOutput(change, changeSet, newChangeImpact);
			newChangeImpact.setDurationMS(duration);
			changeImpacts.add(newChangeImpact);

			List<String> genSql = sqlForChangeImpact.get(newChangeImpact.getKeyString());
			// Only a non-empty stored list replaces the impact's SQL; otherwise its own SQL stays.
			if (genSql != null && genSql.size() > 0) {
				ChangeImpactUtil.updateChangeImpactGeneratedSql(newChangeImpact, genSql, messagesToClear);
			}

			// Runs after the stored SQL is applied, so the placeholder checks see the final SQL
			// list.
			handleDynamicallyGeneratedSQL(change, newChangeImpact);
		} catch (Exception e) {
			String fullStackTrace = DradedexExceptionUtils.getFullStackTrace(e);
			logger.warn("Error occurred while creating report item for " + change.getDescription() + "\n" + fullStackTrace);
			
			ChangeImpact unknownChangeImpact = ChangeImpactUtil.createUnknownModelObjectReportItem(change, changeSet, database);
			unknownChangeImpact.setFailureMessage(fullStackTrace);
			changeImpacts.add(unknownChangeImpact);
		}
	}

	private void handleDynamicallyGeneratedSQL(Change change, ChangeImpact newChangeImpact) {

		handleAutoPermissionDynamicSQL(change, newChangeImpact);

		handleAutoSynonymDynamicSQL(change, newChangeImpact);

	}

	/**
	 * If the change logged messages, they are merged using the "no permission modifications" text.
	 * That text is then dropped when it leads a list with other entries, e.g. ["No permission
	 * ...", "GRANT ..."] becomes ["GRANT ..."].
	 */
	private void handleAutoPermissionDynamicSQL(Change change, ChangeImpact changeImpact) {
		if (!(change instanceof AutoPermissionForObjectsChange)) {
			return;
		}

		AutoPermissionForObjectsChange autoObject = (AutoPermissionForObjectsChange) change;
		if (autoObject.getLogMessages().size() > 0) {
			ChangeImpactUtil.updateExistingDynamicSQLChangeImpactMessages(autoObject.getLogMessages(), changeImpact,
					"No permission modifications were made for the specified rules");
		}

		if (changeImpact.getSql().size() > 1
				&& changeImpact.getSql().get(0).equals("No permission modifications were made for the specified rules")) {
			changeImpact.getSql().remove(0);
		}
	}

	/**
	 * With log messages, they are merged using the forecast placeholder text. Without them, a list
	 * holding only that placeholder is replaced by the "no synonym modifications" text.
	 */
	private void handleAutoSynonymDynamicSQL(Change change, ChangeImpact changeImpact) {
		if (!(change instanceof AutoSynonymForObjectsChange)) {
			return;
		}

		AutoSynonymForObjectsChange autoObject = (AutoSynonymForObjectsChange) change;
		if (autoObject.getLogMessages().size() > 0) {
			ChangeImpactUtil.updateExistingDynamicSQLChangeImpactMessages(autoObject.getLogMessages(), changeImpact,
					"Since the SQL is automatically generated based on the objects and synonyms in the database during deploy time, SQL will only be generated during deploy and is not available during forecast.");
		} else if (changeImpact.getSql().size() == 1 && changeImpact.getSql().get(0).equals(
				"Since the SQL is automatically generated based on the objects and synonyms in the database during deploy time, SQL will only be generated during deploy and is not available during forecast.")) {
			changeImpact.getSql().clear();
			changeImpact.getSql().add("No synonym modifications were made for the specified rules");
		}
	}

	@Override
	public void runFailed(ChangeSet failedChangeSet, DatabaseChangeLog databasechangelog, Database database, Exception e) {
		
		// The failed changeset is found by author and id; with no match the list stays empty and
		// no failure impacts are made.
		List<ChangeContainer> lbChanges = Lists.newArrayList();
		for(ChangeSetContainer container : changeSetContainers){
			ChangeSetType csType = container.getChangeSet();
			if(csType.getAuthor().equals(failedChangeSet.getAuthor()) && csType.getId().equals(failedChangeSet.getId())){
				lbChanges = container.getLbChanges();
				break;
			}
		}

		// create a failure impact for each change inside the failed changeset
		for (ChangeContainer changeContainer : lbChanges) {
			createChangeImpactForFailure(failedChangeSet, database, e, changeContainer);
		}

		addSkippedChangeImpacts(failedChangeSet);
		
	}
	
	/**
	 * The failure impact carries the change description, no impacts, the failed changeset's key,
	 * the exception message, and SQL regenerated through ChangeResult for the given database.
	 */
	private void createChangeImpactForFailure(ChangeSet failedChangeSet, Database database, Exception e,
			ChangeContainer changeContainer) {
		Change change = changeContainer.getChange();
		
		List<Impact> impacts = Lists.newArrayList();
		ChangeImpact changeImpact = ChangeImpactUtil.buildChangeImpact(change.getDescription(), impacts);

		changeImpact.setAuthor(failedChangeSet.getAuthor());
		ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeSetKey.setAuthor(failedChangeSet.getAuthor());
		changeSetKey.setChangeId(failedChangeSet.getId());
		changeImpact.setChangesetKey(changeSetKey);
		changeImpact.setFailureMessage(e.getMessage());
		
		ChangeResult changeResult = new ChangeResult(change, database);
		changeImpact.getSql().addAll(changeResult.getGenSql());
		
		changeImpacts.add(changeImpact);
	}
	
	private void addSkippedChangeImpacts(ChangeSet failedChangeSet){
		// skipping turns on at the failed changeset and stays on, so only changesets after it are
		// covered, never the failed one itself.
		boolean skipping = false;
		for(ChangeSetContainer container : changeSetContainers){
			ChangeSetType csType = container.getChangeSet();
			if(csType.getAuthor().equals(failedChangeSet.getAuthor()) && csType.getId().equals(failedChangeSet.getId())){
				skipping = true;
				continue;
			}
			if(!skipping)
				continue;
			
			List<ChangeContainer> lbChanges = container.getLbChanges();
			int index = 0;
			for(ChangeContainer changeContainer : lbChanges){
				Change change = changeContainer.getChange();
				// Changes beyond the number of model children in the changeset are not reported.
				if(index >= csType.getChangeSetChildren().size()){
					break;
				}
				EObject modelObject = EMFUtil.searchToEObjectInList(csType, index);
				// A missing model object ends the whole method, so no later changesets get skipped
				// impacts either.
				if(modelObject == null) {
					logger.debug("No change impacts created for " + change.toString());
					return;
				}
				createSkippedChangeImpact(change, modelObject, csType);
				index++;
			}
		}
	}

	private void createSkippedChangeImpact(Change change, EObject modelObject, ChangeSetType csType){

		List<Impact> impacts = Lists.newArrayList();
		ChangeInterrogator changeInterrogator = LBChangeToEObjectFactory.create(change, modelObject);
		changeInterrogator.setDbms(dbmsName);
		changeInterrogator.determineCreateOrReplaceString(null);
		String description = changeInterrogator.getDescription();
		ChangeImpact changeImpact;
		// A no-op interrogator means the change was not recognised, so an unrecognised impact
		// replaces the description-based one.
		if (LBChangeToEObjectFactory.isNoopInterrogator(changeInterrogator)) {
			changeImpact = ChangeImpactUtil.buildUnrecognizedChangeImpact(change, impacts);
		} else {
			changeImpact = ChangeImpactUtil.buildChangeImpact(description, impacts);
		}
		changeImpact.setAuthor(csType.getAuthor());

		ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeSetKey.setAuthor(csType.getAuthor());
		changeSetKey.setChangeId(csType.getId());
		changeImpact.setChangesetKey(changeSetKey);

		// Marked skipped so the report can tell these changes apart from ones that ran or failed.
		changeImpact.setSkipped(true);
		changeImpacts.add(changeImpact);
	}
}
