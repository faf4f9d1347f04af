/*
 * Exercises GeocachingLiveApi against recorded JSON responses instead of the network. setUpClass
 * runs once before any test and installs a JMockit MockUp that serves doPost and doGet from files
 * under testdaten/. It then opens a log file, decrypts the access key from the property bag and
 * builds the one api instance shared by all tests. Each test calls one API method and checks a few
 * parsed fields against the matching recorded file. The mock must be installed before the api is
 * built and used, which the order inside the @BeforeClass method ensures.
 */
package test.webservices;

import csg.CsgApp;
import csg.datamodel.CacheLimits;
import csg.datamodel.Geocache;
import csg.datamodel.Image;
import csg.datamodel.Limits;
import csg.datamodel.Log;
import csg.datamodel.Trackable;
import csg.datamodel.TravelPoint;
import csg.datamodel.WayPoint;
import csg.exceptions.DesDecodingException;
import csg.exceptions.GeocachingLiveApiStatusException;
import csg.exceptions.WebServiceStatusException;
import csg.util.DESCoder;
import csg.util.PropertyBag;
import csg.webservices.geocachingliveapi.GeocachingLiveApi;
import csg.webservices.geocachingliveapi.LiveApiStagingConfiguration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import mockit.Mock;
import mockit.MockUp;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.BeforeClass;
import org.junit.Test;

public class GeocachingLiveApiTest {

    /**
     * Adding the appender to the root logger lets it receive events from every logger that
     * inherits from the root.
     */
    private static final Logger LOGGER = Logger.getRootLogger();
    private static final String USERNAME = "Sternwanderer";
    private static GeocachingLiveApi api;

    public GeocachingLiveApiTest() {
    }

    @BeforeClass
    public static void setUpClass() throws DesDecodingException, WebServiceStatusException, GeocachingLiveApiStatusException {
        
        // Mocks for doGet and doPost
        new MockUp<GeocachingLiveApi>() {

            @Mock
            String doPost(String function, String load) throws IOException {
                StringBuilder retValue = new StringBuilder();
                String zeile;
                BufferedReader bufferedReader = null;

                // The response file is chosen by an exact match on the function path and its
                // format query. The POST body in load is ignored, so every search request gets the
                // same geocache file whatever it asks for.
                if ("/GetUserGallery?format=json"
                        .equals(function)) {
                    bufferedReader = new BufferedReader(
                            new FileReader("testdaten/" + "getusergalleryresponse.json"));
                }
                if ("/GetOwnedTrackables?format=json"
                        .equals(function)) {
                    bufferedReader = new BufferedReader(
                            new FileReader("testdaten/" + "getownedtrackablesresponse.json"));
                }
                if ("/GetUsersGeocacheLogs?format=json"
                        .equals(function)) {
                    bufferedReader = new BufferedReader(
                            new FileReader("testdaten/" + "getuserscachelogsresponse.json"));
                }
                if ("/SearchForGeocaches?format=json"
                        .equals(function)) {
                    bufferedReader = new BufferedReader(
                            new FileReader("testdaten/" + "getgeocachesbygccoderesponse.json"));
                }
                // read response
                zeile = null;
                // Lines are concatenated without line breaks. Breaks between JSON tokens are only
                // whitespace, so the joined text parses the same.
                while ((zeile = bufferedReader.readLine()) != null) {
                    retValue.append(zeile);
                }
                bufferedReader.close();
                return retValue.toString(); // return response
            }

            @Mock
            String doGet(String function) throws IOException {
                StringBuilder retValue = new StringBuilder();
                String zeile;
                BufferedReader bufferedReader = null;
                // These keys contain the literal {ACCESSTOKEN} placeholder and fixed query values.
                // A match therefore needs the caller to pass exactly this path, with the
                // placeholder unreplaced and the same parameters in the same order. For example,
                // the log request matches only for GC35FWQ with startIndex 0 and maxPerPage 30.
                if ("/GetAPILimits?format=json&accessToken={ACCESSTOKEN}"
                        .equals(function)) {
                    bufferedReader = new BufferedReader(
                            new FileReader("testdaten/"
                            + "getapilimitsresponse.json"));
                }
                if ("/GetCacheIdsFavoritedByUser?format=json&accessToken={ACCESSTOKEN}"
                        .equals(function)) {
                    bufferedReader = new BufferedReader(
                            new FileReader("testdaten/"
                            + "getcachesfavoritedbyuserresponse.json"));
                }
                if ("/GetTrackableTravelList?format=json&accessToken={ACCESSTOKEN}&tbCode=TB19BB0"
                        .equals(function)) {
                    bufferedReader = new BufferedReader(
                            new FileReader("testdaten/"
                            + "gettrackabletravellistresponse.json"));
                }
                if (("/GetGeocacheLogsByCacheCode?format=json&accessToken={ACCESSTOKEN}"
                        + "&cacheCode=GC35FWQ&startIndex=0&maxPerPage=30")
                        .equals(function)) {
                    bufferedReader = new BufferedReader(
                            new FileReader("testdaten/"
                            + "getgeocachelogsbycachecoderesponse.json"));
                }
                // read response
                zeile = null;
                while ((zeile = bufferedReader.readLine()) != null) {
                    retValue.append(zeile);
                }
                bufferedReader.close();
                return retValue.toString(); // return response
            }
        };

        // configure logging
        try {
            // Passing false makes the appender overwrite csg_test.log on each run instead of
            // appending. Each entry carries a timestamp, the level padded to five characters, the
            // call location and the message.
            LOGGER.addAppender(new FileAppender(
                    new PatternLayout("%d{dd.MM.yyyy HH:mm:ss,SSS} "
                    + "%-5p [%l] %m%n "),
                    "csg_test.log", false));
            LOGGER.setLevel(Level.ALL);
            
            LOGGER.info("Logging started");
        } catch (IOException ex) {
            // If the log file cannot be opened, the error goes through java.util.logging, since
            // log4j has no appender to report it.
            java.util.logging.Logger.getLogger(CsgApp.class.getName()).
                    log(java.util.logging.Level.SEVERE, null, ex);
        }

        // configure api
        String accessKey = new String(DESCoder.decryptPassword(PropertyBag.getInstance().getProperties()
                .getProperty("accKey")));

        // The access key comes from the accKey property, decrypted with DESCoder, and feeds a
        // staging configuration. A decoding failure here stops every test in the class.
        api = new GeocachingLiveApi(new LiveApiStagingConfiguration(accessKey),
                "", 0, false);
    }

