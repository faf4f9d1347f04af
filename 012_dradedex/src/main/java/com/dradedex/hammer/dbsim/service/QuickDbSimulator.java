/*
 * Builds a database model quickly by replaying changes through the shared simulate routine.
 * buildFrom replays only changes from changesets already recorded as run, reporting each one to
 * the listener, then resets the listener's work to the count of changesets still to run.
 * createModelFromChangelog instead replays every change in a project's changelog into a model
 * seeded with the project's schemas. needsForecast returns false.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbModelChangeSet;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.extensions.GenericOperationsNameMatcher;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.forecast.ForecastListenerVisitor;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.DbSimService;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.DbModelImpl;
import com.dradedex.hammer.dbsim.util.SimUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class QuickDbSimulator extends AbstractDbSimService implements DbSimService {

	@Override
	public DbModel buildFrom(final ForecastJobObject jobObject, final ForecastListener listener) {
		ChangeVisitor listenerVisitor = new ForecastListenerVisitor(null);

		int numChangeSets = jobObject.getWillRunChangeSetContainers().size();
		DbModel dbModel = createProfileModelFromChangelog(jobObject, listener, listenerVisitor);
		// The will-run count becomes the listener's work total only after building, replacing the
		// 'Building model' total set inside createProfileModelFromChangelog.
		listener.resetWork("Forecasting", numChangeSets);

		return dbModel;
	}

	@Override
	public DbModel createModelFromChangelog(Project project, final ChangeVisitor forecastVisitor) {

		DatabaseChangeLogType changelog = project.getChangelog();
		final OperationsNameMatcher matcher = new GenericOperationsNameMatcher(changelog.getObjectQuotingStrategy());

		Collection<Schema> simSchemas = createListOfSimSchemas(project);
		final String contexts = null;
		final String dbms = null;
		final File resourcesPath = ProjectStructure.getChangelogResourcesFolder(project);

		Collection<Synonym> synonyms = Lists.newArrayList();
		Collection<Trigger> triggers = Lists.newArrayList();
		List<DbSimMessage> messages = Lists.newArrayList();
		List<DbModelChangeSet> modelChangeSets = Lists.newArrayList();
		// The model starts with the project's schemas and empty trigger, synonym, message and
		// changeset lists, and carries the changelog's quoting strategy through its matcher.
		DbModelImpl emptyModel = new DbModelImpl("changesetWizardModel", simSchemas, triggers, synonyms, messages,
											modelChangeSets, matcher, contexts, dbms, resourcesPath);

		List<Pair> allChanges = SimUtil.gatherChangeList(changelog);

		List<ChangeVisitor> unused = Lists.newArrayList();
		final List<ChangeSetContainer> haveRunUnused = Lists.newArrayList();
		// All gathered changes are replayed onto the seeded model, with fresh empty lists for the
		// have-run and visitor arguments.
		return simulate(emptyModel, allChanges, haveRunUnused, unused, forecastVisitor, null);

	}

	private DbModel createProfileModelFromChangelog(final ForecastJobObject jobObject, ForecastListener listener, final ChangeVisitor forecastVisitor) {

		DatabaseChangeLogType changelog = jobObject.getWorkingChangelog();
		final OperationsNameMatcher matcher = new GenericOperationsNameMatcher(changelog.getObjectQuotingStrategy());
		// Unlike createModelFromChangelog, this starts from a model holding only the matcher, with
		// no schemas preloaded.
		DbModelImpl emptyModel = new DbModelImpl(matcher);

		List<Pair> changes = SimUtil.gatherChangeList(changelog);

		List<Pair> deployedChanges = Lists.newArrayList();

		listener.resetWork("Building model", changelog.getChangeSet().size());
		// Each deployed change is reported to the listener as it is collected, one call per change
		// rather than per changeset.
		for (Pair p : changes) {
			if (changeHasBeenDeployed(jobObject, p)) {
				deployedChanges.add(p);
				listener.changeForecasted(p);
			}
		}

		List<ChangeVisitor> unused = Lists.newArrayList();
		final List<ChangeSetContainer> haveRunUnused = Lists.newArrayList();
		return simulate(emptyModel, deployedChanges, haveRunUnused, unused, forecastVisitor, null);
	}

	private boolean changeHasBeenDeployed(ForecastJobObject jobObject, Pair p) {

		for (ChangeSetType changeSet :  jobObject.getHaveRunChangeSets()) {
			ChangeSetType pairChangeSet = p.getChangeSet();
			// A change counts as deployed only when both id and author match a have-run changeset:
			// id '7' by author 'a1' matches a have-run entry with id '7' and author 'a1', but not
			// one with id '7' by 'b2'. The scan is linear for each change.
			if(changeSet.getId().equals(pairChangeSet.getId()) && changeSet.getAuthor().equals(pairChangeSet.getAuthor())){
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean needsForecast() {
		return false;
	}
}
