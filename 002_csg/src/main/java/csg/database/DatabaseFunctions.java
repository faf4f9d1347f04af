/*
 * Static helpers: a word counter, and a bit test over a 12-byte array read as one 96-bit value.
 */
package csg.database;

public class DatabaseFunctions {

	public static int wordcount(String string) {

		// Any run of commas, newlines or whitespace counts as one separator. Trailing separators
		// yield no token but a leading one yields an empty first token, so "a, b\nc" counts 3, "
		// a" counts 2, and an empty string counts 1.
		String[] tokens = string.split("[\n, \\s]+");

		return tokens.length;
	}

	public static Boolean getBit(byte[] attribData, Integer bitNr) {

		Boolean res = false;

		// Bit 0 is the lowest bit of the last byte, and numbers rise toward byte 0: bitNr 10 tests
		// attribData[10] with mask 1 << 2 = 4. For bitNr 96 or more no branch matches and the
		// result stays false.
		if (bitNr < 8) {
			res = ((attribData[11] & (1 << bitNr)) == (1 << bitNr));
		} else if (bitNr < 16) {
			res = ((attribData[10] & (1 << bitNr - 8)) == (1 << bitNr - 8));
		} else if (bitNr < 24) {
			res = ((attribData[9] & (1 << bitNr - 16)) == (1 << bitNr - 16));
		} else if (bitNr < 32) {
			res = ((attribData[8] & (1 << bitNr - 24)) == (1 << bitNr - 24));
		} else if (bitNr < 40) {
			res = ((attribData[7] & (1 << bitNr - 32)) == (1 << bitNr - 32));
		} else if (bitNr < 48) {
			res = ((attribData[6] & (1 << bitNr - 40)) == (1 << bitNr - 40));
		} else if (bitNr < 56) {
			res = ((attribData[5] & (1 << bitNr - 48)) == (1 << bitNr - 48));
		} else if (bitNr < 64) {
			res = ((attribData[4] & (1 << bitNr - 56)) == (1 << bitNr - 56));
		} else if (bitNr < 72) {
			res = ((attribData[3] & (1 << bitNr - 64)) == (1 << bitNr - 64));
		} else if (bitNr < 80) {
			res = ((attribData[2] & (1 << bitNr - 72)) == (1 << bitNr - 72));
		} else if (bitNr < 88) {
			res = ((attribData[1] & (1 << bitNr - 80)) == (1 << bitNr - 80));
		} else if (bitNr < 96) {
			res = ((attribData[0] & (1 << bitNr - 88)) == (1 << bitNr - 88));
		}
		return res;
	}
}
