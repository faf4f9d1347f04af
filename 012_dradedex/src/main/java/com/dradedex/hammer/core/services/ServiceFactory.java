/*
 * Creates the application's service implementations and wires the composite ones together. Every
 * getter builds a new object on each call, and the factory keeps no fields, so callers never share
 * an instance through it. Composite services are built by calling the other getters. The full and
 * limited forecast services pair a fresh full simulator with different forecast job services. The
 * quick forecast service takes only a quick job service. The three integrated migration services
 * each pair a new schema migration service with one of those three forecast services, and rollback
 * wraps a new Liquibase service.
 */
package com.dradedex.hammer.core.services;

import com.dradedex.db.licensing.api.DradedexTrueLicenseServiceFactory;
import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.hammer.admin.api.DbAdminService;
import com.dradedex.hammer.admin.service.DatabaseAdminServiceImpl;
import com.dradedex.hammer.core.auditdb.AuditDBService;
import com.dradedex.hammer.core.auditdb.AuditDBServiceImpl;
import com.dradedex.hammer.core.deployreport.DeployReportService;
import com.dradedex.hammer.core.deployreport.DeployReportServiceImpl;
import com.dradedex.hammer.core.diff.DiffService;
import com.dradedex.hammer.core.diff.DiffServiceImpl;
import com.dradedex.hammer.core.forecast.DradedexDbForecastService;
import com.dradedex.hammer.core.forecast.DbForecastService;
import com.dradedex.hammer.core.forecast.ForecastJobService;
import com.dradedex.hammer.core.forecast.FullForecastJobService;
import com.dradedex.hammer.core.forecast.LimitedForecastJobService;
import com.dradedex.hammer.core.forecast.QuickDbForecastService;
import com.dradedex.hammer.core.forecast.QuickForecastJobService;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.migration.DradedexLiquibaseServiceImpl;
import com.dradedex.hammer.core.migration.IntegratedMigrationService;
import com.dradedex.hammer.core.migration.IntegratedMigrationServiceImpl;
import com.dradedex.hammer.core.migration.LiquibaseSchemaMigrationService;
import com.dradedex.hammer.core.migration.RollbackService;
import com.dradedex.hammer.core.migration.RollbackServiceImpl;
import com.dradedex.hammer.core.migration.SchemaMigrationService;
import com.dradedex.hammer.core.profile.service.DradedexDbProfileService;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.projectservice.ProjectService;
import com.dradedex.hammer.core.projectservice.ProjectServiceImpl;
import com.dradedex.hammer.core.reportservice.ReportService;
import com.dradedex.hammer.core.reportservice.ReportServiceImpl;
import com.dradedex.hammer.core.rules.service.DradedexRulesService;
import com.dradedex.hammer.core.rules.service.RulesService;
import com.dradedex.hammer.core.scripts.service.ScriptRunnerService;
import com.dradedex.hammer.core.scripts.service.ScriptRunnerServiceImpl;
import com.dradedex.hammer.core.snapshot.api.SnapshotService;
import com.dradedex.hammer.core.snapshot.service.ChangelogSnapshotService;
import com.dradedex.hammer.core.snapshot.service.JsonSnapshotServiceImpl;
import com.dradedex.hammer.core.status.DradedexStatusService;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.dbsim.api.DbSimService;
import com.dradedex.hammer.dbsim.service.FullDbSimulator;
import com.dradedex.hammer.dbsim.service.QuickDbSimulator;

public class ServiceFactory {

    /**
     * This is the only instance, since the constructor is private. It has no state, so any caller
     * may use it from anywhere.
     */
    public final static ServiceFactory INSTANCE = new ServiceFactory();

    private ServiceFactory() {
    }

    public AuditDBService getAuditDBService() {
        return new AuditDBServiceImpl();
    }

    public DradedexLiquibaseService getLiquibaseService() {
        return new DradedexLiquibaseServiceImpl();
    }
    
    public RulesService getRulesService() {
        return new DradedexRulesService();
    }

    public ScriptRunnerService getScriptRunnerService() {
        return new ScriptRunnerServiceImpl();
    }

    public SchemaMigrationService getMigrationService() {
        return new LiquibaseSchemaMigrationService();
    }

    public DbForecastService getForecastService() {
        // Each call creates a new full simulator and a new full forecast job service for this
        // forecast.
        return new DradedexDbForecastService(getFullSimService(),getForecastJobService());
    }

    public DbForecastService getLimitedForecastService() {
        // This matches getForecastService except for its job service, so the same full simulator
        // runs under the limited job strategy.
        return new DradedexDbForecastService(getFullSimService(),getLimitedForecastJobService());
    }

    public DbForecastService getQuickForecastService() {
        // The quick forecast constructor gets only the quick job service. No simulator is passed
        // to it here.
        return new QuickDbForecastService(getQuickForecastJobService());
    }

    public DbSimService getFullSimService() {
        return new FullDbSimulator();
    }

    public DbSimService getQuickSimService() {
        return new QuickDbSimulator();
    }

    public DbProfileService getProfileService() {
        return new DradedexDbProfileService();
    }

    public SnapshotService getSnapshotService() {
        return new ChangelogSnapshotService();
    }

    public SnapshotService getJsonSnapshotService() {
        return new JsonSnapshotServiceImpl();
    }

    public DeployReportService getDeployReportService() {
        return new DeployReportServiceImpl();
    }
    
    public ReportService getReportService() {
        return new ReportServiceImpl();
    }

    public IntegratedMigrationService getQuickSimIntegrationMigrationService() {
        // Each call builds a new chain: a new Liquibase schema migration service plus a new quick
        // forecast service and its job service.
        return new IntegratedMigrationServiceImpl(getMigrationService(), getQuickForecastService());
    }
    
    public IntegratedMigrationService getLimitedIntegratedMigrationService() {
        // This is the limited variant, with a full simulator and a limited job service behind the
        // forecast step.
        return new IntegratedMigrationServiceImpl(getMigrationService(), getLimitedForecastService());
    }
    
    public IntegratedMigrationService getIntegratedMigrationService() {
        // This is the full variant, with a full simulator and a full job service behind the
        // forecast step.
        return new IntegratedMigrationServiceImpl(getMigrationService(), getForecastService());
    }
    
    public DbAdminService getDatabaseAdminService() {
    	return new DatabaseAdminServiceImpl();
    }
    
    public DiffService getDiffService() {
    	return new DiffServiceImpl();
    }
    
    public ProjectService getProjectService() {
    	return new ProjectServiceImpl();
    }
    
    public StatusService getStatusService() {
    	return new DradedexStatusService();
    }

    /**
     * These job services are the per-mode strategies that the forecast getters above inject, and
     * each one is new per call.
     */
    public ForecastJobService getForecastJobService() {
        return new FullForecastJobService();
    }

    public ForecastJobService getQuickForecastJobService() {
        return new QuickForecastJobService();
    }

    public ForecastJobService getLimitedForecastJobService() {
        return new LimitedForecastJobService();
    }
    
    public LicenseService getLicenseService() {
    	// A new license factory is created on every call. Whether the license service it returns
    	// is new or shared depends on that factory.
    	return new DradedexTrueLicenseServiceFactory().getLicenseService();
    }
    
    public RollbackService getRollbackService() {
        // The rollback service gets its own new Liquibase service, not one shared with other
        // callers.
        return new RollbackServiceImpl(getLiquibaseService());
    }
}
