/*
 * Asks the status service for the changeset statuses of the test project without calling deploy
 * first. It checks that three changesets are reported and that every one is marked as going to
 * run.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

class StatusJobTest {

    @TempDir
    Path dir;

    @Test
    void statusListsPendingChangesets() throws Exception {
        try (PgProject pg = new PgProject(dir)) {
            Database database = DatabaseBuilder.buildDatabase(pg.dbDef);
            try {
                // Empty Contexts and LabelExpression apply no context or label filter, so every
                // changeset in the changelog is considered.
                List<DradedexChangeSetStatus> statuses = ServiceFactory.INSTANCE.getStatusService()
                        .getStatus(pg.project, database, pg.project.getChangelog(), null, new Contexts(),
                                new LabelExpression(), ProjectStructure.getChangelogResourcesFolder(pg.project),
                                new HashMap<>(), true)
                        .getChangeSetStatuses();
                // This number must match the changelog that PgProject sets up; adding or removing
                // a changeset there changes it.
                assertEquals(3, statuses.size());
                // A single changeset already applied would make allMatch false.
                assertTrue(statuses.stream().allMatch(DradedexChangeSetStatus::isWillRun));
            } finally {
                DatabaseBuilder.closeDatabase(database);
            }
        }
    }
}
