/*
 * Checks Geocache.getMdcPoints for three caches, each built fresh with its own difficulty and
 * terrain and a CacheType that has only its type name set. The expected points are 8.0 for an
 * Unknown Cache at 2.0 and 2.0, 10.0 for a Traditional Cache at 2.5 and 4.0, and 17.5 for a
 * Multi-cache at 2.5 and 3.5, so any change to the point rules must hold for all three.
 */
package test.datamodel;

import csg.datamodel.CacheType;
import csg.datamodel.Geocache;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class GeocacheTest
{
    public GeocacheTest()
    {
    }


    /**
     * Test of getMdcPoints method, of class Geocache.
     */
    @Test
    public void testMdcpCalculation()
    {
        Geocache geoCache = new Geocache();
        // Test for unknown cache
        geoCache.setDifficulty(2.0);
        geoCache.setTerrain(2.0);
        CacheType cacheType = new CacheType();
        cacheType.setGeocacheTypeName("Unknown Cache");
        
        geoCache.setCacheType(cacheType);
        
        assertEquals(8.0, geoCache.getMdcPoints(), 0.1);
        
        geoCache = new Geocache();
        geoCache.setDifficulty(2.5);
        geoCache.setTerrain(4.0);
        cacheType = new CacheType();

        cacheType.setGeocacheTypeName("Traditional Cache");
        
        geoCache.setCacheType(cacheType);
        
        assertEquals(10.0, geoCache.getMdcPoints(), 0.01);
        
        geoCache = new Geocache();
        geoCache.setDifficulty(2.5);
        geoCache.setTerrain(3.5);
        cacheType = new CacheType();

        cacheType.setGeocacheTypeName("Multi-cache");
        
        geoCache.setCacheType(cacheType);
        
        assertEquals(17.5, geoCache.getMdcPoints(), 0.01);
        
    }
}
