/*
 * Checks the read queries of Persistence against one fixed data set. Once per class, setUpClass
 * points Persistence at a named H2 in-memory database, lets it generate its structure, and then
 * loads a Liquibase changelog of test rows through a second JDBC connection to the same database.
 * Each test method then calls one Persistence reader on the shared static instance and asserts
 * counts, first entries, field values or sort order that only hold for that data set. All tests
 * share one database and one instance, and nothing here sets their order, so a test that changed
 * rows would shift the numbers others expect. Many expected values recur across tests, such as 25
 * finds, 79 find logs and 20 find days, so changing the changelog usually means updating several
 * tests together.
 */
package test.database;

import csg.database.DatabaseFunctions;
import csg.datamodel.CacheDay;
import csg.datamodel.FindVO;
import csg.datamodel.FtfCacheVO;
import csg.datamodel.Geocache;
import csg.datamodel.Log;
import csg.datamodel.Trackable;
import csg.persistence.Persistence;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.resource.FileSystemResourceAccessor;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PersistenceReadingTest {

    private static Persistence persistence;

    /**
     * JUnit 4 needs a public no-argument constructor to build one instance per test method; all
     * shared setup lives in the static method below, so nothing belongs here.
     */
    public PersistenceReadingTest() {
    }

    /**
     * Runs once before any test in the class; if it throws, JUnit runs none of the tests, since
     * every one of them reads rows this method loads.
     */
    @BeforeClass
    public static void setUpClass() throws SQLException, DatabaseException, LiquibaseException {
        // The string matches the JDBC URL opened below minus its jdbc:h2: prefix, so both name the
        // same in-memory database inside this JVM. DB_CLOSE_DELAY=-1 keeps that database alive
        // after its last connection closes; without it H2 discards an in-memory database once no
        // connection is open, and the loaded rows could vanish between setup and the tests.
        persistence = new Persistence("mem:csgtestdb;DB_CLOSE_DELAY=-1");

        // recreate database
        persistence.generate();

        // A plain JDBC connection is opened here for Liquibase; its URL has to stay in step with
        // the string given to Persistence above, or the test rows would land in a different
        // in-memory database from the one the tests read.
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:csgtestdb;DB_CLOSE_DELAY=-1");

        // Lets Liquibase pick the database implementation that fits this H2 connection, so the
        // changelog's column types and inserts are issued in H2's dialect.
        Database database = DatabaseFactory.getInstance()
                .findCorrectDatabaseImplementation(new JdbcConnection(connection));

        // load test data
        Liquibase liquibase1 = new Liquibase("testdaten/database/testdata.xml", new FileSystemResourceAccessor(), database);
        // The changelog path is relative, and FileSystemResourceAccessor resolves it against the
        // working directory, so the tests must run from the module directory or the file is not
        // found. update applies every changeset of the file not yet recorded as applied in this
        // database; the argument is the contexts filter.
        liquibase1.update("");

        // Closing only this connection leaves the database and its rows in place, because the
        // close delay in the URL keeps the in-memory database open for Persistence.
        connection.close();
    }

    /**
     * Test of getGeocachesOrdered method, of class Persistence.
     */
    @Test
    public void testGetGeocachesOrdered() throws SQLException {
        // The checks below pick rows by position, so they depend on the sort order
        // getGeocachesOrdered uses: the first row must be GC42E7 and the fourth must carry the
        // expected name, and a different sort key would fail them even with the same 39 rows.
        List<Geocache> result = persistence.getGeocachesOrdered();
        assertEquals("Wrong geocachecount", 39, result.size());
        assertEquals("Wrong cachecode", "GC42E7", result.get(0).getCode());
        assertEquals("Wrong cachename", "Eisenbahnfreund", result.get(3).getName());
        // Index 9 needs at least ten rows; only the availability flag of that row is checked.
        assertTrue("Wrong availabelattribute", result.get(9).isAvailable());
    }

    /**
     * Test of getGeocachesOwnedByUser method, of class Persistence.
     */
    @Test
    public void testGetGeocachesOwnedByUser() throws SQLException {
        // Filters by the owner's user name; the five expected caches match the five finds counted
        // for the same owner in testGetFindCountsPerOwner.
        List<Geocache> result = persistence.getGeocachesOwnedByUser("cacher_alpha");
        assertEquals("Wrong geocachecount", 5, result.size());
        assertEquals("Wrong cachecode", "GC6C51", result.get(0).getCode());
        assertEquals("Wrong cachename", "Limes", result.get(1).getName());
        // Latitude is a primitive compared with a tolerance of 0.001 degrees; since one degree of
        // latitude spans about 111 km, that allows roughly 111 metres of difference, enough for
        // storage rounding but not for a wrong cache.
        assertEquals("Wrong finder", 50.094083, result.get(2).getWaypoint().getLat(), 0.001);
    }

    /**
     * Test of getGeocachesWithoutElevation method, of class Persistence.
     */
    @Test
    public void testGetGeocachesWithoutElevation() throws SQLException {
        // Only the count is checked; four is the number of caches in the loaded data that have no
        // elevation value.
        List<Geocache> result = persistence.getGeocachesWithoutElevation();
        assertEquals("Wrong cachecount", 4, result.size());
    }

    /**
     * Test of getGeocacheByCode method, of class Persistence.
     */
    @Test
    public void testGetGeocacheByCode() throws SQLException {
        // GC6C51 is the first cache returned by testGetGeocachesOwnedByUser, and the owner id and
        // name asserted below match the finder of its only log in testGetLogsByCacheCode, so this
        // row covers the case of a cache found by its own owner.
        Geocache result = persistence.getGeocacheByCode("GC6C51");
        assertTrue("Wrong archivedattribute", result.isArchived());
        assertFalse("Wrong availableattribute", result.isAvailable());
        // toHex renders each attribute set as one hex string, and the allowed and forbidden sets
        // are compared as whole strings, so changing a single attribute of this row in the
        // changelog changes the expected text.
        assertEquals("Wrong attributes", "F0684E", result.getAttributesAllowed().toHex());
        assertEquals("Wrong attributes", "50036C", result.getAttributesForbid().toHex());
        assertEquals("Wrong cachetypename", "Traditional Cache", result.getCacheType().getGeocacheTypeName());
        assertEquals("Wrong cachetypeurl", "http://www.geocaching.com/images/wpttypes/2.gif", result.getCacheType().getImageURL());
        assertTrue("Wrong containerattribute", result.getCacheType().isContainer());
        assertEquals("Wrong containertype", "Large", result.getContainerType().getContainerTypeName());
        assertEquals("Wrong country", "Germany", result.getCountry());
        assertEquals("Wrong county", "aschaffenburg", result.getWaypoint().getCounty());
        // Difficulty is a primitive compared with tolerance 0.1, so any value from 1.4 to 1.6
        // passes, while terrain further down is wrapped in a Double and compared exactly through
        // equals.
        assertEquals("Wrong difficulty", 1.5, result.getDifficulty(), 0.1);
        // getElevation returns an Integer, and casting the expected value to Integer makes
        // assertEquals take its Object overload; comparing through equals means a null elevation
        // fails the assertion instead of throwing during unboxing.
        assertEquals("Wrong elevation", (Integer) 468, result.getWaypoint().getElevation());
        assertEquals("Wrong favoritepoints", (Integer) 4, result.getFavoritePoints());
        assertTrue("Wrong foundbyuserattribute", result.isHasbeenFoundbyUser());
        assertFalse("Wrong favoritedbyuser", result.isHasbeenFavoritedbyUser());
        // The expected value is boxed as Long to match getId; comparing a Long with an Integer
        // through equals fails even for the same number, because Long.equals rejects other types.
        assertEquals("Wrong id", (Long) 27729L, result.getId());
        assertEquals("Wrong GUID", "abcde", result.getGuid());
        assertEquals("Wrong imagecount", (Integer) 25, result.getImageCount());
        assertFalse("Wrong lockedattribute", result.isLocked());
        assertTrue("Wrong premiumattribute", result.isPremium());
        assertEquals("Wrong latitude", 49.89250, result.getWaypoint().getLat(), 0.001);
        assertEquals("Wrong longitude", 9.397950, result.getWaypoint().getLon(), 0.001);
        assertTrue("Wrong longdescriptionattribute", result.isLongDescriptionIsHtml());
        // Double.valueOf boxes the expected value so the exact equals comparison is used; 2.25 is
        // an exact binary fraction, so no tolerance is needed as long as the stored value is
        // exactly 2.25.
        assertEquals("Wrong mdcachepoints", Double.valueOf(2.25), result.getMdcPoints());
        assertEquals("Wrong name", "ORGAN-DONATE / ORGANSPENDE  (TB-Hotel) A3", result.getName());
        // The cast to Long keeps both arguments on the Object overload of assertEquals whatever
        // numeric type the owner id is returned as.
        assertEquals("Wrong ownerid", (Long) 1083581L, (Long) result.getOwner().getId());
        assertEquals("Wrong ownername", "cacher_alpha", result.getOwner().getUsername());
        assertEquals("Wrong placed by", "Anna, Paul & Lena", result.getPlacedBy());
        // Joda's DateTime.equals compares the instant and the chronology, which includes the time
        // zone, and the expected values here use the JVM default zone; the reader must build its
        // DateTime values in the default zone too, whereas the ordering loops further down use
        // isEqual, which compares only the instant.
        assertEquals("Wrong publishdate", new DateTime(2002, 7, 5, 7, 0), result.getPublishDateUtc());
        assertEquals("Wrong hints", "no hints", result.getEncodedHints());
        assertEquals("Wrong shortdescription", "Autobahn A3, Ausfahrt Rohrbrunn, Richtung Marktheidenfeld-Schollbrunn der B8 bis zum Jagdschloss folgen", result.getShortDescription());
        assertTrue("Wrong shortdescriptionattribute", result.isShortDescriptionIsHtml());
        assertEquals("Wrong state", "Bayern", result.getState());
        assertEquals("Wrong terrain", Double.valueOf(1.5), result.getTerrain());
        assertEquals("Wrong placedate", new DateTime(2002, 7, 4, 7, 0), result.getUtcPlaceDate());
        assertEquals("Wrong url", "http://www.geocaching.com/seek/cache_details.aspx?guid=33bf9fab-f1fa-4cbf-af26-a7b243a2b449", result.getUrl());
    }

    /**
     * Test of getLogsByCacheCode method, of class Persistence.
     */
    @Test
    public void testGetLogsByCacheCode() throws SQLException {
        // GC6C51 has exactly one log in the loaded data, written by the same user who owns the
        // cache in testGetGeocacheByCode.
        List<Log> result = persistence.getLogsByCacheCode("GC6C51");
        assertEquals("Wrong logcount", 1, result.size());
        assertEquals("Wrong cachecode", "GC6C51", result.get(0).getCacheCode());
        assertFalse("Wrong cannotdeleteattribute", result.get(0).isCannotDelete());
        assertEquals("Wrong code", "GL12345", result.get(0).getCode());
        // The cast to long unboxes the finder id, so a null id would throw NullPointerException
        // here rather than fail the assertion with its message.
        assertEquals("Wrong finderid", 1083581L, (long) result.get(0).getFinder().getId());
        assertEquals("Wrong findername", "cacher_alpha", result.get(0).getFinder().getUsername());
        assertEquals("Wrong GUID", "abcde", result.get(0).getGuid());
        assertEquals("Wrong id", 26989706L, result.get(0).getId());
        assertFalse("Wrong approvedattribute", result.get(0).isApproved());
        assertFalse("Wrong archivedattribute", result.get(0).isArchived());
        assertFalse("Wrong logencodedattribute", result.get(0).isLogEncoded());
        assertEquals("Wrong logtext", "Auf der Fahrt zur 'Blauen Nacht' in Nuernberg schnell gefunden.no trade", result.get(0).getLogText());
        // Log type id 2 is also what testGetLogTypeId expects for the name of a find log, so the
        // type joined onto each log and the lookup by name agree.
        assertEquals("Wrong logtypeid", 2L, (long) result.get(0).getLogType().getWptLogTypeId());
        assertFalse("Wrong adminactionableattribute", result.get(0).getLogType().isAdminActionable());
        assertFalse("Wrong owneractionableattribute", result.get(0).getLogType().isOwnerActionable());
        assertEquals("Wrong logimagename", "icon_smile", result.get(0).getLogType().getImageName());
        assertEquals("Wrong logimageurl", "http://www.geocaching.com/images/icons/icon_smile.gif", result.get(0).getLogType().getImageURL());
        assertEquals("Wrong createdate", new DateTime(2007, 5, 20, 7, 0), result.get(0).getUtcCreateDate());
        assertEquals("Wrong visitdate", new DateTime(2007, 5, 18, 7, 0), result.get(0).getVisitDate());
        // Both sides are wrapped in Double, so the comparison uses Double.equals, which unlike ==
        // treats 0.0 and -0.0 as different; a stored negative zero would fail here.
        assertEquals("Wrong updated latitude", Double.valueOf(0.0), Double.valueOf(result.get(0).getUpdatedLatitude()));
        assertEquals("Wrong updated longitude", Double.valueOf(0.0), Double.valueOf(result.get(0).getUpdatedLongitude()));
        assertEquals("Wrong url", "http://hello-world", result.get(0).getUrl());
        assertFalse("Wrong ftfattribute", result.get(0).isFtf());
    }

    /**
     * Test of getFindsByUsernameOrdered method, of class Persistence.
     */
    @Test
    public void testGetFindsByUsernameOrdered() throws Exception {
        // The 25 entries match getFoundCachesCount and the single country entry of
        // getFindCountsPerCountry, while getFindLogsCount expects 79, so this list is shorter than
        // the user's number of find logs.
        List<FindVO> result = persistence.getFindsByUsernameOrdered("cacher_alpha");
        assertEquals("Wrong findcount", 25, result.size());

        // find
        assertEquals("Wrong findername", "cacher_alpha", result.get(0).getFoundLog().getFinder().getUsername());
        // log type
        assertEquals("Wrong logtype", "Found it", result.get(5).getFoundLog().getLogType().getWptLogTypeName());
        // url
        assertEquals("Wrong url", "http://www.geocaching.com/seek/cache_details.aspx?guid=ffb12303-102d-4174-a06b-27c64938bb6f", result.get(10).getFoundLog().getUrl());
        // cachename
        assertEquals("Wrong cachename", "Regnitzgrund 2", result.get(15).getGeocache().getName());
        // placed by
        assertEquals("Wrong placedby", "cacher_delta, cacher_epsilon & cacher_zeta", result.get(20).getGeocache().getPlacedBy());
        // lat
        assertEquals("Worng latitude", "N 50° 6\' 15,001\"", result.get(22).getGeocache().getWaypoint().getLatDMS());

        // Cache assertions
        assertTrue("Wrong archivedattribute", result.get(15).getGeocache().isArchived());
        assertFalse("Wrong availableattribute", result.get(15).getGeocache().isAvailable());
        assertEquals("Wrong attributes", "6FB054", result.get(15).getGeocache().getAttributesAllowed().toHex());
        assertEquals("Wrong attributes", "A165CA", result.get(15).getGeocache().getAttributesForbid().toHex());
        assertEquals("Wrong cachetypename", "Multi-cache", result.get(15).getGeocache().getCacheType().getGeocacheTypeName());
        assertEquals("Wrong cachetypeurl", "http://www.geocaching.com/images/wpttypes/3.gif", result.get(15).getGeocache().getCacheType().getImageURL());
        assertTrue("Wrong containerattribute", result.get(15).getGeocache().getCacheType().isContainer());
        assertEquals("Wrong containertype", "Regular", result.get(15).getGeocache().getContainerType().getContainerTypeName());
        assertEquals("Wrong country", "Germany", result.get(15).getGeocache().getCountry());
        assertEquals("Wrong county", "fuerthstadt", result.get(15).getGeocache().getWaypoint().getCounty());
        assertEquals("Wrong difficulty", 2.0, result.get(15).getGeocache().getDifficulty(), 0.1);
        assertEquals("Wrong elevation", (Integer) 325, result.get(15).getGeocache().getWaypoint().getElevation());
        assertEquals("Wrong favoritepoints", (Integer) 4, result.get(15).getGeocache().getFavoritePoints());
        assertTrue("Wrong foundbyuserattribute", result.get(15).getGeocache().isHasbeenFoundbyUser());
        assertFalse("Wrong favoritedbyuser", result.get(15).getGeocache().isHasbeenFavoritedbyUser());
        assertEquals("Wrong id", (Long) 26599181L, result.get(15).getGeocache().getId());
        assertEquals("Wrong imagecount", (Integer) 25, result.get(15).getGeocache().getImageCount());
        assertFalse("Wrong lockedattribute", result.get(15).getGeocache().isLocked());
        assertTrue("Wrong premiumattribute", result.get(15).getGeocache().isPremium());
        assertEquals("Wrong latitude", 49.510317, result.get(15).getGeocache().getWaypoint().getLat(), 0.001);
        assertEquals("Wrong longitude", 10.962100, result.get(15).getGeocache().getWaypoint().getLon(), 0.001);
        assertTrue("Wrong longdescriptionattribute", result.get(15).getGeocache().isLongDescriptionIsHtml());
        // The (Double) cast boxes the literal so the Object overload compares exactly; 8.0, like
        // 2.25 above, is exactly representable, so the stored value must match to the last bit.
        assertEquals("Wrong mdcachepoints", (Double) 8.0, result.get(15).getGeocache().getMdcPoints());
        assertEquals("Wrong ownerid", (Long) 140742L, (Long) result.get(15).getGeocache().getOwner().getId());
        assertEquals("Wrong ownername", "cacher_gamma", result.get(15).getGeocache().getOwner().getUsername());
        assertEquals("Wrong placed by", "cacher_gamma", result.get(15).getGeocache().getPlacedBy());
        assertEquals("Wrong publishdate", new DateTime(2003, 9, 21, 7, 0), result.get(15).getGeocache().getPublishDateUtc());
        assertEquals("Wrong hints", "In den Zweigen eines dickeren Baumes in ca. 1,5 Meter Hoehe. Inside the arms of a thicker tree, located about 1,5 meters above ground.", result.get(15).getGeocache().getEncodedHints());
        assertEquals("Wrong shortdescription", "nullDer kleine Bruder von Regnitzgrund 1", result.get(15).getGeocache().getShortDescription());
        assertTrue("Wrong shortdescriptionattribute", result.get(15).getGeocache().isShortDescriptionIsHtml());
        assertEquals("Wrong state", "Bayern", result.get(15).getGeocache().getState());
        assertEquals("Wrong terrain", Double.valueOf(2.0), result.get(15).getGeocache().getTerrain());
        assertEquals("Wrong placedate", new DateTime(2003, 9, 21, 7, 0), result.get(15).getGeocache().getUtcPlaceDate());
        assertEquals("Wrong url", "http://www.geocaching.com/seek/cache_details.aspx?guid=fab56080-11ac-44ed-95f6-2f16960d0416", result.get(15).getGeocache().getUrl());

        // Log assertions
        assertFalse("Wrong cannotdeleteattribute", result.get(15).getFoundLog().isCannotDelete());
        assertEquals("Wrong finderid", 1083581L, (long) result.get(15).getFoundLog().getFinder().getId());
        assertEquals("Wrong findername", "cacher_alpha", result.get(15).getFoundLog().getFinder().getUsername());
        assertEquals("Wrong id", 26599181L, (long) result.get(15).getFoundLog().getId());
        assertFalse("Wrong approvedattribute", result.get(15).getFoundLog().isApproved());
        assertFalse("Wrong archivedattribute", result.get(15).getFoundLog().isArchived());
        assertFalse("Wrong logencodedattribute", result.get(15).getFoundLog().isLogEncoded());
        assertEquals("Wrong logtext", "Nach einer schoenen Wanderung zu den einzelnen Stages inkl. der Besteigung des Muellberges auf kuerzestem Weg haben wir den Cache problemlos gefunden.", result.get(15).getFoundLog().getLogText());
        assertEquals("Wrong logtypeid", 2L, (long) result.get(15).getFoundLog().getLogType().getWptLogTypeId());
        assertFalse("Wrong adminactionableattribute", result.get(15).getFoundLog().getLogType().isAdminActionable());
        assertFalse("Wrong owneractionableattribute", result.get(15).getFoundLog().getLogType().isOwnerActionable());
        assertEquals("Wrong logimagename", "icon_smile", result.get(15).getFoundLog().getLogType().getImageName());
        assertEquals("Wrong logimageurl", "http://www.geocaching.com/images/icons/icon_smile.gif", result.get(15).getFoundLog().getLogType().getImageURL());
        assertEquals("Wrong visitdate", new DateTime(2007, 4, 29, 7, 0), result.get(15).getFoundLog().getVisitDate());
        assertEquals("Wrong updated latitude", Double.valueOf(0.0), Double.valueOf(result.get(15).getFoundLog().getUpdatedLatitude()));
        assertEquals("Wrong updated longitude", Double.valueOf(0.0), Double.valueOf(result.get(15).getFoundLog().getUpdatedLongitude()));
        assertFalse("Wrong ftfattribute", result.get(15).getFoundLog().isFtf());
    }

    /**
     * Test of getFindsFTFByUsernameOrdered method, of class Persistence.
     */
    @Test
    public void testGetFindsFTFByUsernameOrdered() throws SQLException {
        // Every returned find must carry the first-to-find flag, and the count of three matches
        // testGetFtfCount; an empty list would pass the loop, so the size check is what catches a
        // query that returns nothing.
        List<FindVO> result = persistence.getFindsFTFByUsernameOrdered("cacher_alpha");
        assertEquals("Wrong ftfcount", 3, result.size());
        for (int i = 0; i < result.size(); i++) {
            assertTrue("Wrong ftfattribute at find nr. " + i, result.get(i).getFoundLog().isFtf());
        }
    }

    /**
     * Test of getFindsFavoritedByUsernameOrdered method, of class Persistence.
     */
    @Test
    public void testGetFindsFavoritedByUsernameOrdered() throws SQLException {
        List<FindVO> result = persistence.getFindsFavoritedByUsernameOrdered("cacher_alpha");
        assertEquals("Wrong findcount", 1, result.size());
    }

    /**
     * Test of getFindsByUsernameOrderedByPlaceDate method, of class Persistence.
     */
    @Test
    public void testGetFindsByUsernameOrderedByPlaceDate() throws SQLException {
        // The second argument caps the result: with 25 finds available and a limit of 10, exactly
        // ten rows have to come back.
        List<FindVO> result = persistence.getFindsByUsernameOrderedByPlaceDate("cacher_alpha", 10);
        // Starts as null so the first element has nothing to compare against; each later element
        // is checked only against its direct predecessor.
        DateTime previousDate = null;
        for (FindVO find : result) {
            if (previousDate != null) {
                // Non-strict order: for place dates d1, d2, d3 the loop checks d2 against d1 and
                // d3 against d2, accepting equal dates; isEqual compares instants only, so the
                // same moment in two zones also counts as equal.
                assertTrue("Wrong order", find.getGeocache().getUtcPlaceDate().isAfter(previousDate) || find.getGeocache().getUtcPlaceDate().isEqual(previousDate));
            }
            previousDate = find.getGeocache().getUtcPlaceDate();
        }
        // The size check comes after the loop, so an order failure is reported first; an empty
        // list passes the loop and fails only here.
        assertEquals("Wrong findcount", 10, result.size());
    }

    /**
     * Test of getFindsByUsernameOrderedByFindDate method, of class Persistence.
     */
    @Test
    public void testGetFindsByUsernameOrderedByFindDate() throws SQLException {
        // Same pattern as the place-date test but on each find log's visit date, ascending with
        // ties allowed.
        List<FindVO> result = persistence.getFindsByUsernameOrderedByFindDate("cacher_alpha", 10);
        DateTime previousDate = null;
        for (FindVO find : result) {
            if (previousDate != null) {
                assertTrue("Wrong order", find.getFoundLog().getVisitDate().isAfter(previousDate) || find.getFoundLog().getVisitDate().isEqual(previousDate));
            }
            previousDate = find.getFoundLog().getVisitDate();
        }
        assertEquals("Wrong findcount", 10, result.size());
    }

    /**
     * Test of getFindsByUsernameOrderedByWordcount method, of class Persistence.
     */
    @Test
    public void testGetFindsByUsernameOrderedByWordcount() throws SQLException {
        // Checks descending order: each log must have no more words than the one before it, as
        // measured here by DatabaseFunctions.wordcount, so if the query ranks logs by another
        // count the order check can fail even when the query is consistent with itself.
        List<FindVO> result = persistence.getFindsByUsernameOrderedByWordcount("cacher_alpha", 10);
        Integer previousWordCount = null;
        for (FindVO find : result) {
            if (previousWordCount != null) {
                assertTrue("Wrong order", DatabaseFunctions.wordcount(find.getFoundLog().getLogText()) <= previousWordCount);
            }
            // The count is computed again to serve as the next comparison value; holding it in an
            // Integer lets null mark the first pass.
            previousWordCount = DatabaseFunctions.wordcount(find.getFoundLog().getLogText());
        }
        assertEquals("Wrong findcount", 10, result.size());
    }

    /**
     * Test of getFindsByUsernameOrderedByMdCachingPoints method, of class Persistence.
     */
    @Ignore
    @Test
    public void testGetFindsByUsernameOrderedByMdCachingPoints() throws SQLException {
        List<FindVO> result = persistence.getFindsByUsernameOrderedByMdCachingPoints("cacher_alpha", 10);
        Double previousCachePoints = null;
        for (FindVO find : result) {
            if (previousCachePoints != null) {
                assertTrue("Wrong order", find.getGeocache().getMdcPoints() <= previousCachePoints);
            }
            previousCachePoints = find.getGeocache().getMdcPoints();
        }
        assertEquals("Wrong findcount", 10, result.size());
    }

    /**
     * Test of getFindsByUsernameAndFindDate method, of class Persistence.
     */
    @Test
    public void testGetFindsByUsernameAndFindDate() throws SQLException {
        // The argument is at midnight in the default zone, while the visit times asserted
        // elsewhere in this class carry an hour of day; two finds are expected for that day.
        List<FindVO> result = persistence.getFindsByUsernameAndFindDate("cacher_alpha", new DateTime(2006, 4, 16, 0, 0));
        assertEquals("Wrong findcount", 2, result.size());
    }

    /**
     * Test of getFindsAtLostPlaces method, of class Persistence.
     */
    @Ignore
    @Test
    public void testGetFindsAtLostPlaces() throws SQLException {
        fail("Not yet implemented");
    }

    /**
     * Test of getFindsOfScubaCaches method, of class Persistence.
     */
    @Ignore
    @Test
    public void testGetFindsOfScubaCaches() {
        fail("Not yet implemented");
    }

    /**
     * Test of getFindsOfNightCaches method, of class Persistence.
     */
    @Ignore
    @Test
    public void testGetFindsOfNightCaches() {
        fail("Not yet implemented");
    }

    /**
     * Test of getFindsByUsernameOrderedByElevation method, of class Persistence.
     */
    @Test
    public void testGetFindsByUsernameOrderedByElevation() throws SQLException {
        // Ascending elevation: each value must be at least the previous one. Comparing Integer
        // values with >= unboxes them, so a cache without elevation among the ten rows would throw
        // NullPointerException rather than fail the assertion.
        List<FindVO> result = persistence.getFindsByUsernameOrderedByElevation("cacher_alpha", 10);
        Integer previousElevation = null;
        for (FindVO find : result) {
            if (previousElevation != null) {
                assertTrue("Wrong order", find.getGeocache().getWaypoint().getElevation() >= previousElevation);
            }
            previousElevation = find.getGeocache().getWaypoint().getElevation();
        }
        assertEquals("Wrong findcount", 10, result.size());
    }

    /**
     * Test of getFindsByUsernameOrderedByElevationDescending method, of class Persistence.
     */
    @Test
    public void testGetFindsByUsernameOrderedByElevationDescending() throws SQLException {
        // Mirror of the ascending test using <=, so the highest elevations come first; the same
        // unboxing of Integer elevations applies.
        List<FindVO> result = persistence.getFindsByUsernameOrderedByElevationDescending("cacher_alpha", 10);
        Integer previousElevation = null;
        for (FindVO find : result) {
            if (previousElevation != null) {
                assertTrue("Wrong order", find.getGeocache().getWaypoint().getElevation() <= previousElevation);
            }
            previousElevation = find.getGeocache().getWaypoint().getElevation();
        }
        assertEquals("Wrong findcount", 10, result.size());
    }

    /**
     * Test of getFindsPerCacheType method, of class Persistence.
     */
    @Test
    public void testGetFindsPerCacheType() throws SQLException {
        // Only the size is checked; which cache types the five entries cover is not asserted.
        List<FindVO> result = persistence.getFindsPerCacheType("cacher_alpha");
        assertEquals("Wrong findscount", 5, result.size());
    }

    /**
     * Test of getFirstFindsPerCountry method, of class Persistence.
     */
    @Test
    public void testGetFirstFindsPerCountry() throws SQLException {
        // One entry, matching the single country that holds all the user's finds in
        // testGetFindCountsPerCountry.
        List<FindVO> result = persistence.getFirstFindsPerCountry("cacher_alpha");
        assertEquals("Wrong findscount", 1, result.size());
    }

    /**
     * Test of getFirstFindsPerState method, of class Persistence.
     */
    @Test
    public void testGetFirstFindsPerState() throws SQLException {
        // Three entries, the same as the three states in testGetFindCountsPerState and
        // testGetDistinctStateCountByCountry for the same country.
        List<FindVO> result = persistence.getFirstFindsPerState("cacher_alpha", "Germany");
        assertEquals("Wrong findscount", 3, result.size());
    }

    /**
     * Test of getLogsOrdered method, of class Persistence.
     */
    @Test
    public void testGetLogsOrdered() throws SQLException {
        // only the first entry is checked
        List<Log> result = persistence.getLogsOrdered();
        // This first log has the same id, cache code and log text as the first entry of
        // testGetCacheStringWithFtfMark, and its visit time equals the result of getFirstLogDate,
        // so these tests all pin the same row of the loaded data.
        assertEquals("Wrong cachecode", "GCHXRM", result.get(0).getCacheCode());
        assertFalse("Wrong cannotdeleteattribute", result.get(0).isCannotDelete());
        assertEquals("Wrong code", "GL12345", result.get(0).getCode());
        assertEquals("Wrong finderid", 1083581L, (long) result.get(0).getFinder().getId());
        assertEquals("Wrong findername", "cacher_alpha", result.get(0).getFinder().getUsername());
        assertEquals("Wrong GUID", "abcde", result.get(0).getGuid());
        assertEquals("Wrong id", 26596548L, (long) result.get(0).getId());
        assertFalse("Wrong approvedattribute", result.get(0).isApproved());
        assertFalse("Wrong archivedattribute", result.get(0).isArchived());
        assertFalse("Wrong logencodedattribute", result.get(0).isLogEncoded());
        assertEquals("Wrong logtext", "Unser allererster Cache und gleich gefunden.", result.get(0).getLogText());
        assertEquals("Wrong logtypeid", 2L, (long) result.get(0).getLogType().getWptLogTypeId());
        assertFalse("Wrong adminactionableattribute", result.get(0).getLogType().isAdminActionable());
        assertFalse("Wrong owneractionableattribute", result.get(0).getLogType().isOwnerActionable());
        assertEquals("Wrong logimagename", "icon_smile", result.get(0).getLogType().getImageName());
        assertEquals("Wrong logimageurl", "http://www.geocaching.com/images/icons/icon_smile.gif", result.get(0).getLogType().getImageURL());
        assertEquals("Wrong createdate", new DateTime(2003, 9, 4, 19, 0), result.get(0).getUtcCreateDate());
        assertEquals("Wrong visitdate", new DateTime(2005, 9, 4, 19, 0), result.get(0).getVisitDate());
        assertEquals("Wrong updated latitude", Double.valueOf(0.0), Double.valueOf(result.get(0).getUpdatedLatitude()));
        assertEquals("Wrong updated longitude", Double.valueOf(0.0), Double.valueOf(result.get(0).getUpdatedLongitude()));
        assertEquals("Wrong url", "http://hello-world", result.get(0).getUrl());
        // This earliest log carries the first-to-find flag, so it is one of the three such logs
        // counted by testGetFtfCount.
        assertTrue("Wrong ftfattribute", result.get(0).isFtf());
    }

    /**
     * Test of getFindLogsOrderedByLogDate method, of class Persistence.
     */
    @Test
    public void testGetFindLogsOrderedByLogDate() throws SQLException {
        // All find logs of the user in ascending visit-date order, ties allowed; the 79 expected
        // rows match testGetFindLogsCount and the length of the getLoglengthWordcount result.
        List<Log> result = persistence.getFindLogsOrderedByLogDate("cacher_alpha");
        DateTime previousDate = null;
        for(Log log : result) {
            if(previousDate != null){
                assertTrue("Wrong order", log.getVisitDate().isAfter(previousDate) || log.getVisitDate().isEqual(previousDate));
            }
            previousDate = log.getVisitDate();
        }
        assertEquals("Wrong findcount", 79, result.size());
    }

    /**
     * Test of getTrackablesOrdered method, of class Persistence.
     */
    @Test
    public void testGetTrackablesOrdered() throws SQLException {
        // Only the first trackable is checked field by field, then the total of seven; that first
        // row is originally owned by the queried user in the owner test below but currently held
        // by another user.
        List<Trackable> result = persistence.getTrackablesOrdered();
        assertEquals("Wrong id", 791432L, (long) result.get(0).getId());
        assertEquals("Wrong code", "TB19BB0", result.get(0).getCode());
        assertEquals("Wrong name", "Roadrunner", result.get(0).getName());
        assertEquals("Wrong currentowner", 1078180L, (long) result.get(0).getCurrentOwner().getId());
        assertEquals("Wrong currentowner", "cacher_beta", result.get(0).getCurrentOwner().getUsername());
        assertEquals("Wrong originalowner", 1083581L, (long) result.get(0).getOriginalOwner().getId());
        assertEquals("Wrong originalowner", "cacher_alpha", result.get(0).getOriginalOwner().getUsername());
        assertEquals("Wrong currentgoal", "Deutsch: Das festgelegte Ziel", result.get(0).getCurrentGoal());
        assertEquals("Wrong description", "TravelBug SpeedyGonzales", result.get(0).getDescription());
        assertEquals("Wrong url", "http://coord.info/TB19BB0", result.get(0).getUrl());
        assertEquals("Wrong iconurl", "http://www.geocaching.com/images/wpttypes/21.gif", result.get(0).getIconUrl());
        assertFalse("Wrong collectingallowedattribute", result.get(0).isCollectingAllowed());
        assertFalse("Wrong archivedattributes", result.get(0).isArchived());
        assertEquals("Wrong typeid", 1L, (long) result.get(0).getTypeId());
        assertEquals("Wrong cachecode", "GC2AMT1", result.get(0).getCurrentGeocacheCode());
        assertFalse("Wrong incollectionattrbute", result.get(0).isInCollection());
        assertEquals("Wrong typename", "Travel Bug Dog Tags", result.get(0).getTypeName());
        assertEquals("Wrong singular typename", "Travel Bug Dog Tag", result.get(0).getTypeNameSingular());
        assertEquals("Wrong tracking code", "T00C3", result.get(0).getTrackingCode());
        // The expected value carries milliseconds, so the stored creation timestamp must keep
        // millisecond precision and come back in the default zone for equals to hold.
        assertEquals("Wrong createdate", new DateTime(2006, 9, 19, 2, 23, 41, 573), result.get(0).getDateCreated());
        assertEquals("Wrong usercount", (Integer) 10, (Integer) result.get(0).getUserCount());
        assertEquals("Wrong waypointtype", (Long) 21L, (Long) (long) result.get(0).getWptTypeID());
        assertEquals("Wrong releasedate", new DateTime(2007, 7, 14, 9, 0, 0), result.get(0).getReleasedate());
        // Mileage is compared as a Double through equals, so it must come back exactly as stored,
        // not rounded or converted.
        assertEquals("Wrong mileage", (Double) 87776.0, (Double) result.get(0).getCurrentMileage());
        assertEquals("Wrong trackablecount", 7, result.size());
    }

    /**
     * Test of getTrackablesByOwnerOrdered method, of class Persistence.
     */
    @Test
    public void testGetTrackablesByOwnerOrdered() throws SQLException {
        // Expects the same first trackable and the same seven rows as the unfiltered listing, so
        // with this data the owner filter removes nothing; the first row's original owner is the
        // queried user while its current owner is not.
        List<Trackable> result = persistence.getTrackablesByOwnerOrdered("cacher_alpha");
        assertEquals("Wrong id", 791432L, (long) result.get(0).getId());
        assertEquals("Wrong code", "TB19BB0", result.get(0).getCode());
        assertEquals("Wrong name", "Roadrunner", result.get(0).getName());
        assertEquals("Wrong currentowner", 1078180L, (long) result.get(0).getCurrentOwner().getId());
        assertEquals("Wrong currentowner", "cacher_beta", result.get(0).getCurrentOwner().getUsername());
        assertEquals("Wrong originalowner", 1083581L, (long) result.get(0).getOriginalOwner().getId());
        assertEquals("Wrong originalowner", "cacher_alpha", result.get(0).getOriginalOwner().getUsername());
        assertEquals("Wrong currentgoal", "Deutsch: Das festgelegte Ziel", result.get(0).getCurrentGoal());
        assertEquals("Wrong description", "TravelBug SpeedyGonzales", result.get(0).getDescription());
        assertEquals("Wrong url", "http://coord.info/TB19BB0", result.get(0).getUrl());
        assertEquals("Wrong iconurl", "http://www.geocaching.com/images/wpttypes/21.gif", result.get(0).getIconUrl());
        assertFalse("Wrong collectingallowedattribute", result.get(0).isCollectingAllowed());
        assertFalse("Wrong archivedattributes", result.get(0).isArchived());
        assertEquals("Wrong typeid", 1L, (long) result.get(0).getTypeId());
        assertEquals("Wrong cachecode", "GC2AMT1", result.get(0).getCurrentGeocacheCode());
        assertFalse("Wrong incollectionattrbute", result.get(0).isInCollection());
        assertEquals("Wrong typename", "Travel Bug Dog Tags", result.get(0).getTypeName());
        assertEquals("Wrong singular typename", "Travel Bug Dog Tag", result.get(0).getTypeNameSingular());
        assertEquals("Wrong tracking code", "T00C3", result.get(0).getTrackingCode());
        assertEquals("Wrong createdate", new DateTime(2006, 9, 19, 2, 23, 41, 573), result.get(0).getDateCreated());
        assertEquals("Wrong usercount", (Integer) 10, (Integer) result.get(0).getUserCount());
        assertEquals("Wrong waypointtype", (Long) 21L, (Long) (long) result.get(0).getWptTypeID());
        assertEquals("Wrong releasedate", new DateTime(2007, 7, 14, 9, 0, 0), result.get(0).getReleasedate());
        assertEquals("Wrong mileage", (Double) 87776.0, (Double) result.get(0).getCurrentMileage());
        assertEquals("Wrong trackablecount", 7, result.size());
    }

    /**
     * Test of getLogTypeId method, of class Persistence.
     */
    @Test
    public void testGetLogTypeId() throws SQLException {
        // Lookup by log type name; the id 2 is the same one asserted on find logs in
        // testGetLogsByCacheCode, tying the name lookup to the type stored with each log.
        Long result = persistence.getLogTypeId("Found it");
        assertEquals("Wrong logtypeid", (Long) 2L, result);
    }

    /**
     * Test of getCacheTypeId method, of class Persistence.
     */
    @Test
    public void testGetCacheTypeId() throws SQLException {
        // Name-to-id lookups like this depend only on the type table the changelog loads, not on
        // any user's finds.
        Long result = persistence.getCacheTypeId("Webcam Cache");
        assertEquals("Wrong cachetypeid", (Long) 11L, result);
    }

    /**
     * Test of getContainerTypeId method, of class Persistence.
     */
    @Test
    public void testGetContainerTypeId() throws SQLException {
        // The lookup string here is lower case, while testGetGeocacheByCode reads container names
        // capitalised; this test fixes only the id returned for this exact string.
        Long result = persistence.getContainerTypeId("huge");
        assertEquals("Wrong containertypeid", (Long) 5L, result);
    }

    /**
     * Test of getDistinctFoundStates method, of class Persistence.
     */
    @Test
    public void testGetDistinctFoundStates() throws SQLException {
        // Takes no user name; the four states and two countries expected here exceed the three
        // states and one country counted for the user's finds elsewhere, so these totals are not
        // computed over only that user's finds.
        Integer result = persistence.getDistinctFoundStates();
        assertEquals("Wrong statecount", (Integer) 4, result);
    }

    /**
     * Test of getDistinctFoundCountries method, of class Persistence.
     */
    @Test
    public void testGetDistinctFoundCountries() throws SQLException {
        Integer result = persistence.getDistinctFoundCountries();
        assertEquals("Wrong countrycount", (Integer) 2, result);
    }

    /**
     * Test of getDistinctCacheDaysCount method, of class Persistence.
     */
    @Test
    public void testGetDistinctCacheDaysCount() throws SQLException {
        // Twenty distinct days on which the user logged finds; the same 20 is the size of the
        // per-date maps and of getDistinctFindDatesDescending, so these tests shift together when
        // the data's find days change.
        Integer result = persistence.getDistinctCacheDaysCount("cacher_alpha");
        assertEquals("Wrong countrycount", (Integer) 20, result);
    }

    /**
     * Test of getDistinctFindYears method, of class Persistence.
     */
    @Test
    public void testGetDistinctFindYears() throws SQLException {
        // Index i must hold the first expected year plus i, so the years must be consecutive and
        // ascending; a gap or a reversed list fails, and an empty list passes without any
        // assertion running.
        List<Integer> result = persistence.getDistinctFindYears("cacher_alpha");
        // asserts order and years
        for (int i = 0; i < result.size(); i++) {
            assertEquals("Wrong year", (Integer) (2005 + i), result.get(i));
        }
    }

    /**
     * Test of getDistinctFindCountPerMonthByYear method, of class Persistence.
     */
    @Test
    public void testGetDistinctFindCountPerMonthByYear() throws SQLException {
        // Only the size is checked: two months with finds in the queried year, the same month
        // count that testGetFindCountPerMonthByYear expects.
        Map<Integer, Integer> result = persistence.getDistinctFindCountPerMonthByYear("cacher_alpha", 2005);
        // assert size
        assertEquals("Wrong count", 2, result.size());
    }

    /**
     * Test of getDistinctCacheTypeCountPerDate method, of class Persistence.
     */
    @Test
    public void testGetDistinctCacheTypeCountPerDate() throws SQLException {
        // Only the first key is checked, so the returned map must iterate in a defined order such
        // as by date; with hash ordering the first key could be any day. An empty map skips the
        // key checks and fails only the size check.
        Map<DateTime, Integer> result = persistence.getDistinctCacheTypeCountPerDate("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            DateTime date = (DateTime) iterator.next();
            // The first key is expected at midnight in the default zone, while log visit times
            // carry hours, so the grouping works on whole days rather than exact instants.
            assertEquals("wrong 1st entry", new DateTime(2005, 10, 2, 0, 0, 0), date);
            assertEquals("wrong count", (Integer) 2, result.get(date));
        }
        assertEquals("wrong count", 20, result.size());
    }

    /**
     * Test of getDistinctCountryCountPerDate method, of class Persistence.
     */
    @Test
    public void testGetDistinctCountryCountPerDate() throws SQLException {
        // There is no size check here, so an empty map passes; when the map has entries, only the
        // first key and its count of one are checked.
        Map<DateTime, Integer> result = persistence.getDistinctCountryCountPerDate("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            DateTime date = (DateTime) iterator.next();
            assertEquals("wrong 1st entry", new DateTime(2005, 9, 4, 0, 0, 0), date);
            assertEquals("wrong count", (Integer) 1, result.get(date));
        }
    }

    /**
     * Test of getDistinctStateCountPerDate method, of class Persistence.
     */
    @Test
    public void testGetDistinctStateCountPerDate() throws SQLException {
        // The first day and count match the country map above; as there, an empty map passes.
        Map<DateTime, Integer> result = persistence.getDistinctStateCountPerDate("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            DateTime date = (DateTime) iterator.next();
            assertEquals("wrong 1st entry", new DateTime(2005, 9, 4, 0, 0, 0), date);
            assertEquals("wrong count", (Integer) 1, result.get(date));
        }
    }

    /**
     * Test of getDistinctCacheTypesByFindDate method, of class Persistence.
     */
    @Test
    public void testGetDistinctCacheTypesByFindDate() throws SQLException {
        // Only the first element is checked, so when several cache types share that day the list
        // order decides what is compared; an empty list throws IndexOutOfBoundsException instead
        // of failing the assertion.
        List<String> result = persistence.getDistinctCacheTypesByFindDate("cacher_alpha", new DateTime(2005, 9, 4, 0, 0, 0));
        assertEquals("wrong cachetype", "Multi-cache", result.get(0));
    }

    /**
     * Test of getDistinctCountriesByFindDate method, of class Persistence.
     */
    @Test
    public void testGetDistinctCountriesByFindDate() throws SQLException {
        // Same day as the cache-type lookup above; with all the user's finds in one country, the
        // first element is that country.
        List<String> result = persistence.getDistinctCountriesByFindDate("cacher_alpha", new DateTime(2005, 9, 4, 0, 0, 0));
        assertEquals("wrong country", "Germany", result.get(0));
    }

    /**
     * Test of getDistinctStatesByFindDate method, of class Persistence.
     */
    @Test
    public void testGetDistinctStatesByFindDate() throws SQLException {
        // Same day again; the first state listed for it must be the one asserted, and an empty
        // list throws rather than fails.
        List<String> result = persistence.getDistinctStatesByFindDate("cacher_alpha", new DateTime(2005, 9, 4, 0, 0, 0));
        assertEquals("wrong country", "Hessen", result.get(0));
    }

    /**
     * Test of getDistinctCacheTypeCountPerFindDate method, of class Persistence.
     */
    @Test
    public void testGetDistinctCacheTypeCountPerFindDate() throws SQLException {
        Map<DateTime, Integer> result = persistence.getDistinctCacheTypeCountPerDate("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            DateTime date = (DateTime) iterator.next();
            assertEquals("wrong date", new DateTime(2005, 10, 2, 0, 0, 0), date);
            assertEquals("wrong count", (Integer) 2, result.get(date));
        }
        assertEquals("wrong count", 20, result.size());
    }

    /**
     * Test of getDistinctFindDatesDescending method, of class Persistence.
     */
    @Test
    public void testGetDistinctFindDatesDescending() throws SQLException {
        // Descending: each date must be on or before the previous one, with ties allowed; the 20
        // entries match the distinct cache-day count.
        List<DateTime> result = persistence.getDistinctFindDatesDescending("cacher_alpha");
        DateTime previousDate = null;
        for(DateTime date : result) {
            if(previousDate != null){
                assertTrue("Wrong order", date.isBefore(previousDate) || date.isEqual(previousDate));
            }
            previousDate = date;
        }
        assertEquals("Wrong findcount", 20, result.size());
    }

    /**
     * Test of getEventsHosted method, of class Persistence.
     */
    @Test
    public void testGetEventsHosted() throws SQLException {
        // One event hosted by this user in the loaded data.
        Integer result = persistence.getEventsHosted("cacher_alpha");
        assertEquals("wrong count", (Integer) 1, result);
    }

    /**
     * Test of cacheExistsInDatabase method, of class Persistence.
     */
    @Test
    public void testCacheExistsInDatabase() {
        boolean expResult = true;
        // These existence checks declare no SQLException, so the Persistence methods they call
        // cannot throw it as a checked exception; otherwise this method would not compile.
        boolean result = persistence.cacheExistsInDatabase("GC42E7");
        assertEquals("Cache not found", expResult, result);
    }

    /**
     * Test of logExistsInDatabase method, of class Persistence.
     */
    @Test
    public void testLogExistsInDatabase() {
        boolean expResult = true;
        // Looks a log up by its numeric id rather than by its log code.
        boolean result = persistence.logExistsInDatabase(60801772L);
        assertEquals("Log not found", expResult, result);
    }

    /**
     * Test of trackableExistsInDatabase method, of class Persistence.
     */
    @Test
    public void testTrackableExistsInDatabase() {
        boolean expResult = true;
        String tbCode = "TB3M1EX";
        boolean result = persistence.trackableExistsInDatabase(tbCode);
        assertEquals("Trackable not found", expResult, result);
    }

    /**
     * Test of getDifficultyAverage method, of class Persistence.
     */
    @Test
    public void testGetDifficultyAverage() throws SQLException {
        // The three averages use the same user and the same two numeric arguments. They are
        // compared exactly as Doubles, which works because 1.5, 1.75 and 5.5 are exact binary
        // fractions; an average such as 1.1 would need a tolerance.
        Double result = persistence.getDifficultyAverage("cacher_alpha", 9, 2005);
        assertEquals("wrong value", (Double) 1.5, result);
    }

    /**
     * Test of getTerrainAverage method, of class Persistence.
     */
    @Test
    public void testGetTerrainAverage() throws SQLException {
        Double result = persistence.getTerrainAverage("cacher_alpha", 9, 2005);
        assertEquals("wrong value", (Double) 1.75, result);
    }

    /**
     * Test of getMdcpAverage method, of class Persistence.
     */
    @Test
    public void testGetMdcpAverage() throws SQLException {
        Double result = persistence.getMdcpAverage("cacher_alpha", 9, 2005);
        assertEquals("wrong value", (Double) 5.5, result);
    }

    /**
     * Test of getFoundCachesCount method, of class Persistence.
     */
    @Test
    public void testGetFoundCachesCount() throws SQLException {
        // Must stay equal to the size of the getFindsByUsernameOrdered list and to the single
        // country entry of getFindCountsPerCountry, all 25.
        Integer result = persistence.getFoundCachesCount("cacher_alpha");
        assertEquals("wrong value", (Integer) 25, result);
    }

    /**
     * Test of getFindLogsCount method, of class Persistence.
     */
    @Test
    public void testGetFindLogsCount() throws SQLException {
        // 79 find logs, the same number expected from getFindLogsOrderedByLogDate and from the
        // length of getLoglengthWordcount.
        Integer result = persistence.getFindLogsCount("cacher_alpha");
        assertEquals("wrong value", (Integer) 79, result);
    }

    /**
     * Test of getFirstLogDate method, of class Persistence.
     */
    @Test
    public void testGetFirstLogDate() throws SQLException {
        // Matches the visit time of the first log in testGetLogsOrdered and the first find date of
        // that log's cache in testGetFirstFindDateByCacheCode.
        DateTime result = persistence.getFirstLogDate("cacher_alpha");
        assertEquals("wrong date", new DateTime(2005, 9, 4, 19, 0, 0), result);
    }

    /**
     * Test of getLastLogDate method, of class Persistence.
     */
    @Test
    public void testGetLastLogDate() throws SQLException {
        // The explicit zero millisecond argument gives the same instant as leaving it out; equals
        // still needs the result in the default zone.
        DateTime result = persistence.getLastLogDate("cacher_alpha");
        assertEquals("wrong date", new DateTime(2009, 7, 26, 19, 0, 0, 0), result);
    }

    /**
     * Test of getCacheDays method, of class Persistence.
     */
    @Test
    public void testGetCacheDays() throws SQLException {
        // 43 entries, more than the 20 distinct cache days counted elsewhere; the first entry's
        // date and its find count of ten are checked, so the list order decides which entry is
        // compared.
        List<CacheDay> result = persistence.getCacheDays("cacher_alpha");
        Iterator iterator = result.iterator();
        if (iterator.hasNext()) {
            CacheDay cacheday = (CacheDay) iterator.next();
            assertEquals("wrong date", new DateTime(2006, 4, 8, 0, 0, 0), cacheday.getDate());
            assertEquals("wrong findcount", (Integer) 10, cacheday.getFindCount());
        }
        assertEquals("wrong count", 43, result.size());
    }

    /**
     * Test of getFindCountByCalendarMonth method, of class Persistence.
     */
    @Test
    public void testGetFindCountByCalendarMonth() throws SQLException {
        // The number comes before the user name here, unlike the average methods, which take the
        // user first; since the types differ, swapping the arguments fails to compile.
        Integer result = persistence.getFindCountByCalendarMonth(4, "cacher_alpha");
        assertEquals("wrong findcount", (Integer) 7, result);
    }

    /**
     * Test of getFindCountPerYear method, of class Persistence.
     */
    @Test
    public void testGetFindCountPerYear() throws SQLException {
        // Four years of finds, matching the consecutive years of testGetDistinctFindYears; the
        // first key must be the first year with nine finds, so the map has to iterate in ascending
        // year order.
        Map<Integer, Integer> result = persistence.getFindCountPerYear("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            Integer year = (Integer) iterator.next();
            assertEquals("wrong year", (Integer) 2005, year);
            assertEquals("wrong findcount", (Integer) 9, result.get(year));
        }
        assertEquals("wrong count", 4, result.size());
    }

    /**
     * Test of getFindCountPerMonthByYear method, of class Persistence.
     */
    @Test
    public void testGetFindCountPerMonthByYear() throws SQLException {
        // Month keys for the queried year: two months with finds, the first month key holding two
        // finds.
        Map<Integer, Integer> result = persistence.getFindCountPerMonthByYear("cacher_alpha", 2005);
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            Integer month = (Integer) iterator.next();
            assertEquals("wrong month", (Integer) 9, month);
            assertEquals("wrong findcount", (Integer) 2, result.get(month));
        }
        assertEquals("wrong count", 2, result.size());
    }

    /**
     * Test of getFindCountPerWeekDay method, of class Persistence.
     */
    @Test
    public void testGetFindCountPerWeekDay() throws SQLException {
        // Six weekday keys out of seven possible weekdays, so at least one weekday has no key at
        // all rather than a zero count; the first key is expected to hold 13 finds.
        Map<Integer, Integer> result = persistence.getFindCountPerWeekDay("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            Integer weekday = (Integer) iterator.next();
            assertEquals("wrong weekday", (Integer) 1, weekday);
            assertEquals("wrong findcount", (Integer) 13, result.get(weekday));
        }
        assertEquals("wrong count", 6, result.size());
    }

    /**
     * Test of getCacheDayCountPerYear method, of class Persistence.
     */
    @Test
    public void testGetCacheDayCountPerYear() throws SQLException {
        // Cache days per year: the same four years as the find counts per year, with five cache
        // days in the first year.
        Map<Integer, Integer> result = persistence.getCacheDayCountPerYear("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            Integer year = (Integer) iterator.next();
            assertEquals("wrong year", (Integer) 2005, year);
            assertEquals("wrong findcount", (Integer) 5, result.get(year));
        }
        assertEquals("wrong count", 4, result.size());
    }

    /**
     * Test of getCacheDayCountPerMonthByYear method, of class Persistence.
     */
    @Test
    public void testGetCacheDayCountPerMonthByYear() throws SQLException {
        // Same shape as the per-month find counts: two months, the first with two cache days.
        Map<Integer, Integer> result = persistence.getCacheDayCountPerMonthByYear("cacher_alpha", 2005);
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            Integer month = (Integer) iterator.next();
            assertEquals("wrong month", (Integer) 9, month);
            assertEquals("wrong findcount", (Integer) 2, result.get(month));
        }
        assertEquals("wrong count", 2, result.size());
    }

    /**
     * Test of getFindCountByCacheType method, of class Persistence.
     */
    @Test
    public void testGetFindCountByCacheType() throws SQLException {
        // Counts finds of one cache type by its display name: 14 of the user's 25 finds.
        Integer result = persistence.getFindCountByCacheType("cacher_alpha", "Traditional Cache");
        assertEquals("wrong count", (Integer) 14, result);
    }

    /**
     * Test of getFindCountByContainerType method, of class Persistence.
     */
    @Test
    public void testGetFindCountByContainerType() throws SQLException {
        // The container type is passed by name; two of the user's finds have this size.
        Integer result = persistence.getFindCountByContainerType("cacher_alpha", "Micro");
        assertEquals("wrong count", (Integer) 2, result);
    }

    /**
     * Test of getFindCountsPerState method, of class Persistence.
     */
    @Test
    public void testGetFindCountsPerState() throws SQLException {
        // Three states in total for the country, the first key holding 18 of the 25 finds, so the
        // map must iterate in the order that puts that state first.
        Map<String, Integer> result = persistence.getFindCountsPerState("cacher_alpha", "Germany");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            String state = (String) iterator.next();
            assertEquals("wrong state", "Hessen", state);
            assertEquals("wrong findcount", (Integer) 18, result.get(state));
        }
        assertEquals("wrong count", 3, result.size());
    }

    /**
     * Test of getFindCountsPerCounty method, of class Persistence.
     */
    @Test
    public void testGetFindCountsPerCounty() throws SQLException {
        // Twelve counties across the whole country, of which the state-filtered test below finds
        // seven in one state; both expect the same first county with seven finds, so both maps
        // must put that county first.
        Map<String, Integer> result = persistence.getFindCountsPerCounty("cacher_alpha", "Germany");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            String county = (String) iterator.next();
            assertEquals("wrong county", "wiesbaden", county);
            assertEquals("wrong findcount", (Integer) 7, result.get(county));
        }
        assertEquals("wrong count", 12, result.size());
    }

    /**
     * Test of getFindCountsPerCountyByState method, of class Persistence.
     */
    @Test
    public void testGetFindCountsPerCountyByState() throws SQLException {
        Map<String, Integer> result = persistence.getFindCountsPerCountyByState("cacher_alpha", "Hessen");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            String county = (String) iterator.next();
            assertEquals("wrong county", "wiesbaden", county);
            assertEquals("wrong findcount", (Integer) 7, result.get(county));
        }
        assertEquals("wrong count", 7, result.size());
    }

    /**
     * Test of getFindCountsPerCountry method, of class Persistence.
     */
    @Test
    public void testGetFindCountsPerCountry() throws SQLException {
        // One country holds all 25 of the user's finds.
        Map<String, Integer> result = persistence.getFindCountsPerCountry("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            String country = (String) iterator.next();
            assertEquals("wrong country", "Germany", country);
            assertEquals("wrong findcount", (Integer) 25, result.get(country));
        }
        assertEquals("wrong count", 1, result.size());
    }

    /**
     * Test of getFindCountsPerDifficulty method, of class Persistence.
     */
    @Test
    public void testGetFindCountsPerDifficulty() throws SQLException {
        // Difficulty keys are strings such as "1.0"; formatting the key differently, for example
        // as "1" or "1,0", changes the map key and fails the check even with the same count.
        Map<String, Integer> result = persistence.getFindCountsPerDifficulty("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            String difficulty = (String) iterator.next();
            assertEquals("wrong difficulty", "1.0", difficulty);
            assertEquals("wrong findcount", (Integer) 8, result.get(difficulty));
        }
        assertEquals("wrong count", 6, result.size());
    }

    /**
     * Test of getFindCountsPerTerrain method, of class Persistence.
     */
    @Test
    public void testGetFindCountsPerTerrain() throws SQLException {
        // Seven terrain values against six difficulty values among the user's finds; the first
        // terrain key is again the string form of 1.0.
        Map<String, Integer> result = persistence.getFindCountsPerTerrain("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            String terrain = (String) iterator.next();
            assertEquals("wrong terrain", "1.0", terrain);
            assertEquals("wrong findcount", (Integer) 9, result.get(terrain));
        }
        assertEquals("wrong count", 7, result.size());
    }

    /**
     * Test of getFindCountsPerOwner method, of class Persistence.
     */
    @Test
    public void testGetFindCountsPerOwner() throws SQLException {
        // Takes no user; 26 owners in the map, with the queried user first at five finds, the same
        // number of caches testGetGeocachesOwnedByUser returns for that owner.
        Map<String, Integer> result = persistence.getFindCountsPerOwner();
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            String owner = (String) iterator.next();
            assertEquals("wrong owner", "cacher_alpha", owner);
            assertEquals("wrong findcount", (Integer) 5, result.get(owner));
        }
        assertEquals("wrong count", 26, result.size());
    }

    /**
     * Test of getFindCountPerElevationInterval method, of class Persistence.
     */
    @Test
    public void testGetFindCountPerElevationInterval() throws SQLException {
        // Groups find elevations by the given interval width of 100; seven groups and a first key
        // of 0 are expected, in line with testGetMinElevationOfFinds returning 0.
        Map<Integer, Integer> result = persistence.getFindCountPerElevationInterval("cacher_alpha", 100);
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            Integer interval = (Integer) iterator.next();
            assertEquals("wrong interval", (Integer) 0, interval);
            assertEquals("wrong findcount", (Integer) 2, result.get(interval));
        }
        assertEquals("wrong count", 7, result.size());
    }

    /**
     * Test of getFindCountPerLoglengthInterval method, of class Persistence.
     */
    @Test
    public void testGetFindCountPerLoglengthInterval() throws SQLException {
        // The same grouping over log length with a width of 10: ten groups, the first key 0
        // holding two finds.
        Map<Integer, Integer> result = persistence.getFindCountPerLoglengthInterval("cacher_alpha", 10);
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            Integer interval = (Integer) iterator.next();
            assertEquals("wrong interval", (Integer) 0, interval);
            assertEquals("wrong findcount", (Integer) 2, result.get(interval));
        }
        assertEquals("wrong count", 10, result.size());
    }

    /**
     * Test of getFoundGeoCaches method, of class Persistence.
     */
    @Test
    public void testGetFoundGeoCaches() throws SQLException {
        // Every returned cache must carry the found-by-user flag; the expected 39 equals the total
        // of testGetGeocachesOrdered.
        List<Geocache> result = persistence.getFoundGeoCaches();
        for (Geocache cache : result) {
            assertTrue("Wrong foundattribute", cache.isHasbeenFoundbyUser());
        }
        assertEquals("Wrong count", 39, result.size());
    }
    
    /**
     * Test of getFoundGeoCachesOrdered method, of class Persistence.
     */
    @Test
    public void testGetFoundGeoCachesOrdered() throws SQLException {
        // Checks only the first cache field by field and then the total, so the result depends on
        // the sort order of this method; an empty list would throw at get(0).
        List<Geocache> resultList = persistence.getFoundGeoCachesOrdered();
        Geocache result = resultList.get(0);
        assertFalse("Wrong archivedattribute", result.isArchived());
        assertTrue("Wrong availableattribute", result.isAvailable());
        assertEquals("Wrong attributes", "E185B9", result.getAttributesAllowed().toHex());
        assertEquals("Wrong attributes", "1241F5", result.getAttributesForbid().toHex());
        assertEquals("Wrong cachetypename", "Traditional Cache", result.getCacheType().getGeocacheTypeName());
        assertEquals("Wrong cachetypeurl", "http://www.geocaching.com/images/wpttypes/2.gif", result.getCacheType().getImageURL());
        assertTrue("Wrong containerattribute", result.getCacheType().isContainer());
        assertEquals("Wrong containertype", "Small", result.getContainerType().getContainerTypeName());
        assertEquals("Wrong country", "Germany", result.getCountry());
        assertEquals("Wrong county", "frankfurtammain", result.getWaypoint().getCounty());
        assertEquals("Wrong difficulty", 1.5, result.getDifficulty(), 0.1);
        assertEquals("Wrong elevation", (Integer) 107, result.getWaypoint().getElevation());
        assertEquals("Wrong favoritepoints", (Integer) 5, result.getFavoritePoints());
        assertTrue("Wrong foundbyuserattribute", result.isHasbeenFoundbyUser());
        assertFalse("Wrong favoritedbyuser", result.isHasbeenFavoritedbyUser());
        assertEquals("Wrong id", (Long) 17127L, result.getId());
        assertEquals("Wrong GUID", "abcdef", result.getGuid());
        assertEquals("Wrong imagecount", (Integer) 19, result.getImageCount());
        assertFalse("Wrong lockedattribute", result.isLocked());
        assertTrue("Wrong premiumattribute", result.isPremium());
        assertEquals("Wrong latitude", 50.110933, result.getWaypoint().getLat(), 0.001);
        assertEquals("Wrong longitude", 8.587417, result.getWaypoint().getLon(), 0.001);
        assertTrue("Wrong longdescriptionattribute", result.isLongDescriptionIsHtml());
        assertEquals("Wrong mdcachepoints", result.getMdcPoints(), Double.valueOf(2.0));
        assertEquals("Wrong geocachecount", 39, resultList.size());
    }

    /**
     * Test of getMaxElevationOfFinds method, of class Persistence.
     */
    @Test
    public void testGetMaxElevationOfFinds() throws SQLException {
        // Highest and lowest elevation across finds, with no user argument; the minimum of 0 lines
        // up with the first elevation interval key of 0 above.
        Integer result = persistence.getMaxElevationOfFinds();
        assertEquals("wrong maxelevation", (Integer) 712, result);
    }

    /**
     * Test of getMinElevationOfFinds method, of class Persistence.
     */
    @Test
    public void testGetMinElevationOfFinds() throws SQLException {
        Integer result = persistence.getMinElevationOfFinds();
        assertEquals("wrong minelevation", (Integer) 0, result);
    }

    /**
     * Test of getMaxLoglengthOfFinds method, of class Persistence.
     */
    @Test
    public void testGetMaxLoglengthOfFinds() throws SQLException {
        Integer result = persistence.getMaxLoglengthOfFinds("cacher_alpha");
        assertEquals("wrong maxlength", (Integer) 116, result);
    }

    /**
     * Test of getSumMdCachingPoints method, of class Persistence.
     */
    @Test
    public void testGetSumMdCachingPoints() throws SQLException {
        // Compared exactly; 161.25, like the 2.25 and 8.0 seen above, is an exact binary fraction,
        // and sums of quarter-point values stay exact, so no tolerance is needed as long as every
        // stored value is a multiple of a quarter.
        Double result = persistence.getSumMdCachingPoints();
        assertEquals("wrong sum", (Double) 161.25, result);
    }

    /**
     * Test of getMdCachingPointsPerFindDate method, of class Persistence.
     */
    @Test
    public void testGetMdCachingPointsPerFindDate() throws SQLException {
        // Per-day sums of those points: the first day is expected to hold 28.0, and the 20 keys
        // again match the number of distinct find days.
        Map<DateTime, Double> result = persistence.getMdCachingPointsPerFindDate("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            DateTime date = (DateTime) iterator.next();
            assertEquals("wrong date", new DateTime(2006, 4, 22, 0, 0, 0), date);
            assertEquals("wrong points", (Double) 28.0, result.get(date));
        }
        assertEquals("wrong count", 20, result.size());
    }

    /**
     * Test of getLoglengthWordcount method, of class Persistence.
     */
    @Test
    public void testGetLoglengthWordcount() throws SQLException {
        // The five checked values rise, so the list is expected in ascending order at least at its
        // start; 79 entries give one word count per find log.
        List<Integer> result = persistence.getLoglengthWordcount("cacher_alpha");
        assertEquals("Wrong 1st line", (Integer) 6, result.get(0));
        assertEquals("Wrong 2nd line", (Integer) 32, result.get(1));
        assertEquals("Wrong 3rd line", (Integer) 37, result.get(2));
        assertEquals("Wrong 4th line", (Integer) 38, result.get(3));
        assertEquals("Wrong 5th line", (Integer) 68, result.get(4));
        assertEquals("Wrong resultsize", 79, result.size());
    }

    /**
     * Test of getCacheDaysWithMostFinds method, of class Persistence.
     */
    @Test
    public void testGetCacheDaysWithMostFinds() throws SQLException {
        // With -1 as the second argument the map holds all 20 find days, the same count as
        // testGetDistinctCacheDaysCount; the first key is expected to hold three finds.
        Map<DateTime, Integer> result = persistence.getCacheDaysWithMostFinds("cacher_alpha", -1);
        DateTime expectedDate = new DateTime(2005, 10, 2, 0, 0, 0);
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            DateTime date = (DateTime) iterator.next();
            assertEquals("Wrong date", expectedDate, date);
            assertEquals("Wrong findcount", (Integer) 3, result.get(date));
        }
        assertEquals("Wrong count", 20, result.size());
    }

    /**
     * Test of getCacheWeekWithMostFinds method, of class Persistence.
     */
    @Test
    public void testGetCacheWeekWithMostFinds() throws SQLException {
        // Every key is compared with the one expected week, so the map may hold at most one entry:
        // a second week would fail, and an empty map passes without any assertion.
        Map<Integer, Integer> result = persistence.getCacheWeekWithMostFinds("cacher_alpha");
        for (Integer week : result.keySet()) {
            assertEquals("Wrong week", (Integer) 402005, week);
            assertEquals("Wrong findcount", (Integer) 4, result.get(week));
        }
    }

    /**
     * Test of getFindCountsOnWeekendDays method, of class Persistence.
     */
    @Test
    public void testGetFindCountsOnWeekendDays() throws SQLException {
        // Only the count of the first key is checked, and an empty map passes without any
        // assertion running.
        Map<DateTime, Integer> result = persistence.getFindCountsOnWeekendDays("cacher_alpha");
        Iterator iterator = result.keySet().iterator();
        if (iterator.hasNext()) {
            DateTime date = (DateTime) iterator.next();
            assertEquals("Wrong count", (Integer) 1, result.get(date));
        }
    }

    /**
     * Test of getFindLogsCountByCacheCode method, of class Persistence.
     */
    @Test
    public void testGetFindLogsCountByCacheCode() throws SQLException {
        // Takes a cache code rather than a user name; GCG55R has one find log in the loaded data.
        Integer result = persistence.getFindLogsCountByCacheCode("GCG55R");
        assertEquals("Wrong count", (Integer) 1, result);
    }

    /**
     * Test of getDistinctDTCombinationCount method, of class Persistence.
     */
    @Test
    public void testGetDistinctDTCombinationCount() throws SQLException {
        // Thirteen distinct difficulty and terrain pairs among the user's finds; getDt55Count
        // below expects one.
        Integer result = persistence.getDistinctDTCombinationCount("cacher_alpha");
        assertEquals("Wrong count", (Integer) 13, result);
    }

    /**
     * Test of getDt55Count method, of class Persistence.
     */
    @Test
    public void testGetDt55Count() throws SQLException {
        Integer result = persistence.getDt55Count("cacher_alpha");
        assertEquals("Wrong count", (Integer) 1, result);
    }

    /**
     * Test of getFavoritePointsForOwnCaches method, of class Persistence.
     */
    @Test
    public void testGetFavoritePointsForOwnCaches() throws SQLException {
        // Equals the favorite points of GC6C51 from testGetGeocacheByCode, one of this user's five
        // owned caches.
        Integer result = persistence.getFavoritePointsForOwnCaches("cacher_alpha");
        assertEquals("Wrong count", (Integer) 4, result);
    }

    /**
     * Test of getDistinctCacheTypesHiddenCount method, of class Persistence.
     */
    @Test
    public void testGetDistinctCacheTypesHiddenCount() throws SQLException {
        // Four cache types and, in the next test, four container sizes among the caches this user
        // hid.
        Integer result = persistence.getDistinctCacheTypesHiddenCount("cacher_alpha");
        assertEquals("Wrong count", (Integer) 4, result);
    }

    /**
     * Test of getDistinctCacheSizeHiddenCount method, of class Persistence.
     */
    @Test
    public void testGetDistinctCacheSizeHiddenCount() throws SQLException {
        Integer result = persistence.getDistinctCacheSizeHiddenCount("cacher_alpha");
        assertEquals("Wrong count", (Integer) 4, result);
    }

    /**
     * Test of getDistinctCalendarDaysCount method, of class Persistence.
     */
    @Test
    public void testGetDistinctCalendarDaysCount() throws SQLException {
        // 19, one fewer than the 20 distinct cache days, so this count is not simply the number of
        // distinct find dates.
        Integer result = persistence.getDistinctCalendarDaysCount("cacher_alpha");
        assertEquals("Wrong count", (Integer) 19, result);
    }

    /**
     * Test of getDistinctStateCountByCountry method, of class Persistence.
     */
    @Test
    public void testGetDistinctStateCountByCountry() throws SQLException {
        Integer result = persistence.getDistinctStateCountByCountry("cacher_alpha", "Germany");
        assertEquals("Wrong count", (Integer) 3, result);
    }

    /**
     * Test of getFindCountOfLafCaches method, of class Persistence.
     */
    @Test
    public void testGetFindCountOfLafCaches() throws SQLException {
        Integer result = persistence.getFindCountOfLafCaches("cacher_alpha");
        assertEquals("Wrong findcount", (Integer) 1, result);
    }

    /**
     * Test of getFindCountByDifficulty method, of class Persistence.
     */
    @Test
    public void testGetFindCountByDifficulty() throws SQLException {
        // Difficulty and terrain filters take a double; 1.5 is exact in binary, so passing it
        // introduces no rounding into the comparison.
        Integer result = persistence.getFindCountByDifficulty("cacher_alpha", 1.5);
        assertEquals("Wrong findcount", (Integer) 10, result);
    }

    /**
     * Test of getFindCountByTerrain method, of class Persistence.
     */
    @Test
    public void testGetFindCountByTerrain() throws SQLException {
        Integer result = persistence.getFindCountByTerrain("cacher_alpha", 1.5);
        assertEquals("Wrong findcount", (Integer) 4, result);
    }

    /**
     * Test of getAverageLogWordcount method, of class Persistence.
     */
    @Test
    public void testGetAverageLogWordcount() throws SQLException {
        // Returned as an Integer, so the method yields a whole number of words rather than a
        // fractional mean.
        Integer result = persistence.getAverageLogWordcount("cacher_alpha");
        assertEquals("Wrong wordcount", (Integer) 44, result);
    }

    /**
     * Test of getFirstFindDateByCacheCode method, of class Persistence.
     */
    @Test
    public void testGetFirstFindDateByCacheCode() throws SQLException {
        // First find date of the earliest logged cache, the same instant getFirstLogDate returns.
        DateTime result = persistence.getFirstFindDateByCacheCode("cacher_alpha", "GCHXRM");
        assertEquals("Wrong date", new DateTime(2005, 9, 4, 19, 0, 0), result);
    }

    /**
     * Test of getCacheStringWithFtfMark method, of class Persistence.
     */
    @Test
    public void testGetCacheStringWithFtfMark() throws SQLException {
        // 25 entries, one per find as in getFindsByUsernameOrdered; the first entry's log id,
        // cache code and text match the first log of getLogsOrdered.
        List<FtfCacheVO> result = persistence.getCacheStringWithFtfMark("cacher_alpha");
        assertEquals("Wrong logid", (Long) 26596548L, result.get(0).getLogId());
        assertEquals("Wrong cachecode", "GCHXRM", result.get(0).getCachecode());
        assertEquals("Wrong logtext", "Unser allererster Cache und gleich gefunden.", result.get(0).getLogtext());
        assertEquals("Wrong cachename", "MÃ¼hlencache \"GerbermÃ¼hle\"", result.get(0).getName());
        assertEquals("Wrong cachecount", 25, result.size());
    }

    /**
     * Test of getFtfCount method, of class Persistence.
     */
    @Test
    public void testGetFtfCount() throws SQLException {
        // Three first-to-find logs, matching the size checked in testGetFindsFTFByUsernameOrdered.
        Integer result = persistence.getFtfCount("cacher_alpha");
        assertEquals("Wrong ftfcount", (Integer) 3, result);
    }
}
