/*
 * Checks that syncing the changelog records every changeset of the demo changelog as run without
 * executing any. Afterwards databasechangelog has three rows, but the customer table that a real
 * deploy creates is absent.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.services.ServiceFactory;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

class ChangelogSyncJobTest {

    @TempDir
    Path dir;

    @Test
    void syncMarksChangesetsRanWithoutRunningThem() throws Exception {
        try (PgProject pg = new PgProject(dir)) {
            Database database = DatabaseBuilder.buildDatabase(pg.dbDef);
            try {
                // Sync is given the changelog file and resources folder from the project
                // structure, with empty label and context filters.
                ServiceFactory.INSTANCE.getMigrationService().syncChangelog(database, pg.dbDef,
                        ProjectStructure.getChangelogFile(pg.project),
                        ProjectStructure.getChangelogResourcesFolder(pg.project), new LabelExpression(),
                        new Contexts(), null);
            } finally {
                DatabaseBuilder.closeDatabase(database);
            }
            // Releasing the locks after the database is closed must report success.
            assertTrue(ServiceFactory.INSTANCE.getLiquibaseService().releaseLocks(pg.dbDef));
            // Three rows, the same count a real deploy of the demo changelog leaves in
            // DeployJobTest.
            assertEquals(3, pg.count("select count(*) from databasechangelog"));
            assertEquals(0, pg.count("select count(*) from information_schema.tables where table_name = 'customer'"));
        }
    }
}
