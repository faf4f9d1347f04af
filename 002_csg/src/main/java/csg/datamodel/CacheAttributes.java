/*
 * Holds a 12-byte attribute bit field and exposes it as copies or as a 24-character hex string.
 * Single bits out of 96 can be tested, set or cleared. Every getter, setter and constructor clones
 * the array, so no caller shares the stored bytes, and in-place changes go only through setBit and
 * killBit. Bit numbering matches DatabaseFunctions.getBit: bit 0 is the lowest bit of the last
 * byte.
 */
package csg.datamodel;

import csg.persistence.annotations.AccumulatedAttribute;

import java.io.Serializable;

public class CacheAttributes implements Serializable {

	private static final long serialVersionUID = 1L;

	@AccumulatedAttribute
	private byte[] attribData = new byte[12];

	public CacheAttributes() {}

	public CacheAttributes(byte[] attribData) {
		// Cloning a null argument throws NullPointerException. An array shorter than 12 makes the
		// bit methods throw ArrayIndexOutOfBoundsException for bits mapped past its end.
		this.attribData = attribData.clone();
	}

	public byte[] get() {
		return attribData.clone();
	}

	public void set(byte[] attribData) {
		this.attribData = attribData.clone();
	}

	public String toHex() {

		String hex = "";

		for (int i = 0; i < attribData.length; i++) {
			// %02X prints each byte as two upper-case hex digits, taking a negative byte as its
			// unsigned value, so byte -1 becomes FF and twelve bytes give 24 characters.
			hex = hex.concat(String.format("%02X", attribData[i]));
		}

		return hex;
	}

	public byte[] getAttribData() {
		return attribData.clone();
	}

	public void setAttribData(byte[] attribData) {
		this.attribData = attribData.clone();
	}

	public Boolean getBit(Integer bitNr) {

		Boolean res = false;

		// bitNr 0 to 7 maps to attribData[11], 8 to 15 to [10], and so on up to 88 to 95 in [0];
		// e.g. bitNr 17 tests attribData[9] with mask 1 << 1 = 2. From 96 up, the result is false.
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

	public void setBit(Integer bitNr) {

		if (bitNr < 8) {
			// The compound assignment narrows back to byte implicitly, so setting bit 7 stores
			// 0x80 as -128 without a cast; bit numbers of 96 or more change nothing.
			attribData[11] |= 1 << bitNr;
		} else if (bitNr < 16) {
			attribData[10] |= 1 << bitNr - 8;
		} else if (bitNr < 24) {
			attribData[9] |= 1 << bitNr - 16;
		} else if (bitNr < 32) {
			attribData[8] |= 1 << bitNr - 24;
		} else if (bitNr < 40) {
			attribData[7] |= 1 << bitNr - 32;
		} else if (bitNr < 48) {
			attribData[6] |= 1 << bitNr - 40;
		} else if (bitNr < 56) {
			attribData[5] |= 1 << bitNr - 48;
		} else if (bitNr < 64) {
			attribData[4] |= 1 << bitNr - 56;
		} else if (bitNr < 72) {
			attribData[3] |= 1 << bitNr - 64;
		} else if (bitNr < 80) {
			attribData[2] |= 1 << bitNr - 72;
		} else if (bitNr < 88) {
			attribData[1] |= 1 << bitNr - 80;
		} else if (bitNr < 96) {
			attribData[0] |= 1 << bitNr - 88;
		}
	}

	public void killBit(Integer bitNr) {

		if (bitNr < 8) {
			// Clearing ANDs with the inverted mask, e.g. bitNr 3 leaves attribData[11] & ~8. Like
			// setBit, it ignores bit numbers from 96 up.
			attribData[11] &= ~(1 << bitNr);
		} else if (bitNr < 16) {
			attribData[10] &= ~(1 << bitNr - 8);
		} else if (bitNr < 24) {
			attribData[9] &= ~(1 << bitNr - 16);
		} else if (bitNr < 32) {
			attribData[8] &= ~(1 << bitNr - 24);
		} else if (bitNr < 40) {
			attribData[7] &= ~(1 << bitNr - 32);
		} else if (bitNr < 48) {
			attribData[6] &= ~(1 << bitNr - 40);
		} else if (bitNr < 56) {
			attribData[5] &= ~(1 << bitNr - 48);
		} else if (bitNr < 64) {
			attribData[4] &= ~(1 << bitNr - 56);
		} else if (bitNr < 72) {
			attribData[3] &= ~(1 << bitNr - 64);
		} else if (bitNr < 80) {
			attribData[2] &= ~(1 << bitNr - 72);
		} else if (bitNr < 88) {
			attribData[1] &= ~(1 << bitNr - 80);
		} else if (bitNr < 96) {
			attribData[0] &= ~(1 << bitNr - 88);
		}
	}
}
