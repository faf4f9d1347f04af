/*
 * Maps between an embedded H2 database and the application's data objects, and answers the
 * statistics queries the program asks about geocaches, logs, trackables, cache lists and home
 * positions. One shared instance from getInstance holds a single connection that every method
 * uses; generate applies the Liquibase changelogs and seeds the home-coordinate rows. Reads that
 * return objects go through load, which builds one object per row by reflection over field
 * annotations, following Join fields with an extra query and filling Accumulated fields from the
 * same row. Writes go through persist or update: getObjectData collects column values the same way
 * and merges any joined objects first, then write builds the statement and setParameter binds each
 * value. The remaining methods run one fixed query each and read counts, dates, lists or ordered
 * maps from its result.
 */
package csg.persistence;

import csg.CsgApp;
import csg.datamodel.CacheDay;
import csg.datamodel.CacheList;
import csg.datamodel.FindVO;
import csg.datamodel.FtfCacheVO;
import csg.datamodel.Geocache;
import csg.datamodel.HomePosition;
import csg.datamodel.Log;
import csg.datamodel.Trackable;
import csg.datamodel.TrackableLog;
import csg.datamodel.WayPoint;
import csg.persistence.annotations.Accumulated;
import csg.persistence.annotations.AccumulatedAttribute;
import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.Id;
import csg.persistence.annotations.Join;
import csg.persistence.annotations.TableColumn;
import csg.util.PropertyBag;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ClassLoaderResourceAccessor;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

// Database access layer (H2) with reflection based object mapping
public class Persistence {
	// Log
	private static final Logger LOGGER = Logger.getRootLogger();
	// H2 database name
	private static final String DATABASE_NAME = "csgdb";
	// Prefix for setter methods
	private static final String SETTER_PREFIX = "set";
	// Prefix for getter methods
	private static final String GETTER_PREFIX = "get";
	// Prefix for is methods
	private static final String IS_PREFIX = "is";

	// Singleton instance
	private static Persistence instance;
	// Database connection
	private final Connection connection;
	// Properties
	private final Properties properties = PropertyBag.getInstance().getProperties();

	/**
	 * Constructor call (connects to default database)
	 * 
	 * @throws SQLException
	 */
	private Persistence() throws SQLException {
		// Opens the embedded database named by DATABASE_NAME with H2's file and system-out trace
		// levels set to 0, which switches that tracing off; only getInstance calls this private
		// constructor.
		connection = DriverManager.getConnection("jdbc:h2:"+DATABASE_NAME+";TRACE_LEVEL_FILE=0;TRACE_LEVEL_SYSTEM_OUT=0");
	}

	/**
	 * Constructor method that connects to a given database
	 * 
	 * @param dbName
	 * @throws SQLException
	 */
	public Persistence(String dbName) throws SQLException {
		// Opens a connection to the given H2 database without the trace settings; an instance made
		// here has its own connection and is unrelated to the singleton held in instance.
		connection = DriverManager.getConnection("jdbc:h2:"+dbName);
	}

	/**
	 * Singleton access method. Returns the only instance of Persistence class
	 * 
	 * @return Persistence singleton instance
	 * @throws SQLException
	 */
	public static Persistence getInstance() throws SQLException {
		// The instance is created on the first call and reused afterwards, so every caller of
		// getInstance shares one connection; if connecting throws, instance stays null and the
		// next call tries again.
		if (instance == null) {
			instance = new Persistence();
		}

		return instance;
	}

	/**
	 * Generate the database schema via liquibase
	 * 
	 * @throws SQLException
	 * @throws DatabaseException
	 * @throws LiquibaseException
	 */
	public void generate() throws SQLException, DatabaseException, LiquibaseException {
		Liquibase liquibase;
		// Liquibase works through its own wrapper around the shared connection, so the schema
		// changes land in the same database that every query of this class reads.
		Database database = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(connection));

		/*
		 * Create general database via liquibase
		 */
		liquibase = new Liquibase("csg/resources/csgdb.xml", new ClassLoaderResourceAccessor(CsgApp.class.getClassLoader()), database);
		// The base changelog runs first and the two following ones build on the schema it creates;
		// each update applies only the change sets not yet recorded in the database, so calling
		// generate again does not repeat them.
		liquibase.update("");

		/*
		 * Update database via liquibase
		 */
		liquibase = new Liquibase("csg/resources/csgdb.3.1.0.xml", new ClassLoaderResourceAccessor(CsgApp.class.getClassLoader()), database);
		liquibase.update("");

		// This changelog is applied last, after the one above, so the three files always run in
		// the same fixed order.
		liquibase = new Liquibase("csg/resources/csgdb.3.1.0a.xml", new ClassLoaderResourceAccessor(CsgApp.class.getClassLoader()), database);
		liquibase.update("");

		/*
		 * Setzen der willkürlichen Heimatkoordinaten
		 */
		PreparedStatement updateHomeData = connection
				.prepareStatement("update homecoordinates set latitude=?,longitude=?,description='Home' where description='### table not filled yet ###'");

		// NSLat "0" selects N and any other value S; an absent NSLat falls back to "N", which is
		// not "0", so it gives S. WSLon "0" selects W, anything else E. Degrees parse as int
		// (defaults 50 and 8) and minutes as double (default 0.0); a non-numeric property throws
		// NumberFormatException out of generate.
		WayPoint home = new WayPoint((properties.getProperty("NSLat", "N").equals("0") ? "N" : "S"), Integer.valueOf(Integer.parseInt(properties.getProperty(
				"DegLat", "50"))), Double.valueOf(Double.parseDouble(properties.getProperty("MinLat", "0.0"))), (properties.getProperty("WSLon", "E").equals("0") ? "W"
				: "E"), Integer.valueOf(Integer.parseInt(properties.getProperty("DegLon", "8"))), Double.valueOf(Double.parseDouble(properties.getProperty("MinLon",
				"0.0"))));

		// Only a row still holding the placeholder description receives these coordinates, so once
		// it has been filled a later call to generate leaves the stored home as it is; with no
		// such row the update changes nothing.
		updateHomeData.setDouble(1, home.getLat());
		updateHomeData.setDouble(2, home.getLon());
		updateHomeData.executeUpdate();
		updateHomeData.close();
		// The coordinate update is committed before the date updates start, so it persists even if
		// one of them fails.
		connection.commit();

		/*
		 * Setzen der willkürlichen Datumswerte für Heimatkoordinaten
		 */
		PreparedStatement updateHomeDates = connection.prepareStatement("update homecoordinates set date_From=? where date_From is null");
		// Home rows with no start date get a fixed early timestamp and rows with no end date get a
		// fixed far-future one, giving every home row a closed validity range; rows that already
		// carry dates are not touched.
		updateHomeDates.setTimestamp(1, new Timestamp(new DateTime(2000, 5, 1, 0, 0, 0).getMillis()));
		updateHomeDates.executeUpdate();

		updateHomeDates = connection.prepareStatement("update homecoordinates set date_Until=? where date_Until is null");
		updateHomeDates.setTimestamp(1, new Timestamp(new DateTime(2999, 12, 31, 23, 59, 59).getMillis()));
		updateHomeDates.executeUpdate();
		updateHomeDates.close();

