/*
 * Unit tests for WayPoint cover the county lookup for decimal coordinates, parsing of
 * degree-minute strings with a hemisphere letter, formatting back to degree-minute and
 * degree-minute-second text, and distance and bearing between two points. Each test builds its own
 * instance, so tests share no state. The county tests set both coordinates and then call
 * determineCounty before reading getCounty.
 */
package test.datamodel;

import csg.datamodel.WayPoint;
import csg.exceptions.CoordinatesParseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import org.junit.Test;

public class WayPointTest {
 
    /** Test of getCounty method, of class WayPoint.
     */
    @Test
    public void testGetCounty1() {
        WayPoint instance = new WayPoint();
        instance.setLat(50.051628);
        instance.setLon(8.691158);
        // The lookup is triggered explicitly after both coordinates are set, so it sees the full
        // point rather than a half-set one.
        instance.determineCounty();
        assertEquals("offenbach", instance.getCounty());
    }

    @Test
    public void testGetCounty2() {
        WayPoint instance = new WayPoint();
        instance.setLat(51.326754);
        instance.setLon(6.243764);
        instance.determineCounty();
        assertEquals("viersen", instance.getCounty());
    }
  
   @Test
    public void testGetCounty3() {
        WayPoint instance = new WayPoint();
        instance.setLat(53.568045);
        instance.setLon(9.980965);
        instance.determineCounty();
        // The expected value is the exact key the lookup returns, including any suffix, not a
        // plain place name.
        assertEquals("hamburgLandmasse", instance.getCounty());
    }
    @Test
    public void testGetCounty4() {
        WayPoint instance = new WayPoint();
        instance.setLat(52.497832);
        instance.setLon(14.632745);
        instance.determineCounty();
        assertEquals("maerkisch-oderland", instance.getCounty());
    }
    @Test
    public void testGetCounty5() {
        WayPoint instance = new WayPoint();
        instance.setLat(47.464482);
        instance.setLon(13.003385);
        instance.determineCounty();
        assertEquals("berchtesgadenerland", instance.getCounty());
    }
    @Test
    public void testGetCounty6() {
        WayPoint instance = new WayPoint();
        // Tests 6 and 7 use points only about 0.0002 degrees apart in latitude and 0.0006 in
        // longitude, yet expect different counties, so together they pin down how finely the
        // lookup resolves a shared border.
        instance.setLat(50.092720);
        instance.setLon(8.998215);
        instance.determineCounty();
        assertEquals("aschaffenburg", instance.getCounty());
    }
    
    @Test
    public void testGetCounty7() {
        WayPoint instance = new WayPoint();
        instance.setLat(50.092946);
        instance.setLon(8.997633);
                instance.determineCounty();
        assertEquals("main-kinzig-kreis", instance.getCounty());
    }
    @Test
     public void testGetCounty8() {
        WayPoint instance = new WayPoint();
        // Tests 8 and 9 form a second close pair, about 0.00003 degrees apart in latitude and
        // 0.0002 in longitude, and again expect different counties.
        instance.setLat(50.069464);
        instance.setLon(7.787576);
        instance.determineCounty();
        assertEquals("rhein-lahn-kreis", instance.getCounty());
    }
    @Test
    public void testGetCounty9() {
        WayPoint instance = new WayPoint();
        instance.setLat(50.069431);
        instance.setLon(7.787759);
        instance.determineCounty();
        assertEquals("rheingau-taunus-kreis", instance.getCounty());
    }
    @Test
    public void testGetCounty10() {
        WayPoint instance = new WayPoint();
        instance.setLat(54.887864);
        instance.setLon(8.296680);
        instance.determineCounty();
        assertEquals("nordfriesland", instance.getCounty());
    }
    @Test
    public void testGetCounty11() {
        WayPoint instance = new WayPoint();
        instance.setLat(50.074920);
        instance.setLon(8.717780);
        instance.determineCounty();
        assertEquals("frankfurtammain", instance.getCounty());
    }
    @Test
    public void testGetCounty12() {
        WayPoint instance = new WayPoint();
        // This point lies outside every county the lookup knows, so getCounty must stay null; any
        // non-null value reaches the fail call.
        instance.setLat(47.008750);
        instance.setLon(6.975917);
        instance.determineCounty();
        if (instance.getCounty() == null) {
            return;
        }
        fail("getCounty not null");
    }

    /** Test of setLat method, of class WayPoint.
     * @throws csg.exceptions.CoordinatesParseException
     */
    @Test
    public void testSetLatString() throws CoordinatesParseException {
        WayPoint instance = new WayPoint();
        // Worked example: 22.123 minutes / 60 = 0.368717 degrees, plus 12 gives 12.36871 within
        // the 0.00001 tolerance. The S prefix yields the same magnitude with a negative sign.
        instance.setLat("N 12° 22,123");
        assertEquals(12.36871, instance.getLat().doubleValue(), 0.00001);
        instance.setLat("S 12° 22,123");
        assertEquals(-12.36871, instance.getLat().doubleValue(), 0.00001);
        try {
            // A string that is not a coordinate must throw; the return in the catch ends the test
            // as passed.
            instance.setLat("isdfih");
            fail("CoordinatesParseException not thrown");
        } catch (CoordinatesParseException ex) {
            return;
        }
    }

