/*
 * Imports geocaches and their logs from a GPX file into the database through SAX callbacks.
 * startDocument fetches the shared application properties and the Persistence instance.
 * startElement raises one boolean flag per open element and creates a fresh Geocache for each wpt
 * and a fresh Log for each groundspeak:log. characters appends text to whichever fields the raised
 * flags select. endElement converts the buffered text, looks up type ids, updates each log when it
 * closes and persists the cache when its wpt closes, so a log can mark its cache as found before
 * the cache is written.
 */
package csg.util;

import csg.datamodel.CacheAttributes;
import csg.datamodel.CacheType;
import csg.datamodel.ContainerType;
import csg.datamodel.Geocache;
import csg.datamodel.Log;
import csg.datamodel.LogType;
import csg.datamodel.Member;
import csg.datamodel.WayPoint;
import csg.persistence.Persistence;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The flags, text buffers, cachesRead and isUsernameCorrect are not reset in startDocument, so
 * they carry over if one instance parses a second document.
 */
public class GpxImportSaxHandler extends DefaultHandler {
	private static final String EMPTY = "";
	private static final String ATTR_ID = "id";
	private static final String ATTR_NAME = "name";
	
	private static final Logger LOGGER = Logger.getRootLogger();

    private Persistence persistence;
    
    /**
     * startDocument replaces this with the PropertyBag singleton's own object, so setProperty
     * calls below change the set that saveProperties writes.
     */
    private Properties properties = new Properties();
    
    /** Verschiedene Booleans um festzustellen, welcher Abschnitt gerade geparsed wird */
    private boolean tagWpt;
    private boolean tagAuthor;
    private boolean tagTime;
    private boolean tagName;
    private boolean tagDescription;
    private boolean tagUrl;
    private boolean tagSymbol;
    private boolean tagType;
    private boolean tagGroundspeakCache;
    private boolean tagGroundspeakName;
    private boolean tagPlacedBy;
    private boolean tagOwner;
    private boolean tagGroundspeakType;
    private boolean tagContainerType;
    private boolean tagDifficulty;
    private boolean tagTerrain;
    private boolean tagCountry;
    private boolean tagState;
    private boolean sectionShortDescription;
    private boolean tagLongDescription;
    private boolean tagHints;
    private boolean tagLogs;
    private boolean tagLog;
    private boolean tagDate;
    private boolean tagFinder;
    private boolean tagText;
    private boolean tagTrackable;
    /**
     * Becomes true once the user accepts the file's username and stays true, so the dialog appears
     * at most once per parse.
     */
    private boolean isUsernameCorrect;
    /**
     * True when a name element outside any wpt reads "My Finds Pocket Query", case ignored; only
     * then are username mismatches questioned.
     */
    private boolean isMyFindsPq;
    
    /** Puffer, um Text aus mehreren characters()-Aufrufen zusammenzusetzen. */
    private String nameBuffer = EMPTY;
    /**
     * These buffers are cleared after conversion so the next element starts empty; hideDate and
     * logDate fall back to 1980-01-01 when still empty at their closing tag.
     */
    private String logDate = EMPTY;
    private String hideDate = EMPTY;
    private String logType = EMPTY;
    private String cacheType = EMPTY;
    private String containerType = EMPTY;
    
    /**
     * Counts started wpt elements and is the numerator of the progress figures.
     */
    private Integer cachesRead = 0;
    
    private StatusListener statusListener;
    
    /**
     * Expected number of caches; used as the progress total.
     */
    private final Integer maxCaches;
    private Geocache geocache;
    private Log log;
    /**
     * Parses log dates only after "T" and "Z" are removed, e.g. "2011-07-14T19:00:00Z" becomes
     * "2011-07-14 19:00:00".
     */
    private final DateTimeFormatter dateParseformat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    
    public GpxImportSaxHandler(int maxCaches) {
    	this.maxCaches = maxCaches;
    }
    
    public void setStatusListener(StatusListener statusListener) {
    	this.statusListener = statusListener;
    }
    
    /**
     * Both publish helpers do nothing without a listener, so the import also runs without a status
     * display.
     */
    private void publishStatus(int step, int total) {
    	if (statusListener != null) {
    		statusListener.setStatus(step, total);
    	}
    }
    
    private void publishStatusMessage(String message) {
    	if (statusListener != null) {
    		statusListener.setStatusMessage(message);
    	}
    }

