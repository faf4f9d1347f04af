// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.auditdb;

import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.utils.OperationResult;
import java.util.Properties;
import liquibase.database.Database;

/**
 * Reads and writes project, forecast, status and label records in an audit database. Every
 * operation takes the Database to act on, and all but updateAuditDbSchema report their outcome as
 * an AuditDbReturn.
 */
public interface AuditDBService {

    AuditDbReturn loadForecast(Project project, Database database, Forecast forecast);

    /**
     * The only operation that takes a second Database, auditDatabase, besides the target database.
     */
    AuditDbReturn saveStatus(AuditableStatus status, Database database, Database auditDatabase);

    AuditDbReturn saveForecast(Project project, Database database, Forecast forecast);

    AuditDbReturn saveLabelInformation(Project project, Database database, String labelName, Properties metadata, AuditDbProjectUpdater updater);

    AuditDbReturn saveProjectToAuditDB(Project project, Database database);

    /**
     * Takes no project and returns an OperationResult rather than an AuditDbReturn; it acts on the
     * database alone.
     */
    OperationResult updateAuditDbSchema(Database database);

    AuditDbReturn verifyProjectAuditId(Project project, Database database);
}
