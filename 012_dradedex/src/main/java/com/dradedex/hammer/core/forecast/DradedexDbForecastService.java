/*
 * Forecasts a set of changes and returns the filled-in Forecast. forecast() validates the job
 * object, loads the pre- and post-forecast rules, and works out which change pairs to simulate. If
 * there are none, it returns a passing forecast straight away. Otherwise it points the tool log
 * folders at the job's logs directory, builds the rules visitors and stops if any rules failed to
 * compile. It then builds a model from the profile, runs the pre rules and simulates the pairs
 * through DbSimService. After that it cleans up the visitors, runs the post rules and computes the
 * result. The job object and the forecast are changed in place at every step, so the steps must
 * keep this order.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.MessageFactory;
import com.dradedex.hammer.core.container.ChangeContainer;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.forecast.rules.AbstractRulesRunner;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.dradedex.hammer.core.forecast.rules.CustomRulesChangeVisitor;
import com.dradedex.hammer.core.forecast.rules.DradedexRulesChangeVisitor;
import com.dradedex.hammer.core.forecast.rules.PostForecastRules;
import com.dradedex.hammer.core.forecast.rules.PreForecastRules;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.core.scripts.service.DMLScriptRunner;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.substitution.SubstitutionUtils;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.DbSimService;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.util.CompositeVisitor;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import liquibase.Contexts;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.configuration.LiquibaseConfiguration;

import org.eclipse.emf.ecore.EObject;
import org.kie.api.event.rule.AgendaEventListener;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexDbForecastService extends AbstractDbForecastService implements DbForecastService {

    /**
     * Builds the starting model from the job and simulates the change pairs against it.
     */
    private DbSimService dbSimService;
    /**
     * Supplies the rule sets, the custom rules visitor and the deploy mode, and runs the pre and
     * post rules.
     */
    private ForecastJobService jobService;

    private static final Logger logger = LoggerFactory.getLogger(DradedexDbForecastService.class);

    public DradedexDbForecastService(DbSimService simService, ForecastJobService jobService) {
        this.dbSimService = simService;
        this.jobService = jobService;
    }

    @Override
    public Forecast forecast(ForecastJobObject jobObject, ForecastListener forecastListener, JobMonitor uiMonitor) throws ForecastException {

        // An invalid job object stops the forecast before any rules are loaded; the exception
        // carries the job object's own creation errors.
        if (ForecastJobObjectUtils.isInvalid(jobObject)) {
            throw new ForecastException(
                "The ForecastJobObject was not created correctly: " + jobObject.getCreateErrorMessages());
        }

        // Both rule sets are loaded first so that their compile messages can be reported together
        // with the visitors' messages at the check further down.
        PreForecastRules preRules = jobService.loadPreForecastRules(jobObject);
        List<CompilerMessage> preRulesCompilerMessages = preRules.getCompilerMessages();

        PostForecastRules postRules = jobService.loadPostForecastRules(jobObject);
        List<CompilerMessage> postRulesCompilerMessages = postRules.getCompilerMessages();

        Forecast forecast = ForecastUtil.createInitialEmptyForecast(jobObject);
        jobObject.getDatabase();

        // Pairs already stored on the job object are reused. Otherwise they are built from the
        // will-run change sets and stored back, so a later call skips building them again.
        List<Pair> pairsToBeForecast = jobObject.getPairsToBeForecast();
        if (pairsToBeForecast.isEmpty()) {
            pairsToBeForecast = ChangeSetUtils.createPairs(jobObject.getWillRunChangeSets(), jobObject.getChangeLogParameters(), jobObject);
            jobObject.setPairsToBeForecast(pairsToBeForecast);
        }

        // The deploy mode is set before the early return, so an empty forecast still records it.
        forecast.setDeployMode(jobService.getDeployMode().getName());

        // With nothing to simulate, the forecast is marked successful with PASS. No rules are run,
        // no generated SQL is read and no model is built.
        if (pairsToBeForecast.isEmpty()) {
            forecast.setRunSuccessful(true);
            forecast.setDeployResult(Result.PASS);
            return forecast;
        }

        putGeneratedSqlInModel(jobObject, forecast);

        // All three script tools log into the same job logs folder. The settings go on the
        // configuration object returned by LiquibaseConfiguration.getInstance(), not on this job.
        File logFileWorkDir = jobObject.getLogsDir();
        AppDBAConfiguration appDBAConfig = (AppDBAConfiguration) LiquibaseConfiguration.getInstance().
            getConfiguration(AppDBAConfiguration.class);
        appDBAConfig.setSqlplusSpool(logFileWorkDir.getAbsolutePath());
        logger.debug("setting SQL Plus spool location to\n" + logFileWorkDir.getAbsolutePath());

        appDBAConfig.setSqlCmdLogFileDir(logFileWorkDir.getAbsolutePath());
        logger.debug("setting sqlcmd log file location to\n" + logFileWorkDir.getAbsolutePath());

        appDBAConfig.setEdbplusSpool(logFileWorkDir.getAbsolutePath());
        logger.debug("setting edbplus spool location to\n" + logFileWorkDir.getAbsolutePath());

        // if we decided to forecast DML, we now need to inject SqlScriptSimOp ops on each sql script element
        if (jobObject.isForecastDML()) {
            // Only runs when DML forecasting is on, and must happen before simulate() so that the
            // SQL*Plus changes already carry their script runners.
            injectSqlScriptSimOp(pairsToBeForecast, jobObject);
        }

        // Both rules visitors are created before the model is built, so a rule that fails to
        // compile stops the run before any simulation work.
        DradedexRulesChangeVisitor rulesVisitor = createRulesVisitor(forecast, jobObject, jobObject.getDradedexRulesListener());
        List<CompilerMessage> dradedexRulesCompilerMessages = checkForRulesCompilerMessages(rulesVisitor, "Dradedex");
        CustomRulesChangeVisitor customRulesVisitor = jobService.createCustomRulesVisitor(forecast, jobObject, jobObject.getCustomRulesListener());
        List<CompilerMessage> customRulesCompilerMessages = checkForRulesCompilerMessages(customRulesVisitor, "Custom");

        List<CompilerMessage> accumulatedMessages = Lists.newArrayList();
        accumulatedMessages.addAll(preRulesCompilerMessages);
        accumulatedMessages.addAll(postRulesCompilerMessages);
        accumulatedMessages.addAll(dradedexRulesCompilerMessages);
        accumulatedMessages.addAll(customRulesCompilerMessages);
        // Messages from all four sources are added together. For example, two pre-rule messages
        // and one custom-rule message give "Forecast found 3 messages while compiling rules."
        if (accumulatedMessages.size() > 0) {
            throw new ForecastException("Forecast found " + accumulatedMessages.size() + " messages while compiling rules.",
                accumulatedMessages);
        }

        DatabaseDef dbDef = jobObject.getDbDef();
        DbModel modelFromProfile = dbSimService.buildFrom(jobObject, forecastListener);
        assert modelFromProfile != null : "modelFromProfile must not be null";
        // The original model is stored on the job object before the pre rules run, so those rules
        // can read it.
        jobObject.setOriginalModel(modelFromProfile);

        execPreForecastRules(preRules, jobObject, forecast);

        List<ChangeVisitor> rulesVisitors = Lists.newArrayList();
        if (rulesVisitor != null) {
            rulesVisitors.add(rulesVisitor);
        }
        if (customRulesVisitor != null) {
            rulesVisitors.add(customRulesVisitor);
        }

        // Sends each visited change both to the forecast and to the caller's listener.
        ChangeVisitor forecastVisitor = createCompositeVisitor(forecast, forecastListener);

        Contexts contexts = jobObject.getContexts();
        // Contexts are passed on as a string. The DBMS short name is set only when the job has a
        // database definition.
        modelFromProfile.setContexts(contexts != null ? contexts.toString() : null);
        modelFromProfile.setDbms(dbDef != null ? jobObject.getDatabase().getShortName() : null);

        File resourcesPath = null;
        Project project = jobObject.getProject();
        // A changelog with no resource makes this throw UnsupportedOperationException. The
        // forecast then goes on with a null resources path.
        try {
            resourcesPath = ProjectStructure.getChangelogResourcesFolder(project);
        } catch (UnsupportedOperationException e) {
            logger.warn("The changelog has no eResource...continuing");
        }
        modelFromProfile.setResourcesPath(resourcesPath);

        List<ChangeSetContainer> haveRun = jobObject.getHaveRunChangeSetContainers();
        // Calls back each rules visitor as Change nodes are traversed
        DbModel modelFromSimulation = dbSimService.simulate(modelFromProfile, pairsToBeForecast, haveRun, rulesVisitors,
            forecastVisitor, uiMonitor);
        assert modelFromSimulation != null : "dbSimService returned a null model";

        // Add any messages collected in the model
        if (!modelFromSimulation.getMessages().isEmpty()) {
            // Messages collected in the simulated model are copied into the forecast log.
            addMessagesToForecast(forecast, modelFromSimulation.getMessages());
        }

        ForecastJobObjectUtils.addSqlParserMessagesForChangeImpacts(forecast, pairsToBeForecast);

        // The visitors are cleaned up only after simulate() has returned, because the simulation
        // calls back into them until then.
        if (rulesVisitor != null) {
            rulesVisitor.cleanup();
        }
        if (customRulesVisitor != null) {
            customRulesVisitor.cleanup();
        }

        // The simulated model must be set before the post rules run, so those rules can compare it
        // with the original model.
        jobObject.setNewModel(modelFromSimulation);

        execPostForecastRules(postRules, jobObject, forecast);

        // Any rule error marks the forecast as predicted to fail, whatever the simulation itself
        // reported.
        if (forecast.getCountRuleErrors() > 0) {
            forecast.setPredictedSuccess(false);
        }

        LiquibaseAPIUtils.setReorgFlagForDb2(dbDef);

        // create SQL for all DBCode and DML change impacts
        ForecastJobObjectUtils.generateSqlForChangeImpacts(forecast, jobObject);

        String labels = dbDef != null ? dbDef.getLabels() : null;
        // Labels come from the database definition and are null when there is none.
        SubstitutionUtils.addPropertyUsage(jobObject.getProject(), forecast, modelFromProfile.getContexts(), labels, jobObject.getDatabase());

        List<ChangeSetContainer> changeSets = jobObject.getWillRunChangeSetContainers();
        ChangeSetUtils.updateForecastWithChangeSets(forecast, changeSets);
        // The result is calculated last, so it takes in the rule errors, messages and change sets
        // added above.
        ForecastModelUtil.calculateResult(forecast);
        return forecast;
    }

    /**
     * Gives each SQL*Plus change among the pairs a DMLScriptRunner tied to its matching Liquibase
     * change, change set and changelog. Other change types are skipped, and a SQL*Plus change with
     * no matching Liquibase change keeps no runner.
     */
    private void injectSqlScriptSimOp(List<Pair> pairsToBeForecast, ForecastJobObject jobObject) {
        for (Pair pair : pairsToBeForecast) {
            EObject changeType = (EObject) pair.getEntryValue();
            ChangeSetType changeSetType = pair.getChangeSet();

            if (!(changeType instanceof SqlPlusType)) {
                continue;
            }

            SqlPlusType sqlplus = (SqlPlusType) changeType;
            Change lbChange = matchLBChangeSet(changeSetType, jobObject);
            if (lbChange != null) {
                ChangeSet lbChangeSet = lbChange.getChangeSet();
                DatabaseChangeLog changelog = lbChangeSet.getChangeLog();
                SqlScriptSimOp runner = new DMLScriptRunner(changeType, lbChange, lbChangeSet, changelog, jobObject.getDatabase());
                sqlplus.setSqlScriptSimOp(runner);
            }
        }
    }

    /**
     * Finds the will-run container whose change set has the same id and the same author, and
     * returns that container's first Liquibase change. A matching container with no changes does
     * not end the search; later containers are still checked. Returns null when nothing matches.
     */
    private Change matchLBChangeSet(ChangeSetType changeSetType, ForecastJobObject jobObject) {

        List<ChangeSetContainer> willRun = jobObject.getWillRunChangeSetContainers();
        for (ChangeSetContainer container : willRun) {
            ChangeSetType candidate = container.getChangeSet();
            if (candidate.getId()
                .equals(changeSetType.getId())) {
                if (candidate.getAuthor()
                    .equals(changeSetType.getAuthor())) {
                    for (ChangeContainer changeContainer : container.getLbChanges()) {
                        return changeContainer.getChange();
                    }
                }
            }
        }
        return null;
    }

    private List<CompilerMessage> checkForRulesCompilerMessages(AbstractRulesRunner rulesVisitor, String type) {
        // A null visitor gives an empty list, so it adds nothing to the compile message count.
        return rulesVisitor != null ? rulesVisitor.getCompilerMessages() : new ArrayList<>();
    }

    private void execPreForecastRules(PreForecastRules preRules, ForecastJobObject jobObject, Forecast forecast) {
        jobService.executePreForecastRules(preRules, jobObject, forecast);
    }

    private void execPostForecastRules(PostForecastRules postRules, ForecastJobObject jobObject, Forecast forecast) {
        jobService.executePostForecastRules(postRules, jobObject, forecast);
    }

    /**
     * Copies the generated SQL and the rollback SQL into the forecast when their files exist. A
     * read failure is stored as text with the full stack trace in place of the SQL, so the
     * forecast goes on.
     */
    private void putGeneratedSqlInModel(ForecastJobObject jobObject, Forecast forecast) {

        File outputSQL = jobObject.getOutputSQL();
        if (outputSQL != null && outputSQL.exists()) {
            // We have an outputSQL file, read it and assign it to the forecast.
            try {
                readAndSetSQL(forecast, outputSQL);
            } catch (IOException ioe) {
                forecast.setGenSQL("Unable to read SQL file " + DradedexExceptionUtils.getFullStackTrace(ioe));
            }
        }
        File outputRollbackSQL = jobObject.getOutputRollbackSQL();
        if (outputRollbackSQL != null && outputRollbackSQL.exists()) {
            // We have a rollback file, read it and assign it to the forecast.
            try {
                readAndSetRollbackSQL(forecast, outputRollbackSQL);
            } catch (IOException ioe) {
                forecast.setGenRollbackSQL("Unable to read SQL file " + DradedexExceptionUtils.getFullStackTrace(ioe));
            }
        }
    }


    private void readAndSetSQL(Forecast forecast, File outputSQL) throws IOException {
        String genSQL = CoreUtil.readFileToString(outputSQL);
        String outputSqlPath = outputSQL.getAbsolutePath();

        // The stored path is made relative from "Reports" onward. For example,
        // "/work/p/Reports/x/gen.sql" becomes "Reports/x/gen.sql". If "/Reports/" is not found,
        // idx is -1 and substring(0) keeps the whole absolute path.
        int idx = outputSqlPath.indexOf("/Reports/");

        forecast.setGenSqlPath(outputSqlPath.substring(idx + 1));
        forecast.setGenSQL(genSQL);
    }


    private void readAndSetRollbackSQL(Forecast forecast, File outputRollbackSQL) throws IOException {
        String rollbackGenSQL = CoreUtil.readFileToString(outputRollbackSQL);
        String outputRollbackSqlPath = outputRollbackSQL.getAbsolutePath();

        // Trims the path in the same way as readAndSetSQL: from "Reports/" onward, or the whole
        // path when "/Reports/" is absent.
        int idx = outputRollbackSqlPath.indexOf("/Reports/");

        forecast.setGenRollbackSqlPath(outputRollbackSqlPath.substring(idx + 1));
        forecast.setGenRollbackSQL(rollbackGenSQL);
    }

    /**
     * Each simulation message is turned into a forecast Message by MessageFactory and appended to
     * the log in the order the model gives.
     */
    private void addMessagesToForecast(Forecast forecast, Collection<? extends DbSimMessage> messages) {
        for (DbSimMessage message : messages) {
            Message forecastMessage = MessageFactory.createFromDbSimMessage(message);
            forecast.getLog()
                .add(forecastMessage);
        }
    }

    private DradedexRulesChangeVisitor createRulesVisitor(Forecast forecast, ForecastJobObject jobObject,
                                                         AgendaEventListener listener) {
        // The agenda listener is passed on so that rule firing events reach the job's Dradedex
        // rules listener.
        return new DradedexRulesChangeVisitor(forecast, jobObject, listener);
    }

    private ChangeVisitor createCompositeVisitor(Forecast forecast, ForecastListener listener) {
        ChangeVisitor forecastChangeVisitor = new ForecastChangeVisitor(forecast);
        ChangeVisitor listenerVisitor = new ForecastListenerVisitor(listener);
        // Both visitors receive every change the simulation visits: one records the change in the
        // forecast, the other passes it on to the caller's listener.
        return new CompositeVisitor(forecastChangeVisitor, listenerVisitor);
    }


}
