/*
 * Deploys the test project, then rolls back the last two changesets by count using a fresh
 * Database. It then checks the database directly: databasechangelog must hold one row and the
 * index ix_customer_name must be gone. Deploy and rollback each record into their own DeployResult
 * and share the same logs folder.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.services.ServiceFactory;

import liquibase.database.Database;

class RollbackJobTest {

    @TempDir
    Path dir;

    @Test
    void rollbackByCountUndoesTheLastChangesets() throws Exception {
        try (PgProject pg = new PgProject(dir)) {
            File logs = dir.resolve("logs").toFile();
            DeployResult deploy = new DeployResultImpl(ActionType.DEPLOY, "test");
            pg.deploy(logs, deploy);
            assertTrue(deploy.isRunSuccessful(), deploy.getSummaryMessage());

            DeployResult rollback = new DeployResultImpl(ActionType.ROLLBACK, "test");
            Database database = DatabaseBuilder.buildDatabase(pg.dbDef);
            try {
                // COUNT:2 selects the two most recent changesets; an expected count of 1
                // afterwards fits a project of three changesets, the number StatusJobTest sees
                // pending.
                ServiceFactory.INSTANCE.getRollbackService().rollback("COUNT:2", pg.project, database, pg.dbDef, logs,
                        ProjectStructure.getChangelogResourcesFolder(pg.project), null, rollback, false);
            } finally {
                // The Database is closed before the assertions, which read the database through
                // pg.count instead.
                DatabaseBuilder.closeDatabase(database);
            }
            assertTrue(rollback.isRunSuccessful(), rollback.getSummaryMessage());
            assertEquals(1, pg.count("select count(*) from databasechangelog"));
            assertEquals(0, pg.count("select count(*) from pg_indexes where indexname = 'ix_customer_name'"));
        }
    }
}
