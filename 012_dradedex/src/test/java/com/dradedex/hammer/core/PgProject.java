/*
 * Test fixture giving each instance its own PostgreSQL database and a project that points at it.
 * The constructor creates a uniquely named database through the server's postgres maintenance
 * database and copies a changelog resource into the folder. It then creates the project file, adds
 * one PostgreSQL database definition, saves the project and reloads it. jobObject turns the
 * changelog status into the object that forecasts and deploys use, deploy feeds that object to the
 * integrated migration service, and count reads single numbers over plain JDBC. close drops the
 * database, so instances belong in try-with-resources.
 */
package com.dradedex.hammer.core;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import java.util.UUID;

import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.forecast.ForecastFiles;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.forecast.ForecastJobObjectCreator;
import com.dradedex.hammer.core.forecast.ForecastJobObjectErrorHandler;
import com.dradedex.hammer.core.listener.IntegratedListenerContainer;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;

/**
 * A project in a temporary folder with the demo changelog and a database definition for a fresh
 * PostgreSQL database of its own on this machine.
 */
class PgProject implements AutoCloseable {

    /**
     * Ends with a slash so that appending a database name gives a full URL, for example SERVER +
     * "postgres" for the maintenance database.
     */
    static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";

    /**
     * A dashless random UUID has 32 lowercase hex digits; keeping 12 gives a 21-character name, so
     * separate instances are unlikely to clash.
     */
    final String dbName = "dradedex_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    final File projectFile;
    final Project project;
    final PostgresqlDbDef dbDef;

    PgProject(Path dir) throws Exception {
        this(dir, "/demo/changelog.xml");
    }

    PgProject(Path dir, String changelogResource) throws Exception {
        // CREATE DATABASE cannot run inside a transaction; JDBC connections start in auto-commit
        // mode, so the statement runs on its own.
        try (Connection c = DriverManager.getConnection(SERVER + "postgres", "postgres", "postgres");
             Statement s = c.createStatement()) {
            // The name is unquoted, so PostgreSQL folds it to lowercase; it is generated lowercase
            // already, so the URL built from it names the same database.
            s.execute("create database " + dbName);
        }
        File changelog = dir.resolve("Changelog/changelog.xml").toFile();
        changelog.getParentFile().mkdirs();
        // getResourceAsStream returns null for a missing resource, and Files.copy then fails with
        // NullPointerException.
        try (InputStream in = getClass().getResourceAsStream(changelogResource)) {
            Files.copy(in, changelog.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        projectFile = dir.resolve("demo.project").toFile();
        ProjectBuilder.newProject(projectFile, "demo", changelog);
        Project created = ProjectBuilder.loadProject(projectFile);
        PostgresqlDbDef def = ProjectFactory.eINSTANCE.createPostgresqlDbDef();
        def.setName("dev");
        def.setUrl(SERVER + dbName);
        def.setHostname("127.0.0.1");
        def.setPort(5432);
        def.setDatabase(dbName);
        def.setDriver("org.postgresql.Driver");
        def.setUsername("postgres");
        def.setPassword("postgres");
        def.setDefaultSchemaName("public");
        created.getDbDefs().add(def);
        ProjectBuilder.saveProject(created, projectFile);
        // Reloaded from disk so project and dbDef come from the saved file, as a real caller would
        // see them, rather than from the in-memory objects built above.
        project = ProjectBuilder.loadProject(projectFile);
        dbDef = (PostgresqlDbDef) project.getDbDefs().get(0);
    }

    /**
     * What a caller does for a deploy: status, forecast job object, then forecast and deploy.
     */
    Forecast deploy(File logs, DeployResult result) throws Exception {
        Database database = DatabaseBuilder.buildDatabase(dbDef);
        try {
            ForecastJobObject job = jobObject(database, logs, "deploy");
            // The listener container is sized by the number of changesets the job object says will
            // run.
            return ServiceFactory.INSTANCE.getIntegratedMigrationService().update(job, logs, result,
                    new IntegratedListenerContainer(result, null, project, job.getWillRunChangeSets().size(),
                            job.getWillRunChangeSetContainers(), null));
        } finally {
            // Closed in finally so a failing deploy still releases the connection.
            DatabaseBuilder.closeDatabase(database);
        }
    }

    /**
     * The status of the changelog on the database, turned into the job object forecasts and
     * deploys work on.
     */
    ForecastJobObject jobObject(Database database, File logs, String operation) {
        File resources = ProjectStructure.getChangelogResourcesFolder(project);
        try {
            List<DradedexChangeSetStatus> statuses = ServiceFactory.INSTANCE.getStatusService()
                    .getStatus(project, database, project.getChangelog(), null, new Contexts(),
                            new LabelExpression(), resources, new HashMap<>(), false)
                    .getChangeSetStatuses();
            // FailingErrorHandler turns any problem reported to it during creation into an
            // IllegalStateException, so it surfaces in the test.
            return new ForecastJobObjectCreator(ServiceFactory.INSTANCE.getForecastJobService(),
                    database, dbDef, ClientType.CLI, statuses, new Contexts(), new LabelExpression(),
                    new ForecastFiles(logs, resources, null, null), new FailingErrorHandler(),
                    project.getEnableRowCount())
                    .create(operation, null, null, new HashMap<>(), new DradedexOptionsOverride());
        } catch (StatusException e) {
            throw new IllegalStateException(e);
        }
    }

    int count(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(SERVER + dbName, "postgres", "postgres");
             Statement s = c.createStatement(); java.sql.ResultSet rs = s.executeQuery(sql)) {
            // Meant for queries like count(*) that return exactly one row; the first column of
            // that row is the result.
            rs.next();
            return rs.getInt(1);
        }
    }

    static class FailingErrorHandler implements ForecastJobObjectErrorHandler {
        @Override
        public void reportStatusException(StatusException e) {
            throw new IllegalStateException(e);
        }

        @Override
        public void reportException(Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() throws Exception {
        try (Connection c = DriverManager.getConnection(SERVER + "postgres", "postgres", "postgres");
             Statement s = c.createStatement()) {
            // Connects to the maintenance database because a database cannot be dropped from a
            // session on it. The with (force) option ends any sessions still open on it, and if
            // exists makes a repeated close harmless.
            s.execute("drop database if exists " + dbName + " with (force)");
        }
    }
}