		connection.commit();
	}

	/**
	 * Closes the database connection
	 * 
	 * @throws SQLException
	 */
	public void close() throws SQLException {
		// Closing the singleton's connection does not reset instance, so getInstance keeps
		// returning the same object with its closed connection.
		connection.close();
	}

	/**
	 * Get all geocaches ordered by ID
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<Geocache> getGeocachesOrdered() throws SQLException {
		// Every row of caches in id order; the statement is created inline and only its result set
		// goes to load.
		return (List<Geocache>) (load(connection.createStatement().executeQuery("select * from caches order by id"), Geocache.class));
	}

	/**
	 * Get all geocaches owned by given user
	 * 
	 * @param username
	 * @return
	 */
	public List<Geocache> getGeocachesOwnedByUser(String username) throws SQLException {
		// The owner is matched through member by username; select * also returns member's columns,
		// but load only reads the columns named by Geocache's annotations.
		PreparedStatement getOwnCaches = connection.prepareStatement("select * from caches gc, member m where owner_id=m.id and m.username=?");
		getOwnCaches.setString(1, username);
		return (List<Geocache>) (load(getOwnCaches.executeQuery(), Geocache.class));
	}

	/**
	 * A cache counts as lacking elevation when the column is null or 0, which includes every cache
	 * after deleteElevationData.
	 */
	public List<Geocache> getGeocachesWithoutElevation() throws SQLException {
		return (List<Geocache>) (load(connection.createStatement().executeQuery("select * from caches where elevation is null or elevation = 0 order by id"),
				Geocache.class));
	}

	/**
	 * Get the geocache with the given code
	 * 
	 * @param code
	 * @return
	 */
	public Geocache getGeocacheByCode(String code) throws SQLException {
		// Codes match exactly; if several rows match only the first one returned is kept, and no
		// match gives null.
		PreparedStatement getGeocache = connection.prepareStatement("select * from caches where code=?");
		getGeocache.setString(1, code);
		List<Geocache> result = (List<Geocache>) (load(getGeocache.executeQuery(), Geocache.class));
		if (result.isEmpty()) {
			return null;
		} else {
			return result.get(0);
		}
	}

	/**
	 * Get all logs by Geocache code
	 * 
	 * @param gcCode
	 * @return
	 * @throws SQLException
	 */
	public List<Log> getLogsByCacheCode(String gcCode) throws SQLException {
		// The logs of one cache, in the order the database returns them, as no ORDER BY is given.
		PreparedStatement query = connection.prepareStatement("select * from logs where cachecode=?");
		query.setString(1, gcCode);
		return (List<Log>) (load(query.executeQuery(), Log.class));
	}

	/**
	 * Get all finds ordered by date
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<FindVO> getFindsByUsernameOrdered(String username) throws SQLException {
		// Log type ids 2, 10 and 11 form the filter that the find queries of this class use
		// throughout; rows come in visit-date order with id settling ties between equal dates.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) order by visit_date,id");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (List<FindVO>) (load(resultSet, FindVO.class));
	}

	/**
	 * Get First-to-find caches ordered by visit date
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<FindVO> getFindsFTFByUsernameOrdered(String username) throws SQLException {
		// Rows whose ftf flag is true, the flag setFtfMarks maintains, for the user, with no
		// log-type filter, ordered by visit date and then id.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? and ftf=?order by visit_date,id");
		query.setString(1, username);
		query.setBoolean(2, true);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	/**
	 * Get favorited caches ordered by visit date
	 * 
	 * @param username
	 * @return
	 * @throws SQLException
	 */
	public List<FindVO> getFindsFavoritedByUsernameOrdered(String username) throws SQLException {
		// Same shape as the ftf query, filtered on the favorited_by_user flag that
		// markCacheAsFavorited sets.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? and favorited_by_user=?"
				+ "order by visit_date,id");
		query.setString(1, username);
		query.setBoolean(2, true);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	/**
	 * At most rowCount finds, earliest utc_place_date first; rowCount is unboxed for setInt, so a
	 * null value throws NullPointerException before the query runs.
	 */
	public List<FindVO> getFindsByUsernameOrderedByPlaceDate(String username, Integer rowCount) throws SQLException {
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? "
				+ "order by utc_place_date asc limit ?");
		query.setString(1, username);
		query.setInt(2, rowCount);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public List<FindVO> getFindsByUsernameOrderedByFindDate(String username, Integer rowCount) throws SQLException {
		// The ordering truncates visit_date to its day by formatting and parsing it back, so finds
		// on the same day sort by id, not time: a 09:00 find with id 20 follows a 17:00 find with
		// id 12 on that day.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? "
				+ "order by parsedatetime(formatdatetime(visit_date,'dd.MM.yyyy'),'dd.MM.yyyy'),vf.id asc limit ?");
		query.setString(1, username);
		query.setInt(2, rowCount);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public List<FindVO> getFindsByUsernameOrderedByWordcount(String username, Integer rowCount) throws SQLException {
		// Ranks the user's rows by the database function wordcount on logtext, highest first,
		// keeping at most rowCount rows.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? order by wordcount(logtext) desc limit ?");
		query.setString(1, username);
		query.setInt(2, rowCount);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public List<FindVO> getFindsByUsernameOrderedByMdCachingPoints(String username, Integer rowCount) throws SQLException {
		// Ranks by md_cachepoints, highest first, capped at rowCount, with no log-type filter.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? order by md_cachepoints desc limit ?");
		query.setString(1, username);
		query.setInt(2, rowCount);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	/**
	 * Both sides are day starts: the query truncates visit_date to midnight and the parameter is
	 * findDate moved to the start of its day, so a find at 18:45 on the given day matches as well
	 * as one at 06:00.
	 */
	public List<FindVO> getFindsByUsernameAndFindDate(String username, DateTime findDate) throws SQLException {
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? "
				+ "and parsedatetime(formatdatetime(visit_date,'dd.MM.yyyy'),'dd.MM.yyyy')=? ");
		query.setString(1, username);
		query.setTimestamp(2, new Timestamp(findDate.withTimeAtStartOfDay().getMillis()));
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public List<FindVO> getFindsAtLostPlaces(String username, Integer rowCount) throws SQLException {
		// The attribute test reads bit 53 of attributes_allowed through getbit and compares it
		// with true; results come in visit order, capped at rowCount.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? and getbit(attributes_allowed, 53)=?"
				+ "order by visit_date,id asc limit ?");
		query.setString(1, username);
		query.setBoolean(2, true);
		query.setInt(3, rowCount);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public List<FindVO> getFindsOfScubaCaches(String username, Integer rowCount) throws SQLException {
		// Same query as getFindsAtLostPlaces but testing bit 4 of attributes_allowed.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? and getbit(attributes_allowed, 4)=?"
				+ "order by visit_date,id asc limit ?");
		query.setString(1, username);
		query.setBoolean(2, true);
		query.setInt(3, rowCount);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public List<FindVO> getFindsOfNightCaches(String username, Integer rowCount) throws SQLException {
		// Same query as getFindsAtLostPlaces but testing bit 51 of attributes_allowed.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? and getbit(attributes_allowed, 51)=?"
				+ "order by visit_date,id asc limit ?");
		query.setString(1, username);
		query.setBoolean(2, true);
		query.setInt(3, rowCount);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public List<FindVO> getFindsByUsernameOrderedByElevation(String username, Integer rowCount) throws SQLException {
		// Lowest elevation first, capped at rowCount, with every log type of the user included.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? order by elevation asc limit ?");
		query.setString(1, username);
		query.setInt(2, rowCount);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public List<FindVO> getFindsByUsernameOrderedByElevationDescending(String username, Integer rowCount) throws SQLException {
		// The descending counterpart of getFindsByUsernameOrderedByElevation, highest elevation
		// first.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? order by elevation desc limit ?");
		query.setString(1, username);
		query.setInt(2, rowCount);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public List<FindVO> getFindsPerCacheType(String username) throws SQLException {
		// The subquery takes the lowest v_finds id per cache type over every finder, not just this
		// user, so a type appears only when its lowest-id row belongs to this user; those rows
		// then come in visit order.
		PreparedStatement query = connection.prepareStatement("select * from v_finds vf,"
				+ "(select min(vf.id) as id, ct.NAME as cachetype from v_finds vf,cachetype ct where ct.id=vf.cachetype_id group by cachetype_id) as t,member m "
				+ "where vf.finder_id=m.id and m.username=? and vf.id=t.id " + "order by visit_date,id");
		query.setString(1, username);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public Map<Long, Integer> getFindCountsPerCacheTypeByCountry(String username, String country) throws SQLException {
		// Maps cache type id to the user's counted finds in one country; the LinkedHashMap keeps
		// the query's ascending cachetype_id order, and types without finds there are absent.
		Map<Long, Integer> resultMap = new LinkedHashMap<>();
		PreparedStatement query = connection
				.prepareStatement("select vf.cachetype_id, count(*) as cnt from v_finds vf, member m where m.id=vf.FINDer_id and m.USERNAME=? and (vf.LOGTYPE_ID=2 or vf.LOGTYPE_ID=10 or vf.LOGTYPE_ID=11) and vf.COUNTRY=? group by vf.CACHETYPE_ID order by cachetype_id");
		query.setString(1, username);
		query.setString(2, country);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			resultMap.put(Long.valueOf(resultSet.getLong("cachetype_id")), Integer.valueOf(resultSet.getInt("cnt")));
		}
		return resultMap;
	}

	public List<FindVO> getFirstFindsPerCountry(String username) throws SQLException {
		// As in getFindsPerCacheType, min(id) per country is taken over all of v_finds, so a
		// country shows up only when its lowest-id row is this user's.
		PreparedStatement query = connection.prepareStatement("select * from v_finds f,member m,(select min(id) as id, country from v_finds group by country) as t "
				+ "where f.id=t.id and f.finder_id=m.id and m.username=? " + "order by visit_date,f.id");
		query.setString(1, username);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public List<FindVO> getFirstFindsPerState(String username, String country) throws SQLException {
		// Parameters bind in the order their placeholders appear: country inside the subquery
		// first, username in the outer query second; the lowest id is taken per state within that
		// country.
		PreparedStatement query = connection.prepareStatement("select * from v_finds f,member m,(select min(id) as id, state from v_finds where country=? group by state) as t "
				+ "where f.id=t.id and f.finder_id=m.id and m.username=? " + "order by visit_date,f.id");
		query.setString(1, country);
		query.setString(2, username);
		ResultSet res = query.executeQuery();
		return (List<FindVO>) (load(res, FindVO.class));
	}

	public List<Log> getLogsOrdered() throws SQLException {
		// Every log in id order, mapped to Log objects by load.
		Statement query = connection.createStatement();
		return (List<Log>) (load(query.executeQuery("select * from logs order by id"), Log.class));
	}

	/**
	 * Get all find logs of a given user ordered by visit date
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<Log> getFindLogsOrderedByLogDate(String username) throws SQLException {
		// Reads the logs table directly instead of the v_finds view, with the 2, 10, 11 filter and
		// visit-date order.
		PreparedStatement query = connection
				.prepareStatement("select * from logs l,member m where l.finder_id=m.id and m.username=? and (l.logtype_id=2 or l.logtype_id=10 or l.logtype_id=11) order by visit_date,id");
		query.setString(1, username);
		return (List<Log>) (load(query.executeQuery(), Log.class));
	}

	/**
	 * Get all geocache trackables ordered by release date
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<Trackable> getTrackablesOrdered() throws SQLException {
		// Every trackable, ordered by release date.
		Statement query = connection.createStatement();
		return (List<Trackable>) (load(query.executeQuery("select * from trackables t order by release_date"), Trackable.class));
	}

	/**
	 * Get all trackables of a given owner ordered by release date
	 * 
	 * @return
	 * @throws SQLException
	 */
	public List<Trackable> getTrackablesByOwnerOrdered(String owner) throws SQLException {
		// Trackables are matched to the owner through ORIGINALOWNER_ID and member.username, in
		// release-date order.
		PreparedStatement query = connection.prepareStatement("select * from trackables t,member m where t.ORIGINALOWNER_ID=m.id and m.username=? order by release_date");
		query.setString(1, owner);
		return (List<Trackable>) (load(query.executeQuery(), Trackable.class));
	}

	/**
	 * Get date of a log with given code and log type
	 * 
	 * @param code
	 * @param logType
	 * @return
	 * @throws SQLException
	 */
	public DateTime getTrackableLogDateByCodeAndLogType(String code, Long logType) throws SQLException {
		// Only the first matching row is read and no order is given, so with several logs of that
		// type the date is whichever row the database yields first; no row gives null.
		PreparedStatement query = connection.prepareStatement("select visit_date from trackablelogs where tbcode=? and logtype_id=?");

		query.setString(1, code);
		query.setLong(2, logType);
		ResultSet resultSet = query.executeQuery();

		return resultSet.next() ? new DateTime(resultSet.getTimestamp("visit_date")) : null;
	}

	/**
	 * Set favorited by user to true for a given cache
	 * 
	 * @param cachecode
	 * @throws SQLException
	 */
	public void markCacheAsFavorited(String cachecode) throws SQLException {
		// The flag is set and committed at once, so getFindsFavoritedByUsernameOrdered sees it
		// right away; an unknown code updates no row.
		PreparedStatement insertFavoritesQuery = connection.prepareStatement("update caches set FAVORITED_BY_USER=? where code=?");
		insertFavoritesQuery.setBoolean(1, true);
		insertFavoritesQuery.setString(2, cachecode);
		insertFavoritesQuery.executeUpdate();
		connection.commit();
		insertFavoritesQuery.close();
	}

	public void updateLogPictureCount(Integer count) throws SQLException {
		// Stores the count in the miscdata row named logfotos, which getParameterValue reads back;
		// a null count throws on unboxing, and a missing row means nothing is written.
		PreparedStatement updateImageCountStatement = connection.prepareStatement("update miscdata set value=? where parameter='logfotos'");
		updateImageCountStatement.setInt(1, count.intValue());
		updateImageCountStatement.executeUpdate();
		connection.commit();
		updateImageCountStatement.close();
	}

	public void updateCacheElevation(String cachecode, Integer elevation) throws SQLException {
		// A non-zero elevation takes the cache out of getGeocachesWithoutElevation, while 0 keeps
		// it there; a null elevation throws on unboxing.
		PreparedStatement updateStatement = connection.prepareStatement("update caches set elevation=? where code=?");
		updateStatement.setInt(1, elevation.intValue());
		updateStatement.setString(2, cachecode);
		updateStatement.executeUpdate();
		connection.commit();
		updateStatement.close();
	}

	/**
	 * Get geocache system log type ID by given name
	 * 
	 * @param name
	 * @return
	 * @throws SQLException
	 */
	public Long getLogTypeId(String name) throws SQLException {
		// Both sides are upper-cased, the column in SQL and the argument with a fixed German
		// locale, so the match ignores case whatever the JVM's default locale; no match returns
		// null.
		PreparedStatement statement = connection.prepareStatement("select id from logtype where upper(name)=?");
		statement.setString(1, name.toUpperCase(Locale.GERMAN));
		ResultSet result = statement.executeQuery();

		if (result.next()) {
			return result.getLong("id");
		}

		return null;
	}

	public Long getCacheTypeId(String name) throws SQLException {
		// Unlike getLogTypeId this is a prefix match: the upper-cased name plus % goes into LIKE,
		// so a name such as "TRAD" matches every type starting with it, % or _ inside the name act
		// as wildcards, and with several matches the first row returned wins.
		PreparedStatement statement = connection.prepareStatement("select id from cachetype where upper(name) like ?");
		statement.setString(1, name.toUpperCase(Locale.GERMAN) + "%");
		ResultSet result = statement.executeQuery();

		if (result.next()) {
			return result.getLong("id");
		}

		return null;
	}

	public String getCacheType(long cacheTypeId) throws SQLException {
		// Reverse lookup from id to type name; an unknown id gives null.
		PreparedStatement statement = connection.prepareStatement("select name from cachetype where id=?");
		statement.setLong(1, cacheTypeId);
		ResultSet result = statement.executeQuery();

		if (result.next()) {
			return result.getString("name");
		}

		return null;
	}

	/**
	 * Get geocache system container type ID by given name
	 * 
	 * @param name
	 * @return
	 * @throws SQLException
	 */
	public Long getContainerTypeId(String name) throws SQLException {
		// Exact, case-insensitive match on container type names, using the same upper-casing as
		// getLogTypeId.
		PreparedStatement statement = connection.prepareStatement("select id from containertype where upper(name)=?");
		statement.setString(1, name.toUpperCase(Locale.GERMAN));
		ResultSet result = statement.executeQuery();

		if (result.next()) {
			return result.getLong("id");
		}

		return null;
	}

	public Integer getDistinctFoundStates() throws SQLException {
		// Counts distinct states over every cache flagged found_by_user, with no username
		// involved; count always yields one row, so the 0 branch only applies if none comes back.
		PreparedStatement query = connection.prepareStatement("select count(distinct state) as c from caches where found_by_user=?");

		query.setBoolean(1, true);
		ResultSet resultSet = query.executeQuery();
		return resultSet.next() ? resultSet.getInt("c") : 0;
	}

	public Integer getDistinctFoundCountries() throws SQLException {
		// The country counterpart of getDistinctFoundStates, over the same found_by_user flag.
		PreparedStatement query = connection.prepareStatement("select count(distinct country) as c from caches where found_by_user=?");

		query.setBoolean(1, true);
		ResultSet resultSet = query.executeQuery();
		return resultSet.next() ? resultSet.getInt("c") : 0;
	}

	public Integer getDistinctCacheDaysCount(String username) throws SQLException {
		// A cache day is one distinct dd.MM.yyyy string, so three finds on one day and one on the
		// next give 2.
		PreparedStatement query = connection
				.prepareStatement("select count(distinct formatdatetime(visit_date,'dd.MM.yyyy')) as cnt from v_finds vf, member m where vf.finder_id=m.id and m.username=?"
						+ "and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11)");

		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return resultSet.next() ? resultSet.getInt("cnt") : 0;
	}

	public List<Integer> getDistinctFindYears(String username) throws SQLException {
		// Distinct years with any v_finds row of the user, all log types included, in ascending
		// order.
		List<Integer> returnList = new LinkedList<>();

		PreparedStatement query = connection.prepareStatement("select distinct year(visit_date) as year from v_finds vf,member m where vf.finder_id=m.id "
				+ "and m.username=? order by year");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			returnList.add(resultSet.getInt("year"));
		}

		return returnList;
	}

	public Map<Integer, Integer> getDistinctFindCountPerMonthByYear(String username, Integer year) throws SQLException {
		// Month number to row count for one year across every log type, unlike
		// getFindCountPerMonthByYear, which keeps only types 2, 10 and 11; months without rows are
		// absent.
		Map<Integer, Integer> returnList = new LinkedHashMap<>();

		PreparedStatement query = connection.prepareStatement("select month(visit_date) as mon,count(*) as cnt from v_finds vf,member m where vf.finder_id=m.id and "
				+ "m.username=? and year(visit_date)=? " + "group by mon order by mon");
		query.setString(1, username);
		query.setInt(2, year);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			returnList.put(resultSet.getInt("mon"), resultSet.getInt("cnt"));
		}

		return returnList;
	}

	public Map<DateTime, Integer> getDistinctCacheTypeCountPerDate(String username) throws SQLException {
		// Per day, the number of distinct cache type ids found; with the descending order the
		// map's iteration starts with the day of most types, e.g. a day with finds of three type
		// ids maps to 3.
		Map<DateTime, Integer> retList = new LinkedHashMap<>();

		PreparedStatement query = connection
				.prepareStatement("select parsedateTime(formatdatetime(visit_date,'dd.MM.yyyy'),'dd.MM.yyyy') as finddate, count(distinct cachetype_id) as cnt from v_finds vf,member m "
						+ "where vf.finder_id=m.id and m.username=? and (logtype_id=2 or logtype_id=10 or logtype_id=11) " + "group by finddate order by cnt desc");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();

		while (resultSet.next()) {
			retList.put(new DateTime(resultSet.getTimestamp("finddate")), resultSet.getInt("cnt"));
		}

		return retList;
	}

	/**
	 * Get number of distinct countries found per cache day (to find multi-country-days e.g. hideouts in border areas)
	 * 
	 * @param username
	 * @return
	 * @throws SQLException
	 */
	public Map<DateTime, Integer> getDistinctCountryCountPerDate(String username) throws SQLException {
		// Sorting by count descending and then date ascending puts the earliest day first among
		// days with equally many countries.
		Map<DateTime, Integer> retList = new LinkedHashMap<>();

		PreparedStatement query = connection
				.prepareStatement("select parsedateTime(formatdatetime(visit_date,'dd.MM.yyyy'),'dd.MM.yyyy') as finddate, count(distinct country) as cnt from v_finds vf,member m "
						+ "where vf.finder_id=m.id and m.username=? and (logtype_id=2 or logtype_id=10 or logtype_id=11) "
						+ "group by finddate order by cnt desc,finddate asc");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();

		while (resultSet.next()) {
			retList.put(new DateTime(resultSet.getTimestamp("finddate")), resultSet.getInt("cnt"));
		}

		return retList;
	}

	/**
	 * Get number of distinct states per day found (to find multi-state days e.g. hideouts in border areas)
	 * 
	 * @param username
	 * @return
	 * @throws SQLException
	 */
	public Map<DateTime, Integer> getDistinctStateCountPerDate(String username) throws SQLException {
		// Like getDistinctCountryCountPerDate but counting states, and only over rows whose
		// country is 'Germany'.
		Map<DateTime, Integer> retList = new LinkedHashMap<>();

		PreparedStatement query = connection
				.prepareStatement("select parsedateTime(formatdatetime(visit_date,'dd.MM.yyyy'),'dd.MM.yyyy') as finddate, count(distinct state) as cnt from v_finds vf,member m "
						+ "where vf.finder_id=m.id and m.username=? and country='Germany' and (logtype_id=2 or logtype_id=10 or logtype_id=11) "
						+ "group by finddate order by cnt desc,finddate asc");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();

		while (resultSet.next()) {
			retList.put(new DateTime(resultSet.getTimestamp("finddate")), resultSet.getInt("cnt"));
		}

		return retList;
	}

	/**
	 * Days are matched as text: the query formats visit_date and Joda prints findDate with the
	 * same dd.MM.yyyy pattern, so the time of day in findDate plays no part; names come from the
	 * join with cachetype.
	 */
	public List<String> getDistinctCacheTypesByFindDate(String username, DateTime findDate) throws SQLException {
		List<String> returnList = new LinkedList<>();

		PreparedStatement query = connection
				.prepareStatement("select distinct(ct.NAME) as typename from v_finds vf,member m,cachetype ct where vf.FINDER_ID=m.id and (logtype_id=2 or logtype_id=10 or logtype_id=11) "
						+ "and vf.cachetype_id=ct.id and m.username=? and formatdatetime(visit_date,'dd.MM.yyyy')=?");
		query.setString(1, username);
		query.setString(2, DateTimeFormat.forPattern("dd.MM.yyyy").print(findDate));
		ResultSet resultSet = query.executeQuery();

		while (resultSet.next()) {
			returnList.add(resultSet.getString("typename"));
		}

		return returnList;
	}

	/**
	 * Get all countries found on a given date
	 * 
	 * @param username
	 * @param findDate
	 * @return
	 * @throws SQLException
	 */
	public List<String> getDistinctCountriesByFindDate(String username, DateTime findDate) throws SQLException {
		// Distinct countries of the user's counted finds on that day, matched by the same
		// dd.MM.yyyy text comparison.
		List<String> returnList = new LinkedList<>();

		PreparedStatement query = connection
				.prepareStatement("select distinct(country) as country from v_finds vf,member m where vf.FINDER_ID=m.id and (logtype_id=2 or logtype_id=10 or logtype_id=11) and m.username=? and formatdatetime(visit_date,'dd.MM.yyyy')=?");
		query.setString(1, username);
		query.setString(2, DateTimeFormat.forPattern("dd.MM.yyyy").print(findDate));
		ResultSet resultSet = query.executeQuery();

		while (resultSet.next()) {
			returnList.add(resultSet.getString("country"));
		}

		return returnList;
	}

	/**
	 * Get all states found on a given date
	 * 
	 * @param username
	 * @param findDate
	 * @return
	 * @throws SQLException
	 */
	public List<String> getDistinctStatesByFindDate(String username, DateTime findDate) throws SQLException {
		// Distinct states on that day, limited to rows whose country is 'Germany'.
		List<String> returnList = new LinkedList<>();

		PreparedStatement query = connection
				.prepareStatement("select distinct(state) as state from v_finds vf,member m where vf.FINDER_ID=m.id and (logtype_id=2 or logtype_id=10 or logtype_id=11) and country='Germany' and m.username=? and formatdatetime(visit_date,'dd.MM.yyyy')=?");
		query.setString(1, username);
		query.setString(2, DateTimeFormat.forPattern("dd.MM.yyyy").print(findDate));
		ResultSet resultSet = query.executeQuery();

		while (resultSet.next()) {
			returnList.add(resultSet.getString("state"));
		}

		return returnList;
	}

	/**
	 * Groups by the full visit_date, not by day, so finds at different times of one day form
	 * separate groups sharing one truncated key; put replaces the value, so with the descending
	 * order the map keeps the later, smaller count at the day's first position.
	 */
	public Map<DateTime, Integer> getDistinctCacheTypeCountPerFindDate(String username) throws SQLException {
		Map<DateTime, Integer> retList = new LinkedHashMap<>();

		PreparedStatement query = connection
				.prepareStatement("select parsedatetime(formatdatetime(visit_date,'dd.MM.yyy'),'dd.MM.yyy') as finddate,count(distinct(cachetype_id)) as cnt from v_finds vf,member m "
						+ "where vf.FINDER_ID=m.id and m.username=? and (logtype_id=2 or logtype_id=10 or logtype_id=11) " + "group by visit_date order by cnt desc");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();

		while (resultSet.next()) {
			retList.put(new DateTime(resultSet.getTimestamp("finddate")), resultSet.getInt("cnt"));
		}

		return retList;
	}

	public List<DateTime> getDistinctFindDatesDescending(String username) throws SQLException {
		// Every distinct find day of the user, newest first, each as midnight of that day.
		List<DateTime> retList = new LinkedList<>();
		PreparedStatement query = connection
				.prepareStatement("select parsedatetime(formatdatetime(visit_date,'dd.MM.yyyy'),'dd.MM.yyyy') as finddate from v_finds vf,member m where vf.finder_id=m.id and m.username = ? and (logtype_id=2 or logtype_id=10 or logtype_id=11) group by finddate order by finddate desc");
		query.setString(1, username);

		ResultSet resultSet = query.executeQuery();

		while (resultSet.next()) {
			retList.add(new DateTime(resultSet.getTimestamp("finddate")));
		}

		return retList;
	}

	public Integer getEventsHosted(String username) throws SQLException {
		// Counts caches owned by the user whose cachetype_id is one of four fixed ids; owned
		// caches come from caches, so no log filter applies.
		PreparedStatement query = connection
				.prepareStatement("select count(*) as cnt from caches c, member m where c.owner_id=m.id and m.username=? and (c.cachetype_id=6 or c.cachetype_id=13 or c.cachetype_id=453 or c.cachetype_id=3653)");
		query.setString(1, username);

		ResultSet resultSet = query.executeQuery();
		return resultSet.next() ? resultSet.getInt("cnt") : 0;
	}

	/**
	 * Update a given database row with object data
	 * 
	 * @param object
	 * @throws SQLException
	 */
	public void update(Object object) throws SQLException {
		// Passing true makes write build an H2 MERGE keyed on id.
		write(object, true);
	}

	/**
	 * Insert a given database row with object data
	 * 
	 * @param object
	 * @throws SQLException
	 */
	public void persist(Object object) throws SQLException {
		// Passing false makes write build a plain INSERT with the same column list.
		write(object, false);
	}

	public Boolean cacheExistsInDatabase(String gcCode) {
		try {
			// Any count above zero means present; when an SQLException is thrown the method
			// answers true instead.
			PreparedStatement checkStatement = connection.prepareStatement("select count(*) as c from caches where code=?");
			checkStatement.setString(1, gcCode);

			ResultSet checkResultSet = checkStatement.executeQuery();
			return checkResultSet.next() ? checkResultSet.getInt("c") > 0 : false;
		} catch (SQLException ex) {
			return true; // Bei Fehler als vorhanden melden
		}
	}

	public Boolean logExistsInDatabase(long logId) {
		try {
			// The same existence check as cacheExistsInDatabase, by log id in logs.
			PreparedStatement checkStatement = connection.prepareStatement("select count(*) as c from logs where id=?");
			checkStatement.setLong(1, logId);

			ResultSet checkResultSet = checkStatement.executeQuery();
			return checkResultSet.next() ? checkResultSet.getInt("c") > 0 : false;
		} catch (SQLException ex) {
			return true; // Bei Fehler als vorhanden melden
		}
	}

	public boolean trackableExistsInDatabase(String code) {
		try {
			// The same check again for trackables by code, returning a primitive boolean.
			PreparedStatement checkStatement = connection.prepareStatement("select count(*) as c from trackables where code=?");
			checkStatement.setString(1, code);

			ResultSet checkResultSet = checkStatement.executeQuery();
			return checkResultSet.next() ? checkResultSet.getInt("c") > 0 : false;
		} catch (SQLException ex) {
			return true; // Bei Fehler als vorhanden melden
		}
	}

	/**
	 * Create objects of given type from ResultSet data and return them as list
	 * 
	 * @param result
	 * @param clazz
	 * @return
	 * @throws SQLException
	 */
	private List<?> load(ResultSet result, Class<?> clazz) throws SQLException {
		// Maps every remaining row to a new object; the LinkedList keeps row order, so the
		// caller's ORDER BY survives, a class that cannot be instantiated adds null entries, and
		// the result set is not closed here.
		List<Object> resultList = new LinkedList<>();

		/* Go through the whole result list */
		while (result.next()) {
			resultList.add(fillObjectWithData(result, clazz, ""));
		}

		return resultList;
	}

	/**
	 * Reads one row into a new instance, looking only at fields declared in clazz itself, not
	 * inherited ones; a field may carry several of the annotations and each present one is
	 * handled. accumulatedColumn is empty for top-level rows and names the parent's column when a
	 * nested object is filled from the same row.
	 */
	private Object fillObjectWithData(ResultSet result, Class<?> clazz, String accumulatedColumn) throws SQLException {
		Object mainObject;

		/* Create instance from given class */
		try {
			// newInstance needs an accessible no-argument constructor; on failure the error is
			// logged and null is returned, which load then adds to its list.
			mainObject = clazz.newInstance();
		}

		catch (IllegalAccessException ex) {
			LOGGER.error("Accessing class " + clazz + " failed", ex);
			return null;
		}

		catch (InstantiationException ex) {
			LOGGER.error("Instantiation of object from type " + clazz + " failed", ex);
			return null;
		}

		/* Loop through all given fields */
		for (Field field : clazz.getDeclaredFields()) {
			String name = field.getName();

			/*****************************************
			 Normal table column data
			 *****************************************/

			/* Check if a TableColumn annotation is present */
			if (field.isAnnotationPresent(TableColumn.class)) {
				Annotation annotation = field.getAnnotation(TableColumn.class);

				/* Write field data to object via setter method */
				try {
					// The setter is "set" plus the capitalized field name taking exactly the
					// field's type, so a field code of type String needs setCode(String); a
					// missing setter, absent column or type mismatch lands in the catch and leaves
					// the field at its default.
					Method setter = clazz.getMethod(SETTER_PREFIX + StringUtils.capitalize(name), field.getType());

					/* Create object from DateTime class, else set raw object data */
					if (field.getType().equals(DateTime.class)) {
						// DateTime fields are built from the column's timestamp; for an SQL NULL,
						// getTimestamp returns null and Joda's DateTime constructor treats null as
						// the current instant.
						setter.invoke(mainObject, new DateTime(result.getTimestamp(((TableColumn) annotation).value())));
					} else {
						// Other fields receive the raw JDBC object, so the setter's parameter type
						// must accept what the driver returns for that column, e.g. Integer for an
						// INT column; otherwise invoke throws and the field is skipped.
						setter.invoke(mainObject, result.getObject(((TableColumn) annotation).value()));
					}
				}

				/* Write to logger if an error occurs */
				catch (Exception ex) {
					LOGGER.debug("Field " + name + " from column " + ((TableColumn) annotation).value() + "in object " + clazz + " not found", ex);
				}
			}

			/****************************************
			 Accumulated attribute data (*-To-One leaf)
			 ****************************************/

			/* Check if accumulated attribute annotation is present */
			if (field.isAnnotationPresent(AccumulatedAttribute.class)) {
				/* Write field data to object via setter method */
				try {
					// The value comes from accumulatedColumn, the column named on the parent's
					// Accumulated field, so this branch carries data only when the class is filled
					// as a nested object; at top level the empty name is used and any exception is
					// only logged at debug.
					Method setter = clazz.getMethod(SETTER_PREFIX + StringUtils.capitalize(name), field.getType());

					/* Create object from raw data */
					setter.invoke(mainObject, result.getObject(accumulatedColumn));
				}

				/* Write to logger if an error occurs */
				catch (Exception ex) {
					LOGGER.debug("Field " + name + " in object " + clazz + " not found", ex);
				}
			}

			/**************************************
			 Accumulated attributes (*-To-One node)
			 ***************************************/

			if (field.isAnnotationPresent(Accumulated.class)) {
				Annotation annotation = field.getAnnotation(Accumulated.class);

				String accumulatedFieldName = field.getName();
				// The nested object is filled from this same row by recursing with the field's
				// type and the annotation's column, so its TableColumn fields read their own
				// columns and its AccumulatedAttribute field reads that column.
				Object accumulatedObject = fillObjectWithData(result, field.getType(), ((Accumulated) annotation).column());

				/* Write field data to object via setter method */
				try {
					Method setter = clazz.getMethod(SETTER_PREFIX + StringUtils.capitalize(accumulatedFieldName), field.getType());

					setter.invoke(mainObject, accumulatedObject);
				}

				/* Write to logger if an error occurs */
				catch (Exception ex) {
					LOGGER.debug("Field " + name + " from column " + ((Accumulated) annotation).column() + "in object " + clazz + " not found", ex);
				}

			}

			/*******************************************
			 Join data (*-To-One relationship)
			 *******************************************/

			if (field.isAnnotationPresent(Join.class)) {

				Boolean idFound = false; // Flag for Id field was found
				String joinColumn = ""; // but attention if more than one Id
				// fields are present (wrong usage of
				// annotations)
				Class<?> joinedClass = field.getType();

				/* Find id field of joined class by reacting of @Id annotation */
				for (Field joinedClassField : joinedClass.getDeclaredFields()) {
					// Both annotation checks run for each field before the break, so joinColumn
					// becomes the TableColumn value of the first field carrying Id; if that field
					// has no TableColumn, joinColumn keeps the last value seen before it, or stays
					// empty.
					for (Annotation annotationJC : joinedClassField.getAnnotations()) {
						if (annotationJC.annotationType() == Id.class) {
							idFound = true;
						}
						if (annotationJC.annotationType() == TableColumn.class) {
							joinColumn = ((TableColumn) annotationJC).value();
						}
					}
					if (idFound) {
						break;
					}
				}

				Annotation annotation = field.getAnnotation(Join.class);

				/* Get data from result set and store it to statement object */
				Statement joinedQuery = connection.createStatement();
				// One extra query per row and Join field, with the parent's Join column value
				// appended in its string form: table T, id column id and value 42 give select *
				// from T where id=42; an SQLException here is not caught and leaves
				// fillObjectWithData and load.
				ResultSet joinedResult = joinedQuery.executeQuery("select * from " + ((Join) annotation).table() + " where " + joinColumn + "="
						+ result.getObject(((Join) annotation).column()));

				/* Create object from joined data */
				if (joinedResult.next()) {

					try {
						// Only the first joined row is used; with no matching row the field keeps
						// its default.
						Object object = joinedClass.newInstance();

						/* Loop through the fields of joined class */
						for (Field joinedField : joinedClass.getDeclaredFields()) {
							String joinedName = joinedField.getName();

							/* Loop through the annotations of joined fields */
							for (Annotation joinedAnnotation : joinedField.getAnnotations()) {

								/* If annotation is table column store data */
								if (joinedAnnotation.annotationType() == TableColumn.class) {

									/* Create object via setter method */
									try {
										Method setter = joinedClass.getMethod(SETTER_PREFIX + StringUtils.capitalize(joinedName), joinedField.getType());

										/* Copy data only if result set has data */
										if (joinedField.getType().equals(DateTime.class)) {
											// Joined DateTime fields are always set, even from
											// NULL, whereas other joined columns are set only when
											// non-null, so those fields keep their defaults for
											// NULL columns.
											setter.invoke(object, new DateTime(joinedResult.getTimestamp(((TableColumn) joinedAnnotation).value())));
										} else if (joinedResult.getObject(((TableColumn) joinedAnnotation).value()) != null) {
											setter.invoke(object, joinedResult.getObject(((TableColumn) joinedAnnotation).value()));
										}
									}

									/* If an error occurs write it to logger */
									catch (Exception ex) {
										LOGGER.error("Error while trying write data to object " + object.getClass(), ex);
									}
								}
							}
						}

						/* Set object to parent object via setter */
						Method setter = clazz.getMethod(SETTER_PREFIX + StringUtils.capitalize(name), field.getType());
						// The filled joined object is attached through the parent's setter for
						// this field; any reflection error here is logged and leaves the field
						// unset.
						setter.invoke(mainObject, object);
					}

					/* If an error occurs write it to logger */
					catch (Exception ex) {
						LOGGER.error("Error while trying write data to object " + mainObject.getClass(), ex);
					}
				}
			}
		}

		return mainObject;
	}

	/**
	 * Write the data from an object into the database
	 * 
	 * @param object
	 * @param update
	 * @throws SQLException
	 */
	private void write(Object object, boolean update) throws SQLException {
		// Both loops below walk the keySet of this same unchanged HashMap, so column names and ?
		// placeholders stay in matching order even though HashMap order itself is unspecified.
		Map<String, Object> objectData = getObjectData(object);
		String columns = "";
		String values = "";

		for (String column : objectData.keySet()) {
			columns = columns.concat(column).concat(",");
			values = values.concat("?,");
		}

		// Trims the trailing commas: columns id and code give "id,code" and "?,?"; an object with
		// no mapped columns leaves both strings empty and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		columns = columns.substring(0, columns.length() - 1);
		values = values.substring(0, values.length() - 1);

		/* Table name derived from annotation */
		String table = ((DatabaseTable) object.getClass().getAnnotation(DatabaseTable.class)).value();

		/* Create database statement for object */
		PreparedStatement persistCacheStatement;
		// The object's class must carry DatabaseTable, or getAnnotation returns null and the table
		// lookup above throws NullPointerException. MERGE with key (id) updates the row with that
		// id or inserts it when absent; the insert branch only ever adds a row.
		if (update) {
			persistCacheStatement = connection.prepareStatement("merge into " + table + " (" + columns + ") key (id) values (" + values + ")");
		} else {
			persistCacheStatement = connection.prepareStatement("insert into " + table + " (" + columns + ") values (" + values + ")");
		}
		// JDBC parameter indexes start at 1, matching the first placeholder.
		int index = 1;

		/* Add data from object be added */
		for (String column : objectData.keySet()) {
			setParameter(persistCacheStatement, objectData.get(column), index++);
		}

		// Executes and commits at once; any joined objects were already merged and committed
		// during getObjectData, before this statement was prepared.
		persistCacheStatement.execute();
		connection.commit();

	}

	/**
	 * Get a Map of data from given object which's fields have annotated table column or join attributes
	 * 
	 * @param object
	 * @return
	 */
	private Map<String, Object> getObjectData(Object object) {
		// Keys are column names from the annotations, so a later field mapped to the same column
		// replaces an earlier one, and nested Accumulated columns merge into the same map.
		Map<String, Object> valueMap = new HashMap<>();
		Class<?> clazz = object.getClass();

		/* Go through all fields of the given object */
		for (Field field : clazz.getDeclaredFields()) {

			String name = field.getName();

			/******************************
			 Gather plain data attribute
			 *******************************/

			/* Check if table column annotation is present */
			if (field.isAnnotationPresent(TableColumn.class)) {
				Annotation annotation = field.getAnnotation(TableColumn.class);

				/* Add data to value map */
				try {
					Method getter;

					/* Get booleans with 'is' prefix from object else with 'get' prefix */
					try {
						// For a TableColumn field an "is" getter is tried first and "get" only
						// when it is missing, e.g. field found tries isFound then getFound; a
						// getter failure is logged and drops the column from the map, so it is
						// left out of the statement rather than written as null.
						getter = clazz.getMethod(IS_PREFIX + name.substring(0, 1).toUpperCase() + name.substring(1));
					} catch (NoSuchMethodException e) {
						getter = clazz.getMethod(GETTER_PREFIX + name.substring(0, 1).toUpperCase() + name.substring(1));
					}

					valueMap.put(((TableColumn) annotation).value(), getter.invoke(object));
				} catch (Exception ex) {
					LOGGER.debug("Field " + name + " from column " + ((TableColumn) annotation).value() + "in object " + clazz + " not found", ex);
				}
			}

			/****************************
			 Gather data of joined classes
			 ****************************/

			if (field.isAnnotationPresent(Join.class)) {
				Annotation annotation = field.getAnnotation(Join.class);

				try {
					String column = ((Join) annotation).column();
					Object value = null;

					/* Get joined object data */
					Method joinedObjectGetter = clazz.getMethod(GETTER_PREFIX + name.substring(0, 1).toUpperCase() + name.substring(1));
					Object joinedObject = joinedObjectGetter.invoke(object);

					// A non-null joined object is first written with MERGE, recursively through
					// its own Join fields, so the referenced row holds current data; each of those
					// writes commits on its own before the parent statement exists.
					if (joinedObject != null) {
						/* Get id value of joined object */
						for (Field joinedObjectField : joinedObject.getClass().getDeclaredFields()) {
							String fieldName = joinedObjectField.getName();

							if (joinedObjectField.isAnnotationPresent(Id.class)) {
								Method fieldGetter = joinedObject.getClass().getMethod(
										GETTER_PREFIX + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
								value = fieldGetter.invoke(joinedObject);
							}
						}
						/* Save the joined object to database */
						write(joinedObject, true);
					}

					/* Store the joined object id data to value map */
					valueMap.put(column, value);
				} catch (Exception ex) {
					LOGGER.debug("Field " + name + " from column " + ((Join) annotation).column() + "in object " + clazz + " not found", ex);
				}
			}

			/************************************************************
			 Gather data from accumulated-to-one nodes or leafs 
			 ************************************************************/

			if (field.isAnnotationPresent(Accumulated.class)) {
				Annotation annotation = field.getAnnotation(Accumulated.class);

				/* If no column is given in annotation */
				if (((Accumulated) annotation).column().isEmpty()) {
					// With no column given, the nested object's own mapped columns go into this
					// map and are written to the parent's table as if declared there; a null
					// nested object makes the recursive call throw, which is logged and adds
					// nothing.
					try {
						/* Get joined object data */
						Method accumulatedObjectGetter = clazz.getMethod(GETTER_PREFIX + name.substring(0, 1).toUpperCase() + name.substring(1));
						Object accumulatedObject = accumulatedObjectGetter.invoke(object);

						/* Store the column data from the joined class to value map */
						valueMap.putAll(getObjectData(accumulatedObject));
					} catch (Exception ex) {
						LOGGER.debug("Field " + name + " from column " + ((Accumulated) annotation).column() + "in object " + clazz + " not found", ex);
					}
				}

				/* If a column is given in annotation */
				else {
					try {
						// With a column given, the nested object's AccumulatedAttribute value goes
						// to that column, mirroring fillObjectWithData, which fills that field
						// from the parent's column; several such fields leave the last one, and a
						// null nested object stores null.
						String column = ((Accumulated) annotation).column();
						Object value = null;

						/* Get joined object data */
						Method joinedObjectGetter = clazz.getMethod(GETTER_PREFIX + name.substring(0, 1).toUpperCase() + name.substring(1));
						Object joinedObject = joinedObjectGetter.invoke(object);

						if (joinedObject != null) {
							/* Get the data marked with Accumulated Attribute annotation */
							for (Field joinedObjectField : joinedObject.getClass().getDeclaredFields()) {
								String fieldName = joinedObjectField.getName();

								if (joinedObjectField.isAnnotationPresent(AccumulatedAttribute.class)) {
									Method fieldGetter = joinedObject.getClass().getMethod(
											GETTER_PREFIX + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
									value = fieldGetter.invoke(joinedObject);
								}
							}
						}

						/* Store the joined attribute to value map */
						valueMap.put(column, value);
					} catch (Exception ex) {
						LOGGER.debug("Field " + name + " from column " + ((Accumulated) annotation).column() + "in object " + clazz + " not found", ex);
					}
				}
			}

		}

		return valueMap;
	}

	/**
	 * Set given object as parameter into prepared statement
	 * 
	 * @param statement
	 * @param object
	 * @param parameterIndex
	 * @throws SQLException
	 */
	private void setParameter(PreparedStatement statement, Object object, int parameterIndex) throws SQLException {

		/* Set NULL if given object is null */
		if (object == null) {
			// A null value is bound as SQL NULL with Types.NULL, whatever the column's type.
			statement.setNull(parameterIndex, Types.NULL);
		} else {

			/* Cast the object to given datatype and set it as parameter */
			if (object instanceof String) {
				// The instanceof tests are separate ifs, but their types do not overlap, so at
				// most one binds; a value of any other type, such as Float or an enum, binds
				// nothing and that parameter stays unset when the statement executes.
				statement.setString(parameterIndex, (String) object);
			}

			if (object instanceof Double) {
				statement.setDouble(parameterIndex, ((Double) object).doubleValue());
			}

			if (object instanceof Integer) {
				statement.setInt(parameterIndex, ((Integer) object).intValue());
			}

			if (object instanceof Boolean) {
				statement.setBoolean(parameterIndex, ((Boolean) object).booleanValue());
			}

			if (object instanceof Long) {
				statement.setLong(parameterIndex, ((Long) object).longValue());
			}

			if (object instanceof DateTime) {
				// DateTime values are bound as a Timestamp built from their epoch milliseconds.
				statement.setTimestamp(parameterIndex, new Timestamp(((DateTime) object).getMillis()));
			}

			if (object instanceof byte[]) {
				statement.setBytes(parameterIndex, (byte[]) object);
			}
		}
	}

	public Double getDifficultyAverage(String username, Integer month, Integer year) throws SQLException {
		// Average as sum divided by count over the user's v_finds rows in that month and year,
		// every log type included; count skips null difficulties, and with no rows the result is
		// NULL, which getDouble reads as 0.0.
		PreparedStatement query = connection.prepareStatement("select (sum(vf.difficulty)/count(vf.difficulty)) as avgdiff from v_finds vf,member m where "
				+ "vf.finder_id=m.id and year(vf.visit_date)=? and month(vf.visit_date)=? and m.username=?");
		query.setInt(1, year);
		query.setInt(2, month);
		query.setString(3, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getDouble("avgdiff") : 0.0;
	}

	public Double getTerrainAverage(String username, Integer month, Integer year) throws SQLException {
		// Joins caches with logs directly, so every log of a cache in that month counts: a cache
		// logged twice weighs double. Year binds first and month second, following the placeholder
		// order.
		PreparedStatement query = connection.prepareStatement("select (sum(caches.terrain)/count(caches.terrain)) as avgterr from caches,logs,member where "
				+ "caches.code=logs.cachecode and logs.finder_id=member.id and year(logs.visit_date)=? and month(logs.visit_date)=? and member.username=?");
		query.setInt(1, year);
		query.setInt(2, month);
		query.setString(3, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getDouble("avgterr") : 0.0;
	}

	public Double getMdcpAverage(String username, Integer month, Integer year) throws SQLException {
		// The same scheme as getTerrainAverage applied to md_cachepoints.
		PreparedStatement query = connection.prepareStatement("select (sum(caches.md_cachepoints)/count(caches.md_cachepoints)) as avgpoints from caches,logs,member where "
				+ "caches.code=logs.cachecode and logs.finder_id=member.id and year(logs.visit_date)=? and month(logs.visit_date)=? and member.username=?");
		query.setInt(1, year);
		query.setInt(2, month);
		query.setString(3, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getDouble("avgpoints") : 0.0;
	}

	public Integer getFoundCachesCount(String username) throws SQLException {
		// Counts distinct cache codes, so several find logs on one cache count once, while
		// getFindLogsCount counts each log; count always returns a row, which is why next() goes
		// unchecked here.
		PreparedStatement query = connection.prepareStatement("select count(distinct vf.code) as cnt from v_finds vf, member m "
				+ "where vf.FINDER_ID=m.id and m.USERNAME=? and (vf.LOGTYPE_ID=2 or vf.LOGTYPE_ID=10 or vf.LOGTYPE_ID=11)");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		resultSet.next();
		return resultSet.getInt("cnt");
	}

	public Integer getFindLogsCount(String username) throws SQLException {
		// Counts every find log of the user in logs, repeated logs on one cache included.
		PreparedStatement query = connection
				.prepareStatement("select count(*) as c from logs,member where logs.finder_id=member.id and "
						+ "(logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) and member.username=?");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("c") : 0;
	}

	public DateTime getFirstLogDate(String username) throws SQLException {
		// min yields one row even with no finds, holding NULL; unlike getLastLogDate no null check
		// follows, so the null timestamp reaches the DateTime constructor, which Joda reads as the
		// current instant.
		PreparedStatement query = connection.prepareStatement("select min(visit_date) as find_date from logs,member where "
				+ "logs.finder_id=member.id and (logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) and member.username=?");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? new DateTime(resultSet.getTimestamp("find_date")) : null;
	}

	/**
	 * Get date of the last find log of a given user
	 * 
	 * @param username
	 * @return
	 * @throws SQLException
	 */
	public DateTime getLastLogDate(String username) throws SQLException {
		// The explicit null check below turns the NULL of a max over no rows into a null return
		// instead of a DateTime.
		PreparedStatement query = connection.prepareStatement("select max(visit_date) as find_date from logs,member where "
				+ "logs.finder_id=member.id and (logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) and member.username=?");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		if (resultSet.next()) {
			if (resultSet.getTimestamp("find_date") == null) {
				return null;
			} else {
				return new DateTime(resultSet.getTimestamp("find_date"));
			}
		} else {
			return null;
		}
	}

	public DateTime getLastLogDateByCacheCode(String cachecode) throws SQLException {
		// Latest find log date of one cache over every finder; no find log gives null.
		PreparedStatement query = connection
				.prepareStatement("select max(visit_date) as find_date from logs where (logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) and logs.cachecode=?");
		query.setString(1, cachecode);
		ResultSet resultSet = query.executeQuery();
		if (resultSet.next()) {
			if (resultSet.getTimestamp("find_date") == null) {
				return null;
			} else {
				return new DateTime(resultSet.getTimestamp("find_date"));
			}
		} else {
			return null;
		}
	}

	public List<CacheDay> getCacheDays(String username) throws SQLException {
		List<CacheDay> retList = new LinkedList<>();
		// Groups the user's find logs by their dd.MM.yyyy text and parses it back with the same
		// pattern, so each CacheDay holds midnight of its day and its find count, busiest day
		// first.
		PreparedStatement query = connection
				.prepareStatement("select count(*) as cnt,FORMATDATETIME(visit_date,'dd.MM.yyyy') as date from logs l, member m where l.finder_id=m.id and m.username=? and (logtype_id=2 or logtype_id=10 or logtype_id=11) group by FORMATDATETIME(visit_date,'dd.MM.yyyy') order by cnt desc");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			retList.add(new CacheDay(DateTime.parse(resultSet.getString("date"), DateTimeFormat.forPattern("dd.MM.yyyy")), resultSet.getInt("cnt")));
		}
		return retList;
	}

	public Integer getFindCountByCalendarMonth(Integer month, String username) throws SQLException {
		// Counts by month of year across all years, so month 5 sums the finds of every year's
		// fifth month; the join with caches drops logs whose cache row is missing.
		PreparedStatement query = connection.prepareStatement("select count(*) as cnt from caches,logs,member where "
				+ "logs.finder_id=member.id and logs.cachecode=caches.code and (logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) "
				+ "and month(logs.visit_date)=?" + "and member.username=?");
		query.setInt(1, month);
		query.setString(2, username);
		ResultSet resultSet = query.executeQuery();
		int result;
		if (resultSet.next()) {
			result = resultSet.getInt("cnt");
		} else {
			result = 0;
		}
		// The result set is closed before returning; the statement is not.
		resultSet.close();
		return result;
	}

	public Map<Integer, Integer> getFindCountPerYear(String username) throws SQLException {
		Map<Integer, Integer> retValue = new LinkedHashMap<>();
		// Year to counted finds, in ascending year order; years without finds are absent.
		PreparedStatement query = connection.prepareStatement("select year(visit_date) as findyear,count(*) as cnt from v_finds vf,member m where "
				+ "vf.finder_id=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) group by findyear order by findyear");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			retValue.put(resultSet.getInt("findyear"), resultSet.getInt("cnt"));
		}
		return retValue;
	}

	public Map<Integer, Integer> getFindCountPerMonthByYear(String username, Integer year) throws SQLException {
		Map<Integer, Integer> retValue = new LinkedHashMap<>();
		// Has no ORDER BY, so the map follows the order in which the database returns the groups;
		// months without finds are absent.
		PreparedStatement query = connection.prepareStatement("select month(visit_date) as findmonth,count(*) as cnt from v_finds vf,member m where "
				+ "vf.finder_id=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) and year(visit_date)=?" + "group by findmonth");
		query.setString(1, username);
		query.setInt(2, year);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			retValue.put(resultSet.getInt("findmonth"), resultSet.getInt("cnt"));
		}
		return retValue;
	}

	public Map<Integer, Integer> getFindCountPerWeekDay(String username) throws SQLException {
		Map<Integer, Integer> retValue = new LinkedHashMap<>();
		// Keys are H2's day_of_week numbers; getFindCountsOnWeekendDays treats the values 1 and 7
		// as the weekend.
		PreparedStatement query = connection.prepareStatement("select day_of_week(visit_date) as weekday,count(*) as cnt from v_finds vf,member m where "
				+ "vf.finder_id=m.id and m.username=? and (logtype_id=2 or logtype_id=10 or logtype_id=11) " + "group by weekday");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			retValue.put(resultSet.getInt("weekday"), resultSet.getInt("cnt"));
		}
		return retValue;
	}

	public Integer getFindCountByStartDate(String username, DateTime startDay) throws SQLException {
		PreparedStatement query = connection.prepareStatement("select count(*) as cnt from v_finds vf, member m where vf.finder_id=m.id and m.username=? "
				+ "and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) and visit_date >= ?");
		query.setString(1, username);
		query.setTimestamp(2, new Timestamp(startDay.getMillis()));
		ResultSet resultSet = query.executeQuery();
		int result;
		if (resultSet.next()) {
			result = resultSet.getInt("cnt");
		} else {
			result = 0;
		}
		resultSet.close();
		return result;
	}

	public Map<Integer, Integer> getCacheDayCountPerYear(String username) throws SQLException {
		Map<Integer, Integer> retValue = new LinkedHashMap<>();
		// Cache days per year, each day counted once via its distinct dd.MM.yyyy text.
		PreparedStatement query = connection
				.prepareStatement("select year(visit_date) as findyear,count(distinct formatdatetime(visit_date,'dd.MM.yyyy')) as cnt from v_finds vf,member m where "
						+ "vf.finder_id=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) group by findyear order by findyear");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			retValue.put(resultSet.getInt("findyear"), resultSet.getInt("cnt"));
		}
		return retValue;
	}

	public Map<Integer, Integer> getCacheDayCountPerMonthByYear(String username, Integer year) throws SQLException {
		Map<Integer, Integer> retValue = new LinkedHashMap<>();
		// Cache days per month of one year, ascending months, with the same distinct-day counting.
		PreparedStatement query = connection
				.prepareStatement("select month(visit_date) as findmonth,count(distinct formatdatetime(visit_date,'dd.MM.yyyy')) as cnt from v_finds vf,member m where "
						+ "vf.finder_id=m.id and m.username=? and year(visit_date)= ?and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) "
						+ "group by findmonth order by findmonth");
		query.setString(1, username);
		query.setInt(2, year);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			retValue.put(resultSet.getInt("findmonth"), resultSet.getInt("cnt"));
		}
		return retValue;
	}

	public Integer getFindCountByCacheType(String username, String cacheType) throws SQLException {
		// Prefix LIKE on the type name as given, with no upper-casing, unlike getCacheTypeId.
		PreparedStatement query = connection.prepareStatement("select count(*) as cnt from caches,logs,member,cachetype where "
				+ "logs.finder_id=member.id and logs.cachecode=caches.code and caches.cachetype_id=cachetype.id and "
				+ "(logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) and " + "cachetype.name like ?" + "and member.username=?");
		query.setString(1, cacheType + "%");
		query.setString(2, username);
		ResultSet resultSet = query.executeQuery();
		int result;
		if (resultSet.next()) {
			result = resultSet.getInt("cnt");
		} else {
			result = 0;
		}
		resultSet.close();
		return result;

	}

	public Integer getFindCountByContainerType(String username, String containerType) throws SQLException {
		// The container-type counterpart of getFindCountByCacheType, with the same prefix match.
		PreparedStatement query = connection.prepareStatement("select count(*) as cnt from caches,logs,member,containertype where "
				+ "logs.finder_id=member.id and logs.cachecode=caches.code and caches.containertype_id=containertype.id and "
				+ "(logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) and " + "containertype.name like ?" + "and member.username=?");
		query.setString(1, containerType + "%");
		query.setString(2, username);
		ResultSet resultSet = query.executeQuery();
		int result;
		if (resultSet.next()) {
			result = resultSet.getInt("cnt");
		} else {
			result = 0;
		}
		resultSet.close();
		return result;
	}

	public Map<String, Integer> getFindCountsPerState(String username, String country) throws SQLException {
		Map<String, Integer> resultMap = new LinkedHashMap<>();
		// Map state to find count in one country, highest first; the LinkedHashMap keeps that
		// order.
		PreparedStatement query = connection
				.prepareStatement("select count(*) as Z,state from caches,logs,member where caches.code=logs.cachecode and logs.finder_id=member.id "
						+ "and member.username=? and (logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) and caches.country=? group by state order by Z desc");
		query.setString(1, username);
		query.setString(2, country);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			resultMap.put(resultSet.getString("state"), resultSet.getInt("Z"));
		}
		return resultMap;
	}

	public Map<String, Integer> getFindCountsPerCounty(String username, String country) throws SQLException {
		Map<String, Integer> resultMap = new LinkedHashMap<>();
		// Per-county counts within one country, highest first.
		PreparedStatement query = connection
				.prepareStatement("select count(*) as Z,county from caches,logs,member where caches.code=logs.cachecode and logs.finder_id=member.id "
						+ "and member.username=? and (logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) and caches.country=? group by county order by Z desc");
		query.setString(1, username);
		query.setString(2, country);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			resultMap.put(resultSet.getString("county"), resultSet.getInt("Z"));
		}
		return resultMap;
	}

	public Map<String, Integer> getFindCountsPerCountyByState(String username, String state) throws SQLException {
		Map<String, Integer> resultMap = new LinkedHashMap<>();
		// Per-county counts within one state, highest first.
		PreparedStatement query = connection
				.prepareStatement("select count(*) as Z,county from caches,logs,member where caches.code=logs.cachecode and logs.finder_id=member.id "
						+ "and member.username=? and (logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) and caches.state=? group by county order by Z desc");
		query.setString(1, username);
		query.setString(2, state);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			resultMap.put(resultSet.getString("county"), resultSet.getInt("Z"));
		}
		return resultMap;
	}

	public Map<String, Integer> getFindCountsPerCountry(String username) throws SQLException {
		Map<String, Integer> resultMap = new LinkedHashMap<>();
		// Per-country counts over all of the user's find logs, highest first.
		PreparedStatement query = connection
				.prepareStatement("select count(*) as Z,country from caches,logs,member where caches.code=logs.cachecode "
						+ "and logs.finder_id=member.id and member.username=? and (logs.logtype_id=2 or logs.logtype_id=10 or logs.logtype_id=11) group by country order by Z desc");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			resultMap.put(resultSet.getString("country"), resultSet.getInt("Z"));
		}
		return resultMap;
	}

	public Map<String, Integer> getFindCountsPerDifficulty(String username) throws SQLException {
		Map<String, Integer> resultMap = new LinkedHashMap<>();
		// No log-type filter applies; keys are difficulty values read as strings, in ascending
		// difficulty order.
		PreparedStatement query = connection
				.prepareStatement("select count(*) as cnt,difficulty from caches c,logs l,member m where c.code=l.cachecode and l.finder_id=m.id "
						+ "and m.username=? group by c.difficulty order by c.difficulty");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			resultMap.put(resultSet.getString("difficulty"), resultSet.getInt("cnt"));
		}
		return resultMap;
	}

	public Map<String, Integer> getFindCountsPerTerrain(String username) throws SQLException {
		Map<String, Integer> resultMap = new LinkedHashMap<>();
		// Terrain counterpart of getFindCountsPerDifficulty, again without a log-type filter.
		PreparedStatement query = connection
				.prepareStatement("select count(*) as cnt,terrain from caches c,logs l,member m where c.code=l.cachecode and l.finder_id=m.id and m.username=? group by c.terrain order by c.terrain");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			resultMap.put(resultSet.getString("terrain"), resultSet.getInt("cnt"));
		}
		return resultMap;
	}

	public Map<String, Integer> getFindCountsPerOwner() throws SQLException {
		Map<String, Integer> resultMap = new LinkedHashMap<>();
		// Counts caches flagged FOUND_BY_USER per owner's username, with no finder involved, most
		// first.
		PreparedStatement query = connection
				.prepareStatement("select m.username as owner, count(*) as cnt from caches c,member m where c.owner_id=m.id and FOUND_BY_USER=true group by owner order by cnt desc");
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			resultMap.put(resultSet.getString("owner"), resultSet.getInt("cnt"));
		}

		return resultMap;
	}

	public Map<Integer, Integer> getFindCountPerElevationInterval(String username, Integer stepping) throws SQLException {
		Map<Integer, Integer> resultMap = new LinkedHashMap<>();
		// Buckets are trunc(elevation/stepping)*stepping: with stepping 100 both 347 and 399 fall
		// into 300 and 400 into 400; the map gives bucket to row count in ascending order, and a
		// stepping of 0 makes the division fail in the database as an SQLException.
		PreparedStatement query = connection
				.prepareStatement("select distinct elevation, count(code) as cnt from (select code,trunc(elevation/?)*? as elevation from v_finds f,member m where "
						+ "f.finder_id=m.id and m.username=?) group by elevation order by elevation");
		query.setInt(1, stepping);
		query.setInt(2, stepping);
		query.setString(3, username);

		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			resultMap.put(resultSet.getInt("elevation"), resultSet.getInt("cnt"));
		}
		return resultMap;
	}

	public Map<Integer, Integer> getFindCountPerLoglengthInterval(String username, Integer stepping) throws SQLException {
		Map<Integer, Integer> resultMap = new LinkedHashMap<>();
		// The same bucketing on wordcount of logtext: with stepping 50 a 120-word log counts in
		// bucket 100.
		PreparedStatement query = connection
				.prepareStatement("select distinct loglength, count(code) as cnt from (select code,trunc(wordcount(logtext)/?)*? as loglength from v_finds f,member m where "
						+ "f.finder_id=m.id and m.username=?) group by loglength order by loglength");
		query.setInt(1, stepping);
		query.setInt(2, stepping);
		query.setString(3, username);

		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			resultMap.put(resultSet.getInt("loglength"), resultSet.getInt("cnt"));
		}
		return resultMap;
	}

	public List<Geocache> getFoundGeoCaches() throws SQLException {
		// Every cache flagged found_by_user, in the order the database returns them.
		PreparedStatement getOwnCaches = connection.prepareStatement("select * from caches gc where found_by_user=? ");
		getOwnCaches.setBoolean(1, true);
		return (List<Geocache>) (load(getOwnCaches.executeQuery(), Geocache.class));
	}

	public List<Geocache> getFoundGeoCachesOrdered() throws SQLException {
		// Runs the same query as getFoundGeoCaches.
		PreparedStatement getOwnCaches = connection.prepareStatement("select * from caches gc where found_by_user=? ");
		getOwnCaches.setBoolean(1, true);
		return (List<Geocache>) (load(getOwnCaches.executeQuery(), Geocache.class));
	}

	public Integer getMaxElevationOfFinds() throws SQLException {
		// max over no rows gives NULL, which getInt reads as 0, the same value as the else branch.
		PreparedStatement query = connection.prepareStatement("select max(elevation) as elevation from caches where found_by_user=?");
		query.setBoolean(1, true);
		ResultSet resultSet = query.executeQuery();
		if (resultSet.next()) {
			return resultSet.getInt("elevation");
		} else {
			return 0;
		}
	}

	public Integer getMinElevationOfFinds() throws SQLException {
		// min skips null elevations; with no found caches the NULL reads as 0.
		PreparedStatement query = connection.prepareStatement("select min(elevation) as elevation from caches where found_by_user=?");
		query.setBoolean(1, true);
		ResultSet resultSet = query.executeQuery();
		if (resultSet.next()) {
			return resultSet.getInt("elevation");
		} else {
			return 0;
		}
	}

	public Integer getMaxLoglengthOfFinds(String username) throws SQLException {
		// The highest wordcount among the user's find logs; no logs give NULL read as 0.
		PreparedStatement query = connection.prepareStatement("select max(wordcount(logtext)) as loglength from logs l,member m where "
				+ "l.finder_id=m.id and m.username=? and (l.logtype_id=2 or l.logtype_id=10 or l.logtype_id=11) ");
		query.setString(1, username);

		ResultSet resultSet = query.executeQuery();
		if (resultSet.next()) {
			return resultSet.getInt("loglength");
		} else {
			return 0;
		}
	}

	public Double getSumMdCachingPoints() throws SQLException {
		// Sum of md_cachepoints over found caches; a NULL sum with none found reads as 0.0.
		PreparedStatement query = connection.prepareStatement("select sum(md_cachepoints) as cpsum from caches c where c.found_by_user=? ");
		query.setBoolean(1, true);
		ResultSet resultSet = query.executeQuery();
		if (resultSet.next()) {
			return resultSet.getDouble("cpsum");
		} else {
			return 0.0;
		}
	}

	public Map<DateTime, Double> getMdCachingPointsPerFindDate(String username) throws SQLException {
		Map<DateTime, Double> retList = new LinkedHashMap<>();
		// Per-day sum of md_cachepoints, highest day first, with every log type included.
		PreparedStatement query = connection
				.prepareStatement("select parsedatetime(formatdatetime(visit_date,'dd.MM.yyyy'),'dd.MM.yyyy') as v_date,sum(md_cachepoints) as summe from v_finds vf,member m "
						+ "where vf.finder_id=m.id and m.username=? group by v_date order by summe desc");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();

		while (resultSet.next()) {
			retList.put(new DateTime(resultSet.getTimestamp("v_date")), resultSet.getDouble("summe"));
		}

		return retList;
	}

	public List<Integer> getLoglengthWordcount(String username) throws SQLException {
		List<Integer> retList = new LinkedList<>();
		// Word counts in visit order; logs without text are skipped, so the list can be shorter
		// than the number of find logs.
		PreparedStatement query = connection.prepareStatement("select wordcount(logtext) as wc from logs l,member m where "
				+ "l.finder_id=m.id and m.username=? and (l.logtype_id=2 or l.logtype_id=10 or l.logtype_id=11) and logtext is not null order by l.visit_date,l.id");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			retList.add(resultSet.getInt("wc"));
		}
		return retList;
	}

	public Map<DateTime, Integer> getCacheDaysWithMostFinds(String username, Integer limit) throws SQLException {
		Map<DateTime, Integer> retList = new LinkedHashMap<>();
		// count of the formatted date counts the rows with a non-null visit_date per day; at most
		// limit days, busiest first.
		PreparedStatement query = connection
				.prepareStatement("select parsedatetime(formatdatetime(visit_date,'dd.MM.yyyy'),'dd.MM.yyyy') as finddate, count(formatdatetime(visit_date,'dd.MM.yyyy')) as sumfinds from v_finds vf,member m "
						+ "where vf.finder_id=m.id and m.username=? group by finddate order by sumfinds desc limit ?");
		query.setString(1, username);
		query.setInt(2, limit);

		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			retList.put(new DateTime(resultSet.getTimestamp("finddate")), resultSet.getInt("sumfinds"));
		}

		return retList;
	}

	public Map<Integer, Integer> getCacheWeekWithMostFinds(String username) throws SQLException {
		Map<Integer, Integer> retList = new LinkedHashMap<>();
		// The week key is week(visit_date)*10000 plus year, so week 7 contributes 70000 and the
		// year fills the lower four digits; limit 1 leaves at most one map entry.
		PreparedStatement query = connection
				.prepareStatement("select (week(visit_date)*10000)+year(visit_date) as findweek,count(formatdatetime(visit_date,'dd.MM.yyyy')) as sumfinds from v_finds vf,member m "
						+ "where vf.finder_id=m.id and m.username=? group by findweek order by sumfinds desc limit 1");
		query.setString(1, username);

		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			retList.put(resultSet.getInt("findweek"), resultSet.getInt("sumfinds"));
		}

		return retList;
	}

	public Map<DateTime, Integer> getFindCountsOnWeekendDays(String username) throws SQLException {
		Map<DateTime, Integer> retList = new LinkedHashMap<>();
		// Days whose day_of_week is 1 or 7, mapped to their row counts in date order.
		PreparedStatement query = connection
				.prepareStatement("select parsedatetime(formatdatetime(visit_date,'dd.MM.yyyy'),'dd.MM.yyyy') as finddate, count(visit_date) as sumfinds from v_finds vf,member m "
						+ "where vf.finder_id=m.id and m.username=? and (day_of_week(visit_date)=1 or day_of_week(visit_date)=7) "
						+ "group by finddate order by finddate");
		query.setString(1, username);

		ResultSet resultSet = query.executeQuery();
		while (resultSet.next()) {
			retList.put(new DateTime(resultSet.getTimestamp("finddate")), resultSet.getInt("sumfinds"));
		}

		return retList;
	}

	public Integer getFindLogsCountByCacheCode(String code) throws SQLException {
		// Find logs of one cache over all finders.
		PreparedStatement query = connection.prepareStatement("select count(*) as cnt from logs where (logtype_id=2 or logtype_id=10 or logtype_id=11) and cachecode=?");
		query.setString(1, code);

		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	public Integer getDistinctDTCombinationCount(String username) throws SQLException {
		// Counts distinct (difficulty, terrain) pairs: finds rated (1.5,2), (1.5,2) and (2,2) give
		// 2.
		PreparedStatement query = connection.prepareStatement("select count(distinct(difficulty,terrain)) as cnt from v_finds vf,member m "
				+ "where vf.FINDER_ID=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11)");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	public Integer getDt55Count(String username) throws SQLException {
		// Counted finds rated 5 for both difficulty and terrain.
		PreparedStatement query = connection.prepareStatement("select count(*) as cnt from v_finds vf,member m "
				+ "where vf.FINDER_ID=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) "
				+ "and vf.DIFFICULTY=5 and vf.TERRAIN=5");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	public Integer getFavoritePointsForOwnCaches(String username) throws SQLException {
		// Sum of favoritepoints over the user's own caches; with none the NULL sum reads as 0.
		PreparedStatement query = connection.prepareStatement("select sum(favoritepoints) as cnt from caches c,member m " + "where c.owner_id=m.id and m.username=?");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	public Integer getDistinctCacheTypesHiddenCount(String username) throws SQLException {
		// Distinct cache type ids among the caches the user owns.
		PreparedStatement query = connection.prepareStatement("select count(distinct cachetype_id) as cnt from caches c,member m " + "where c.owner_id=m.id and m.username=?");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	public Integer getDistinctCacheSizeHiddenCount(String username) throws SQLException {
		// Distinct container type ids among the caches the user owns.
		PreparedStatement query = connection.prepareStatement("select count(distinct containertype_id) as cnt from caches c,member m "
				+ "where c.owner_id=m.id and m.username=?");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	public Integer getDistinctCalendarDaysCount(String username) throws SQLException {
		// The dd.MM pattern drops the year, so finds on the same day and month in different years
		// count once, capping the result at 366.
		PreparedStatement query = connection.prepareStatement("select count(distinct formatdatetime(visit_date,'dd.MM')) as cnt from v_finds vf,member m "
				+ "where vf.finder_id=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) ");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	/**
	 * Liefert den Wert eines bestimmten Parameters aus der Tabelle MISCDATA
	 * 
	 * @param parameter
	 * @return
	 * @throws SQLException
	 */
	public Integer getParameterValue(String parameter) throws SQLException {
		// An absent parameter returns 0, so a missing miscdata row and a stored 0 look the same to
		// callers.
		PreparedStatement query = connection.prepareStatement("select value from MISCDATA where parameter=?");
		query.setString(1, parameter);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("value") : 0;
	}

	/**
	 * 
	 * @param username
	 * @param country
	 * @return
	 * @throws SQLException
	 */
	public Integer getDistinctStateCountByCountry(String username, String country) throws SQLException {
		// States ending in a space are excluded through not like '% '.
		PreparedStatement query = connection.prepareStatement("select count(distinct state) as cnt from v_finds vf,member m "
				+ "where vf.finder_id=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) " + "and country=? and state not like '% '");
		query.setString(1, username);
		query.setString(2, country);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	/**
	 * 
	 * @param username
	 * @return
	 * @throws SQLException
	 */
	public Integer getFindCountOfLafCaches(String username) throws SQLException {
		// Counts finds of caches whose name starts with '10 years!'.
		PreparedStatement query = connection.prepareStatement("select count(*) as cnt from v_finds vf,member m "
				+ "where vf.finder_id=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) " + "and name like '10 years!%'");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	/**
	 * 
	 * @param username
	 * @param difficulty
	 * @return
	 * @throws SQLException
	 */
	public Integer getFindCountByDifficulty(String username, double difficulty) throws SQLException {
		// Compares difficulty by exact double equality, so 2.5 matches only rows stored as 2.5.
		PreparedStatement query = connection.prepareStatement("select count(*) as cnt from v_finds vf,member m "
				+ "where vf.finder_id=m.id and m.username=? " + "and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) " + "and difficulty="
				+ "?");
		query.setString(1, username);
		query.setDouble(2, difficulty);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	/**
	 * 
	 * @param username
	 * @param terrain
	 * @return
	 * @throws SQLException
	 */
	public Integer getFindCountByTerrain(String username, double terrain) throws SQLException {
		// The terrain counterpart of getFindCountByDifficulty, with the same exact comparison.
		PreparedStatement query = connection.prepareStatement("select count(*) as cnt from v_finds vf,member m "
				+ "where vf.finder_id=m.id and m.username=? " + "and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) " + "and terrain="
				+ "?");
		query.setString(1, username);
		query.setDouble(2, terrain);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	/**
	 * Gibt die durschnittliche Wortanzahl der GCL eines TN zurück
	 * 
	 * @param username
	 * @return
	 * @throws SQLException
	 */
	public Integer getAverageLogWordcount(String username) throws SQLException {
		// The average word count is read with getInt; no rows give NULL, read as 0.
		PreparedStatement query = connection.prepareStatement("select avg(wordcount(logtext)) as cnt from v_finds vf,member m "
				+ "where vf.finder_id=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) ");
		query.setString(1, username);

		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;

	}

	/**
	 * Anzahl der loggbaren Travelbugs in der Datenbank aktualisieren
	 * 
	 * @param count
	 * @throws SQLException
	 */
	public void updateTravelBugCount(Integer count) throws SQLException {
		// Stores the count in the miscdata row TravelBugsLogged, readable through
		// getParameterValue.
		PreparedStatement updateImageCountStatement = connection.prepareStatement("update miscdata set value=? where parameter='TravelBugsLogged'");
		updateImageCountStatement.setInt(1, count.intValue());
		updateImageCountStatement.executeUpdate();
		connection.commit();
		updateImageCountStatement.close();
	}

	/**
	 * Anzahl der loggbaren GeoCoins in der Datenbank aktualisieren
	 * 
	 * @param count
	 * @throws SQLException
	 */
	public void updateGeoCoinCount(Integer count) throws SQLException {
		// Stores the count in the miscdata row CoinsLogged, readable through getParameterValue.
		PreparedStatement updateImageCountStatement = connection.prepareStatement("update miscdata set value=? where parameter='CoinsLogged'");
		updateImageCountStatement.setInt(1, count.intValue());
		updateImageCountStatement.executeUpdate();
		connection.commit();
		updateImageCountStatement.close();
	}

	/**
	 * Löscht einen (verschwundenen) Geo-Cache und dessen Logs
	 * 
	 * @param cacheCode
	 * @throws SQLException
	 */
	public void deleteCache(String cacheCode) throws SQLException {
		// Both statements are prepared before either runs; the cache row goes first, then its logs
		// by cachecode, and no commit is issued here, unlike the update methods above.
		PreparedStatement deleteCacheStatement = connection.prepareStatement("delete from caches where code=?");
		deleteCacheStatement.setString(1, cacheCode);

		PreparedStatement deleteLogStatement = connection.prepareStatement("delete from logs where cachecode=?");
		deleteLogStatement.setString(1, cacheCode);

		deleteCacheStatement.execute();
		deleteLogStatement.execute();
	}

	public DateTime getFirstFindDateByCacheCode(String username, String cacheCode) throws SQLException {
		// min always yields one row, so next() finds it; with no matching find log the value is
		// NULL and null is returned.
		PreparedStatement query = connection.prepareStatement("select min(visit_date) as finddate from logs l, member m where "
				+ "l.finder_id=m.id and m.username=? and (logtype_id=2 or logtype_id=10 or logtype_id=11) and cachecode=?");
		query.setString(1, username);
		query.setString(2, cacheCode);

		ResultSet resultSet = query.executeQuery();
		resultSet.next();
		if (resultSet.getTimestamp("finddate") == null) {
			return null;
		} else {
			return new DateTime(resultSet.getTimestamp("finddate"));
		}
	}

	public void setFirstFindDateOfCache(String cacheCode, DateTime findDate) throws SQLException {
		// Changes the visit date of the earliest find log of the cache among v_finds rows flagged
		// FOUND_BY_USER, picked by visit_date with limit 1 and not filtered by username.
		PreparedStatement updateStatement = connection
				.prepareStatement("update logs set visit_date=? where id=(select id as finddate from v_finds where FOUND_BY_USER=true and (logtype_id=2 or logtype_id=10 or logtype_id=11) "
						+ "and code=? order by visit_date limit 1)");
		updateStatement.setTimestamp(1, new Timestamp(findDate.getMillis()));
		updateStatement.setString(2, cacheCode);

		updateStatement.execute();
		connection.commit();
	}

	public List<FtfCacheVO> getCacheStringWithFtfMark(String username) throws SQLException {

		// Reads the columns straight into FtfCacheVO instead of through load; vf.id is aliased so
		// getLong("id") reads the view's id, in visit order.
		PreparedStatement query = connection
				.prepareStatement("select code,name,logtext,ftf,vf.id as id from v_finds vf,member m where vf.finder_id=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) order by visit_date,vf.id");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		List<FtfCacheVO> retList = new LinkedList<>();
		while (resultSet.next()) {
			retList.add(new FtfCacheVO(resultSet.getString("code"), resultSet.getString("name"), resultSet.getString("logtext"), resultSet.getBoolean("ftf"), resultSet
					.getLong("id")));
		}

		return retList;
	}

	public Integer getFtfCount(String username) throws SQLException {
		// Counted finds of the user whose ftf flag is true.
		PreparedStatement query = connection.prepareStatement("select count(*) as cnt from v_finds vf,member m where vf.finder_id=m.id and m.username=? and ftf=true and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11)");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (resultSet.next()) ? resultSet.getInt("cnt") : 0;
	}

	public void setFtfMarks(List<Long> log) throws SQLException {
		// All logs are cleared first and only listed ids set, so afterwards just those ids carry
		// ftf=true; the list's string form supplies the IN list, [3, 7, 9] becoming (3, 7, 9).
		Statement statement = connection.createStatement();
		statement.executeUpdate("update logs set ftf=false");
		statement.executeUpdate("update logs set ftf=true where id in " + log.toString().replace('[', '(').replace(']', ')'));
		connection.commit();
	}

	public void deleteElevationData() throws SQLException {
		// Sets every cache's elevation to 0, which getGeocachesWithoutElevation then reports as
		// missing.
		Statement statement = connection.createStatement();
		statement.executeUpdate("update caches set elevation=0");
		connection.commit();

	}

	public Integer getMaxFoundCachesCountPerStateByCountry(String country) throws SQLException {
		// The inner query counts found caches per state of the country and the outer one takes the
		// largest; with none found the NULL reads as 0.
		PreparedStatement query = connection.prepareStatement("select max(cnt) as c from (select count(code) as cnt from caches where FOUND_BY_USER=? and country=? group by state)");
		query.setBoolean(1, true);
		query.setString(2, country);
		ResultSet resultSet = query.executeQuery();
		resultSet.next();
		return resultSet.getInt("c");
	}

	public Integer getMaxFoundCachesCountPerCountyByState(String state) throws SQLException {
		// The county counterpart within one state, built the same way.
		PreparedStatement query = connection.prepareStatement("select max(cnt) as c from (select count(code) as cnt from caches where FOUND_BY_USER=? and state=? group by county)");
		query.setBoolean(1, true);
		query.setString(2, state);

		ResultSet resultSet = query.executeQuery();
		resultSet.next();
		return resultSet.getInt("c");
	}

	public List<CacheList> getCacheLists() throws SQLException {
		// Only rows with a non-empty statement are loaded, in id order.
		return (List<CacheList>) (load(connection.createStatement().executeQuery("select * from cachelists where statement <> '' order by id"), CacheList.class));
	}

	public void clearCacheListTable() throws SQLException {
		// Removes every row of cachelists and commits.
		Statement statement = connection.createStatement();
		statement.executeUpdate("delete from cachelists");
		connection.commit();
	}

	public void insertIntoCacheListTable(String description, String statement) throws SQLException {
		// The new id is max(id)+1: on an empty table max is NULL, getLong reads 0 and the id
		// becomes 1; with ids 1 to 4 it becomes 5.
		Statement idStatement = connection.createStatement();
		ResultSet resultSet = idStatement.executeQuery("select max(id) as c from cachelists");
		Long newId;
		if (resultSet.next()) {
			newId = Long.valueOf(resultSet.getLong("c") + 1l);
		} else {
			newId = Long.valueOf(1l);
		}

		PreparedStatement query = connection.prepareStatement("insert into cachelists (id,description,statement) values (?,?,?)");
		query.setLong(1, newId.longValue());
		query.setString(2, description);
		query.setString(3, statement);
		query.executeUpdate();

		connection.commit();
	}

	public List<FindVO> getFindsByCondition(String username, String condition) throws SQLException {
		// condition is placed verbatim into the WHERE clause after the fixed filters, e.g.
		// "vf.difficulty>=4", so it must be valid SQL over the columns of v_finds and member.
		PreparedStatement query = connection.prepareStatement(
				"select * from v_finds vf, member m where vf.finder_id=m.id and m.username=? and (vf.logtype_id=2 or vf.logtype_id=10 or vf.logtype_id=11) and "
						+ condition + " order by visit_date,id");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		return (List<FindVO>) (load(resultSet, FindVO.class));
	}

	public List<HomePosition> getHomesList() throws SQLException {
		// Every home row, mapped to HomePosition by load, in database order.
		return (List<HomePosition>) (load(connection.createStatement().executeQuery("select * from homecoordinates"), HomePosition.class));
	}

	public void deleteHomes() throws SQLException {
		Statement statement = connection.createStatement();
		// After this, generate's home updates find no rows to change.
		statement.executeUpdate("delete from homecoordinates");
		connection.commit();
	}

	public List<FindVO> getFindsPerCountry(String username) throws SQLException {
		// Counted finds ordered by country, then by cache type id.
		PreparedStatement query = connection
				.prepareStatement("select * from v_finds vf, member m where m.id=vf.FINDER_ID and m.USERNAME=? and (LOGTYPE_ID=2 or logtype_id=10 or logtype_id=11) order by country,cachetype_id");

		query.setString(1, username);
		return (List<FindVO>) (load(query.executeQuery(), FindVO.class));
	}

	public Long getHighestLogId() throws SQLException {
		// max over an empty table gives NULL, which getLong reads as 0.
		PreparedStatement query = connection.prepareStatement("select max(id) as c from logs");
		ResultSet resultSet = query.executeQuery();
		resultSet.next();
		return resultSet.getLong("c");
	}

	public List<TrackableLog> getTrackableLogsByTbCodeAndLoggerName(String code, String loggername) throws SQLException {
		// The user's logs of one trackable in id order.
		PreparedStatement getLogs = connection.prepareStatement("select * from trackablelogs tl, member m where tl.logger_id=m.id " + "and m.username=? and tbcode=? order by id");
		getLogs.setString(1, loggername);
		getLogs.setString(2, code);
		return (List<TrackableLog>) (load(getLogs.executeQuery(), TrackableLog.class));
	}

	public Geocache getGeocacheById(Long cacheId) throws SQLException {
		// Looks up by id the same way getGeocacheByCode looks up by code; no match gives null.
		PreparedStatement getGeocache = connection.prepareStatement("select * from caches where id=?");
		getGeocache.setLong(1, cacheId);
		List<Geocache> result = (List<Geocache>) (load(getGeocache.executeQuery(), Geocache.class));
		if (result.isEmpty()) {
			return null;
		} else {
			return result.get(0);
		}
	}

	public Integer getTrackablesMoved(String username) throws SQLException {
		// Distinct trackables the user logged with log type 13 or 14.
		PreparedStatement query = connection
				.prepareStatement("select count(distinct t.code) as cnt from trackables t, trackablelogs tl, member m where tl.LOGGER_ID=m.id and m.USERNAME=? and t.code=tl.TBCODE and (tl.LOGTYPE_ID=13 or tl.LOGTYPE_ID=14)");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		resultSet.next();
		return resultSet.getInt("cnt");
	}

	public Integer getTrackablesDiscovered(String username) throws SQLException {
		// Distinct trackables the user logged with log type 48.
		PreparedStatement query = connection
				.prepareStatement("select count(distinct t.code) as cnt from trackables t, trackablelogs tl, member m where tl.LOGGER_ID=m.id and m.USERNAME=? and t.code=tl.TBCODE and tl.LOGTYPE_ID=48");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		resultSet.next();
		return resultSet.getInt("cnt");
	}

	public Integer getTravelBugCount(String username) throws SQLException {
		// Distinct trackables the user logged whose original owner is someone else and whose
		// upper-cased singular type name lacks GEOCOIN; getGeoCoinCount counts those containing
		// it, so the two split one set.
		PreparedStatement query = connection
				.prepareStatement("select count(distinct t.code) as cnt from trackables t, trackablelogs tl, member m where tl.LOGGER_ID=m.id and m.USERNAME=? and t.code=tl.TBCODE and tl.LOGGER_ID<>t.ORIGINALOWNER_ID and upper(t.TYPENAME_SINGULAR) not like '%GEOCOIN%'");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		resultSet.next();
		return resultSet.getInt("cnt");
	}

	public Integer getGeoCoinCount(String username) throws SQLException {
		// The complement of getTravelBugCount within the same set, keeping type names that contain
		// GEOCOIN.
		PreparedStatement query = connection
				.prepareStatement("select count(distinct t.code) as cnt from trackables t, trackablelogs tl, member m where tl.LOGGER_ID=m.id and m.USERNAME=? and t.code=tl.TBCODE and tl.LOGGER_ID<>t.ORIGINALOWNER_ID and upper(t.TYPENAME_SINGULAR) like '%GEOCOIN%'");
		query.setString(1, username);
		ResultSet resultSet = query.executeQuery();
		resultSet.next();
		return resultSet.getInt("cnt");
	}

	public TrackableLog getLastTrackableLog() throws SQLException {
		// Loads the rows sharing the latest visit_date; with a tie the first loaded row is
		// returned, and an empty table gives null.
		List<TrackableLog> retList = (List<TrackableLog>) (load(
				connection.createStatement().executeQuery("select * from trackablelogs l where visit_date = (select max(visit_date) from trackablelogs)"), TrackableLog.class));
		if (retList.isEmpty()) {
			return null;
		} else {
			return retList.get(0);
		}
	}
}