    /**
     * Test of isPremium method, of class GeocachingLiveApi.
     */
    @Test
    public void testIsPremium() {
        boolean expResult = true;
        boolean result = api.isPremium();
        assertEquals(true, result);
    }

    /**
     * Test of getCachesByGcCode method, of class GeocachingLiveApi.
     */
    @Test
    public void testGetCachesByGcCode() throws Exception {
        String[] gcCodes = {"GC2ZYM2", "GC2ZYK4", "GC2WW02", "GC306D3", "GC2ZJ6T", "GC306D5", "GC2ZY3J", "GC2WVZN", "GC2WVZP", "GC2ZJ80"};
        List<Geocache> result = api.getCachesByGcCode(Arrays.asList(gcCodes));
        // The checks read positions 1 and 3 of the parsed list, so they depend on the entry order
        // in the recorded search response.
        assertEquals("Unknown Cache", result.get(3).getCacheType().getGeocacheTypeName());
        assertTrue(result.get(1).isAvailable());
        assertFalse(result.get(1).isArchived());
    }

    /**
     * Test of getCachesHiddenByUser method, of class GeocachingLiveApi.
     */
    @Test
    public void testGetCachesHiddenByUser() throws Exception {
        // This test expects the same values at positions 1 and 3 as testGetCachesByGcCode.
        List<Geocache> result = api.getCachesHiddenByUser("Sternwanderer", new WayPoint(50.050484, 8.690073));
        assertEquals("Unknown Cache", result.get(3).getCacheType().getGeocacheTypeName());
        assertTrue(result.get(1).isAvailable());
        assertFalse(result.get(1).isArchived());
    }

    /**
     * Test of getUsersCacheLogs method, of class GeocachingLiveApi.
     */
    @Test
    public void testGetUsersCacheLogs() throws Exception {
        String username = USERNAME;
        DateTime startDate = new DateTime(2000, 1, 1, 0, 0);
        DateTime endDate = new DateTime(2012, 12, 31, 23, 59);
        // The mocked doPost ignores the request body, so the date range, these type ids and the
        // archive flag do not filter the recorded logs.
        Long[] logTypes = {1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L};
        Boolean excludeArchived = false;
        List<Log> result = api.getUsersCacheLogs(USERNAME, startDate, endDate, logTypes, excludeArchived);
        assertEquals("GC1ZR62", result.get(0).getCacheCode());
        assertEquals(USERNAME, result.get(1).getFinder().getUsername());
        assertFalse(result.get(1).isCannotDelete());
        assertEquals("a9962efe-9e0c-4d48-8c5d-4919d6036d50", result.get(2).getGuid());
        // The image list elements need a cast to Image before their GUID can be read.
        assertEquals("a3dfe0f7-4b0d-4bf9-9e08-1b5c5046e8df", ((Image) result.get(3).getImages().get(0)).getImageGuid());
    }

