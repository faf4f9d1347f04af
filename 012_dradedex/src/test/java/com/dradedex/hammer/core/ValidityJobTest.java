/*
 * Deploys the test project with the stored logic validity check set to GLOBAL. It checks that the
 * deploy succeeds and that the returned forecast lists no invalid stored logic objects.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.StoredLogicValidityCheck;

class ValidityJobTest {

    @TempDir
    Path dir;

    @Test
    void deployWithGlobalStoredLogicCheckFindsNothingInvalid() throws Exception {
        try (PgProject pg = new PgProject(dir)) {
            // The mode is set on the project before deploy so that this deploy runs with it.
            pg.project.setStoredLogicValidityCheck(StoredLogicValidityCheck.GLOBAL);
            DeployResult result = new DeployResultImpl(ActionType.DEPLOY, "test");
            Forecast forecast = pg.deploy(dir.resolve("logs").toFile(), result);
            assertTrue(result.isRunSuccessful(), result.getSummaryMessage());
            assertTrue(forecast.getStoredLogicInvalidObjects().isEmpty());
        }
    }
}
