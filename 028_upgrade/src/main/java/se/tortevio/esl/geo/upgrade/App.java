/*
 * Upgrades every row of the geo_store table in place. Each row's MAP column is base64-decoded,
 * gunzipped and parsed as JSON. Every floor obstacle, floor boundary and their edges then get a
 * random UUID "id" if they lack one. The tree is pretty-printed, gzipped, base64-encoded and
 * written back to the same row. The one connection, built from an XML configuration file under the
 * directory named by an environment variable, is held in a field: run opens it before any work and
 * closes it after all rows are done.
 */
package se.tortevio.esl.geo.upgrade;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64InputStream;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

@SuppressWarnings("WeakerAccess")
public class App {

    /**
     * Set by run before upgradeGeoStore, and used by every query and update.
     */
    private Connection connection;

    public static void main(String[] args) throws Exception {
        new App().run();
    }

    private void run() throws Exception {
        connection = getConnection();

        upgradeGeoStore();

        connection.close();
    }

    private void upgradeGeoStore() throws SQLException, IOException {
        // Each row's update is issued on this same connection while this result set is still open.
        // Auto-commit commits each row separately, so a failure partway leaves earlier rows
        // already upgraded.
        try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM geo_store")) {
            ResultSet rs = statement.executeQuery();

            while (rs.next()) {
                int id = rs.getInt("ID");
                JsonNode geoStore = getOldGeoStore(rs);

                // Mutates the parsed tree in place, so the same object is then serialized and
                // saved.
                updateGeoStoreWithIds(geoStore);

                saveNewGeoStore(id, geoStore);
            }
            rs.close();
        }
    }

    private void updateGeoStoreWithIds(JsonNode geoStore) {
        // A missing "floors", "floorObstacles", "edges" or "floorBoundary" field makes get return
        // null, and the loop or cast then throws, stopping the whole run.
        ArrayNode floors = (ArrayNode) geoStore.get("floors");

        for(JsonNode floor : floors) {
            ArrayNode floorObstacles = (ArrayNode) floor.get("floorObstacles");

            for (JsonNode floorObstacleJsonNode : floorObstacles) {
                ObjectNode floorObstacle = (ObjectNode) floorObstacleJsonNode;
                putIdIfNotExists(floorObstacle);

                ArrayNode edges = (ArrayNode) floorObstacle.get("edges");

                for (JsonNode edgeJsonNode : edges) {
                    ObjectNode edge = (ObjectNode) edgeJsonNode;
                    putIdIfNotExists(edge);
                }
            }

            // The boundary object gets its own id, as each obstacle does, in addition to ids on
            // its edges.
            ObjectNode floorBoundary = (ObjectNode) floor.get("floorBoundary");
            putIdIfNotExists(floorBoundary);

            ArrayNode edges = (ArrayNode) floorBoundary.get("edges");

            for (JsonNode edgeJsonNode : edges) {
                ObjectNode edge = (ObjectNode) edgeJsonNode;
                putIdIfNotExists(edge);
            }
        }
    }

    private void putIdIfNotExists(ObjectNode node) {
        JsonNode idNode = node.get("id");

        // Existing ids are kept and only reported on stderr, so running the upgrade twice leaves
        // the ids from the first run unchanged.
        if (idNode == null) {
            node.put("id", UUID.randomUUID().toString());
        } else {
            System.err.println("Node already has an id: " + idNode + ", " + node);
        }
    }

    private JsonNode getOldGeoStore(ResultSet rs) throws IOException, SQLException {
        // The MAP column holds gzip-compressed JSON encoded as base64
        String map = rs.getString("MAP");

        // Base64InputStream decodes by default. The stream chain undoes the encoding written by
        // getObjectAsString: base64 first, then gzip, then characters.
        Base64InputStream base64InputStream = new Base64InputStream(new ByteArrayInputStream(map.getBytes()));
        GZIPInputStream gzip = new GZIPInputStream(base64InputStream);
        InputStreamReader reader = new InputStreamReader(gzip);
        BufferedReader in = new BufferedReader(reader);
        String read;
        StringBuilder stringBuilder = new StringBuilder();
        // readLine drops line terminators, so "\n" is re-added. The JSON parser ignores this
        // whitespace either way.
        while((read = in.readLine()) != null) {
            stringBuilder.append(read).append("\n");
        }

        return new ObjectMapper().readTree(stringBuilder.toString());
    }

    private void saveNewGeoStore(int id, JsonNode newGeoStore) throws SQLException, IOException {
        try (PreparedStatement statement = connection.prepareStatement("UPDATE geo_store SET MAP = ? WHERE ID = ?")) {
            statement.clearParameters();
            // Parameters are bound by index, so binding 2 before 1 does not matter.
            statement.setInt(2, id);
            statement.setString(1, getObjectAsString(newGeoStore));
            statement.executeUpdate();
        }
    }

    private Connection getConnection() throws SQLException, ParserConfigurationException, SAXException, IOException {
        String pricer_home = System.getenv("PRICER_HOME");

        File configurationFile = new File(new File(new File(pricer_home, "R3Server"), "config"), "DatabaseConfiguration.xml");

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // These settings turn off external entities and external DTD loading, so only the
        // configuration file itself is read.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(configurationFile);

        // item(0) returns null when a tag is absent, so a configuration file missing any of these
        // elements fails here with a NullPointerException.
        String databaseAddress = doc.getElementsByTagName("DatabaseAddress").item(0).getTextContent();
        String database = doc.getElementsByTagName("Database").item(0).getTextContent();
        String user = doc.getElementsByTagName("User").item(0).getTextContent();
        String passwd = doc.getElementsByTagName("Password").item(0).getTextContent();

        String urlPart = doc.getElementsByTagName("Url").item(0).getTextContent();
        String port = doc.getElementsByTagName("Port").item(0).getTextContent();
        String encoding = doc.getElementsByTagName("EncodingType").item(0).getTextContent();

        String url = urlPart + databaseAddress + ":" + port + "/" + database + "?characterEncoding=" + encoding;

        Connection connection = DriverManager.getConnection(url, user, passwd);
        connection.setAutoCommit(true);

        return connection;
    }

    private String getObjectAsString(Object o) throws IOException {
        // The JSON is pretty-printed, and gzip then compresses that whitespace.
        String s = new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(o);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(s.getBytes("UTF-8"));
        // Closing the gzip stream writes its trailer, so it must come before toByteArray or the
        // stored data would be truncated.
        gzip.close();
        s = Base64.getEncoder().encodeToString(out.toByteArray());

        return s;
    }
}
