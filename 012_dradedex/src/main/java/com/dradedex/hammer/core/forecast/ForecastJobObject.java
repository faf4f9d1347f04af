/*
 * Mutable holder for the whole state of one forecast run: the target database and profile, the
 * change set containers split into will-run, have-run and ignored lists, rule directories and
 * listeners, the before and after models, output files and run options. Most members are plain
 * accessors, but several lists are created empty at construction and handed out live, so callers
 * fill them through the getters. Derived views are rebuilt on each call: getWillRunChangeSets
 * drops containers whose status hasHigherVersion, and nothingToDeploy and
 * numberOfChangeSetsToDeploy count that filtered list. getChangeResults turns will-run containers
 * into ChangeResult objects, and showReasons logs why change sets were accepted or denied.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.ChangeResult;
import com.dradedex.hammer.core.container.ChangeContainer;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.liquibase.ext.appdba.edbplus.change.EdbplusChange;
import com.dradedex.liquibase.ext.appdba.sqlcmd.change.SqlcmdChange;
import com.dradedex.liquibase.ext.appdba.sqlplus.change.SqlplusChange;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.change.Change;
import liquibase.changelog.ChangeLogParameters;
import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.kie.api.event.rule.AgendaEventListener;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForecastJobObject {

    private DatabaseDef dbDef;
    private Database database;
    private DbProfile profile;
    /**
     * Containers of change sets chosen to run; there is no setter, so this list is filled through
     * the reference returned by getWillRunChangeSetContainers, and its order is kept in every
     * derived list.
     */
    private List<ChangeSetContainer> willRunChangeSetContainers = Lists.newArrayList();
    /**
     * Containers of change sets already applied; also filled only through its getter and used as
     * the fallback source of changelog parameters.
     */
    private List<ChangeSetContainer> haveRunChangeSetContainers = Lists.newArrayList();
    /**
     * Containers left out of the run; showReasons logs their denied reasons.
     */
    private List<ChangeSetContainer> ignored = Lists.newArrayList();
    private Project project;
    private DatabaseChangeLogType workingChangelog;
    private String userName;
    private Contexts contexts;
    private LabelExpression labels;
    private File logsDir;
    private File resourcesDir;
    /**
     * Never null; the setter merges into it with putAll instead of replacing it, so a later call
     * overwrites equal keys and keeps the rest.
     */
    private Map<String, Object> dradedexChangeLogParameters = new HashMap<String, Object>();
    /**
     * Only exposed through its getter, which returns this live list, so callers add problems to it
     * directly.
     */
    private List<StoredLogicValidation> originalValidationProblems = Lists.newArrayList();
    /**
     * Error messages gathered across calls until clearMessages empties the list;
     * getCreateErrorMessages joins them into one string.
     */
    private List<String> createErrorMessages = Lists.newArrayList();
    private File outputSQL;
    private File outputRollbackSQL;
    private File forecastRulesDir;
    private File preForecastRulesDir;
    private File postForecastRulesDir;
    private AgendaEventListener dradedexRulesListener;
    private AgendaEventListener customRulesListener;
    private DbModel originalModel;
    private DbModel newModel;
    private OperationsNameMatcher matcher;
    private Date startTime;
    private ClientType clientType;
    private EnableRowCount enableRowCount;
    private boolean forecastDML;
    private boolean addNativeGenSql;
    private DeployMode deployMode;
    /**
     * Left null until first read; getPairsToBeForecast creates it lazily.
     */
    private List<Pair> pairsToBeForecast;
    private ProviderSetter providerSetter;
    private DradedexOptionsOverride dradedexOptionsOverride;

    private static Logger logger = LoggerFactory.getLogger(ForecastJobObject.class);

    public ClientType getClientType() {
        return clientType;
    }

    public void setClientType(ClientType clientType) {
        this.clientType = clientType;
    }

    /**
     * On the first read with no start time set, the current time is stored, so the run's start
     * becomes that first read; a copy is returned because Date is mutable and callers must not
     * change the stored value.
     */
    public Date getStartTime() {
        if (startTime == null) {
            startTime = new Date();
        }
        return new Date(startTime.getTime());
    }

    /**
     * Stores a copy for the same reason; the argument must not be null, since its getTime is
     * called.
     */
    public void setStartTime(Date startTime) {
        this.startTime = new Date(startTime.getTime());
    }

    public boolean isAddNativeGenSql() {
        return addNativeGenSql;
    }

    public void setAddNativeGenSql(boolean addNativeGenSql) {
        this.addNativeGenSql = addNativeGenSql;
    }

    public boolean isForecastDML() {
        return forecastDML;
    }

    public void setForecastDML(boolean forecastDML) {
        this.forecastDML = forecastDML;
    }

    public DbModel getNewModel() {
        return newModel;
    }

    public void setNewModel(DbModel newModel) {
        this.newModel = newModel;
    }

    public DbModel getOriginalModel() {
        return originalModel;
    }

    public void setOriginalModel(DbModel originalModel) {
        this.originalModel = originalModel;
    }

    public AgendaEventListener getCustomRulesListener() {
        return customRulesListener;
    }

    public void setCustomRulesListener(AgendaEventListener customRulesListener) {
        this.customRulesListener = customRulesListener;
    }

    public AgendaEventListener getDradedexRulesListener() {
        return dradedexRulesListener;
    }

    public void setDradedexRulesListener(AgendaEventListener rulesListener) {
        this.dradedexRulesListener = rulesListener;
    }

    public List<StoredLogicValidation> getOriginalValidationProblems() {
        return originalValidationProblems;
    }

    public File getForecastRulesDir() {
        return forecastRulesDir;
    }

    public void setForecastRulesDir(File rulesDir) {
        this.forecastRulesDir = rulesDir;
    }

    public File getPreForecastRulesDir() {
        return preForecastRulesDir;
    }

    public void setPreForecastRulesDir(File preForecastRulesDir) {
        this.preForecastRulesDir = preForecastRulesDir;
    }

    public File getPostForecastRulesDir() {
        return postForecastRulesDir;
    }

    public void setPostForecastRulesDir(File postForecastRulesDir) {
        this.postForecastRulesDir = postForecastRulesDir;
    }

    /**
     * Counts the filtered list, so a job whose will-run containers all report hasHigherVersion has
     * nothing to deploy even though the raw list is not empty.
     */
    public boolean nothingToDeploy() {
        if (getWillRunChangeSets().size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * E.g. three will-run containers, two of which report hasHigherVersion, give 1.
     */
    public int numberOfChangeSetsToDeploy() {
        return getWillRunChangeSets().size();
    }

    public DatabaseDef getDbDef() {
        return dbDef;
    }

    public Database getDatabase() {
        return database;
    }

    public void setDbDef(final DatabaseDef dbDef) {
        this.dbDef = dbDef;
    }

    public void setDatabase(final Database database) {
        this.database = database;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public DatabaseChangeLogType getWorkingChangelog() {
        return workingChangelog;
    }

    public void setWorkingChangelog(final DatabaseChangeLogType changelog) {
        this.workingChangelog = changelog;
    }

    /**
     * Takes the parameters of the first will-run container, else the first have-run one, else a
     * new empty ChangeLogParameters; this reads the raw will-run list, so a container filtered out
     * by getWillRunChangeSets can still supply them.
     */
    public ChangeLogParameters getChangeLogParameters() {
        if (!willRunChangeSetContainers.isEmpty()) {
            ChangeSetContainer container = willRunChangeSetContainers.get(0);
            return container.getChangeLogParameters();
        }
        if (!haveRunChangeSetContainers.isEmpty()) {
            ChangeSetContainer container = haveRunChangeSetContainers.get(0);
            return container.getChangeLogParameters();
        }
        return new ChangeLogParameters();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Contexts getContexts() {
        return contexts;
    }

    public void setLabels(LabelExpression labels) {
        this.labels = labels;
    }

    public LabelExpression getLabels() {
        return labels;
    }

    public File getLogsDir() {
        return logsDir;
    }

    public void setLogsDir(File logsDir) {
        this.logsDir = logsDir;
    }

    public File getResourcesDir() {
        return resourcesDir;
    }

    public void setResourcesDir(File resourcesDir) {
        this.resourcesDir = resourcesDir;
    }

    /**
     * Adds to the existing map rather than replacing it.
     */
    public void setDradedexChangelogParameters(Map<String, Object> dradedexChangeLogParameters) {
        this.dradedexChangeLogParameters.putAll(dradedexChangeLogParameters);
    }

    public Map<String, Object> getDradedexChangelogParameters() {
        return dradedexChangeLogParameters;
    }

    public void setContexts(final Contexts contexts) {
        this.contexts = contexts;
    }

    public DbProfile getProfile() {
        return profile;
    }

    public void setProfile(final DbProfile profile) {
        this.profile = profile;
    }

    /**
     * Builds a new list on each call and skips containers whose status hasHigherVersion; every
     * container must have a non-null status.
     */
    public List<ChangeSetType> getWillRunChangeSets() {
        List<ChangeSetType> changeSets = Lists.newArrayList();
        ChangeSetType changeSet;
        for (ChangeSetContainer container : willRunChangeSetContainers) {
            DradedexChangeSetStatus changeSetStatus = container.getChangeSetStatus();
            if (changeSetStatus.hasHigherVersion()) {
                continue;
            }
            changeSet = container.getChangeSet();
            changeSets.add(changeSet);
        }
        return changeSets;
    }

    /**
     * Unlike the will-run view, this applies no filter and returns every have-run change set.
     */
    public List<ChangeSetType> getHaveRunChangeSets() {
        List<ChangeSetType> changeSets = Lists.newArrayList();
        ChangeSetType changeSet;
        for (ChangeSetContainer container : haveRunChangeSetContainers) {
            changeSet = container.getChangeSet();
            changeSets.add(changeSet);
        }
        return changeSets;
    }

    /**
     * Returns the live list, unfiltered; this is where will-run containers are added.
     */
    public List<ChangeSetContainer> getWillRunChangeSetContainers() {
        return willRunChangeSetContainers;
    }

    public List<ChangeSetContainer> getHaveRunChangeSetContainers() {
        return haveRunChangeSetContainers;
    }

    /**
     * Live list of ignored containers; like the others it is filled through this reference.
     */
    public List<ChangeSetContainer> getIgnoredChangeSetContainers() {
        return ignored;
    }

    /**
     * Walks the raw will-run list, including containers that getWillRunChangeSets would drop, and
     * gives each Liquibase change one result built with the two-argument constructor. A container
     * with no Liquibase changes instead gets at most one result per appdba kind, sqlplus, sqlcmd
     * and edbplus, each holding a new empty change plus the change set's id and author. E.g. a
     * change set with two sqlplus elements and one sqlcmd element gives two results.
     */
    public List<ChangeResult> getChangeResults() {
        List<ChangeResult> changeResults = Lists.newArrayList();
        for (ChangeSetContainer container : willRunChangeSetContainers) {
            // TODO: this code considers ChangeResult to be containers
            // for changes and/or appdba elements so we generate ChangeResult
            // objects for these elements (if they exist).  Consider breaking
            // the two apart
            if (container.getLbChanges().isEmpty()) {
                ChangeSetType changeSet = container.getChangeSet();
                List<SqlPlusType> sqlplus = changeSet.getSqlplus();
                if (sqlplus.size() > 0) {
                    SqlplusChange change = new SqlplusChange();
                    ChangeResult result = new ChangeResult(change, database, changeSet.getId(),
                        changeSet.getAuthor());
                    changeResults.add(result);
                }
                List<SqlCmdType> sqlcmd = changeSet.getSqlcmd();
                if (sqlcmd.size() > 0) {
                    SqlcmdChange change = new SqlcmdChange();
                    ChangeResult result = new ChangeResult(change, database, changeSet.getId(),
                        changeSet.getAuthor());
                    changeResults.add(result);
                }
                List<EdbplusType> edbplus = changeSet.getEdbplus();
                if (edbplus.size() > 0) {
                    EdbplusChange change = new EdbplusChange();
                    ChangeResult result = new ChangeResult(change, database, changeSet.getId(),
                        changeSet.getAuthor());
                    changeResults.add(result);
                }
            }
            // Runs for every container; for one with no Liquibase changes it adds nothing, so the
            // appdba results above are its only entries.
            for (ChangeContainer changeContainer : container.getLbChanges()) {
                Change change = changeContainer.getChange();
                ChangeResult result = new ChangeResult(change, database);
                changeResults.add(result);
            }
        }
        return changeResults;
    }

    public DeployMode getDeployMode() {
        return deployMode;
    }

    public void setDeployMode(DeployMode deployMode) {
        this.deployMode = deployMode;
    }

    /**
     * Joins the messages with newlines; with no messages this gives an empty string.
     */
    public String getCreateErrorMessages() {
        return StringUtils.join(createErrorMessages, "\n");
    }

    /**
     * Appends in order and keeps duplicates.
     */
    public void addCreateErrorMessages(List<String> messages) {
        createErrorMessages.addAll(messages);
    }

    /**
     * Clears only the create error messages; the original validation problems are kept.
     */
    public void clearMessages() {
        createErrorMessages.clear();
    }

    public File getOutputSQL() {
        return outputSQL;
    }

    public void setOutputSQL(File outputSQL) {
        this.outputSQL = outputSQL;
    }

    public File getOutputRollbackSQL() {
        return outputRollbackSQL;
    }

    public void setOutputRollbackSQL(File outputRollbackSQL) {
        this.outputRollbackSQL = outputRollbackSQL;
    }

    public OperationsNameMatcher getOperationsNameMatcher() {
        return matcher;
    }

    public void setOperationsNameMatcher(OperationsNameMatcher matcher) {
        this.matcher = matcher;
    }

    public EnableRowCount getEnableRowCount() {
        return enableRowCount;
    }

    public void setEnableRowCount(EnableRowCount enableRowCount) {
        this.enableRowCount = enableRowCount;
    }

    /**
     * Log to "debug" the accepted and denied reasons for each change set
     */
    public void showReasons() {
        logger.debug("");
        logger.debug("Accepted reasons:");
        logger.debug("");
        for (ChangeSetContainer container : getWillRunChangeSetContainers()) {
            String acceptedMessages = container.acceptedReasons();
            ChangeSetType changeSet = container.getChangeSet();
            logger.debug("Change set: " + changeSet.getAuthor() + "::" + changeSet.getId());
            logger.debug("Accepted reason: " + acceptedMessages);
            logger.debug("");
        }

        logger.debug("");
        logger.debug("Denied reasons:");
        logger.debug("");
        for (ChangeSetContainer container : getIgnoredChangeSetContainers()) {
            String deniedMessages = container.deniedReasons();
            ChangeSetType changeSet = container.getChangeSet();
            logger.debug("Change set: " + changeSet.getAuthor() + "::" + changeSet.getId());
            logger.debug("Denied reason  : " + deniedMessages);
            logger.debug("");
        }
    }

    /**
     * Created on first read, so this never returns null; after setPairsToBeForecast(null) the next
     * read starts a new empty list.
     */
    public List<Pair> getPairsToBeForecast() {
        if (pairsToBeForecast == null) {
            pairsToBeForecast = new ArrayList<Pair>();
        }
        return pairsToBeForecast;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setPairsToBeForecast(final List<Pair> pairsToBeForecast) {
        this.pairsToBeForecast = pairsToBeForecast;
    }

    public ProviderSetter getProviderSetter() {
        return providerSetter;
    }

    public void setProviderSetter(ProviderSetter providerSetter) {
        this.providerSetter = providerSetter;
    }
    
    public DradedexOptionsOverride getDradedexOptionsOverride() {
        return dradedexOptionsOverride;
    }

    public void setDradedexOptionsOverride(final DradedexOptionsOverride dradedexOptionsOverride) {
        this.dradedexOptionsOverride = dradedexOptionsOverride;
    }

}