    @Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equalsIgnoreCase("wpt")) {
			// The step sent is the count before the increment. With maxCaches 200, the third wpt
			// publishes step 2 and then prints round(3/200*100) = 2 percent.
			publishStatus(cachesRead++, maxCaches);
			Integer percentage = Math.round((float)cachesRead/(float)maxCaches*100);
    		// Three backspaces erase a one-digit "N %", one more follows for two digits and one
    		// more for 100, matching the width of the text printed now.
    		System.out.print("\b\b\b");
    		if(percentage > 9) {
    			System.out.print("\b");
    		}
    		if(percentage > 99) {
    			System.out.print("\b");
    		}
    		
    		System.out.print(percentage.toString() + " %");
		    tagWpt = true;
		    geocache = new Geocache();
		    // Owner, both attribute sets and the waypoint are created up front because
		    // characters() and later elements write into them without null checks.
		    geocache.setOwner(new Member());
		    geocache.setAttributesAllowed(new CacheAttributes());
		    geocache.setAttributesForbid(new CacheAttributes());
		    geocache.setWaypoint(new WayPoint());
		    // Double.parseDouble throws on a missing lat or lon attribute, which aborts the parse.
		    geocache.getWaypoint().setLat(Double.parseDouble(attributes.getValue("lat")));
		    geocache.getWaypoint().setLon(Double.parseDouble(attributes.getValue("lon")));
		}
		if (qName.equalsIgnoreCase("groundspeak:cache")) {
			tagGroundspeakCache = true;
			if (attributes.getValue("available") != null) {
				geocache.setAvailable(Boolean.parseBoolean(attributes.getValue("available")));
			}
			if (attributes.getValue("archived") != null) {
				geocache.setArchived(Boolean.parseBoolean(attributes.getValue("archived")));
			}
			// Long.parseLong throws NumberFormatException when the id attribute is missing.
			geocache.setId(Long.parseLong(attributes.getValue(ATTR_ID)));
		}
		if (qName.equalsIgnoreCase("groundspeak:owner")) {
			tagOwner = true;
			geocache.getOwner().setId(Long.parseLong(attributes.getValue(ATTR_ID)));
		}
		if (qName.equalsIgnoreCase("groundspeak:short_description")) {
			sectionShortDescription = true;
			// Boolean.parseBoolean gives false for a missing html attribute and for any text other
			// than "true" ignoring case.
			geocache.setShortDescriptionIsHtml(Boolean.parseBoolean(attributes.getValue("html")));
		}
		if (qName.equalsIgnoreCase("groundspeak:long_description")) {
			tagLongDescription = true;
			geocache.setLongDescriptionIsHtml(Boolean.parseBoolean(attributes.getValue("html")));
		}
		if (qName.equalsIgnoreCase("groundspeak:log")) {
			tagLog = true;
			log = new Log();
			log.setFinder(new Member());
			log.setId(Long.parseLong(attributes.getValue(ATTR_ID)));
		}
		if (qName.equalsIgnoreCase("groundspeak:finder")) {
			tagFinder = true;
			log.getFinder().setId(Long.parseLong(attributes.getValue(ATTR_ID)));
		}
		if (qName.equalsIgnoreCase("groundspeak:attribute")) {
			// inc 0 records the attribute as forbidden, any other number as allowed; ids count
			// from 1, so id 1 sets bit 0.
			if (Integer.parseInt(attributes.getValue("inc")) == 0) {
				geocache.getAttributesForbid().setBit(Integer.parseInt(attributes.getValue(ATTR_ID)) - 1);
			} else {
				geocache.getAttributesAllowed().setBit(Integer.parseInt(attributes.getValue(ATTR_ID)) - 1);
			}
		}
		
		// These flags are only raised here and dropped in endElement; unlike the blocks above they
		// rise whether or not a wpt is open.
		tagAuthor = (qName.equalsIgnoreCase("author") ? true : tagAuthor);
		tagTime = (qName.equalsIgnoreCase("time") ? true : tagTime);
		tagName = (qName.equalsIgnoreCase(ATTR_NAME) ? true : tagName);
		tagDescription = (qName.equalsIgnoreCase("desc") ? true : tagDescription);
		tagUrl = (qName.equalsIgnoreCase("url") ? true : tagUrl);
		tagSymbol = (qName.equalsIgnoreCase("sym") ? true : tagSymbol);
		tagType = (qName.equalsIgnoreCase("type") ? true : tagType);
		tagGroundspeakName = (qName.equalsIgnoreCase("groundspeak:name") ? true : tagGroundspeakName);
		tagPlacedBy = (qName.equalsIgnoreCase("groundspeak:placed_by") ? true : tagPlacedBy);
		tagGroundspeakType = (qName.equalsIgnoreCase("groundspeak:type") ? true : tagGroundspeakType);
		tagContainerType = (qName.equalsIgnoreCase("groundspeak:container") ? true : tagContainerType);
		tagDifficulty = (qName.equalsIgnoreCase("groundspeak:difficulty") ? true : tagDifficulty);
		tagTerrain = (qName.equalsIgnoreCase("groundspeak:terrain") ? true : tagTerrain);
		tagCountry = (qName.equalsIgnoreCase("groundspeak:country") ? true : tagCountry);
		tagState = (qName.equalsIgnoreCase("groundspeak:state") ? true : tagState);
		
		tagHints = (qName.equalsIgnoreCase("groundspeak:encoded_hints") ? true : tagHints);
		tagLogs = (qName.equalsIgnoreCase("groundspeak:logs") ? true : tagLogs);
		tagDate = (qName.equalsIgnoreCase("groundspeak:date") ? true : tagDate);
		tagText = (qName.equalsIgnoreCase("groundspeak:text") ? true : tagText);
		tagTrackable = (qName.equalsIgnoreCase("groundspeak:travelbugs") ? true : tagTrackable);
	}

    @Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Must run before nameBuffer is cleared further down, otherwise the comparison would
		// always see an empty buffer.
		if (qName.equalsIgnoreCase(ATTR_NAME) && !tagWpt) {
			isMyFindsPq = nameBuffer.equalsIgnoreCase("My Finds Pocket Query");
		}
		if (qName.equalsIgnoreCase("wpt")) {
			publishStatusMessage("Importiere " + geocache.toString());
			try {
				// A cache already in the database is skipped, so its parsed fields and found flag
				// are dropped, while its logs were already written at their own end tags.
				if (!persistence.cacheExistsInDatabase(geocache.getCode())) {
					containerType = EMPTY;
					geocache.getWaypoint().determineCounty();
					persistence.persist(geocache);
				}
			} catch (SQLException ex) {
				LOGGER.error("Persisting geocache " + geocache + " failed", ex);
			}
			tagWpt = false;
		}
		if (qName.equalsIgnoreCase("time") && tagWpt) {
			// "2010-05-03T07:00:00Z" becomes "2010-05-03 07:00:00", the form Timestamp.valueOf
			// accepts.
			geocache.setUtcPlaceDate(new DateTime(hideDate.isEmpty() ? Timestamp.valueOf("1980-01-01 00:00:00.000") : Timestamp.valueOf(hideDate.replace("T", " ").replace("Z", ""))));
			hideDate = EMPTY;
			tagTime = false;
		}
		if (qName.equalsIgnoreCase("groundspeak:type")) {
			tagGroundspeakType = false;
			// The same element carries both cache type and log type; tagLog decides which buffer
			// is resolved, and each buffer is cleared only after a successful lookup.
			if (tagLog) {
				try {
					log.setLogType(new LogType(persistence.getLogTypeId(logType), logType));
					logType = EMPTY;
				} catch (SQLException ex) {
					LOGGER.error("Logtype not found in database", ex);
				}
			} else {
				try {
					geocache.setCacheType(new CacheType(persistence.getCacheTypeId(cacheType), cacheType));
					cacheType = EMPTY;
				} catch (SQLException ex) {
					LOGGER.error("Logtype not found in database", ex);
				}
			}
		}
		if (qName.equalsIgnoreCase("groundspeak:container")) {
			tagContainerType = false;
			try {
				geocache.setContainerType(new ContainerType(persistence.getContainerTypeId(containerType), containerType));
			} catch (SQLException ex) {
				LOGGER.error("Containertype not found in database", ex);
			}
			// Cleared outside the try, so a failed lookup still leaves an empty buffer for the
			// next cache.
			containerType = EMPTY;
		}
		if (qName.equalsIgnoreCase(ATTR_NAME)) {
			nameBuffer = EMPTY;
		}
		
		// Each flag drops only when its own element closes, leaving all others unchanged.
		tagContainerType = (qName.equalsIgnoreCase("groundspeak:container") ? false : tagContainerType);
		tagDescription = (qName.equalsIgnoreCase("desc") ? false : tagDescription);
		tagUrl = (qName.equalsIgnoreCase("url") ? false : tagUrl);
		tagSymbol = (qName.equalsIgnoreCase("sym") ? false : tagSymbol);
		tagType = (qName.equalsIgnoreCase("type") ? false : tagType);
		tagGroundspeakCache = (qName.equalsIgnoreCase("groundspeak:cache") ? false : tagGroundspeakCache);
		tagGroundspeakName = (qName.equalsIgnoreCase("groundspeak:name") ? false : tagGroundspeakName);
		tagPlacedBy = (qName.equalsIgnoreCase("groundspeak:placed_by") ? false : tagPlacedBy);
		tagOwner = (qName.equalsIgnoreCase("groundspeak:owner") ? false : tagOwner);
		tagName = (qName.equalsIgnoreCase(ATTR_NAME) ? false : tagName);
		tagDifficulty = (qName.equalsIgnoreCase("groundspeak:difficulty") ? false : tagDifficulty);
		tagTerrain = (qName.equalsIgnoreCase("groundspeak:terrain") ? false : tagTerrain);
		tagCountry = (qName.equalsIgnoreCase("groundspeak:country") ? false : tagCountry);
		tagState = (qName.equalsIgnoreCase("groundspeak:state") ? false : tagState);
		sectionShortDescription = (qName.equalsIgnoreCase("groundspeak:short_description") ? false : sectionShortDescription);
		tagLongDescription = (qName.equalsIgnoreCase("groundspeak:long_description") ? false : tagLongDescription);
		tagHints = (qName.equalsIgnoreCase("groundspeak:encoded_hints") ? false : tagHints);
		tagLogs = (qName.equalsIgnoreCase("groundspeak:logs") ? false : tagLogs);
		tagTrackable = (qName.equalsIgnoreCase("groundspeak:travelbugs") ? false : tagTrackable);
		tagFinder = (qName.equalsIgnoreCase("groundspeak:finder") ? false : tagFinder);
		tagText = (qName.equalsIgnoreCase("groundspeak:text") ? false : tagText);
		
		if (qName.equalsIgnoreCase("groundspeak:log")) {
			tagLog = false;
			
			// Example: nothing configured, finder "abc" in a My Finds file gives the first
			// message; OK stores "abc", saves and stops further prompts, Cancel throws
			// SAXException and ends the whole parse.
			if (!log.getFinder().getUsername().contentEquals(properties.getProperty(PropertyBag.USERNAME, EMPTY)) &&
					!isUsernameCorrect && isMyFindsPq) {
				String messageText;
				if (properties.getProperty(PropertyBag.USERNAME, EMPTY).isEmpty()) {
					messageText = new StringBuilder()
				    		.append("Der Benutzername wurde noch nicht konfiguriert.\nBenutzername in myFinds-GPX: ")
				    		.append(log.getFinder().getUsername()).append("\n").append("\n")
				    		.append("Soll der Benutzername der myFinds-GPX übernommen werden?").toString();
				} else {
					messageText = new StringBuilder()
				    		.append("Der konfigurierte Benutzername stimmt nicht mit dem Benutzernamen der myFinds-GPX überein.\nkonfigurierter Benutzername: ")
				    		.append(properties.getProperty(PropertyBag.USERNAME,EMPTY))
				    		.append("\n")
				    		.append("Benutzername in myFinds-GPX: ")
				    		.append(log.getFinder().getUsername())
				    		.append("\n").append("\n")
				    		.append("Soll der Benutzername der myFinds-GPX übernommen werden?").toString();
				}
			    
			    if (JOptionPane.showConfirmDialog(null, messageText, EMPTY,
			    		JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
			    	// properties is the singleton's object, so saveProperties writes this new
			    	// value to disk.
			    	properties.setProperty(PropertyBag.USERNAME, log.getFinder().getUsername());
			    	isUsernameCorrect = true;
			    	try {
						PropertyBag.getInstance().saveProperties();
					} catch (FileNotFoundException e) {
						LOGGER.error("Saving properties failed", e);
					} catch (IOException e) {
						LOGGER.error("Saving properties failed", e);
					}
			    } else {
			    	throw new SAXException("Benutzerabbruch");
			    }
			}
			
			try {
				// Found is set only when the finder equals the configured username and the log
				// type id is 2, 10 or 11; this happens before the wpt end tag persists the cache.
				log.setCacheCode(geocache.getCode());
				if (log.getFinder().getUsername().contentEquals(properties.getProperty(PropertyBag.USERNAME, EMPTY)) &&
						(log.getLogType().getWptLogTypeId() == 2 || log.getLogType().getWptLogTypeId() == 10 ||
						log.getLogType().getWptLogTypeId() == 11)) {
					geocache.setHasbeenFoundbyUser(true);
				}
				// Runs for every log, whether or not its cache was stored earlier.
				persistence.update(log);
			} catch (SQLException ex) {
				LOGGER.error("Persisting of log " + log + " failed", ex);
			}
		}
		if (qName.equalsIgnoreCase("groundspeak:date")) {
			tagDate = false;
			// Runs after the log's date element closes; the Log object must already exist from the
			// groundspeak:log start tag.
			log.setVisitDate(logDate.isEmpty() ? new DateTime(1980, 1, 1, 0, 0) : dateParseformat.parseDateTime(logDate.replace("T", " ").replace("Z", "")));
			logDate = EMPTY;
		}
	}

    @Override
	public void characters(char[] character, int start, int length) throws SAXException {
		// One call holds only one chunk; an element's text may span several calls, so fields grow
		// by concatenation.
		String value = new String(character, start, length);
		// Outside a wpt the name text goes to nameBuffer; inside a wpt the same element's text
		// forms the cache code.
		if (tagName && !tagWpt) {
			nameBuffer = nameBuffer.concat(value);
		}
		if (tagWpt) {
			if (tagTime) {
				hideDate = hideDate + value;
			}
			if (tagName) {
				geocache.setCode(geocache.getCode() + value);
			}
			if (tagUrl) {
				geocache.setUrl(geocache.getUrl() + value);
			}
			if (tagGroundspeakCache) {
				// tagTrackable keeps names of travel bugs out of the cache name.
				if (tagGroundspeakName && !tagTrackable) {
					geocache.setName(geocache.getName() + value);
				}
				if (tagPlacedBy) {
					geocache.setPlacedBy(geocache.getPlacedBy() + value);
				}
				if (tagOwner) {
					geocache.getOwner().setUsername(geocache.getOwner().getUsername() + value);
				}
				// Cache type text is taken only outside the logs section; log type text is
				// gathered further down.
				if (tagGroundspeakType && !tagLogs) {
					cacheType = cacheType + value;
				}
				if (tagContainerType) {
					containerType = containerType + value;
				}
				if (tagDifficulty) {
					// Difficulty and terrain are parsed from each chunk directly rather than
					// buffered.
					geocache.setDifficulty(Double.parseDouble(value));
				}
				if (tagTerrain) {
					geocache.setTerrain(Double.parseDouble(value));
				}
				if (tagCountry) {
					geocache.setCountry(geocache.getCountry() + value);
				}
				if (tagState) {
					geocache.setState(geocache.getState() + value);
				}
				if (sectionShortDescription) {
					geocache.setShortDescription(geocache.getShortDescription() + value);
				}
				if (tagLongDescription) {
					geocache.setLongDescription(geocache.getLongDescription() + value);
				}
				if (tagHints) {
					geocache.setEncodedHints(geocache.getEncodedHints() + value);
				}
				if (tagLogs && tagLog) {
					if (tagDate) {
						logDate = logDate + value;
					}
					if (tagGroundspeakType) {
						logType = logType + value;
					}
					if (tagFinder) {
						log.getFinder().setUsername(log.getFinder().getUsername() + value);
					}
					if (tagText) {
						log.setLogText(log.getLogText() + value);
						// Lowercasing makes the check case-insensitive, (?s) lets the dot cross
						// newlines and \b demands a whole word: "Yeah, FTF!" matches, "ftfinder"
						// does not; once set, ftf is never cleared.
						if (log.getLogText().toLowerCase().matches("(?s).*\\bftf\\b.*")) {
							log.setFtf(true);
						}
					}
				}
			}
		}
	}

    @Override
	public void startDocument() {
    	// Runs before any element callback, so properties and persistence are in place when
    	// endElement uses them.
    	properties = PropertyBag.getInstance().getProperties();
    	try {
			persistence = Persistence.getInstance();
		} catch (SQLException ex) {
			LOGGER.error("Opening database failed", ex);
			// On failure persistence stays null and parsing continues.
			ErrorMsg.show(101, ex);
		}
	}
}
