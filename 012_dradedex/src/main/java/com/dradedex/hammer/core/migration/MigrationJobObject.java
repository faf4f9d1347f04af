/*
 * Bundles what one schema migration run needs for SchemaMigrationService.update. The first
 * constructor copies the project, database definition, contexts, labels and resources directory
 * out of the ForecastJobObject when the object is built. The second constructor takes those values
 * directly and leaves the forecast null. After construction, only the two output SQL files can be
 * changed through setters.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;

import java.io.File;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;

public class MigrationJobObject {

    private Forecast forecast;
    private ForecastJobObject jobObject;
    private Project project;
    private DatabaseDef dbDef;
    private File logFileDir;
    private Contexts contexts;
    private LabelExpression labels;
    private File resourcesDir;
    private DeployResult result;
    private DeployResult rollbackResult;
    private DradedexChangeExecListener listener;
    private Map<String, Object> changeLogParameters;

    private File outputSQL;
    private File outputRollbackSQL;

    /**
     * updateOrRollback passes true together with a caller-supplied rollbackResult; plain update
     * passes false.
     */
    private boolean autoRollback;
    private boolean forceRollback;

    public MigrationJobObject(Forecast forecast, ForecastJobObject jobObject, File logFileDir, DeployResult result,
            DeployResult rollbackResult, DradedexChangeExecListener listener, boolean isAutoRollback,
            Map<String, Object> changeLogParameters) {
        // The derived fields take the job object's values at this moment, so replacing contexts,
        // labels or the resources directory on jobObject later is not seen here.
        this.forecast = forecast;
        this.jobObject = jobObject;
        this.project = jobObject.getProject();
        this.dbDef = jobObject.getDbDef();
        this.logFileDir = logFileDir;
        this.contexts = jobObject.getContexts();
        this.labels = jobObject.getLabels();
        this.resourcesDir = jobObject.getResourcesDir();
        this.result = result;
        this.rollbackResult = rollbackResult;
        this.listener = listener;
        this.autoRollback = isAutoRollback;
        this.changeLogParameters = changeLogParameters;
    }

    /**
     * Sets no forecast, so getForecast returns null for objects built this way.
     */
    public MigrationJobObject(ForecastJobObject jobObject, Project project, DatabaseDef dbDef, File logFileDir,
            Contexts contexts, LabelExpression labels, File resourcesDir, DeployResult result,
            DeployResult rollbackResult, DradedexChangeExecListener listener, boolean autoRollback,
            Map<String, Object> changeLogParameters) {
        this.jobObject = jobObject;
        this.project = project;
        this.dbDef = dbDef;
        this.logFileDir = logFileDir;
        this.contexts = contexts;
        this.labels = labels;
        this.resourcesDir = resourcesDir;
        this.result = result;
        this.rollbackResult = rollbackResult;
        this.listener = listener;
        this.autoRollback = autoRollback;
        this.changeLogParameters = changeLogParameters;
    }

    public Forecast getForecast() {
        return forecast;
    }

    public ForecastJobObject getJobObject() {
        return jobObject;
    }

    public Project getProject() {
        return project;
    }

    public DatabaseDef getDbDef() {
        return dbDef;
    }

    public File getLogFileDir() {
        return logFileDir;
    }

    public Contexts getContexts() {
        return contexts;
    }

    public LabelExpression getLabels() {
        return labels;
    }

    public File getResourcesDir() {
        return resourcesDir;
    }

    public DeployResult getResult() {
        return result;
    }

    public DeployResult getRollbackResult() {
        return rollbackResult;
    }

    public DradedexChangeExecListener getListener() {
        return listener;
    }

    public Map<String, Object> getChangeLogParameters() {
        return changeLogParameters;
    }

    /**
     * Null until setOutputSQL is called.
     */
    public File getOutputSQL() {
        return outputSQL;
    }

    public void setOutputSQL(File outputSQL) {
        this.outputSQL = outputSQL;
    }

    /**
     * Null until setOutputRollbackSQL is called.
     */
    public File getOutputRollbackSQL() {
        return outputRollbackSQL;
    }

    public void setOutputRollbackSQL(File outputRollbackSQL) {
        this.outputRollbackSQL = outputRollbackSQL;
    }

    public boolean isAutoRollback() {
        return autoRollback;
    }

    public boolean isForceRollback() {
        return forceRollback;
    }
}
