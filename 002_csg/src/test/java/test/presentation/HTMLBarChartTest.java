/*
 * Checks that HTMLBarChart renders a title, item labels and integer values as one HTML table. The
 * table has a header row, then one row per item with the label, the value, its percentage of the
 * total and a colored bar. The expected markup is compared as one exact string.
 */
package test.presentation;

import csg.presentation.HTMLBarChart;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import org.junit.Test;

public class HTMLBarChartTest {
    
    public HTMLBarChartTest() {
    }
    
 
    /** Test of generate method, of class HTMLBarChart. */
    @Test
    public void testGenerate() {
        String[] items = { "rot", "gruen", "blau" };
        Integer[] data = { 20, 70, 10 };
        // Labels and values are two lists paired by index, so "rot" goes with 20. The 800 becomes
        // the table width and the last argument the bar color.
        HTMLBarChart instance = new HTMLBarChart("Testdata", Arrays.asList(items), Arrays.asList(data),
                "", "", 800, "#FF0000");
        // Percentages use the total 20 + 70 + 10 = 100, so 20 gives "20,0", with one decimal and a
        // comma. Bar widths scale with the largest value: 70 maps to 688px, 20 / 70 × 688 ≈ 196.6
        // gives 197, and 10 / 70 × 688 ≈ 98.3 gives 98.
        String expResult =
                "<table style='width: 800px;'><tr>"
                + "<td style='text-align: center; width: 32px;'>Testdata</td>"
                + "<td style='text-align: center;width: 40px;'>Anzahl</td>"
                + "<td style='text-align: center; width: 30px;'>%</td>"
                + "<td style='text-align: center;'></td></tr>"
                + "<tr><td style='text-align: left;'>rot</td>"
                + "<td style='text-align: center;'>20</td>"
                + "<td style='text-align: center;'>20,0</td>"
                + "<td style='text-align: left;'>"
                + "<div style='background: #FF0000; width:197px;'>&nbsp;</div></td></tr>"
                + "<tr><td style='text-align: left;'>gruen</td>"
                + "<td style='text-align: center;'>70</td>"
                + "<td style='text-align: center;'>70,0</td>"
                + "<td style='text-align: left;'>"
                + "<div style='background: #FF0000; width:688px;'>&nbsp;</div></td></tr>"
                + "<tr><td style='text-align: left;'>blau</td>"
                + "<td style='text-align: center;'>10</td>"
                + "<td style='text-align: center;'>10,0</td>"
                + "<td style='text-align: left;'>"
                + "<div style='background: #FF0000; width:98px;'>&nbsp;</div></td></tr>"
                + "</table>"; 
        // The comparison is on the whole string, so any change in attribute spacing, order or cell
        // widths fails the test.
        assertEquals("Generated htmlcode wrong", expResult, instance.generate() );
    }

    /** Test of getCalculatedMaxSize method, of class HTMLBarChart. */
     @Test
    public void testGetCalculatedMaxSize() {
        fail("Not yet implemented");
    }

    /** Test of getCalculatedSum method, of class HTMLBarChart. */
     @Test
    public void testGetCalculatedSum() {
        fail("Not yet implemented");
   }

    /** Test of getCalculatedMaxValue method, of class HTMLBarChart. */
     @Test
    public void testGetCalculatedMaxValue() {
        fail("Not yet implemented");
   }
    
}
