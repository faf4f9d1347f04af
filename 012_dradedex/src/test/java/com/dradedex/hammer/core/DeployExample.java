package com.dradedex.hammer.core;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.services.ServiceFactory;

/**
 * The caller's part of a deploy, as a program: a project with the demo changelog in the given
 * folder, a fresh PostgreSQL database on this machine, forecast and deploy through ServiceFactory,
 * then the HTML deploy report. The database is dropped at the end unless "keep" is given.
 */
public class DeployExample {

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "target/deploy-example");
        Files.createDirectories(dir);
        PgProject pg = new PgProject(dir);
        try {
            DeployResult result = new DeployResultImpl(ActionType.DEPLOY, System.getProperty("user.name"));
            Forecast forecast = pg.deploy(dir.resolve("logs").toFile(), result);
            File report = ServiceFactory.INSTANCE.getDeployReportService().generate(forecast, dir.toFile(), new Properties());
            System.out.println("Project:           " + pg.projectFile);
            System.out.println("Database:          " + pg.dbDef.getUrl());
            System.out.println("Predicted success: " + forecast.isPredictedSuccess());
            System.out.println("Deploy:            " + (result.isRunSuccessful() ? "successful" : "failed") + " - "
                    + result.getSummaryMessage());
            System.out.println("Changesets ran:    " + pg.count("select count(*) from databasechangelog"));
            System.out.println("Report:            " + report.getAbsolutePath());
        } finally {
            if (!(args.length > 1 && "keep".equals(args[1]))) {
                pg.close();
            }
        }
    }
}
