/*
 * Integration test of SessionRunner against a fresh PostgreSQL database and a temporary bin
 * directory. That directory holds a symbolic link to the executable, a properties file naming the
 * test database, and a template file. The schema is created before the database provider starts.
 * The single test starts one session and checks how a second start and a missing template are
 * refused. It then waits for the first session to finish.
 */
package com.zentera.webload.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.reporter.database.Database;
import com.zentera.webload.reporter.model.session.SessionData;
import com.zentera.webload.reporter.services.ConfigServiceImpl;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;
import com.zentera.webload.reporter.services.SessionRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts a load session through SessionRunner and RunSessionJob (what POST /session runs once the
 * licence check lets it through) with the WebLOAD.exe stand-in.
 */
class SessionRunnerTest {

	/**
	 * This database is dropped and recreated at setup, so it must not name a database in real use.
	 */
	private static final String DB = "webload_runner_test";
	private static final String PG = "jdbc:postgresql://127.0.0.1:5432/";

	@TempDir
	static Path dir;
	private static ConfigServiceImpl config;
	private static DatabaseServiceProvider provider;

	@BeforeAll
	static void setUp() throws Exception {
		sql("DROP DATABASE IF EXISTS " + DB, "CREATE DATABASE " + DB);
		Path binDir = Files.createDirectories(dir.resolve("bin"));
		// Needs a file system that allows symbolic links; the target path is resolved from the
		// module directory.
		Files.createSymbolicLink(binDir.resolve("WebLOAD.exe"),
				Paths.get("../stubs/023_webload-wintools/bin/WebLOAD.exe").toAbsolutePath());
		Files.writeString(binDir.resolve("WebLOAD.properties"), "db.name=" + DB + "\n");
		Files.writeString(dir.resolve("checkout.tpl"), "agenda checkout\n");
		// no licence: RunSessionJob itself does not look at it
		config = new ConfigServiceImpl("org.postgresql.Driver", "127.0.0.1", "5432", DB, "postgres", "postgres",
				"u", "p", "USER", "*", dir.resolve("sessions").toFile(), dir.resolve("resources").toFile(),
				binDir.toFile(), dir.toFile(), "", false, false);
		// The schema must exist before the provider starts using the database.
		Main.createBaseSchema(config);
		provider = new DatabaseServiceProvider();
		provider.setDatabase(new Database(config.getDriver(), config.getHost(), config.getPort(), DB, "postgres", "postgres"));
		provider.start();
	}

	@AfterAll
	static void tearDown() throws Exception {
		provider.stop();
		sql("DROP DATABASE IF EXISTS " + DB);
	}

	@Test
	void startsASessionAndRefusesASecondWhileTheConsoleIsBusy() throws Exception {
		SessionRunner runner = new SessionRunner();
		String template = dir.resolve("checkout.tpl").toString();
		// The arguments are a 60-second wait, request r1, 5 virtual clients and customer 1. The
		// call returns once the id is known, while the session is still running.
		String sessionId = runner.startSession(config, provider, template, null, null, "nightly", "ci", "1.0",
				60, "r1", 5, 0, 0, 0, 0, 1);
		SessionData session = provider.getDatabase().getSessionById(Integer.parseInt(sessionId), 1);
		// The stored name is the description "nightly" followed by "(0001)", and the same name is
		// used for the result file checked at the end.
		assertEquals("nightly (0001)", session.getName());
		assertTrue(session.isRunning());

		DashboardException busy = assertThrows(DashboardException.class, () -> runner.startSession(config, provider,
				template, null, null, "nightly", "ci", "1.0", 60, "r2", 5, 0, 0, 0, 0, 1));
		// The first session is still running, so the second start fails with 503.
		assertEquals(503, busy.getResponse().getStatus());
		// The failed start of r2 removed its entry, so there is nothing left to wait for.
		assertThrows(DashboardException.class, () -> runner.checkSessionStatus(1, "r2"));

		DashboardException missing = assertThrows(DashboardException.class, () -> runner.startSession(config, provider,
				dir.resolve("none.tpl").toString(), null, null, "nightly", "ci", "1.0", 60, "r3", 5, 0, 0, 0, 0, 1));
		// The error entity is a map whose message field holds the text.
		assertTrue(((java.util.Map<?, ?>) missing.getResponse().getEntity()).get("message").toString().startsWith("Template file not found"));

		// Polls every 250 ms, up to 120 times (about 30 seconds), until the first session stops
		// running.
		for (int attempt = 0; attempt < 120 && provider.getDatabase().getSessionById(Integer.parseInt(sessionId), 1).isRunning(); attempt++) {
			Thread.sleep(250);
		}
		assertEquals("Test passed", provider.getDatabase().getSessionById(Integer.parseInt(sessionId), 1).getReturnCode());
		// The finished run leaves a .sdb file named after the session in the configured sessions
		// folder.
		assertTrue(new File(dir.resolve("sessions").toFile(), "nightly (0001).sdb").isFile());
	}

	private static void sql(String... statements) throws Exception {
		// Uses the postgres maintenance database, since the test database cannot be dropped while
		// connected to it.
		try (Connection connection = DriverManager.getConnection(PG + "postgres", "postgres", "postgres");
				Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
	}
}
