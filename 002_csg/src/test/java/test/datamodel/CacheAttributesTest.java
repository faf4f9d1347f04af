/*
 * Exercises CacheAttributes as a set of bits held in twelve bytes, with the tests using bit
 * indices from 0 up to 95. Each test either loads a fixed byte array with set or builds the value
 * with setBit, then checks it through toHex, getBit or killBit. All four tests use the same bytes,
 * so the index lists and hex strings must stay consistent with one another. Changing the array
 * means updating every expectation.
 */
package test.datamodel;

import csg.datamodel.CacheAttributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

public class CacheAttributesTest
{

    public CacheAttributesTest()
    {
    }

    /**
     * Test of toHex method, of class CacheAttributes.
     */
    @Test
    public void testToHex()
    {
        byte[] resultBytes =
        {
            (byte) 0x15, (byte) 0x47, (byte) 0x03, (byte) 0x4A, (byte) 0x3B, (byte) 0x76, (byte) 0x6C, (byte) 0x27, (byte) 0x1F, (byte) 0x38, (byte) 0x69, (byte) 0x0E
        };
        CacheAttributes instance = new CacheAttributes();
        instance.set(resultBytes);
        // The expected string shows toHex writing each byte as two uppercase hex digits in array
        // order, so twelve bytes give 24 characters.
        assertEquals("Converting CacheAttributes to hex failed", "1547034A3B766C271F38690E", instance.toHex());
    }

    /**
     * Test of getBit method, of class CacheAttributes.
     */
    @Test
    public void testGetBit()
    {
        byte[] resultBytes =
        {
            (byte) 0x15, (byte) 0x47, (byte) 0x03, (byte) 0x4A, (byte) 0x3B, (byte) 0x76, (byte) 0x6C, (byte) 0x27, (byte) 0x1F, (byte) 0x38, (byte) 0x69, (byte) 0x0E
        };
        CacheAttributes instance = new CacheAttributes();
        instance.set(resultBytes);
        // Indices expected true here, such as 8, 13, 24, 25 and 80, all appear in the setBit list
        // of testSetBit, and those expected false do not, so the two tests agree on one bit order.
        assertFalse(instance.getBit(0));
        assertFalse(instance.getBit(5));
        assertTrue(instance.getBit(8));
        assertFalse(instance.getBit(12));
        assertTrue(instance.getBit(13));
        assertFalse(instance.getBit(22));
        assertTrue(instance.getBit(24));
        assertTrue(instance.getBit(25));
        assertFalse(instance.getBit(31));
        assertFalse(instance.getBit(35));
        assertFalse(instance.getBit(47));
        assertFalse(instance.getBit(68));
        assertTrue(instance.getBit(80));
        assertFalse(instance.getBit(95));
    }

    /**
     * Test of setBit method, of class CacheAttributes.
     */
    @Test
    public void testSetBit()
    {
        // Only setBit calls follow, so matching the hex string requires a new instance to start
        // with every bit clear; the 45 indices set here give exactly the bytes loaded in the other
        // tests.
        CacheAttributes instance = new CacheAttributes();
        instance.setBit(1);
        instance.setBit(2);
        instance.setBit(3);
        instance.setBit(8);
        instance.setBit(11);
        instance.setBit(13);
        instance.setBit(14);
        instance.setBit(19);
        instance.setBit(20);
        instance.setBit(21);
        instance.setBit(24);
        instance.setBit(25);
        instance.setBit(26);
        instance.setBit(27);
        instance.setBit(28);
        instance.setBit(32);
        instance.setBit(33);
        instance.setBit(34);
        instance.setBit(37);
        instance.setBit(42);
        instance.setBit(43);
        instance.setBit(45);
        instance.setBit(46);
        instance.setBit(49);
        instance.setBit(50);
        instance.setBit(52);
        instance.setBit(53);
        instance.setBit(54);
        instance.setBit(56);
        instance.setBit(57);
        instance.setBit(59);
        instance.setBit(60);
        instance.setBit(61);
        instance.setBit(65);
        instance.setBit(67);
        instance.setBit(70);
        instance.setBit(72);
        instance.setBit(73);
        instance.setBit(80);
        instance.setBit(81);
        instance.setBit(82);
        instance.setBit(86);
        instance.setBit(88);
        instance.setBit(90);
        instance.setBit(92);
        assertEquals("Converting bits to hex via CacheAttributes failed", "1547034A3B766C271F38690E", instance.toHex());
    }

    @Test
    public void testKillBit()
    {
        byte[] resultBytes =
        {
            (byte) 0x15, (byte) 0x47, (byte) 0x03, (byte) 0x4A, (byte) 0x3B, (byte) 0x76, (byte) 0x6C, (byte) 0x27, (byte) 0x1F, (byte) 0x38, (byte) 0x69, (byte) 0x0E
        };
        CacheAttributes instance = new CacheAttributes();
        instance.set(resultBytes);
        // Checking the loaded state first means a later mismatch points at killBit rather than at
        // set.
        assertEquals("1547034A3B766C271F38690E", instance.toHex());
        // All six indices cleared here are in the setBit list, and clearing them is expected to
        // turn only the first and last two-digit groups into 00, leaving the ten bytes between as
        // they were.
        instance.killBit(92);
        instance.killBit(90);
        instance.killBit(88);
        instance.killBit(1);
        instance.killBit(2);
        instance.killBit(3);
        assertEquals("0047034A3B766C271F386900", instance.toHex());
    }
}
