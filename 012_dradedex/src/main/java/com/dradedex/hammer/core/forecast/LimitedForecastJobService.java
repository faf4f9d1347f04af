/*
 * Runs a forecast in limited mode, where the profile is taken only for what the pending change
 * sets need. It chooses schema names, expands changelog parameter expressions in them, and copies
 * the change set of every pair to be forecast. All of these go to the profile service along with
 * the job's row-count setting.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class LimitedForecastJobService extends AbstractForecastJobService implements ForecastJobService {

    @SuppressWarnings("deprecation")
    @Override
    public DbProfile takeProfile(Database database, DatabaseDef dbDef, ForecastJobObject jobObject, JobMonitor monitor) throws ProfilingException {

        if (monitor != null) {
            monitor.setTaskName("Gathering limited profile information for " + dbDef.getName());
        }

        // Starts from the default schema and swaps in the project's schema names when the project
        // defines any.
        Collection<String> schemaNames = SchemaUtil.defaultSchemaName(database, dbDef);
        Project project = jobObject.getProject();
        if (ProjectUtil.schemasDefinedInProject(project)) {
            schemaNames = ProjectUtil.getSchemaNames(project);
        }

        final ChangeLogParameters changeLogParameters = jobObject.getChangeLogParameters();
        // Replaces each schema name in place with its parameter-expanded form, e.g. "${schema}"
        // becomes the value set for that parameter in the job's changelog parameters.
        CollectionUtils.transform(schemaNames, new Transformer() {

            @Override
            public Object transform(Object input) {
                // No changelog is passed, so expansion relies only on the job's changelog
                // parameters.
                DatabaseChangeLog changelog = null;
                return changeLogParameters.expandExpressions((String) input, changelog);
            }
        });

        // get all the change sets to be forecast
        List<Pair> pairs = jobObject.getPairsToBeForecast();
        List<ChangeSetType> copies  = Lists.newArrayList();
        EnableRowCount enableRowCount = jobObject.getEnableRowCount();
        // Each pair's entry value must be an EObject whose container is a ChangeSetType, or the
        // casts throw ClassCastException.
        for (Pair pair : pairs) {
            EObject parsedChange = (EObject) pair.getEntryValue();
            ChangeSetType changeSet = (ChangeSetType) parsedChange.eContainer();
            // EcoreUtil.copy hands the profile service copies rather than the parsed change sets.
            // One copy is added per pair, so a change set holding two forecast changes is copied
            // twice.
            copies.add((ChangeSetType) EcoreUtil.copy(changeSet));

        }

        DbProfileService profileService = ServiceFactory.INSTANCE.getProfileService();
        // Profiling goes straight to the profile service, not through the inherited catalog method
        // that the full service uses.
        DbProfile dbProfile = profileService.takeProfile(database, dbDef, schemaNames, copies, changeLogParameters, true, enableRowCount, monitor);

        return dbProfile;
    }

    @Override
    public DeployMode getDeployMode() {
        // Marks jobs from this service as limited-mode deploys.
        return DeployMode.LIMITED;
    }
}
