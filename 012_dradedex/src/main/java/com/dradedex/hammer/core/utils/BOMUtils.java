package com.dradedex.hammer.core.utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.apache.commons.lang.ArrayUtils;

public class BOMUtils {

	private static final byte[] UTF8_BOM = new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
	private static final byte[] UTF16BE_BOM = new byte[] { (byte) 0xFE, (byte) 0xFF };
	private static final byte[] UTF16LE_BOM = new byte[] { (byte) 0xFF, (byte) 0xFE };
	
	/**
	 * Keyed by exact charset. Plain UTF_16 has no entry, so nothing is stripped for it.
	 */
	public static final HashMap<Charset,byte[]> BOM_MAP = new HashMap<>();
  
	static {
		BOM_MAP.put(StandardCharsets.UTF_8, UTF8_BOM);
		BOM_MAP.put(StandardCharsets.UTF_16LE, UTF16LE_BOM);
		BOM_MAP.put(StandardCharsets.UTF_16BE, UTF16BE_BOM);
	}

	/**
	 * Checks the given byte array for a Byte Order Mark (BOM), indicating the content encoding, and returns a byte
	 * array without that BOM.
	 *  
	 * @param content	The content of a text file
	 * @param encoding	The charset for which to look
	 * @return 			The content with the BOM, if present, removed
	 */
	public static byte[] replace(byte[] content, Charset encoding) {
		// Null or empty content is returned as given.
		if (ArrayUtils.isEmpty(content)) {
			return content;
		}
	  
		byte[] workingContent = content;
		byte[] bomMarker = BOM_MAP.getOrDefault(encoding, null);
		// Content shorter than the mark, or a charset without an entry, comes back unchanged as
		// the same array.
		if (!ArrayUtils.isEmpty(bomMarker) && content.length >= bomMarker.length) {
			boolean bomMarkerFound = true;

			// Assume the BOM is present and check that the beginning of the array matches the BOM of interest
			for (int i = 0; i < bomMarker.length; i++) {
				if (workingContent[i] != bomMarker[i]) {
					bomMarkerFound = false;
				}
			}

			// If we think we found the particular BOM signature, strip off those bytes
			if (bomMarkerFound) {
				// Example: bytes EF BB BF 41 with UTF-8 become a new one-byte array holding 41.
				workingContent = ArrayUtils.subarray(content, bomMarker.length, content.length);
			}
		}
		
		// If we didn't change anything, just return the original content
		return workingContent;
	}
  
}
