/*
 * Full-model simulation service. createModelFromChangelog builds an empty DbModelImpl from the
 * project's schemas, empty trigger, synonym, message and change set lists, and a name matcher
 * taken from the changelog's quoting strategy. It then replays the gathered changes through the
 * inherited simulate. buildFrom instead derives the model from a forecast job's profile, and
 * needsForecast reports true.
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
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.DbSimService;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.fromprofile.DbModelFromProfileUtil;
import com.dradedex.hammer.dbsim.service.model.DbModelImpl;
import com.dradedex.hammer.dbsim.util.SimUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class FullDbSimulator extends AbstractDbSimService implements DbSimService {
    
    @Override
    public DbModel createModelFromChangelog(Project project, ChangeVisitor forecastVisitor) {
        DatabaseChangeLogType changelog = project.getChangelog();

        // The matcher follows the changelog's object quoting strategy and is handed to the model,
        // where sim ops read it through getOperationsNameMatcher.
        OperationsNameMatcher matcher = new GenericOperationsNameMatcher(changelog.getObjectQuotingStrategy());

        Collection<Schema> simSchemas = createListOfSimSchemas(project);
        // Contexts and dbms are passed to the model as null.
        String contexts = null;
        String dbms = null;
        File resourcesPath = null;

        // If the changelog has no eResource, the resources folder lookup throws
        // UnsupportedOperationException. The exception is logged and resourcesPath stays null, so
        // the model can still be built.
        try {
            resourcesPath = ProjectStructure.getChangelogResourcesFolder(project);
        } catch (UnsupportedOperationException e) {
            logger.warn("The changelog has no eResource...continuing");   
        }
        List<DbSimMessage> messages = Lists.newArrayList();
        List<DbModelChangeSet> modelChangeSets = Lists.newArrayList();
        Collection<Synonym> synonyms = Lists.newArrayList();
        Collection<Trigger> triggers = Lists.newArrayList();
        DbModelImpl emptyModel = new DbModelImpl("changesetWizardModel", simSchemas, triggers, synonyms, messages, modelChangeSets, matcher, contexts, dbms, resourcesPath);

        // The change list is gathered from the whole changelog and drives the replay in simulate.
        List<Pair> allChanges = SimUtil.gatherChangeList(changelog);
        // Fresh empty lists fill the visitor and already-run container arguments of simulate;
        // nothing in this method reads them afterward.
        List<ChangeVisitor> unused = Lists.newArrayList();
        List<ChangeSetContainer> haveRunUnused = Lists.newArrayList();

        // The caller's forecastVisitor is forwarded, and the last argument is null.
        return simulate(emptyModel, allChanges, haveRunUnused, unused, forecastVisitor, null);
    }

    @Override
    public DbModel buildFrom(ForecastJobObject jobObject, ForecastListener listener) {
        // The listener parameter is not used; the model comes only from the job object.
        DbModel modelFromProfile = DbModelFromProfileUtil.buildFrom(jobObject);
        return modelFromProfile;
    }

    @Override
    public boolean needsForecast() {
        // full simulator needs a forecast model
        return true;
    }
    
    
}
