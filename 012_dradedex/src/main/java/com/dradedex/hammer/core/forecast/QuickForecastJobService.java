/*
 * Supplies the quick deploy mode's parts of a forecast job: rule sets that load nothing, no custom
 * rules visitor, the changelog passed through unchanged, and a database profile holding only
 * version details. Both profile methods lead to takeProfile. takeProfile creates an EMF DbProfile
 * named after the database definition and asks the profile service to fill in version information,
 * logging database errors instead of throwing them.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.forecast.rules.CustomRulesChangeVisitor;
import com.dradedex.hammer.core.forecast.rules.PostForecastRules;
import com.dradedex.hammer.core.forecast.rules.PreForecastRules;
import com.dradedex.hammer.core.profile.service.DradedexDbProfileService;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.services.ServiceFactory;

import java.io.File;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.kie.api.event.rule.AgendaEventListener;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickForecastJobService extends AbstractForecastJobService implements ForecastJobService {

    private static final Logger logger = LoggerFactory.getLogger(QuickForecastJobService.class);

    /**
     * Overriding loadRules with an empty body means the rule objects are created but receive no
     * rules from rulesDir, whatever stage is asked for.
     */
    private static class QuickPreForecastRules extends PreForecastRules {

        public QuickPreForecastRules() {
        }

        @Override
        protected void loadRules(File rulesDir, String stageName) {
            // nothing here
        }
    }

    private static class QuickPostForecastRules extends PostForecastRules {

        public QuickPostForecastRules() {
        }

        @Override
        protected void loadRules(File rulesDir, String stageName) {
            // nothing here
        }
    }

    @Override
    public PreForecastRules loadPreForecastRules(ForecastJobObject jobObject) {
        return new QuickPreForecastRules();
    }

    @Override
    public PostForecastRules loadPostForecastRules(ForecastJobObject jobObject) {
        return new QuickPostForecastRules();
    }

    @Override
    public CustomRulesChangeVisitor createCustomRulesVisitor(Forecast f, ForecastJobObject jobObject,
            AgendaEventListener runListener) {
        // Returns null, so callers get no visitor for custom rules in this mode.
        return null;
    }

    @Override
    public DatabaseChangeLogType createWorkingChangelog(DatabaseChangeLogType changelog) {
        // Returns the very instance it was given, so the working changelog and the source
        // changelog are one object and any edit to one affects both.
        return changelog;
    }

    /*
     * Builds a profile holding only the database version info.
     */
    @Override
    public DbProfile takeProfile(Database database, DatabaseDef dbDef, ForecastJobObject jobObject, JobMonitor monitor)
            throws ProfilingException {
        // The monitor is optional; a null monitor just skips the progress message.
        if (monitor != null) {
            monitor.setTaskName("Gathering profile information for " + dbDef.getName());
        }
        DbProfile dbProfile = DbprofileFactory.eINSTANCE.createDbProfile();
        // Appends Date.toString() of the current time, so a database named dev gets a profile
        // named dev followed by that timestamp, and profiles taken at different moments get
        // different names.
        dbProfile.setName(dbDef.getName() + " " + new Date());
        dbProfile.setDbRef(dbDef.getName());
        dbProfile.setUrl(dbDef.getUrl());
        try {
            // The cast assumes the factory returns a DradedexDbProfileService; any other
            // implementation throws ClassCastException, which the catch below does not handle.
            DradedexDbProfileService service = (DradedexDbProfileService) ServiceFactory.INSTANCE.getProfileService();
            service.gatherDatabaseVersionInfo(dbProfile, database);
        } catch (DatabaseException | SQLException e) {
            logger.error("could not take profile", e);
        }
        return dbProfile;
    }

    @Override
    public DbProfile takeDbProfileForCatalog(Database database, DatabaseDef dbDef, String catalogName,
            ForecastJobObject jobObject, JobMonitor monitor, Collection<String> schemaNames) throws ProfilingException {
       // catalogName and schemaNames are ignored; the result is the same version-only profile that
       // takeProfile builds.
       return takeProfile(database, dbDef, jobObject, monitor);
    }

    @Override
    public DeployMode getDeployMode() {
        return DeployMode.QUICK;
    }

}
