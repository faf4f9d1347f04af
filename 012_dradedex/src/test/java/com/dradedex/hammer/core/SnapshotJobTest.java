/*
 * Deploys the test project and takes two snapshots of the public schema with the same open
 * Database, each into its own folder under the temp dir. The first goes through the JSON snapshot
 * service in json format, the second through the snapshot service in xml format. Each result's
 * main file is read as UTF-8 and must mention customer. The XML file must also contain
 * createTable.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;

import liquibase.database.Database;

class SnapshotJobTest {

    @TempDir
    Path dir;

    @Test
    void jsonAndChangelogSnapshotsHoldTheDeployedTable() throws Exception {
        try (PgProject pg = new PgProject(dir)) {
            DeployResult deploy = new DeployResultImpl(ActionType.DEPLOY, "test");
            pg.deploy(dir.resolve("logs").toFile(), deploy);
            assertTrue(deploy.isRunSuccessful(), deploy.getSummaryMessage());
            Database database = DatabaseBuilder.buildDatabase(pg.dbDef);
            try {
                // The empty lists and trailing nulls are passed the same way in both calls; only
                // the service, the format and the target folder differ.
                SnapshotResult result = ServiceFactory.INSTANCE.getJsonSnapshotService().takeSnapshotInFolder(database,
                        pg.dbDef, pg.project, Arrays.asList("public"), Collections.emptyList(), Collections.emptyList(),
                        "json", dir.resolve("snapshots").toFile(), null, null);
                File main = result.getMainFile();
                String json = new String(Files.readAllBytes(main.toPath()), StandardCharsets.UTF_8);
                // The whole file text is the failure message, so a failing run shows what was
                // written.
                assertTrue(json.contains("customer"), json);

                SnapshotResult changelog = ServiceFactory.INSTANCE.getSnapshotService().takeSnapshotInFolder(database,
                        pg.dbDef, pg.project, Arrays.asList("public"), Collections.emptyList(), Collections.emptyList(),
                        "xml", dir.resolve("xml-snapshots").toFile(), null, null);
                String xml = new String(Files.readAllBytes(changelog.getMainFile().toPath()), StandardCharsets.UTF_8);
                // Both words must appear, so a file that names customer without a createTable
                // element still fails.
                assertTrue(xml.contains("createTable") && xml.contains("customer"), xml);
            } finally {
                // Closing in finally releases the connection even when one of the snapshot
                // assertions fails.
                DatabaseBuilder.closeDatabase(database);
            }
        }
    }
}
