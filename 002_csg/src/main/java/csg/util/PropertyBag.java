/*
 * Holds the application's settings as one shared Properties object together with the key names and
 * default values used with it. The single instance is built when the class initializes, and its
 * constructor reads csg.properties from the working directory or, failing that, the bundled copy
 * beside CsgApp. Callers get the live Properties from getProperties, change it in place and call
 * saveProperties, which writes the whole set to csg.properties in the working directory, so the
 * next start loads the saved file before the bundled one.
 */
package csg.util;

import csg.CsgApp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public final class PropertyBag {
	/**
	 * Properties hold only strings, so flag values are stored and compared as these texts.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	
	public static final String NO_PROXY = "no";
	public static final String OWN_PROXY = "own";
	public static final String SYSTEM_PROXY = "system";
	
	/**
	 * The default colour values below are six hex digits without this sign.
	 */
	public static final String COLOR_PREFIX = "#";
	
	/* Constants for keys purpose. */
	public static final String HOMECOORDINATES_SET = "HomeCoordinatesSet";
	public static final String GRAFIK_URL = "GrafikURL";
	public static final String OWNERDISTRIBUTION_BARCHART = "OwnerverteilungBarChart";
	public static final String TABLEHEADER_FG_COLOR = "TabHeaderFGColor";
	public static final String TABLEHEADER_BG_COLOR = "TabHeaderBGColor";
	public static final String GRAFIK_FG_COLOR = "GrafikFGColor";
	public static final String GRAFIK_BG_COLOR = "GrafikBGColor";
	public static final String TABLE_FG_COLOR = "TableFGColor";
	public static final String TABLE_BG_COLOR = "TableBGColor";
	public static final String PAGE_BG_COLOR = "PageBGColor";
	public static final String MOST_SUCCESSFUL_DAY_MAPTYPE = "KarteErfolgreichsterCacheTag";
	public static final String MOST_SUCCESSFUL_DAY_MARKER_COLOR = "MapMarkerColor";
	/**
	 * GpxImportSaxHandler compares finders against this key and overwrites it when the user
	 * accepts a file's username.
	 */
	public static final String USERNAME = "Username";
	public static final String PROXY = "Proxy";
	public static final String PROXY_NAME = "Proxyname";
	public static final String PROXY_PORT = "Proxyport";
	public static final String PROXY_AUTHORIZED = "proxyAuthorizationNeeded";
	public static final String PROXY_USERNAME = "proxyUsername";
	public static final String PROXY_PASSWORD = "proxyPassword";
	public static final String HEMISPHERE_LAT = "NSLat";
	public static final String HEMISPHERE_LON = "WSLon";
	public static final String DEGREES_LAT = "DegLat";
	public static final String DEGREES_LON = "DegLon";
	public static final String MINUTES_LAT = "MinLat";
	public static final String MINUTES_LON = "MinLon";
	public static final String CACHETABLE_SORT_COLUMN = "tableSortColumn";
	public static final String CACHETABLE_SORT_ORDER = "tableSortOrder";
	public static final String LOGLENGTH_GRANULARITY = "LogLengthGranularity";
	public static final String BADGES_SIZE = "badgeSize";
	public static final String SELECTED_PARAGRAPHS = "gewaehlteStatistikAbschnitte";
	public static final String INDIVIDUAL_PARAGRAPH_TITLE = "TitelEigenerAbschnitt";
	public static final String PAGE_WIDTH = "PageWidth";
	public static final String PAGE_MARGIN = "PageMargin";
	public static final String AUTO_UPDATE = "autoUpdate";
	public static final String AUTO_UPDATE_URL = "autoUpdateURL";
	public static final String MILESTONE_INTERVAL = "AbstandMeilensteine";
	public static final String ACCESS_KEY = "accKey";
	public static final String COUNTIES_FULL_NAME = "countiesFullName";
	public static final String MDCP_HEADER = "mdCPinHeader";
	
	/* Default values. */
	public static final String DEFAULT_HOMECOORDINATES_SET = FALSE;
	public static final String DEFAULT_HEADER_FG_COLOR = "000000";
	public static final String DEFAULT_HEADER_BG_COLOR = "7acc8b";
	public static final String DEFAULT_TABLE_FG_COLOR = "000000";
	public static final String DEFAULT_TABLE_BG_COLOR = "7acc8b";
	public static final String DEFAULT_GRAFIK_FG_COLOR = "000000";
	public static final String DEFAULT_PAGE_BG_COLOR = "ecffec";
	public static final String DEFAULT_GRAFIK_URL = "http://graphics.example/server/";
	public static final String DEFAULT_PROXY_NAME = "";
	/**
	 * Stored as text like every value here; callers must convert it to a number themselves.
	 */
	public static final String DEFAULT_PROXY_PORT = "0";
	public static final String DEFAULT_INDIVIDUAL_PARAGRAPH_TITLE = "Individueller Text";
	public static final String DEFAULT_DEGREES_LAT = "50";
	public static final String DEFAULT_DEGREES_LON = "8";
	public static final String DEFAULT_MINUTES_LAT = "0.0000";
	public static final String DEFAULT_MINUTES_LON = "0.0000";
	public static final String DEFAULT_PAGE_WIDTH = "800";
	public static final String DEFAULT_PAGE_MARGIN = "10";
	public static final String DEFAULT_AUTO_UPDATE = TRUE;
	public static final String DEFAULT_AUTO_UPDATE_URL = "http://updates.example";
	public static final String DEFAULT_MILESTONE_INTERVAL = "100";
	public static final String MOST_SUCCESSFUL_DAY_MAPTYPE_DFLT = "streetmap";
	public static final String MOST_SUCCESSFUL_DAY_MARKER_COLOR_DFLT = "ceebd4";
	
	private static final Logger LOGGER = Logger.getRootLogger();
	/** Makes this class singleton. */
	private static final PropertyBag INSTANCE = new PropertyBag();
	/**
	 * Final and shared: every getProperties caller receives this same object, so changes by one
	 * caller are seen by all.
	 */
	private final transient Properties properties = new Properties();
	
	private PropertyBag() {		
		/* Prüfe, ob Properties-File im Arbeitsverzeichnis vorhanden ist
		 * Wenn nicht, steht die Anwendung möglicherweise im Jar und das Properties-file
		 * liegt im Projekt im resources-folder.
		 */
		try {
			// A file in the working directory takes precedence over the bundled copy.
			properties.load(new FileInputStream("csg.properties"));
		} catch (IOException ex) {
			try {
				// Without a leading slash the path is resolved relative to CsgApp's package.
				properties.load(CsgApp.class.getResourceAsStream("resources/csg.properties"));
			} catch (IOException e) {
				// If both sources fail the error is only logged and the set stays empty, so
				// lookups fall back to the defaults callers pass.
				LOGGER.error("Loading of applicationproperties failed", e);
			}
		}
	}
	
	/**
	 * Class initialization creates the instance exactly once, so every caller shares one loaded
	 * set.
	 */
	public static PropertyBag getInstance() {
		return INSTANCE;
	}
	
	public Properties getProperties() {
		return properties;
	}
	
	public void saveProperties() throws FileNotFoundException, IOException {
		// Always writes to the working directory, replacing any earlier file there with all
		// current keys.
		FileOutputStream propFile = new FileOutputStream("csg.properties");
		properties.store(propFile, "");
		propFile.flush();
	}
}
