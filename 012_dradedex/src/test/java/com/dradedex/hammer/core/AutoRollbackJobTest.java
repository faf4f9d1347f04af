/*
 * Checks that an update-or-auto-rollback deploy of a failing changelog leaves the database as it
 * was. The job object and listener container are built as for a normal deploy, and the migration
 * service is expected to throw DeployOrAutoRollbackException. Afterwards the result is
 * unsuccessful, databasechangelog is empty and no customer table exists, so whatever ran was
 * rolled back.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.listener.IntegratedListenerContainer;
import com.dradedex.hammer.core.migration.DeployOrAutoRollbackException;
import com.dradedex.hammer.core.services.ServiceFactory;

import liquibase.database.Database;

class AutoRollbackJobTest {

    @TempDir
    Path dir;

    @Test
    void failedDeployIsRolledBack() throws Exception {
        try (PgProject pg = new PgProject(dir, "/demo/failing-changelog.xml")) {
            File logs = dir.resolve("logs").toFile();
            DeployResult result = new DeployResultImpl(ActionType.UPDATE_OR_AUTO_ROLLBACK, "test");
            // The rollback run keeps its own result object, separate from the update result
            // checked below.
            DeployResult rollback = new DeployResultImpl(ActionType.ROLLBACK, "test");
            Database database = DatabaseBuilder.buildDatabase(pg.dbDef);
            try {
                ForecastJobObject job = pg.jobObject(database, logs, "deploy");
                // Sized by the number of changesets the job will run, as in PgProject.deploy.
                IntegratedListenerContainer listeners = new IntegratedListenerContainer(result, null, pg.project,
                        job.getWillRunChangeSets().size(), job.getWillRunChangeSetContainers(), null);
                assertThrows(DeployOrAutoRollbackException.class, () -> ServiceFactory.INSTANCE
                        .getIntegratedMigrationService().updateOrRollback(job, logs, result, rollback, listeners));
            } finally {
                DatabaseBuilder.closeDatabase(database);
            }
            assertFalse(result.isRunSuccessful());
            assertEquals(0, pg.count("select count(*) from databasechangelog"));
            // No customer table means the changes applied before the failure were undone, not only
            // their log rows.
            assertEquals(0, pg.count("select count(*) from information_schema.tables where table_name = 'customer'"));
        }
    }
}
