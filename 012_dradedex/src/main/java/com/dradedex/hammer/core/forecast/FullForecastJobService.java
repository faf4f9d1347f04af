/*
 * Runs a forecast in full mode: it profiles whole schemas rather than only the objects the pending
 * changes touch, and attaches a custom-rules visitor only while the rules engine is on. Any
 * interface method not defined here comes from AbstractForecastJobService.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.forecast.rules.CustomRulesChangeVisitor;
import com.dradedex.hammer.core.profile.service.ProfilingException;

import java.util.Collection;

import liquibase.database.Database;

import org.kie.api.event.rule.AgendaEventListener;

public class FullForecastJobService extends AbstractForecastJobService implements ForecastJobService {

    @SuppressWarnings("deprecation")
    @Override
    public DbProfile takeProfile(Database database, DatabaseDef dbDef, ForecastJobObject jobObject, JobMonitor monitor) throws ProfilingException {

        if (monitor != null) {
            monitor.setTaskName("Gathering profile information for " + dbDef.getName());
        }

        // Starts from the database's default schema and swaps in the project's own schema names
        // when the project defines any.
        Collection<String> schemaNames = SchemaUtil.defaultSchemaName(database, dbDef);
        Project project = jobObject.getProject();
        if (ProjectUtil.schemasDefinedInProject(project)) {
            schemaNames = ProjectUtil.getSchemaNames(project);
        }
        // A null catalog is passed; the catalog-level profiling is the inherited implementation.
        DbProfile dbProfile = takeDbProfileForCatalog((database), dbDef, null, jobObject, monitor, schemaNames);

        return dbProfile;
    }

    @Override
    public CustomRulesChangeVisitor createCustomRulesVisitor(Forecast f, ForecastJobObject jobObject, AgendaEventListener listener) {

        // With the rules engine off no visitor is made, so callers get null and must skip custom
        // rules.
        if (! CoreUtil.rulesEngineOn()) {
            return null;
        }

        // The visitor reads its rule files from the job object's forecast rules directory.
        CustomRulesChangeVisitor rulesVisitor = new CustomRulesChangeVisitor(f, (ForecastJobObject) jobObject, jobObject.getForecastRulesDir(), listener);
        return rulesVisitor;
    }

    @Override
    public DeployMode getDeployMode() {
        // Marks jobs from this service as full-mode deploys.
        return DeployMode.FULL;
    }

}
