package com.dradedex.hammer.core.snapshot.api;

import com.dradedex.hammer.core.utils.DradedexDateUtils;

import java.text.DateFormat;
import java.util.Date;

public class GeneratedSnapshotFoldername {
	/**
	 * Builds a date name of the form &lt;prefix&gt;&lt;database_name&gt;_&lt;Date&gt; <br/>
	 * The date is formatted with the common date format.
	 * @param prefix
	 * @param dbName
	 * @return a String name containing the prefix and date
	 */
	public static String buildName(String prefix, String dbName) {		
		// For prefix "snap_" and dbName "prod", the result is "snap_prod_" followed by the current
		// time in the common format. The name changes on every call.
		DateFormat dformat = DradedexDateUtils.getDradedexCommonDateFormat();
		String name = prefix + dbName + "_"+ dformat.format(new Date());
		return name;
	}

}
