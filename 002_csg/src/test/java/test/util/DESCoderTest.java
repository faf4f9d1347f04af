/*
 * Round-trips a short text through DESCoder. encryptPassword takes a char array and returns a
 * String, and decryptPassword takes that String and returns characters. Those characters are
 * rebuilt into a String and must equal the original input.
 */
package test.util;

import csg.exceptions.DesDecodingException;
import csg.exceptions.DesEncodingException;
import csg.util.DESCoder;

import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class DESCoderTest {
        /** Test of encoding and decoding.
     * @throws csg.exceptions.DesEncodingException
     * @throws csg.exceptions.DesDecodingException 
     */
    @Test
    public void testCoding() throws DesEncodingException, DesDecodingException   {

        String text = "Hello World!";
        String encodedText = DESCoder.encryptPassword(text.toCharArray());
        String decodedText = new String(DESCoder.decryptPassword(encodedText));
        assertEquals("coding failed", "Hello World!", decodedText);  
    }
  
}
