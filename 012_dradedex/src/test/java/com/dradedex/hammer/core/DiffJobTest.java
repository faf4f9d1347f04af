/*
 * Checks the diff service against two fresh databases. Only the reference gets the demo changelog
 * deployed, so a diff of reference against target must mention the customer table in the text
 * report it writes.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.hammer.core.diff.OnlineDiffDatabase;
import com.dradedex.hammer.core.services.ServiceFactory;

class DiffJobTest {

    @TempDir
    Path dir;

    @Test
    void diffReportsTheTableOnlyTheReferenceHas() throws Exception {
        // Try-with-resources closes target before reference, dropping both databases even if the
        // test fails.
        try (PgProject reference = new PgProject(dir.resolve("ref"));
             PgProject target = new PgProject(dir.resolve("target"))) {
            DeployResult deploy = new DeployResultImpl(ActionType.DEPLOY, "test");
            reference.deploy(dir.resolve("logs").toFile(), deploy);
            assertTrue(deploy.isRunSuccessful(), deploy.getSummaryMessage());

            File report = dir.resolve("diff.txt").toFile();
            // The schema argument public matches the default schema set on each PgProject database
            // definition.
            ServiceFactory.INSTANCE.getDiffService().diff(new OnlineDiffDatabase(reference.dbDef),
                    new OnlineDiffDatabase(target.dbDef), reference.project, null, false, false,
                    Collections.emptyList(), report, null, "public");
            String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
            // Lowercased so the check holds whatever case the report uses for the table name.
            assertTrue(text.toLowerCase().contains("customer"), text);
        }
    }
}
