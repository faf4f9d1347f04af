/*
 * Sets up a fresh database holding one geo_store row whose MAP column is gzipped, Base64-encoded
 * map JSON. It writes DatabaseConfiguration.xml under the R3Server/config directory of a temporary
 * PRICER_HOME pointing at that database. App is then run twice in child JVMs with PRICER_HOME set.
 * After each run the stored map is decoded again and its ids are checked. The second run must
 * leave the ids from the first unchanged.
 */
package se.tortevio.esl.geo.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs App as its users do (a new JVM with PRICER_HOME set) against MariaDB on 127.0.0.1:3306 (ci/ci). */
class AppTest {

    private static final String SERVER = "jdbc:mariadb://127.0.0.1:3306/";
    /**
     * One floor with an obstacle without an id and with two edges, an obstacle with id
     * "kept-obstacle" and one edge, and a boundary with one edge. No edge has an id. That is 2
     * obstacles + 3 edges + 1 boundary + 1 boundary edge = 7 objects that need an id.
     */
    private static final String MAP = "{\"floors\":[{\"floorObstacles\":[{\"edges\":[{\"x\":1},{\"x\":2}]},"
            + "{\"id\":\"kept-obstacle\",\"edges\":[{\"x\":3}]}],\"floorBoundary\":{\"edges\":[{\"x\":4}]}}]}";

    @TempDir
    Path home;

    @Test
    void addsIdsToObstaclesBoundariesAndEdgesAndKeepsThemOnASecondRun() throws Exception {
        try (Connection server = DriverManager.getConnection(SERVER, "ci", "ci"); Statement st = server.createStatement()) {
            // Dropping and recreating the database makes each run start from the same single row.
            st.execute("DROP DATABASE IF EXISTS upgrade028_test");
            st.execute("CREATE DATABASE upgrade028_test");
            st.execute("CREATE TABLE upgrade028_test.geo_store (ID INT PRIMARY KEY, MAP MEDIUMTEXT)");
            try (PreparedStatement insert = server.prepareStatement("INSERT INTO upgrade028_test.geo_store VALUES (7, ?)")) {
                insert.setString(1, encode(MAP));
                insert.executeUpdate();
            }
        }
        Path config = Files.createDirectories(home.resolve("R3Server/config")).resolve("DatabaseConfiguration.xml");
        // The XML gives the same host, port, database and credentials as SERVER, so App reads the
        // row the test inserted.
        Files.writeString(config, "<DatabaseConfiguration><Url>jdbc:mariadb://</Url><DatabaseAddress>127.0.0.1</DatabaseAddress>"
                + "<Port>3306</Port><Database>upgrade028_test</Database><User>ci</User><Password>ci</Password>"
                + "<EncodingType>UTF-8</EncodingType></DatabaseConfiguration>");

        runApp();
        JsonNode first = readMap();
        List<String> ids = ids(first);
        assertEquals(7, ids.size());
        // path("id").asText() yields an empty string when the id is missing, so this checks that
        // all seven objects now have one.
        assertTrue(ids.stream().allMatch(id -> !id.isEmpty()));
        // The existing id must be kept and an existing field such as x must be unchanged.
        assertEquals("kept-obstacle", first.at("/floors/0/floorObstacles/1/id").asText());
        assertEquals(1, first.at("/floors/0/floorObstacles/0/edges/0/x").asInt());

        runApp();
        // The same list in the same order means the second run assigned no new ids.
        assertEquals(ids, ids(readMap()));
    }

    private void runApp() throws Exception {
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), App.class.getName()).inheritIO();
        pb.environment().put("PRICER_HOME", home.toString());
        // inheritIO shows App's output in the test log. The test waits without a limit and
        // requires exit code 0.
        assertEquals(0, pb.start().waitFor());
    }

    /**
     * Walks each floor's obstacles, taking each obstacle's id followed by its edge ids, then the
     * boundary id and its edge ids. A missing id contributes an empty string.
     */
    private static List<String> ids(JsonNode map) {
        List<String> ids = new ArrayList<>();
        for (JsonNode floor : map.get("floors")) {
            for (JsonNode obstacle : floor.get("floorObstacles")) {
                ids.add(obstacle.path("id").asText());
                obstacle.get("edges").forEach(edge -> ids.add(edge.path("id").asText()));
            }
            ids.add(floor.get("floorBoundary").path("id").asText());
            floor.get("floorBoundary").get("edges").forEach(edge -> ids.add(edge.path("id").asText()));
        }
        return ids;
    }

    private static JsonNode readMap() throws Exception {
        try (Connection db = DriverManager.getConnection(SERVER + "upgrade028_test", "ci", "ci");
                Statement st = db.createStatement(); ResultSet rs = st.executeQuery("SELECT MAP FROM geo_store WHERE ID = 7")) {
            rs.next();
            // The MIME decoder accepts Base64 with or without line breaks, so the check does not
            // depend on how App wraps the column.
            byte[] gzip = Base64.getMimeDecoder().decode(rs.getString(1));
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
                return new ObjectMapper().readTree(in);
            }
        }
    }

    private static String encode(String json) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The GZIP stream is closed before toByteArray so its trailer is written; without that the
        // stored data would be incomplete.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
