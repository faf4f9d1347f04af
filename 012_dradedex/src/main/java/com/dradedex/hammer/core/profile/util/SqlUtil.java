package com.dradedex.hammer.core.profile.util;

/**
 * Utility class for creating SQL statements
 * for executing against JDBC Connections.
 * 
 *
 */
public class SqlUtil {

	
	/**
	 * Each template takes identifiers through String.format; quoting uses the dialect's delimiter,
	 * e.g. COUNT_ROWS_ORACLE with "EMP" gives SELECT COUNT(*) FROM "EMP".
	 */
	public final static String BASE = "SELECT COUNT(*) FROM ";
	public final static String COUNT_ROWS_MYSQL = BASE + "`%s`";
	public final static String COUNT_ROWS_ORACLE = BASE + "\"%s\"";
	public final static String COUNT_ROWS_DB2 = BASE + "\"%s\"";
	public final static String COUNT_ROWS_POSTGRES = BASE + "\"%s\""; 

	public final static String COUNT_ROWS_ORACLE_SCHEMA = BASE + "\"%s\".\"%s\"";
	public final static String COUNT_ROWS_DB2_SCHEMA = BASE + "\"%s\".\"%s\"";
	public final static String COUNT_ROWS_POSTGRES_SCHEMA = BASE + "\"%s\".\"%s\"";

	public final static String COUNT_ROWS_H2 = BASE + "[%s]";
	
	/**
	 * Get the appropriate SQL template based
	 * on the JDBC string.
	 * 
	 * @param url JDBC URL to look at
	 * @return An sql template that has not been
	 * applied to any schema.
	 */
	public static String getCountRowsTemplate(String url){
		// Oracle is matched with contains rather than startsWith, so a URL with text before
		// "jdbc:oracle:" still counts as Oracle. Any unrecognised URL falls back to bracket
		// quoting.
		if ( url.toLowerCase().startsWith("jdbc:mysql:") )
		    return COUNT_ROWS_MYSQL;
		else if ( url.toLowerCase().contains("jdbc:oracle:") )
		    return COUNT_ROWS_ORACLE;
		else if ( url.toLowerCase().startsWith("jdbc:db2:") )
		    return COUNT_ROWS_DB2;
		else if ( url.toLowerCase().startsWith("jdbc:postgresql:") )
		    return COUNT_ROWS_POSTGRES;
		else 
		    return COUNT_ROWS_H2;
	}

	/**
	 * Get the appropriate SQL template, with schema name built-in,
	 * based on the JDBC string.
	 * 
	 * @param url JDBC URL to look at
	 * @return An sql template that has not been
	 * applied to any schema.
	 */
	public static String getCountRowsTemplateForSchema(String url){
		// MySQL returns the single-placeholder template even here, so callers must supply one
		// argument for MySQL and two for the other dialects.
		if ( url.toLowerCase().startsWith("jdbc:mysql:") )
		    return COUNT_ROWS_MYSQL;
		else if ( url.toLowerCase().contains("jdbc:oracle:") )
		    return COUNT_ROWS_ORACLE_SCHEMA;
		else if ( url.toLowerCase().startsWith("jdbc:db2:") )
		    return COUNT_ROWS_DB2_SCHEMA;
		else if ( url.toLowerCase().startsWith("jdbc:postgresql:") )
		    return COUNT_ROWS_POSTGRES_SCHEMA;
		else 
		    return BASE + "[%s].[%s]";
	}
	
	/**
	 * Case-insensitive prefix check; a null url throws NullPointerException.
	 */
	public static boolean isMySQL( String url ) {
		return url.toLowerCase().startsWith("jdbc:mysql:");
	}
}
