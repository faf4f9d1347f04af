/*
 * Integration test that starts the dashboard server on a free loopback port, backed by a freshly
 * created PostgreSQL database. Startup uploads four sample files to create one session. The
 * ordered tests then share that session id, the server and the database. Later tests rely on
 * earlier ones: the first test empties the test description, and the last one deletes the session
 * and shuts the server down. The tests therefore run only in the declared @Order.
 */
package com.zentera.webload.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the dashboard server on loopback over its own PostgreSQL database, with the stand-in
 * programs of stubs/023_webload-wintools as binDir, and imports the sample session through it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DashboardServerTest {

	/**
	 * This database is dropped and recreated at startup and dropped again at the end, so it must
	 * not name a database in real use.
	 */
	private static final String DB = "webload_dashboard_test";
	private static final String PG = "jdbc:postgresql://127.0.0.1:5432/";
	/**
	 * Resolved against the working directory, so the tests expect to run from the module
	 * directory.
	 */
	private static final Path SAMPLES = Paths.get("../stubs/023_webload-wintools/samples").toAbsolutePath();
	private static final ObjectMapper JSON = new ObjectMapper();
	private static final HttpClient HTTP = HttpClient.newHttpClient();

	/**
	 * Static, so one directory serves all tests; it becomes the server's dataRoot, and imported
	 * files appear under its sessions folder.
	 */
	@TempDir
	static Path dataRoot;
	private static URI base;
	private static int sessionId;

	@BeforeAll
	static void startServer() throws Exception {
		// Connects to the postgres maintenance database, since PostgreSQL cannot drop a database
		// that has an open connection.
		sql(PG + "postgres", "DROP DATABASE IF EXISTS " + DB, "CREATE DATABASE " + DB);
		Properties settings = new Properties();
		// Port 0 lets the OS choose a free port; the returned base URI carries the port actually
		// used.
		settings.setProperty("port", "0");
		settings.setProperty("db.name", DB);
		settings.setProperty("db.password", "postgres");
		// These credentials must match the ones request() sends in every Authorization header.
		settings.setProperty("auth.user", "tester");
		settings.setProperty("auth.password", "secret");
		settings.setProperty("auth.role", "USER");
		settings.setProperty("dataRoot", dataRoot.toString());
		settings.setProperty("binDir", "../stubs/023_webload-wintools/bin");
		base = Main.start(settings);

		HttpResponse<String> last = null;
		// The parts go up in this order; the server answers 202 for the first three and 201 only
		// when the dat part completes the session.
		for (String part : new String[] {"ls", "isd", "sdb", "dat"}) {
			last = upload(SAMPLES.resolve("demo." + part));
			if (!part.equals("dat")) {
				assertEquals(202, last.statusCode(), last.body());
			}
		}
		assertEquals(201, last.statusCode(), last.body());
		// The id is read from the JSON body of the final upload, the one answered with 201.
		sessionId = JSON.readTree(last.body()).get("sessionid").asInt();
	}

	@AfterAll
	static void stopServer() throws Exception {
		Main.stopNow();
		// Runs after the server is stopped, so no connection keeps the database open.
		sql(PG + "postgres", "DROP DATABASE IF EXISTS " + DB);
	}

	@Test
	@Order(1)
	void sessionsCanBeReadFoundDescribedAndDeleted() throws Exception {
		JsonNode session = json(get("session/" + sessionId));
		assertEquals("demo", session.get("text").asText());
		assertEquals("checkout test", session.get("testDescription").asText());
		// The returnCode filter value comes from the imported sample session.
		assertEquals(1, json(get("session/findSessions?name=demo&returnCode=" + enc("Test passed"))).size());
		assertEquals(0, json(get("session?name=other")).size());

		assertEquals(200, send("POST", "session/" + sessionId + "?description=" + enc("nightly run")).statusCode());
		assertEquals("nightly run", json(get("session/" + sessionId)).get("sessionDescription").asText());

		// No session belongs to "other test", so the reply reports 0 sessions deleted.
		assertTrue(send("DELETE", "session/deleteTestSessions?testName=" + enc("other test")).body().contains("0 sessions"));
		assertEquals(200, send("PUT", "session/resetSessionsTest?testName=" + enc("checkout test")).statusCode());
		// resetSessionsTest leaves an empty testDescription, not a missing one.
		assertEquals("", json(get("session/" + sessionId)).get("testDescription").asText());
		// Assumes no session has id sessionId + 100 in this fresh database.
		assertEquals(404, get("session/" + (sessionId + 100)).statusCode());
	}

	@Test
	@Order(2)
	void importedSessionFilesCanBeReimportedAndDownloaded() throws Exception {
		// imported again from the server's file system, for another organisation
		HttpResponse<String> imported = HTTP.send(request("GET", "session/import?lsFile="
				+ enc(dataRoot.resolve("sessions/demo.ls").toString())).header("X-Grafana-Org-Id", "2").build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(201, imported.statusCode(), imported.body());
		String location = imported.headers().firstValue("Location").orElseThrow();
		// The new session id is the last path segment of the Location header.
		int otherId = Integer.parseInt(location.substring(location.lastIndexOf('/') + 1));
		HttpResponse<String> otherOrg = HTTP.send(request("GET", "session/" + otherId).header("X-Grafana-Org-Id", "2").build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals("demo", json(otherOrg).get("text").asText());
		// The same id is 404 without the org header, so sessions are scoped by org, and requests
		// without the header see org 1.
		assertEquals(404, get("session/" + otherId).statusCode());

		HttpResponse<byte[]> zip = HTTP.send(request("GET", "session/download?id=" + sessionId).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, zip.statusCode());
		int entries = 0;
		try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip.body()))) {
			while (in.getNextEntry() != null) {
				entries++;
			}
		}
		// The archive holds four entries, the same count as the parts uploaded in startServer.
		assertEquals(4, entries);
	}

	@Test
	@Order(3)
	void startingALoadSessionIsRefusedWithoutLicence() throws Exception {
		HttpResponse<String> start = send("POST", "session", "template=checkout.tpl&requestId=r1");
		// No licence exists yet; test 5 adds the first licence row later.
		assertEquals(500, start.statusCode());
		assertTrue(start.body().contains("Your license does not allow running sessions"), start.body());
		// The refused start leaves nothing to poll under r1.
		assertEquals(404, get("session/starting?requestId=r1&responseTimeout=1").statusCode());

		// a session the console registered as running is marked aborted by stop
		sql(PG + DB, "INSERT INTO SessionData (SessionID, Name, StartTime, ReturnCode, OrgId) VALUES (900, 'live', now(), 'Running', 1)");
		// The empty form body still sends a form content type.
		HttpResponse<String> stop = send("POST", "session/stop/900", "");
		assertEquals(200, stop.statusCode(), stop.body());
		assertEquals("WebLOAD execution stopped.", JSON.readTree(stop.body()).get("message").asText());
		JsonNode stopped = json(get("session/900"));
		assertEquals("Aborted", stopped.get("returnCode").asText());
		assertEquals("WebLOAD execution stopped.", stopped.get("failedReason").asText());
	}

	@Test
	@Order(4)
	void analyticsReportsTheSessionMeasurements() throws Exception {
		HttpResponse<String> report = get("analytics?format=CSV&name=summary&sessionid=" + sessionId
				+ "&sessionfile=" + enc(dataRoot.resolve("sessions/demo.ls").toString()));
		assertEquals(200, report.statusCode(), report.body());
		// Count 3, minimum 1.100, maximum 1.600, average (1.1 + 1.4 + 1.6) / 3 = 1.367. These
		// match the three datapoints checked in test 7.
		assertTrue(report.body().contains("\"demo\",\"Total\",\"Round Time\",3,1.100,1.600,1.367"), report.body());
	}

	@Test
	@Order(5)
	void licenceStateAndEvaluationLicences() throws Exception {
		assertEquals(0, json(get("license")).get("wave").asInt());
		// Fails while customerhourslicense has no row for customer 0.
		assertEquals(500, send("POST", "license/addeval?orgid=7").statusCode());
		// Customer 0's row gives 50 hours over 14 days.
		sql(PG + DB, "INSERT INTO customerhourslicense (customerid, hourslicensed, hoursused, starttime, endtime, licensefeatures)"
				+ " VALUES (0, 50, 0, now(), now() + INTERVAL '14 days', 1)");
		assertEquals(200, send("POST", "license/addeval?orgid=7").statusCode());
		// The new row for customer 7 carries the same 50 hours and 14-day span as customer 0's
		// row.
		try (Connection connection = DriverManager.getConnection(PG + DB, "postgres", "postgres");
				Statement statement = connection.createStatement();
				java.sql.ResultSet rs = statement.executeQuery(
						"SELECT hourslicensed, endtime::date - starttime::date FROM customerhourslicense WHERE customerid = 7")) {
			assertTrue(rs.next());
			assertEquals(50.0, rs.getDouble(1));
			assertEquals(14, rs.getInt(2));
		}
	}

	@Test
	@Order(6)
	void loadGeneratorLocationsCanBeAddedAndDeleted() throws Exception {
		// An empty JSON object is returned when no locations exist.
		assertEquals("{}", get("locations").body());
		assertEquals(200, send("POST", "locations/add?name=lg1&location=eu-west&type=cloud&maxvc=100").statusCode());
		// Locations become groups: groupName holds the location, and lgs lists its generator
		// names.
		JsonNode groups = json(get("locations")).get("lg_mapping").get("groups");
		assertEquals("eu-west", groups.get(0).get("groupName").asText());
		assertEquals("lg1", groups.get(0).get("lgs").get(0).get("name").asText());
		assertEquals(200, send("DELETE", "locations/delete?name=lg1&location=eu-west").statusCode());
		assertFalse(get("locations").body().contains("lg1"));
	}

	@Test
	@Order(7)
	void logsMetricsAndSeriesComeFromTheImportedSession() throws Exception {
		JsonNode logs = json(get("logs?severityName=Warning&sessionid=" + sessionId));
		assertEquals(2, logs.size(), logs.toString());
		assertEquals("HTTP 500 from /checkout", logs.get(0).get("message").asText());

		JsonNode metrics = json(get("metrics/find?query=" + enc("Total.*.*") + "&sessionid=" + sessionId));
		assertEquals("Hits Per Second", metrics.get(0).get("text").asText());
		assertEquals(3, metrics.size());

		String form = "target=" + enc("Total.Performance Measurements.Round Time") + "&sessionid=" + sessionId + "&relative=true";
		JsonNode series = json(send("POST", "render", form));
		// The datapoints can be empty at first, so the request is retried every 500 ms, up to 60
		// times (about 30 seconds).
		for (int attempt = 0; attempt < 60 && series.get(0).get("datapoints").size() == 0; attempt++) {
			Thread.sleep(500);
			series = json(send("POST", "render", form));
		}
		// Each pair is value then time; with relative=true the times are 20000, 40000 and 60000.
		assertEquals("[[1.1,20000],[1.4,40000],[1.6,60000]]", series.get(0).get("datapoints").toString());
	}

	@Test
	@Order(8)
	void wrongPasswordIsRefusedAndShutdownStopsTheServer() throws Exception {
		HttpRequest wrong = HttpRequest.newBuilder(base.resolve("session")).header("Authorization",
				"Basic " + Base64.getEncoder().encodeToString("tester:wrong".getBytes(StandardCharsets.UTF_8))).build();
		// A wrong password gets 403, not 401.
		assertEquals(403, HTTP.send(wrong, HttpResponse.BodyHandlers.ofString()).statusCode());
		assertEquals(200, send("DELETE", "session/" + sessionId).statusCode());
		// a DashboardException from a resource is answered by CustomExceptionMapper with its message
		HttpResponse<String> missing = get("render?target=x&sessionid=" + sessionId);
		assertEquals(500, missing.statusCode());
		assertTrue(missing.body().contains("Cannot find session with id:" + sessionId), missing.body());

		// Sent without an Authorization header.
		HttpResponse<String> shutdown = HTTP.send(HttpRequest.newBuilder(base.resolve("shutdown")).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(202, shutdown.statusCode());
		// Waits at most 100 × 100 ms, about 10 seconds, for the server to stop.
		for (int attempt = 0; attempt < 100 && Main.isRunning(); attempt++) {
			Thread.sleep(100);
		}
		assertFalse(Main.isRunning());
	}

	/**
	 * Every request carries Basic auth for tester:secret and starts with no body; the body-sending
	 * helpers call method again to replace it.
	 */
	private static HttpRequest.Builder request(String method, String path) {
		return HttpRequest.newBuilder(base.resolve(path)).header("Authorization",
				"Basic " + Base64.getEncoder().encodeToString("tester:secret".getBytes(StandardCharsets.UTF_8)))
				.method(method, HttpRequest.BodyPublishers.noBody());
	}

	private static HttpResponse<String> get(String path) throws Exception {
		return HTTP.send(request("GET", path).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static HttpResponse<String> send(String method, String path) throws Exception {
		return HTTP.send(request(method, path).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static HttpResponse<String> send(String method, String path, String form) throws Exception {
		return HTTP.send(request(method, path).header("Content-Type", "application/x-www-form-urlencoded")
				.method(method, HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * Builds a one-part multipart body named file by hand. Parts open with "--" plus the boundary,
	 * and the body closes with a trailing "--".
	 */
	private static HttpResponse<String> upload(Path file) throws Exception {
		String boundary = "----part023";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getFileName()
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(Files.readAllBytes(file));
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return HTTP.send(request("POST", "session/upload").header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.method("POST", HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	private static JsonNode json(HttpResponse<String> response) throws Exception {
		// Asserting 200 first makes a wrong status fail with the response body as the message,
		// instead of failing later as a JSON parse error.
		assertEquals(200, response.statusCode(), response.body());
		return JSON.readTree(response.body());
	}

	private static String enc(String value) {
		// URLEncoder turns spaces into "+", while literal plus signs become %2B, so this
		// replacement changes only spaces. "Test passed" becomes Test%20passed.
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/**
	 * Runs each statement in order on one connection; JDBC auto-commit lets CREATE and DROP
	 * DATABASE run outside a transaction.
	 */
	private static void sql(String url, String... statements) throws Exception {
		try (Connection connection = DriverManager.getConnection(url, "postgres", "postgres");
				Statement statement = connection.createStatement()) {
			for (String sql : statements) {
				statement.execute(sql);
			}
		}
	}
}
