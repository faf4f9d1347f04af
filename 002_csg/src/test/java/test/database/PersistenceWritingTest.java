/*
 * Checks that Persistence.persist writes geocaches, trackables and logs into an in-memory H2
 * database. Each test builds an object in code, persists it, then reads the row back over its own
 * plain JDBC connection and compares columns. One Persistence is created and generated once for
 * the whole class. Every connection names the same database, so rows written by one test method
 * stay visible to the others.
 */
package test.database;

import csg.datamodel.CacheAttributes;
import csg.datamodel.CacheType;
import csg.datamodel.ContainerType;
import csg.datamodel.Geocache;
import csg.datamodel.Log;
import csg.datamodel.LogType;
import csg.datamodel.Member;
import csg.datamodel.Trackable;
import csg.datamodel.WayPoint;
import csg.persistence.Persistence;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.joda.time.DateTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class PersistenceWritingTest
{
    /**
     * Static because setUpClass assigns it once, before any test method runs.
     */
    private static Persistence persistence;

    public PersistenceWritingTest()
    {
    }

    @BeforeClass
    public static void setUpClass() throws Exception
    {
        // DB_CLOSE_DELAY=-1 keeps this in-memory database for the life of the JVM rather than
        // dropping it when its last connection closes, which is what lets the separate JDBC
        // connections below see what persist wrote.
        persistence = new Persistence("mem:csgreadingtestdb;DB_CLOSE_DELAY=-1");
        // Runs once on the new database, before any test method persists into it.
        persistence.generate();
    }

    @Ignore
    @Test
    public void testMarkCacheAsFavorited()
    {
        // TODO review the generated test code and remove the default call to fail.
        fail("Not yet implemented");
    }

    @Ignore
    @Test
    public void testUpdateLogPictureCount()
    {
        // TODO review the generated test code and remove the default call to fail.
        fail("Not yet implemented");
    }

    @Ignore
    @Test
    public void testUpdateCacheElevation()
    {
        // TODO review the generated test code and remove the default call to fail.
        fail("Not yet implemented");
    }

    @Ignore
    @Test
    public void testUpdate()
    {
        // TODO review the generated test code and remove the default call to fail.
        fail("Not yet implemented");
    }

    @Test
    public void testPersistCache() throws Exception
    {
        Geocache gc = new Geocache();
        gc.setWaypoint(new WayPoint(50.052730, 8.685837));
        gc.setCode("GCTEST1");
        gc.setName("Testcache 1");
        gc.setShortDescription("Testcache 1");
        gc.setCountry("Germany");
        gc.setUrl("Testurl");
        gc.setElevation(100);
        gc.setAccountID(123);
        gc.setId(12345L);
        gc.setState("Hessen");
        gc.setUtcPlaceDate(new DateTime(1383301818000L));
        // This second call replaces the short description set a few lines up, which is why
        // SHORT_DESCRIPTION is expected to hold the Beschreibung text.
        gc.setShortDescription("Testcache Beschreibung");
        gc.setAvailable(true);
        gc.setArchived(false);
        Member m = new Member();
        m.setUsername("Tester");
        m.setId(1L);
        gc.setOwner(m);
        csg.datamodel.ContainerType ct = new ContainerType(4L, "Large");
        gc.setContainerType(ct);
        csg.datamodel.CacheType gct = new CacheType(3L, "Multi-cache");
        gc.setCacheType(gct);
        gc.setDifficulty(1.0);
        gc.setTerrain(1.0);
        gc.setShortDescriptionIsHtml(false);
        gc.setLongDescription("Long Cachedescription");
        gc.setLongDescriptionIsHtml(false);
        gc.setEncodedHints("Encoded Hint");
        gc.setFavoritedByUser(true);
        gc.setFavoritePoints(10);
        byte[] attribs =
        {
            0x15, 0x47, 0x03, 0x4A, 0x3B, 0x76, 0x6C, 0x27, 0x1F, 0x38, 0x69, 0x0E
        };

        // The same twelve bytes are checked bit by bit in CacheAttributesTest; here one instance
        // is passed as both the allowed and the forbidden attributes.
        CacheAttributes ca = new CacheAttributes();
        ca.set(attribs);

        gc.setAttributesAllowed(ca);
        gc.setAttributesForbid(ca);

        // Called on the waypoint before persisting; the COUNTY assertion below expects offenbach
        // for these coordinates, so changing them changes that expectation too.
        gc.getWaypoint().determineCounty();

        persistence.persist(gc);

        // The jdbc:h2: prefix plus exactly the name given to Persistence is required, since H2
        // opens a separate, empty in-memory database for any other name.
        Connection myConn = DriverManager.getConnection("jdbc:h2:mem:csgreadingtestdb;DB_CLOSE_DELAY=-1");
        Statement getStatement = myConn.createStatement();
        // The joins on CONTAINERTYPE_ID and CACHETYPE_ID return a row only if type rows with ids 4
        // and 3 exist alongside the cache.
        ResultSet resultSet = getStatement.executeQuery("select gc.*,ct.*,gct.* from caches gc, containertype as ct, cachetype gct where gc.code='GCTEST1' and ct.id=gc.CONTAINERTYPE_ID and gct.id=gc.CACHETYPE_ID");
        // If nothing matched, next returns false and the first getter throws an SQLException, so a
        // missing row ends the test with an error rather than an assertion message.
        resultSet.next();
        assertEquals("GCTEST1", resultSet.getString("CODE"));
        // Boxing both sides turns this into an equals check with no tolerance, so the stored
        // double must be exactly the value given to the waypoint.
        assertEquals(Double.valueOf(50.052730), Double.valueOf(resultSet.getDouble("LATITUDE")));
        assertEquals(Double.valueOf(8.685837), Double.valueOf(resultSet.getDouble("LONGITUDE")));
        assertEquals(100, resultSet.getInt("ELEVATION"));
        // The expected Timestamp is built from the same millisecond value passed to
        // setUtcPlaceDate, so the instant must come back unchanged.
        assertEquals(new Timestamp(1383301818000L), resultSet.getTimestamp("UTC_PLACE_DATE"));
        assertEquals("Testurl", resultSet.getString("URL"));
        // The cache and both type tables each have a name column, so the type names are read by
        // table-qualified labels, while the plain name below resolves to the first matching
        // column, which comes from the caches part of the select.
        assertEquals("Multi-cache", resultSet.getString("cachetype.name"));
        assertEquals(Boolean.valueOf(true), Boolean.valueOf(resultSet.getBoolean("AVAILABLE")));
        assertEquals(Boolean.valueOf(false), Boolean.valueOf(resultSet.getBoolean("ARCHIVED")));
        assertEquals("Testcache 1", resultSet.getString("name"));
        assertEquals(1, resultSet.getInt("OWNER_ID"));
        assertEquals("Large", resultSet.getString("containertype.name"));
        assertEquals(1.0, resultSet.getDouble("DIFFICULTY"), 0.0);
        assertEquals(1.0, resultSet.getDouble("TERRAIN"), 0.0);
        assertEquals("Germany", resultSet.getString("COUNTRY"));
        assertEquals("Hessen", resultSet.getString("STATE"));
        assertEquals("Testcache Beschreibung", resultSet.getString("SHORT_DESCRIPTION"));
        assertEquals(Boolean.valueOf(false), Boolean.valueOf(resultSet.getBoolean("SHORT_DESCRIPTION_HTML")));
        assertEquals("Long Cachedescription", resultSet.getString("LONG_DESCRIPTION"));
        assertEquals(Boolean.valueOf(false), Boolean.valueOf(resultSet.getBoolean("LONG_DESCRIPTION_HTML")));
        assertEquals("Encoded Hint", resultSet.getString("HINTS"));
        // No setter supplies this column; 2.0 is expected for a Multi-cache with difficulty and
        // terrain 1.0, so it has to come from the data set above.
        assertEquals(Double.valueOf(2.0), Double.valueOf(resultSet.getDouble("MD_CACHEPOINTS")));
        assertEquals(Boolean.valueOf(true), Boolean.valueOf(resultSet.getBoolean("FAVORITED_BY_USER")));
        assertEquals("offenbach", resultSet.getString("COUNTY"));
        assertEquals(10, resultSet.getInt("FAVORITEPOINTS"));
    }

    /**
     * Persists a trackable whose current and original owner are both member 1, then checks part of
     * its row, found by code, in the trackables table.
     */
    @Test
    public void testPersistTrackable() throws Exception
    {
        Trackable tb = new Trackable();
        tb.setCode("TB1234");
        tb.setName("Mein Trackable");
        Member m = new Member();
        m.setUsername("Testuser");
        m.setId(1L);
        tb.setCurrentOwner(m);
        tb.setOriginalOwner(m);
        tb.setReleasedate(new DateTime(1383313057000L));
        tb.setOrigin("Zuhause");
        tb.setCurrentGoal("nach Hause");
        tb.setDescription("Beschreibung");
        tb.setCurrentMileage(123.1);
        tb.setUrl("testurl");
        tb.setImageUrl("imgurl");
        tb.setIconUrl("iconurl");

        persistence.persist(tb);

        Connection myConn = DriverManager.getConnection("jdbc:h2:mem:csgreadingtestdb;DB_CLOSE_DELAY=-1");
        Statement getStatement = myConn.createStatement();
        ResultSet resultSet = getStatement.executeQuery("select * from trackables where code='TB1234'");
        resultSet.next();
        assertEquals("TB1234", resultSet.getString("CODE"));
        assertEquals("Mein Trackable", resultSet.getString("name"));
        assertEquals(new Timestamp(1383313057000L), resultSet.getTimestamp("release_date"));
        assertEquals("nach Hause", resultSet.getString("current_goal"));
        assertEquals(123.1, resultSet.getDouble("current_mileage"), 0.1);
        assertEquals("testurl", resultSet.getString("url"));
        assertEquals("iconurl", resultSet.getString("icon_url"));
    }

    /**
     * Persists a found-it log by member 1 for cache code GC1234, which no test in this class
     * persists, then checks the log row and the member table.
     */
    @Test
    public void testPersistLog() throws Exception
    {
        Log l = new Log();
        l.setId(12345L);
        l.setVisitDate(new DateTime(1383313057000L));
        LogType lt = new LogType(1L, "Found It");
        l.setLogType(lt);
        Member finder = new Member();
        finder.setUsername("Testuser");
        finder.setId(1L);
        l.setFinder(finder);
        l.setCacheCode("GC1234");
        l.setLogText("Juhu! I found it!");
        l.setFtf(true);

        persistence.persist(l);

        Connection myConn = DriverManager.getConnection("jdbc:h2:mem:csgreadingtestdb;DB_CLOSE_DELAY=-1");
        Statement getStatement = myConn.createStatement();
        ResultSet resultSet = getStatement.executeQuery("select * from logs where id=12345");
        resultSet.next();
        assertEquals(12345L, resultSet.getLong("id"));
        assertEquals(new Timestamp(1383313057000L), resultSet.getTimestamp("visit_date"));
        // The log row holds its type and finder only as the ids taken from the LogType and Member
        // objects, both 1 here.
        assertEquals(1L, resultSet.getLong("logtype_id"));
        assertEquals(1L, resultSet.getLong("finder_id"));
        assertEquals("GC1234", resultSet.getString("cachecode"));
        assertEquals("Juhu! I found it!", resultSet.getString("logtext"));
        assertEquals(Boolean.valueOf(true), Boolean.valueOf(resultSet.getBoolean("ftf")));

        // The cache and trackable tests also use member id 1, with the usernames Tester and
        // Testuser, and the shared database keeps their rows. Only the first row of the whole
        // table is read, so the result depends on how persist handles an existing member id and on
        // which test ran first.
        resultSet = getStatement.executeQuery("select * from member");
        resultSet.next();
        assertEquals(1L, resultSet.getLong("id"));
        assertEquals("Testuser", resultSet.getString("username"));
    }

    @Ignore
    @Test
    public void testUpdateTravelBugCount()
    {
        // TODO review the generated test code and remove the default call to fail.
        fail("Not yet implemented");
    }

    @Ignore
    @Test
    public void testUpdateGeoCoinCount()
    {
        // TODO review the generated test code and remove the default call to fail.
        fail("Not yet implemented");
    }

    @Ignore
    @Test
    public void testSetFirstFindDateOfCache()
    {
        fail("Not yet implemented");
    }

    @Ignore
    @Test
    public void testDeleteCache()
    {
        fail("Not yet implemented");
    }
}
