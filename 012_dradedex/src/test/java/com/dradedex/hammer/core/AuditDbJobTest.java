/*
 * Checks that a project and a deploy's forecast reach the audit tables of the database they were
 * deployed to. The demo changelog is deployed into a fresh PostgreSQL database. The audit service
 * is then called in order: look up the project, save it, look it up again, save it again, and save
 * the forecast. A return code of -1 means the lookup found nothing and 0 means success, and the
 * final row counts show one project and one operation.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.auditdb.AuditDBService;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.services.ServiceFactory;

import liquibase.database.Database;

class AuditDbJobTest {

    @TempDir
    Path dir;

    @Test
    void projectAndDeployAreRecordedInTheAuditDatabase() throws Exception {
        try (PgProject pg = new PgProject(dir)) {
            DeployResult deploy = new DeployResultImpl(ActionType.DEPLOY, "test");
            Forecast forecast = pg.deploy(dir.resolve("logs").toFile(), deploy);
            Database database = DatabaseBuilder.buildDatabase(pg.dbDef);
            try {
                AuditDBService audit = ServiceFactory.INSTANCE.getAuditDBService();
                // the lookup creates the audit schema and does not find the project yet
                assertEquals(-1, audit.verifyProjectAuditId(pg.project, database).getReturnCode());
                AuditDbReturn saved = audit.saveProjectToAuditDB(pg.project, database);
                assertEquals(0, saved.getReturnCode(), saved.getMessage());
                assertEquals(0, audit.verifyProjectAuditId(pg.project, database).getReturnCode());
                // A second save still returns 0, and the later count of one projects row shows it
                // adds no second row.
                assertEquals(0, audit.saveProjectToAuditDB(pg.project, database).getReturnCode());
                AuditDbReturn operation = audit.saveForecast(pg.project, database, forecast);
                assertEquals(0, operation.getReturnCode(), operation.getMessage());
            } finally {
                DatabaseBuilder.closeDatabase(database);
            }
            // Counted over a fresh JDBC connection after the Liquibase database is closed.
            assertEquals(1, pg.count("select count(*) from projects"));
            assertEquals(1, pg.count("select count(*) from operations"));
        }
    }
}