    /**
     * Test of getGeocacheLogsByCacheCode method, of class GeocachingLiveApi.
     */
    @Test
    public void testGetGeocacheLogsByCacheCode() throws Exception {
        String gcCode = "GC35FWQ";
        // This call must build exactly the GC35FWQ log path the doGet mock knows; any other path
        // finds no response file.
        List<Log> result = api.getGeocacheLogsByCacheCode("GC35FWQ", 0L);
        assertEquals("Wrong findername", "Wegfinder1980", result.get(0).getFinder().getUsername());
    }
 
    /**
     * Test of getTrackableTravelList method, of class GeocachingLiveApi.
     */
    @Test
    public void testGetTrackableTravelList() throws Exception {
        String tbcode = "TB19BB0";
        List<TravelPoint> result = api.getTrackableTravelList("TB19BB0");
        // The expected value is boxed with Integer.valueOf so the object overload of assertEquals
        // compares it with the returned Integer.
        assertEquals(Integer.valueOf(217413), result.get(0).getCacheId());
        // Joda DateTime equality compares the instant and the chronology including time zone, so
        // the parsed log date must also be in UTC to match.
        assertEquals(new DateTime(1382707219000L, DateTimeZone.UTC), result.get(0).getLogDate());
   }

    /**
     * Test of getOwnedTrackables method, of class GeocachingLiveApi.
     */
    @Test
    public void testGetOwnedTrackables() throws Exception {
        List<Trackable> result = api.getOwnedTrackables();
        // Mileage is compared as a double with a tolerance of 0.5.
        assertEquals(52519.778073893314, result.get(0).getCurrentMileage(), 0.5);
        // As with the travel list, the expected release date is built in UTC so that zone as well
        // as instant match.
        assertEquals(new DateTime("2013-10-25T13:20:19.000Z", DateTimeZone.UTC), result.get(0).getReleasedate());
        assertEquals("Roadrunner", result.get(0).getName());
    }

    /**
     * Test of getGcCodesFavoritedByUser method.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void testGetGcCodesFavoritedByUser() throws Exception {
        // The expected codes follow the order in the recorded favorites response, and the
        // comparison depends on that order.
        String[] expResult = {"GC3FVE2", "GC2YTR8", "GC2YTRG", "GC3FVCV", "GC36KJ2", "GC35FWQ", "GC2ZYM2", "GC190QH", "GC11JRX", "GC2TAVR", "GC2YTQD", "GC2YTRP", "GC3FVDF", "GC30M9D", "GC1TJNE", "GCM8YW", "GCC409", "GC2GY6Y", "GC2951Z", "GCM7HZ", "GCM9Z9", "GCME1H", "GCME1W", "GCME27", "GCM9Z4", "GCMDT6", "GCM8N2", "GCM8MV", "GC1MQB6", "GC1NRPW", "GC297TQ", "GC1N3HD", "GC27YPM", "GC24DFF", "GC19VEN", "GC77", "GC2ZRVD", "GC2NAWZ", "GC2XG4K", "GC1ZR62"};
        List<String> result = api.getGcCodesFavoritedByUser();
        assertEquals(expResult, result.toArray());
    }
    /**
     * Test of countCacheLogImages method.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void testCountCacheLogImages() throws Exception {
        // The expected 21 is whatever the recorded responses hold for this user, so editing those
        // files changes it.
        Integer result = api.countCacheLogImages(USERNAME);
        assertEquals(Integer.valueOf(21), result);
      }


    
    
    /**
     * Test of getApiLimits method, of class GeocachingLiveApi.
     */
    @Test
    public void testGetApiLimits() throws Exception {
        Limits result = api.getApiLimits();
        // The first entry of the cache limits list is cast to CacheLimits and must report 6000.
        assertEquals(6000L, ((CacheLimits) result.getCacheLimits().get(0)).getCacheLimit());
    }
    
}