    /** Test of setLon method, of class WayPoint.
     * @throws csg.exceptions.CoordinatesParseException
     */
    @Test
    public void testSetLonString() throws CoordinatesParseException {
        WayPoint instance = new WayPoint();
        instance.setLon("E 12° 22,123");
        assertEquals(12.36871, instance.getLon().doubleValue(), 0.00001);
        instance.setLon("W 12° 22,123");
        assertEquals(-12.36871, instance.getLon().doubleValue(), 0.00001);
        // The parser must also accept the letter directly followed by the degrees and a period
        // instead of a comma in the minutes, all giving the same value.
        instance.setLon("E12° 22,123");
        assertEquals(12.36871, instance.getLon().doubleValue(), 0.00001);
        instance.setLon("W12° 22,123");
        assertEquals(-12.36871, instance.getLon().doubleValue(), 0.00001);
        instance.setLon("E12° 22.123");
        assertEquals(12.36871, instance.getLon().doubleValue(), 0.00001);
        instance.setLon("W12° 22.123");
        assertEquals(-12.36871, instance.getLon().doubleValue(), 0.00001);
        try {
            instance.setLat("isdfih");
            fail("CoordinatesParseException not thrown");
            throw new CoordinatesParseException();
        } catch (CoordinatesParseException ex) {
        }
    }

    /** Test of getLatDMS method, of class WayPoint.
     */
    @Test
    public void testGetLatDMS() {
        WayPoint instance = new WayPoint();
        // Worked example: the fraction 0.36871 × 60 = 22.1226 minutes, and 0.1226 × 60 = 7.356
        // seconds. The seconds are padded to "07" and written with a comma as decimal separator. A
        // negative value switches the letter to S and keeps the magnitude.
        instance.setLat(12.36871);
        assertEquals("Wrong northern latitude", "N 12° 22' 07,356\"", instance.getLatDMS());
         instance.setLat(-12.36871);
         assertEquals("Wrong southern latitude", "S 12° 22' 07,356\"", instance.getLatDMS());
   }

    /** Test of getLonDMS method, of class WayPoint.
     */
    @Test
    public void testGetLonDMS() {
        WayPoint instance = new WayPoint();
        // The same conversion as for latitude applies, with E for positive and W for negative
        // values.
        instance.setLon(12.36871);
        assertEquals("Wrong eastern longitude", "E 12° 22' 07,356\"", instance.getLonDMS());
        instance.setLon(-12.36871);
        assertEquals("Wrong western latitude", "W 12° 22' 07,356\"", instance.getLonDMS());
    }

    /** Test of getLatDeg method, of class WayPoint.
     */
    @Test
    public void testGetLatDeg() {
        WayPoint instance = new WayPoint();
        // Minutes 22.1226 are rounded to three decimals, giving "22,123". This is the exact string
        // testSetLatString parses, so parsing and formatting agree on this value.
        instance.setLat(12.36871);
        assertEquals("Wrong northern latitude", "N 12° 22,123", instance.getLatDeg());
        instance.setLat(-12.36871);
        assertEquals("Wrong southern latitude", "S 12° 22,123", instance.getLatDeg());
    }

    /** Test of getLonDeg method, of class WayPoint.
     */
    @Test
    public void testGetLonDeg() {
        WayPoint instance = new WayPoint();
        instance.setLon(12.36871);
        assertEquals("Wrong eastern longitude", "E 12° 22,123", instance.getLonDeg());
        instance.setLon(-12.36871);
        assertEquals("Wrong western latitude", "W 12° 22,123", instance.getLonDeg());
    }
 
    /** Test of getDistance method, of class WayPoint.
     */
    @Test
    public void testGetDistance() {
        // Distance must be symmetric, so both directions expect 11721.8 within 0.1.
        WayPoint wp1 = new WayPoint(50.048211, 8.688784);
        WayPoint wp2 = new WayPoint(-30.600094, -68.305666);
        assertEquals(11721.8d, wp1.getDistance(wp2).doubleValue(), 0.1d);
        assertEquals(11721.8d, wp2.getDistance(wp1).doubleValue(), 0.1d);
    }

    /** Test of getBearing method, of class WayPoint.
     */
    @Test
    public void testGetBearing() {
        WayPoint wp1 = new WayPoint(50.048211, 8.688784);
        WayPoint wp2 = new WayPoint(-30.600094, -68.305666);
        // Bearings are not simply 180 degrees apart (240.45 − 180 = 60.45, but the reverse is
        // 40.47). On a great-circle route the heading changes along the way, so each direction is
        // checked with its own value.
        assertEquals(240.45d, wp1.getBearing(wp2).doubleValue(), 0.1d);
        assertEquals(40.47d, wp2.getBearing(wp1).doubleValue(), 0.1d);
    }
}
