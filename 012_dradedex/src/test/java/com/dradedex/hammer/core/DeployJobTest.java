/*
 * Runs the full deploy path through PgProject.deploy on a fresh database and checks both the
 * outcome and the output. The deploy succeeds, the forecast predicted success, three changesets
 * are recorded and the customer table has its email column. The HTML deploy report built from the
 * forecast names the new table.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.services.ServiceFactory;

class DeployJobTest {

    @TempDir
    Path dir;

    @Test
    void integratedDeployRunsForecastThenDeploys() throws Exception {
        try (PgProject pg = new PgProject(dir)) {
            DeployResult result = new DeployResultImpl(ActionType.DEPLOY, "test");
            Forecast forecast = pg.deploy(dir.resolve("logs").toFile(), result);
            // The summary message is the failure text shown if the deploy did not succeed.
            assertTrue(result.isRunSuccessful(), result.getSummaryMessage());
            assertTrue(forecast.isPredictedSuccess());
            assertEquals(3, pg.count("select count(*) from databasechangelog"));
            assertEquals(1, pg.count("select count(*) from information_schema.columns where table_name = 'customer' and column_name = 'email'"));

            File report = ServiceFactory.INSTANCE.getDeployReportService().generate(forecast, dir.toFile(), new Properties());
            String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
            // The whole HTML is the assertion message, so a failure shows what the report did
            // contain.
            assertTrue(html.contains("Create new table <DradedexSQL>customer</DradedexSQL>"), html);
        }
    }
}
