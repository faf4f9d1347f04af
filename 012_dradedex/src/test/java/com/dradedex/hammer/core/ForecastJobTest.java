/*
 * Checks that a forecast of the broken changelog predicts failure without changing the database.
 * The HTML forecast report must name no_such_table, the forecast must not predict success, and
 * databasechangelog must stay empty.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.forecast.DbForecastService;
import com.dradedex.hammer.core.services.ServiceFactory;

import liquibase.database.Database;

class ForecastJobTest {

    @TempDir
    Path dir;

    @Test
    void forecastPredictsFailureOfAChangeOnAMissingTable() throws Exception {
        try (PgProject pg = new PgProject(dir, "/demo/broken-changelog.xml")) {
            File logs = dir.resolve("logs").toFile();
            Database database = DatabaseBuilder.buildDatabase(pg.dbDef);
            // Declared outside the try so it can be checked after the database connection is
            // closed.
            Forecast forecast;
            try {
                DbForecastService service = ServiceFactory.INSTANCE.getForecastService();
                // The job object is built for the forecast operation rather than deploy.
                forecast = service.forecast(pg.jobObject(database, logs, "forecast"), null, null);
                // The report is written into the test folder and read back as UTF-8.
                File report = service.report(forecast, dir.toFile());
                String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
                assertTrue(html.contains("no_such_table"), html);
            } finally {
                DatabaseBuilder.closeDatabase(database);
            }
            assertFalse(forecast.isPredictedSuccess());
            // Zero rows shows forecasting ran no changeset against the database.
            assertEquals(0, pg.count("select count(*) from databasechangelog"));
        }
    }
}
