/*
 * Checks HomePosition.includes, which tells whether an instant lies within the span given by
 * setDateFrom and setDateUntil. Each of the seven tests builds its own HomePosition, sets both
 * bounds and probes a single instant. Some tests set the from bound to millisecond 0 or the until
 * bound to Long.MAX_VALUE milliseconds, the ends of the millisecond range, so every test still
 * sets both bounds. No probe falls on a bound, so whether the ends themselves count as inside is
 * never checked. The calendar constructors use the default time zone for both bounds and probes.
 */
package test.datamodel;

import csg.datamodel.HomePosition;

import org.joda.time.DateTime;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

public class HomePositionTest
{

    public HomePositionTest()
    {
    }


    /**
     * Test of includes method, of class HomePosition.
     */
    @Test
    public void testIncludes1()
    {

        // [null,date]
        HomePosition home = new HomePosition();
        home.setDateFrom(new DateTime(0L));
        home.setDateUntil(new DateTime(2012, 5, 1, 0, 0, 0));
        assertTrue("Date not in [null,date]", home.includes(new DateTime(2011, 1, 1, 0, 0, 0)));
    }

    @Test
    public void testIncludes2()
    {
        // [null,date]
        HomePosition home = new HomePosition();
        home.setDateFrom(new DateTime(0L));
        home.setDateUntil(new DateTime(2012, 5, 1, 0, 0, 0));
        // The probe lies after the until bound, so only the upper bound can exclude it.
        assertFalse("Date not outside [null,date]", home.includes(new DateTime(2013, 1, 1, 0, 0, 0)));
    }

    @Test
    public void testIncludes3()
    {
        // [date,null]
        HomePosition home = new HomePosition();
        home.setDateFrom(new DateTime(2012, 5, 1, 0, 0, 0));
        home.setDateUntil(new DateTime(Long.MAX_VALUE));
        // The probe lies before the from bound, so only the lower bound can exclude it.
        assertFalse("Date not outside [date,null]", home.includes(new DateTime(2011, 1, 1, 0, 0, 0)));
    }

    @Test
    public void testIncludes4()
    {
        // [date,null]
        HomePosition home = new HomePosition();
        home.setDateFrom(new DateTime(2012, 5, 1, 0, 0, 0));
        home.setDateUntil(new DateTime(Long.MAX_VALUE));
        assertTrue("Date not in [date,null]", home.includes(new DateTime(2013, 1, 1, 0, 0, 0)));
    }

    @Test
    public void testIncludes5()
    {
        // [date,date]
        HomePosition home = new HomePosition();
        home.setDateFrom(new DateTime(2010, 1, 1, 0, 0, 0));
        home.setDateUntil(new DateTime(2012, 5, 1, 0, 0, 0));
        assertTrue("Date not in [date,date]", home.includes(new DateTime(2011, 1, 1, 0, 0, 0)));
    }
    
    @Test
    public void testIncludes6()
    {
        // [date,date]
        HomePosition home = new HomePosition();
        home.setDateFrom(new DateTime(2010, 1, 1, 0, 0, 0));
        home.setDateUntil(new DateTime(2012, 5, 1, 0, 0, 0));
        assertFalse("Date not before [date,date]", home.includes(new DateTime(2009, 1, 1, 0, 0, 0)));
    }
    
    @Test
    public void testIncludes7()
    {
        // [date,date]
        HomePosition home = new HomePosition();
        home.setDateFrom(new DateTime(2010, 1, 1, 0, 0, 0));
        home.setDateUntil(new DateTime(2012, 5, 1, 0, 0, 0));
        // With both bounds fixed, this probe and the one in the previous test lie just outside the
        // span, one on each side.
        assertFalse("Date not after [date,date]", home.includes(new DateTime(2013, 1, 1, 0, 0, 0)));
    }
}
