/*
 * Exercises GoogleApi's elevation and time-zone lookups without network access. Before each test,
 * a JMockit MockUp replaces doGet so that the exact request strings both lookups are expected to
 * build are answered from JSON files under testdaten. One shared GoogleApi instance is built once
 * per class, after a file appender is attached to the root logger. Each test then compares the
 * parsed results with the values held in those files.
 */
package test.webservices;

import csg.CsgApp;
import csg.datamodel.Geocache;
import csg.datamodel.WayPoint;
import csg.exceptions.GoogleApiStatusException;
import csg.exceptions.WebServiceStatusException;
import csg.webservices.googleapi.GoogleApi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mockit.Mock;
import mockit.MockUp;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.joda.time.DateTime;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Test für das GoogleApi.
 */
public class GoogleApiTest {

    private static final Logger LOGGER = Logger.getRootLogger();

    private static GoogleApi api;

    @BeforeClass
    public static void setUpClass() {
        // The appender writes every level to csg_test.log in the working directory and overwrites
        // it on each run, since append is false; if the file cannot be opened, the error is only
        // logged through java.util.logging and setup continues.
        try {
            // CSG-Logger setzen.
            LOGGER.addAppender(new FileAppender(new PatternLayout(
                    "%d{dd.MM.yyyy HH:mm:ss,SSS} %-5p [%l] %m%n "), "csg_test.log", false));
            LOGGER.setLevel(Level.ALL);
            LOGGER.info("Logging started");
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(CsgApp.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        // The instance exists before any MockUp is created; a JMockit MockUp redefines the class
        // itself, so the redirected doGet also applies to this already-built object.
        api = new GoogleApi("", 0, false);
    }

    /**
     * Setzt die doGet-Methode dermassen modifiziert, dass sie zum entsprechenden Testdokument
     * Verzeichnis geht.
     */
    @Before
    public void setUp() {
        // Applied in @Before, so the redirect is in place for each test method.
        new MockUp<GoogleApi>() {
            @Mock
            String doGet(String function) throws IOException {
                StringBuilder retValue = new StringBuilder();
                BufferedReader bufferedReader = null;
                // The match is exact: the coordinates are joined by %7C, the URL-encoded pipe, in
                // list order, so getElevation must send all three caches in one request in that
                // order.
                if ("/elevation/json?sensor=false&locations=50.134664,8.653564%7C47.115,12.322998%7C54.367759,8.697509".equals(function)) {
                    bufferedReader = new BufferedReader(new FileReader("testdaten/getcacheelevationresponse.json"));
                }
                if ("/timezone/json?sensor=false&location=41.885921,-87.633362&timestamp=1381994".equals(function)) {
                    bufferedReader = new BufferedReader(new FileReader("testdaten/gettimezoneresponse.json"));
                }

                // Any other request leaves bufferedReader null, so readLine throws a
                // NullPointerException and the test fails rather than reaching the network.
                String zeile = null;
                while ((zeile = bufferedReader.readLine()) != null) {
                    retValue.append(zeile);
                }
                bufferedReader.close();
                return retValue.toString();
            }

        };
    }

    /**
     * Test für die Methode getElevation.
     *
     * @result Es sollen die Höhen der übergebennen CacheWayPoints festgestellt werden.
     */
    @Test
    public void testGetElevation() throws IOException, WebServiceStatusException, GoogleApiStatusException {
        List<Geocache> cacheList = new ArrayList<>();
        cacheList.add(new Geocache(new WayPoint(50.134664, 8.653564), "GC0000", "Test 1"));
        cacheList.add(new Geocache(new WayPoint(47.115, 12.322998), "GC0001", "Test 2"));
        cacheList.add(new Geocache(new WayPoint(54.367759, 8.697509), "GC0002", "Test 3"));
        api.getElevation(cacheList);
        // The expected heights 118, 2783 and 0 are those that getElevation copies from
        // getcacheelevationresponse.json into each cache's WayPoint, matched by list position.
        Assert.assertEquals("Miscalculated distance to point 1", Integer.valueOf(118), cacheList.get(0).getWaypoint().getElevation());
        Assert.assertEquals("Miscalculated distance to point 2", Integer.valueOf(2783), cacheList.get(1).getWaypoint().getElevation());
        Assert.assertEquals("Miscalculated distance to point 3", Integer.valueOf(0), cacheList.get(2).getWaypoint().getElevation());
    }

    /**
     * Test für die Methode getTimeOffset.
     *
     * @result Es sollen die Zeitverschiebung in Sekunden gegen UTC festgestellt werden.
     */
    @Test
    public void testGetTimeOffset() throws IOException, WebServiceStatusException {
        //Creating Testdata
        Double latitude = 41.885921;
        Double lon = -87.633362;
        // DateTime takes milliseconds, but the mock only answers timestamp=1381994, so the test
        // passes only if getTimeOffset sends the time as whole seconds (1381994198 / 1000 =
        // 1381994).
        DateTime timeStamp = new DateTime(1381994198L);
        //Expectd Result: CST which is UTC-6
        Integer expResult = -21600;
        //Getting actual result
        Integer result = api.getTimeOffset(latitude, lon, timeStamp);
        //Check result
        Assert.assertEquals("Miscalculated timeoffset", expResult, result);
    }
}
