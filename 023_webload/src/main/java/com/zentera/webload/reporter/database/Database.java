/*
 * Serves a PostgreSQL reporting database to the dashboard over JDBC. It reads sessions, log rows,
 * statistic definitions, statistic time series and license usage, and it updates or deletes
 * session rows. One connection is kept in a field: getConnection reopens it on demand through
 * connect, and connect runs schema migrations each time it opens. Before log or statistic data is
 * read, rows not yet imported are handed to a MeasurementImporter and waited on until a
 * WAIT_TIMEOUT deadline. The write methods that call callAnalyze schedule a background vacuum and
 * analyze, which runs on a connection of its own.
 */
package com.zentera.webload.reporter.database;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.dashboard.model.LogData;
import com.zentera.webload.dashboard.model.RenderDataSeries;
import com.zentera.webload.dashboard.model.RenderDataSource;
import com.zentera.webload.reporter.common.SQLQueries;
import com.zentera.webload.reporter.enums.StatisticsEnum;
import com.zentera.webload.reporter.model.session.SessionData;
import com.zentera.webload.reporter.model.statistics.Measurement;
import com.zentera.webload.reporter.model.statistics.MeasurementElement;
import com.zentera.webload.reporter.model.statistics.StatisticDefinition;
import com.zentera.webload.reporter.model.usage.UsageInfo;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;
import com.zentera.webload.reporter.services.MeasurementImportStatus;
import com.zentera.webload.reporter.services.MeasurementImporter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * An instance holds at most one shared connection in a field, and every query method reaches it
 * through getConnection.
 */
public class Database {
	/**
	 * Milliseconds added to System.currentTimeMillis() to form the deadline given to the importer;
	 * for example, now plus 10000 gives the importer about ten seconds.
	 */
	private static final int WAIT_TIMEOUT = 10000;
	/**
	 * Delay in minutes before a scheduled vacuum and analyze runs; any call to callAnalyze made
	 * while that task is still pending reuses it.
	 */
	private static final int ANALYZE_MIN_TIME = 2;
	
	/**
	 * Null until connect runs, and set back to null by close; getConnection treats null or closed
	 * as a reason to reconnect.
	 */
	private Connection connection = null;
	private Logger log = LoggerFactory.getLogger(Database.class);
	
	private String driver;
	private String host;
	private String port;
	private String name;
	private String username;
	private String password;
	
	/**
	 * The pending maintenance task, if any; callAnalyze schedules a new one only when this is null
	 * or already done.
	 */
	private ScheduledFuture<Void> scheduledAnalyze;
	
	/**
	 * Only stores the settings; nothing is opened until connect or getConnection is called.
	 */
	public Database(String driver, String host, String port, String name, String username, String password) {
		this.driver = driver;
		this.host = host;
		this.port = port;
		this.name = name;
		this.username = username;
		this.password = password;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getUsername() {
		return username;
	}
	
	public String getHost() {
		return host;
	}
	
	public String getPort() {
		return port;
	}
	
	/**
	 * Returns the shared connection, reopening it through connect when it is null or closed, so
	 * the first call can also run migrations; a failed reconnect is rethrown wrapped with the
	 * original cause.
	 */
	public Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            log.warn("Trying to connect again...");
            try {
            	connect();
            } catch (SQLException e) {
                throw new SQLException("Not connected to the database. Failed to re-connect.", e);
            }
        }
        
        return connection;
	}
	
	/**
	 * Closes any existing connection first, so a Connection a caller obtained earlier is closed by
	 * this call. The new connection is stored in the field before migrations run, so the field is
	 * already set even when a migration failure throws DashboardException.
	 */
	public Connection connect() throws SQLException {
		if (connection != null) {
			close();
		}
		
		connection = createConnection();
		performMigrations();
		return connection;
	}
	
	private Connection createConnection() throws SQLException {
		String url = "jdbc:postgresql://" + host + ":" + port + "/" + name;
		
		try {
			// A failure to load the driver class is only logged, because DriverManager may still
			// find a registered driver for the URL.
			Class.forName(driver).newInstance();
		} catch (Exception e) {
			log.warn("Exception while instantiating database driver, may not be able to get connection", e);
		}

		log.debug("Connecting to {}", url);
		return DriverManager.getConnection(url, username, password);
	}
	
	/**
	 * Only the host is checked; a configuration with a host but no port or name still counts as
	 * configured.
	 */
	public boolean isConfigured() {
		return host != null && !host.isEmpty();
	}
	
	/**
	 * The field is nulled in finally, so even when close throws, the next getConnection opens a
	 * fresh connection.
	 */
	public void close() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				log.warn("Could not close database.", e);
			} finally {
				connection = null;
			}
		}
	}

	/**
	 * Brings the schema up to the number of entries in SQLQueries.MIGRATION_STATEMENTS. Entry m
	 * upgrades from version m to m+1, so entries must only ever be appended. For example, a stored
	 * version 3 and an array of length 5 runs entries 3 and 4 in order and then writes 5.
	 */
	private void performMigrations() {
		int schemaVersion = 0;
		try {
			PreparedStatement stmnt = connection.prepareStatement("SELECT SchemaVersion FROM DatabaseInfo");
			ResultSet infoQuery = stmnt.executeQuery();
			if (infoQuery.next()) {
				schemaVersion = infoQuery.getInt(1);
			}
			
			stmnt.close();
		} catch (SQLException e) {
			// When the DatabaseInfo table does not exist yet, or has no row, schemaVersion stays 0
			// and every migration runs from the first.
			log.trace("Can't get SchemaVersion. This is most likely not an error ,it just doesn't exist yet.", e);
		}
		
		try {
			int newSchemaVersion = SQLQueries.MIGRATION_STATEMENTS.length;
			//If we didn't get the schema version, we run all queries from the filed
			if (newSchemaVersion > schemaVersion) {
				log.info("Database schema - migrating from {} to {}", schemaVersion, newSchemaVersion);
				
				for (int m = schemaVersion; m < newSchemaVersion; m++) {
					String migration = SQLQueries.MIGRATION_STATEMENTS[m];
					log.debug("Running migration {}: {}", m, migration);
					
					Statement statement = connection.createStatement();
					statement.execute(migration);
					statement.close();
				}
				
				// Assumes DatabaseInfo holds exactly one row; any other count is only logged, and
				// the method still reports the new version.
				PreparedStatement updateStatement = connection.prepareStatement("UPDATE DatabaseInfo set SchemaVersion = ?");
				updateStatement.setInt(1, newSchemaVersion);
				int updated = updateStatement.executeUpdate();
				updateStatement.close();
				
				if (updated != 1) {
					log.error("migration update failed");
				}
				
				log.info("Database schema updated to version " + newSchemaVersion);
			}
		} catch (SQLException e) {
			log.error("Error initialing the database. Failed to run migrations", e);
			// Turns any SQL failure into an unchecked DashboardException, which propagates out of
			// connect and getConnection.
			throw new DashboardException("Error initialing the database. Failed to run migrations", e);
		}
	}
	
	/*
	 * Runs vacuum,analyze occasionally
	 */
	public void callAnalyze() {
		// A task is scheduled only when none is pending, so several writes within ANALYZE_MIN_TIME
		// minutes share one vacuum and analyze run.
		ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(1);
		
		if (scheduledAnalyze == null || scheduledAnalyze.isDone()) {
			scheduledAnalyze = scheduledThreadPool.schedule(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					try {
						log.debug("Running maintainance analyze");
						//No need to bother the same connection
						Connection con = createConnection();
						Statement statement = con.createStatement();
				        // Vacuum runs before analyze; an SQLException from either is only logged,
				        // so the future always completes with null.
				        statement.execute("vacuum");
				        statement.execute("analyze");
				        log.debug("Done maintainance analyze");
					} catch (SQLException e) {
						log.warn("Error running vacuum,analyze", e);
					}
					
					return null;
				}
			}, ANALYZE_MIN_TIME, TimeUnit.MINUTES);
		}
	}
	
	/**
	 * Works in two passes. The first makes sure each session's logs are imported down to the
	 * requested severity, and returns "Loading..." placeholder rows when any import is not
	 * finished. The second queries logdata for each session with the severity comparison and the
	 * time filters. Rows are appended session by session in the order of sessionList.
	 */
	public List<LogData> getLogData(List<Integer> sessionList, LogData.Severity severity, String severityOp, long queryLimit, boolean relative,
			String from, String until, int orgId,  MeasurementImporter measurementImporter) throws SQLException {
		// The enum ordinal is the numeric severity, compared both with the imported level and with
		// the severity column in SQL.
		int severityInt = severity.ordinal();
		log.debug("Getting logs for sessions {} with severity {} and queryLimit {}", sessionList, severityInt, queryLimit);
		List<LogData> results = new ArrayList<LogData>();

		// A null or empty session list returns an immutable empty list, so callers must not add to
		// the result in that case.
		if (sessionList == null || sessionList.isEmpty()) {
			return Collections.emptyList();
		}

		for (Integer sessionId : sessionList) {
			// Tags log output with the session id until the matching MDC.remove at the end of the
			// iteration.
			MDC.put("sessionid", sessionId.toString());
			int severityImported;
			try {
				severityImported = getMinLogSeverity(sessionId);
			} catch (SQLException e) {
				log.error("Fail to get log severity from database.Log import abort", e);
				throw new DashboardException("Fail to get log severity from database.Log import abort", e);
			}
			// check if existing log severity is enough
			if(severityImported > severityInt) {
				log.debug("Need to import logs for sessionid {} - imported level {}, requested level {}",
						sessionId, severityImported, severityInt);
				// construct extra param
				StringBuilder minAndSessionId = new StringBuilder();
				// The parameter has the form severity;sessionId, e.g. 1;42 for severity 1 of
				// session 42.
				minAndSessionId.append(severityInt).append(';').append(sessionId);
				// construct 'measurement'
				SessionData sessionData = getSessionById(sessionId, orgId);
				if(sessionData==null) {
					throw new DashboardException("Could not get logs. Session not found with id " + sessionId
							+ " for org " +orgId);
				}
				MeasurementElement importLogFile = new MeasurementElement("import_dat_file",
						minAndSessionId.toString(), severityImported, sessionData);
				// process import logdata
				MeasurementImportStatus status = measurementImporter.addMeasurementAndGetStatus(importLogFile,
				System.currentTimeMillis() + WAIT_TIMEOUT, true);
		    	// An OK import continues, a final failed import throws, and anything else, such as
		    	// still running or timed out, yields a placeholder row.
		    	if (status.isImportOk()) {
		    		// imported ok - just continue
		    		log.debug("Imported - status {}", status);
		    	} else if (status.isImportFinal()) {
                        throw new DashboardException("Error importing logs:\r\n" + status.getMessage());
		    	} else {
		    		// import in progress/timeout/etc
					log.debug("Importing - status {}", status);
		    		// The placeholder carries time 0, severity 0 and the importer's status
		    		// message, which is what the caller shows while loading.
		    		results.add(new LogData(sessionData.getName(), sessionId,
		    				0L, 0, "Loading...",
		    				"Loading...", status.getMessage()));
		    	}
			}
			MDC.remove("sessionid");
		}
		// check if there was a status message
		if(!results.isEmpty()) {
			return results;
		}
		
		// Converted to seconds by timeFilterFromString; null or "now" gives 0.
		long fromTime = timeFilterFromString(from);
		long untilTime = timeFilterFromString(until);
		
		for (Integer sessionId : sessionList) {
			MDC.put("sessionid", sessionId.toString());
			SessionData sessionData = getSessionById(sessionId, orgId);
			if(sessionData==null) {
				throw new DashboardException("Could not get logs. Session not found with id " + sessionId
						+ " for org " +orgId);
			}
			ResultSet rs = null;

			/*
			 * Create SQL
			 */
			String query = "SELECT time, severity, agendaname, generatorname, message, eventid FROM logdata WHERE sessionid = ? and severity " + comparisonOperator(severityOp) + " ? ";
			Calendar calendar = Calendar.getInstance();
			Timestamp baseTime;
			// Relative mode uses epoch 0 as the base, so row times stay offsets; otherwise they
			// are added to the session start time.
			if (relative) {
				baseTime = new Timestamp(0l);
			} else {
				baseTime = sessionData.getStartTime();
			}
			calendar.setTime(baseTime);
			// start is only used in the debug line below.
			long start = calendar.getTimeInMillis() / 1000;
			
			String filter = "";
			
			// A resolved value greater than 0 adds a bound; 0 or less leaves that side of the
			// range open.
			long fromFilter = sessionData.resolveFilter(fromTime, relative);
			if (fromFilter > 0) {
				filter += " AND time >= " + fromFilter + " ";
			}
			
			long untilFilter = sessionData.resolveFilter(untilTime, relative);
			if (untilFilter > 0) {
				filter += " AND time <= " + untilFilter + " ";
			}
			
			log.debug("from: {} until: {} start: {} filter: {}", fromTime, untilTime, start, filter);
			
			query += filter;
			
			query += " order by time desc LIMIT ?";
			PreparedStatement logDataStatement = getConnection().prepareCall(query);
			logDataStatement.setInt(1, sessionId);
			logDataStatement.setInt(2, severityInt);
			// 0 means no limit; the limit applies to each session separately, so the whole result
			// can hold up to sessions times limit rows.
			if (queryLimit == 0) {
				queryLimit = Long.MAX_VALUE;
			}
			logDataStatement.setLong(3, queryLimit);
			rs = logDataStatement.executeQuery();

			while (rs.next()) {
				String sessionName = sessionData.getName();
				// The time column holds seconds, e.g. 12.3456 becomes 12345 ms added to baseTime;
				// sub-millisecond parts are dropped.
				double seconds = rs.getDouble(1);
				int milisec = (int)(seconds * 1000);

				Calendar c = Calendar.getInstance();
				c.setTime(baseTime);
				c.add(Calendar.MILLISECOND, milisec);
				long xTime = c.getTimeInMillis();
				
				int severityVal = rs.getInt(2);
				String agendaname = rs.getString(3);
				String generatorname = rs.getString(4);
				String message = rs.getString(5);
				LogData logData = new LogData(sessionName, sessionId, xTime, severityVal, agendaname, generatorname, message);
				
				results.add(logData);
			}

			rs.close();
			logDataStatement.close();
			// results collects rows from all sessions, so this count is cumulative.
			log.debug("got {} logs", results.size());
		}
		return results;
	}
	
	/**
	 * Reads the imported log level from goals, falling back to aicustom1 when goals is empty, and
	 * to "5" when the row is missing or the chosen column is null. If several rows match, the last
	 * one wins. A non-numeric value makes parseInt throw NumberFormatException.
	 */
	public int getMinLogSeverity(int sessionid) throws SQLException {
		ResultSet rs = null;
		String minSevertyImported = null;
		String minSevertyOldVersion = null;
		// find the min severity in previous import
		PreparedStatement minSevertyStatement = getConnection().prepareStatement("SELECT sd.goals, sd.aicustom1 FROM SessionData sd WHERE sd.sessionid = ?");
		minSevertyStatement.setInt(1, sessionid);
		rs = minSevertyStatement.executeQuery();
		while (rs.next()) {
			minSevertyImported = rs.getString(1);
			minSevertyOldVersion = rs.getString(2);
		
		}
		rs.close();
		minSevertyStatement.close();
		if (minSevertyImported == null) {
			// check old reporter in the field before this feature.
			minSevertyImported = "5";
		} else if ((minSevertyImported.isEmpty())) {
			minSevertyImported = minSevertyOldVersion;
			if(minSevertyImported==null) {
				// some old tests
				minSevertyImported = "5";
			}
		}
		return Integer.parseInt(minSevertyImported);
	}
	
	/**
	 * Each sessionstatdef row of the session is passed to addStstistic, ordered by generator name
	 * and then measurement name, so entries arrive grouped by generator.
	 */
	public StatisticDefinition getStatictics(DatabaseServiceProvider dp, int sessionid) throws SQLException {
		ResultSet rs = null;
		StatisticDefinition statistic = new StatisticDefinition();
		PreparedStatement statStatement = getConnection().prepareStatement("select  sf.generatorname ,sf.measurementid , sf.measurementname, sf.measurementtype ,sf.id from sessionstatdef sf where sessionid = ? order by sf.generatorname , sf.measurementname");
		statStatement.setInt(1, sessionid);
		rs = statStatement.executeQuery();
		while (rs.next()) {
			String generatorname = rs.getString(1);
			int measurementid = rs.getInt(2);
			String measurementname = rs.getString(3);
			String measurementtype = rs.getString(4);
			int id = rs.getInt(5);				
			statistic.addStstistic(dp, generatorname, measurementid, measurementname, measurementtype, id);
		}
		rs.close();
		statStatement.close();
		return statistic;
	}
	
	/**
	 * Expects the ten columns in the order of the shared SELECT list used by findSessions,
	 * findSessionByName and getSessionById; changing that list means changing these indexes too.
	 */
	private List<SessionData> getSessionListFromQuery(String query) throws SQLException {
		List<SessionData> result = new ArrayList<SessionData>();
		//List is used to allow for non-unique test starting also in multitest mode
		Statement statement = getConnection().createStatement();
		statement.execute(query);
		ResultSet rs = statement.getResultSet();
		if (rs == null) {
			log.info("No results found for query: " + query);
		} else {
			while (rs.next()) {
				int id = rs.getInt(1);
				String name = rs.getString(2);
				String path = rs.getString(3);
				Timestamp startTime = rs.getTimestamp(4);
				Timestamp endTime = rs.getTimestamp(5);
				int reportResolution = rs.getInt(6);
				String returnCode = rs.getString(7);
				String failedReason = rs.getString(8);
				String testDescription = rs.getString(9);
				String sessionDescription = rs.getString(10);
				
				SessionData currentSession = new SessionData(id, name, path, startTime, endTime, reportResolution, returnCode, failedReason, testDescription, sessionDescription);
				result.add(currentSession);
			}
		}
		
		rs.close();
		statement.close();
		return result;
	}
	
	/**
	 * Builds a filter query: the org condition is always present, and each non-empty argument adds
	 * one AND clause. Text values are quote-escaped and matched as case-insensitive substrings
	 * with ILIKE. Results come newest first.
	 */
	public List<SessionData> findSessions(String name, String timeRange, String returnCode, String description, int orgId) throws SQLException {
		String query = "SELECT sd.SessionID, sd.Name, sd.path, sd.StartTime, sd.TerminateTime , sd.reportresolution, sd.ReturnCode, sd.FailedReason, sd.aitestdescription, sd.description FROM SessionData sd ";
		query += " WHERE ";
		// Orgs 0 and 1 are treated as one group, and each of them sees the sessions of both.
		if((orgId==1)||(orgId==0)) {
			query += "SD.OrgId in (0,1)";
		} else {
			query += "SD.OrgId = " + orgId;			
		}
		if (isNotBlank(description)) {
			String query_where_like = "(";
			query_where_like += "sd.aitestdescription ILIKE '%" + escapeSqlLiteral(description) + "%'";
			query_where_like += ")";
			String query_where_name = " AND " + query_where_like;
			query = query + query_where_name;
		}
		if (isNotBlank(name)) {
			query += " AND ";
			query += "sd.Name ILIKE '%" + escapeSqlLiteral(name) + "%'";
		}
		// Labels map to days and a plain integer string is used as the day count, e.g. "Last Week"
		// gives 7 and "14" gives 14; anything else throws. The cut-off is now minus that many
		// days, formatted in local time.
		if (isNotBlank(timeRange)) {
			query += " AND ";
			int days = 0;
			if (timeRange.equals("Last 6 Months")) {
				days = 180;
			} else if (timeRange.equals("Last 3 Months")) {
				days = 90;
			} else if (timeRange.equals("Last Month")) {
				days = 30;
			} else if (timeRange.equals("Last Week")) {
				days = 7;
			} else if (timeRange.equals("Last Day")) {
				days = 1;
			} else {
				try {
					days = Integer.valueOf(timeRange);
				} catch(NumberFormatException nfe) {
					throw new DashboardException("Unexpected timeRange value:" + timeRange);
				}
			}
			
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, -days);
			 
			Date fromDate =  calendar.getTime();
			SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			query += "sd.StartTime >= '" + simpleFormat.format(fromDate) +"'";
		}
		if (isNotBlank(returnCode)) {
			query += " AND ";
			// Matches the code exactly or with a trailing asterisk, e.g. Passed matches both
			// Passed and Passed*.
			query += "( sd.returnCode = '"+ escapeSqlLiteral(returnCode) +"'";
			query += "OR sd.returnCode = '"+ escapeSqlLiteral(returnCode) +"*' )";
		}
		query += " ORDER BY ";
		query += "sd.StartTime";
		query += " DESC ";

		log.debug("Searching for session: {} timeRange:{} using query {}", name, timeRange, query);
		return getSessionListFromQuery(query);
	}
	
	/**
	 * A numeric name is looked up as a session id, and the returned singleton list holds null when
	 * no session matches. A null name also fails parseInt and so reaches the checks in the catch
	 * block. Special names return null, a "SID:" prefix selects by id, and anything else is an
	 * exact name match across all orgs, newest first.
	 */
	public List<SessionData> findSessionByName(String name, int orgId) throws SQLException {
		try{
			int sessionid = Integer.parseInt(name);
			return Collections.singletonList(getSessionById(sessionid, orgId));
		} catch (NumberFormatException nfe) {
		
			
			log.debug("Not by id, trying by name");
		if (name == null || name.isEmpty()) {
			log.debug("No session");
			return null;
		}
		
		if (name.equals("$session")) {
			log.debug("Template session.");
			return null;
		}
		
		if (name.equals("LOADING")) {
			log.debug("LOADING session.");
			return null;
		}
		if(name.startsWith("SID:")) {
			String sessionid = name.substring("SID:".length());
			// A non-numeric remainder after SID: throws NumberFormatException from here, because
			// this code is already outside the try.
			return Collections.singletonList(getSessionById(Integer.valueOf(sessionid), orgId));
		}
		String query = "SELECT sd.SessionID, sd.Name, sd.path, sd.StartTime, sd.TerminateTime , sd.reportresolution, sd.ReturnCode, sd.FailedReason, sd.aitestdescription, sd.description FROM SessionData sd ";
		// Always true at this point, since blank names returned null above.
		if (isNotBlank(name)) {
			String query_where_name = "WHERE " + "sd.Name = '" + escapeSqlLiteral(name) +"'";
			query = query + query_where_name;
		}
		query += " ORDER BY ";
		query += "sd.StartTime";
		query += " DESC ";
		log.debug("Searching for session by name: {} using query {}", name, query);
		return getSessionListFromQuery(query);
		}
	}
	
	/**
	 * Refuses org 0, whose row is the template copied below, and returns false when the org
	 * already has a license. Otherwise it inserts a copy of the org 0 row starting today, with the
	 * same length in days: a 30-day template ends at CURRENT_DATE + 30 days. It returns true only
	 * when exactly one row is inserted, so a missing template gives false. Exceptions are logged
	 * and give false.
	 */
	public boolean createEvaluationLicense(long orgId) throws SQLException{
		if  (orgId == 0) {
			return false;
		}
		String query = "select customerid from customerhourslicense where customerid = " + orgId;
		Statement statement = getConnection().createStatement();
		try {
			statement.execute(query);
			ResultSet res = statement.getResultSet();
			if (res.next()) {
				log.debug("already got license for orgid " + orgId);
				return(false);
			}
		} catch(Exception e) {
			log.error("exception while checking for existing license with error " + e.toString());
			return(false);
		}
		finally{
			statement.close();
		}
		PreparedStatement createStatement = getConnection().prepareStatement("insert into customerhourslicense SELECT ?, hourslicensed, hoursused, CURRENT_DATE, CURRENT_DATE + ((extract(epoch from endtime - starttime)/3600/24) * INTERVAL '1 day'), vuhlicensed, vuhused, maxvu, maxtestruns, actualtestruns, maxtestduration, maxconcurrenttests, maxloadzones, dataretention, licensefeatures FROM customerhourslicense where customerid = 0");
		createStatement.setLong(1, orgId);
		try {
			int affectedRows = createStatement.executeUpdate();
			callAnalyze();
			return affectedRows == 1;
		} catch(Exception e) {
			log.error("exception while trying to add a new evaluation license for org " + orgId +
					" with error " + e.toString());
			return(false);
		} finally {
			createStatement.close();
		}		
	}

	/**
	 * Selects the license row whose starttime is at or before now and whose endtime is after now.
	 * When there is no row, or any exception occurs, it returns a default UsageInfo instead of
	 * throwing.
	 */
	public UsageInfo getUsageInfo(long customerId) throws SQLException {
		log.debug("fetching current usage info for customer " + customerId);
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		String query = "select customerid, starttime, endtime, vuhlicensed, vuhused,maxvu,maxtestruns,actualtestruns,maxtestduration,maxconcurrenttests,maxloadzones,"
				+ "dataretention,licensefeatures,hourslicensed,hoursused,totalmaxvu from customerhourslicense WHERE customerhourslicense.customerid = " + customerId 
				+ " and '" + timestamp + "' >= starttime and '" + timestamp + "' < endtime";
		log.debug("query to fetch current usageinfo: " + query);
		Statement statement = getConnection().createStatement();
		try {
			statement.execute(query);
			ResultSet res = statement.getResultSet();
			if (res.next()) {
				// Columns are passed out of SELECT order: hourslicensed (14) and hoursused (15)
				// come before the vuh columns, and totalmaxvu (16) follows maxvu.
				UsageInfo ourUsage = new UsageInfo(customerId, res.getTimestamp(2), res.getTimestamp(3),
						res.getDouble(14), res.getDouble(15), res.getDouble(4), res.getDouble(5), res.getInt(6), res.getInt(16),
						res.getInt(7), res.getInt(8), res.getInt(9), res.getInt(10), res.getInt(11), res.getInt(12), res.getInt(13));
				return (ourUsage);
			}
			log.debug("no usage info");
			return (new UsageInfo());
		} catch(Exception e) {
			log.error("exception while querying for sessions count for test " + name +
					" with error " + e.toString());
			return (new UsageInfo());			
		}
		finally{
			statement.close();
		}		
	}
	
	/**
	 * Counts names that start with the given name, except those ending in "(sandbox)": for
	 * Checkout it counts "Checkout 2" but not "Checkout 2(sandbox)". A % or _ inside the name acts
	 * as a LIKE wildcard. Errors give 0.
	 */
	public int getSessionCount(String name) throws SQLException {
		log.debug("fetching session count for test " + name);
		String query = "select count(*) from SessionData WHERE SessionData.Name LIKE '" + escapeSqlLiteral(name) + 
				"%' and SessionData.Name NOT LIKE '" + escapeSqlLiteral(name) + "%(sandbox)'";
		log.debug("query to fetch non sandbox session count: " + query);
		Statement statement = getConnection().createStatement();
		try {
			statement.execute(query);
			ResultSet res = statement.getResultSet();
			if (res.next()) {
				log.debug("got sessions count " + res.getInt(1));
				return (res.getInt(1));
			}
			log.debug("no previous sessions");
			return (0);
		} catch(Exception e) {
			log.error("exception while querying for sessions count for test " + name +
					" with error " + e.toString());
			return (0);			
		}
		finally{
			statement.close();
		}		
	}

	
	/**
	 * Returns null both when no session matches and when several do, so callers cannot tell these
	 * cases apart; orgs 0 and 1 share sessions here as in findSessions.
	 */
	public SessionData getSessionById(int sessionId, int orgId) throws SQLException {
		//List is used to allow for non-unique test starting also in multitest mode
		String query = "SELECT sd.SessionID, sd.Name, sd.path, sd.StartTime, sd.TerminateTime , sd.reportresolution, sd.ReturnCode, sd.FailedReason, sd.aitestdescription, sd.description FROM SessionData sd WHERE sd.SessionID =  (" + sessionId + ") and sd.OrgId ";
		if ((orgId == 0)|| (orgId == 1)){
			query += "in (0,1)";
		} else {
			query += "="+orgId;
		}
		List<SessionData> foundSessions = getSessionListFromQuery(query);
		
		if (foundSessions.size() > 1) {
			log.error("More than one session with id: {} found in database", sessionId);
			return null;
		}
		
		if (foundSessions.size() == 0) {
			log.error("Could not find session with id: " + sessionId);
			return null;
		}
		
		return foundSessions.get(0);
	}
	
	/**
	 * With both timestamps null it matches by name only; otherwise both must match exactly. If
	 * only one is null, the SQL comparison with NULL matches no rows. With several matches, the
	 * first row is returned in database order, since the query has no ORDER BY.
	 */
	public SessionData getSession(String name, Timestamp startTime, Timestamp endTime) throws SQLException {
		if (isBlank(name)) {
			log.error("SessionData name is missing for query");
			return null;
		}
		
		log.debug("Searching for session: {} from:{} to:{}", name, startTime, endTime);
		
		List<SessionData> result = new ArrayList<SessionData>();
		ResultSet rs = null;
		PreparedStatement sessionStatement = null;

		if (startTime == null && endTime == null) {
			sessionStatement = getConnection().prepareStatement("SELECT sd.SessionID, sd.Name, sd.path, sd.StartTime, sd.TerminateTime , sd.reportresolution, sd.ReturnCode, sd.FailedReason, sd.aitestdescription, sd.description FROM SessionData sd WHERE sd.Name = ?");
			sessionStatement.setString(1, name);
			rs = sessionStatement.executeQuery();
		} else {
			sessionStatement = getConnection().prepareStatement("SELECT sd.SessionID, sd.Name, sd.path, sd.StartTime, sd.TerminateTime , sd.reportresolution, sd.ReturnCode, sd.FailedReason, sd.aitestdescription, sd.description FROM SessionData sd WHERE sd.Name = ? AND sd.StartTime = ? AND sd.TerminateTime = ?");
			sessionStatement.setString(1, name);
			sessionStatement.setTimestamp(2, startTime);
			sessionStatement.setTimestamp(3, endTime);
			rs = sessionStatement.executeQuery();
		}
		
		while (rs.next()) {
			int id = rs.getInt(1);
			//name is already passed to the function
			String path = rs.getString(3);
			// Overwrites the parameters, so the log lines below show the last row's times rather
			// than the requested ones.
			startTime = rs.getTimestamp(4);
			endTime = rs.getTimestamp(5);
			int reportResolution = rs.getInt(6);
			String returnCode = rs.getString(7);
			String failedReason = rs.getString(8);
			String testDescription = rs.getString(9);
			String sessionDescription = rs.getString(10);
			
			SessionData currentSession = new SessionData(id, name, path, startTime, endTime, reportResolution, returnCode, failedReason, testDescription, sessionDescription);
			result.add(currentSession);
		}

		rs.close();
		sessionStatement.close();
		
		if (result.size() == 0) {
			log.error("Could not find session with with name: {} start time: {} end time: {} in database", name, startTime, endTime);
			return null;
		}

		if (result.size() > 1) {
			log.warn("More than one session with name: {} start time: {} end time: {} found in database", name, startTime, endTime);
		}
		
		return result.get(0);
	}
	/**
	 * External ids are matched as the given id followed by a colon, e.g. abc matches abc:1 and
	 * abc:2, and the highest SessionID is returned. Null is returned when nothing matches.
	 */
	public SessionData getSessionforExternalId(int orgId,String extId) throws SQLException {
		ResultSet rs = null;
		PreparedStatement sessionStatement = null;
		sessionStatement = getConnection().prepareStatement("SELECT sd.SessionID, sd.Name, sd.path, sd.StartTime, sd.TerminateTime , sd.reportresolution, sd.ReturnCode, sd.FailedReason, sd.aitestdescription, sd.description FROM SessionData sd where sd.orgId = ? and sd.externalId like ? ORDER BY sd.SessionID DESC LIMIT 1");
		sessionStatement.setInt(1, orgId);
		sessionStatement.setString(2, extId+":%");
		rs = sessionStatement.executeQuery();

		if (!rs.next()) {rs.close();
		sessionStatement.close();return null;}
		int id = rs.getInt(1);
		String sessionName = rs.getString(2);
		String path = rs.getString(3);
		Timestamp startTime = rs.getTimestamp(4);
		Timestamp endTime = rs.getTimestamp(5);
		int reportResolution = rs.getInt(6);
		String returnCode = rs.getString(7);
		String failedReason = rs.getString(8);
		String testDescription = rs.getString(9);
		String sessionDescription = rs.getString(10);
		SessionData currentSession = new SessionData(id, sessionName, path, startTime, endTime, reportResolution, returnCode, failedReason, testDescription, sessionDescription);
		rs.close();
		sessionStatement.close();
		return currentSession;
	}
	
	/**
	 * Returns the session with the highest SessionID for exactly this org; unlike getSessionById,
	 * orgs 0 and 1 are not grouped.
	 */
	public SessionData getLatestSession(int orgId) throws SQLException {
		ResultSet rs = null;
		PreparedStatement sessionStatement = null;
		sessionStatement = getConnection().prepareStatement("SELECT sd.SessionID, sd.Name, sd.path, sd.StartTime, sd.TerminateTime , sd.reportresolution, sd.ReturnCode, sd.FailedReason, sd.aitestdescription, sd.description FROM SessionData sd where orgId = ? ORDER BY sd.SessionID DESC LIMIT 1");
		sessionStatement.setInt(1, orgId);
		rs = sessionStatement.executeQuery();

		if (!rs.next()) {rs.close();
		sessionStatement.close();return null;}
		int id = rs.getInt(1);
		String sessionName = rs.getString(2);
		String path = rs.getString(3);
		Timestamp startTime = rs.getTimestamp(4);
		Timestamp endTime = rs.getTimestamp(5);
		int reportResolution = rs.getInt(6);
		String returnCode = rs.getString(7);
		String failedReason = rs.getString(8);
		String testDescription = rs.getString(9);
		String sessionDescription = rs.getString(10);
		SessionData currentSession = new SessionData(id, sessionName, path, startTime, endTime, reportResolution, returnCode, failedReason, testDescription, sessionDescription);
		rs.close();
		sessionStatement.close();
		return currentSession;
	}
	
	/**
	 * Detaches every session from the test by setting aitestdescription to an empty string,
	 * returns the number of rows changed and schedules maintenance.
	 */
	public int resetSessionsTest(String testName) throws SQLException {
		PreparedStatement resetStatement = getConnection().prepareStatement("UPDATE SessionData set aitestdescription='' WHERE aitestdescription = ?");
		resetStatement.setString(1, testName);
		try {
			int affectedRows = resetStatement.executeUpdate();
			callAnalyze();
			return affectedRows;
		} finally {
			resetStatement.close();
		}
	}
	
	/**
	 * Deletes every session of the test across all orgs, returns the count and schedules
	 * maintenance.
	 */
	public int deleteSessionsByTestName(String testName) throws SQLException {
		PreparedStatement resetStatement = getConnection().prepareStatement("DELETE FROM SessionData WHERE aitestdescription = ?");
		resetStatement.setString(1, testName);
		try {
			int affectedRows = resetStatement.executeUpdate();
			callAnalyze();
			return affectedRows;
		} finally {
			resetStatement.close();
		}
	}
	
	/**
	 * Updates by id alone with no org check; it returns 0 when the id does not exist.
	 */
	public int updateSessionDescriptionByID(int sessionId, String description) throws SQLException {
		PreparedStatement updateStatement = getConnection().prepareStatement("UPDATE SessionData set description = ? WHERE SessionID = ?");
		updateStatement.setString(1, description);
		updateStatement.setInt(2, sessionId);
		try {
			int affectedRows = updateStatement.executeUpdate();
			callAnalyze();
			return affectedRows;
		} finally {
			updateStatement.close();
		}
	}
	
	/**
	 * Requires both id and org to match, so a session of another org is left alone and 0 is
	 * returned.
	 */
	public int deleteSessionByID(int sessionId, int orgId) throws SQLException {
		PreparedStatement deleteStatement = getConnection().prepareStatement("DELETE FROM SessionData WHERE SessionID = ? and OrgId = ?");
		deleteStatement.setInt(1, sessionId);
		deleteStatement.setInt(2, orgId);
		try {
			int affectedRows = deleteStatement.executeUpdate();
			callAnalyze();
			return affectedRows;
		} finally {
			deleteStatement.close();
		}
	}
	
	/**
	 * The column name is formatted into the SQL twice and only the id is bound. Aggregates return
	 * one row even with no data, and getFloat reads SQL NULL as 0, so an empty series gives {0,
	 * 0}.
	 */
	public float[] MinMaxValues (int id, String sqlFiled) throws SQLException {
		float[] result = new float[2];
		ResultSet rs = null;
		String query = String.format("select MIN(%1$s), MAX(%1$s) from sessionstatdata where id = ?", sqlFiled);
		PreparedStatement minMaxStatement = getConnection().prepareStatement(query);
		minMaxStatement.setInt(1, id);
		rs = minMaxStatement.executeQuery();
		if (rs.next()) {
			result[0] = rs.getFloat(1);
			result[1] = rs.getFloat(2);
		} else {
			log.error("Error getting min/max values for field {} sessionstatdata id:{}", sqlFiled, id);
		}
		rs.close();
		minMaxStatement.close();
		return result;
	}
	
	/**
	 * First queues every unimported series in one batch, then waits for each in turn against a
	 * shared deadline, and finally reads the points of each imported series into it.
	 */
	public void fillRenderDataSource(MeasurementElement xAxis, RenderDataSource dataSource, MeasurementImporter measurementImporter,
			long fromTime, long untilTime, long maxDataPoints) throws SQLException {
		// Compound assignment truncates back to long, e.g. 1000 becomes 1250 while 3 becomes 3,
		// since 3.75 is truncated.
		maxDataPoints *= 1.25;
		
		List<MeasurementElement> measurementElements = new ArrayList<MeasurementElement>();
		for (RenderDataSeries series : dataSource.getSeriesList()) {
			MeasurementElement measurementElement = series.getMeasurementElement();
			if (!measurementElement.isImported()) {
				measurementElements.add(measurementElement);
			}
		}
		
		measurementImporter.addMeasurements(measurementElements);
		// One deadline for all series, so the total wait stays near WAIT_TIMEOUT however many
		// series are pending.
		long timeoutEnd = System.currentTimeMillis() + WAIT_TIMEOUT;
		for (RenderDataSeries series : dataSource.getSeriesList()) {
			MeasurementElement measurementElement = series.getMeasurementElement();
			
			if (!measurementElement.isImported()) {
				log.debug("MeasurementElement {} from {} not imported", measurementElement, measurementElement.getMeasurement());
				MeasurementImportStatus importStatus = measurementImporter.addMeasurementAndGetStatus(measurementElement, timeoutEnd, false);
				// The series is marked imported once the import reaches a final state, whether or
				// not it succeeded.
				series.setImported(importStatus.isImportFinal());
				if (importStatus.isImportFinal() && importStatus.isImportOk()
						&& !measurementElement.isImported()) {
					// imported, but failed - means the measurement does not have CSV file				
					log.warn("Import completed but measurement not imported: status: {}, {}, ", importStatus,
							measurementElement.getMeasurement().hashCode());
					// The element still reports not imported, so the data query below is skipped
					// for this series after its measurement id is overwritten.
					measurementElement.getMeasurement().setMeasurementid(2);
				} else if (importStatus.isImportFinal() && !importStatus.isImportOk()) {
					throw new DashboardException("Error importing " + measurementElement + ":\r\n" + importStatus);
				} else {
					//append status to target
					series.setTarget(series.getTarget() + " " + importStatus);
				}
			}
			
			if (measurementElement.isImported()) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(series.getBaseTime());
				// sessionStart is only used in the debug line below.
				long sessionStart = calendar.getTimeInMillis() / 1000;
				
				String filter = "";
				
				long fromFilter = measurementElement.getSessionData().resolveFilter(fromTime, series.isRelative());
				if (fromFilter > 0) {
					filter += " AND time >= " + fromFilter + " ";
				}
				
				long untilFilter = measurementElement.getSessionData().resolveFilter(untilTime, series.isRelative());
				if (untilFilter > 0) {
					filter += " AND time <= " + untilFilter + " ";
				}
				
				log.debug("from: {} until: {} start: {} filter: {}", fromTime, untilTime, sessionStart, filter);
				
				// The aggregation function is only read by the SUMMARY x-axis branch of
				// getStatisticsForMeasurement.
				String aggregationFunction = null;
				PreparedStatement statisticsStatement = getStatisticsForMeasurement(xAxis, false,
						null, measurementElement, filter, false, aggregationFunction);
				ResultSet statisticsResultSet = statisticsStatement.executeQuery();
				
				double pointsAdded = 0;
				long duration ;
				// With no upper bound, the duration runs to the session's estimated end; it is
				// used below to spread the time points evenly.
				if (untilFilter == 0) {
					duration = measurementElement.getSessionData().getEstimatedEndTime() - fromFilter;
				} else {
					duration = untilFilter - fromFilter;
				}
				log.debug("If duration {} / resolution {} > maxDataPoint {}, points might be removed",
						duration,
						measurementElement.getSessionData().getReportResolution(),
						maxDataPoints);
				while (statisticsResultSet.next()) {
					if (!statisticsResultSet.wasNull()) {
						double xAxisValue = statisticsResultSet.getDouble(1);
						double yValue = statisticsResultSet.getDouble(2);
						
						if (xAxis.equals(MeasurementElement.TIME_MEASUREMENT)) {
							/*
							 * When using 'time' for the xAxis, excessive number of results are produced
							 * Show only the "expected" number 
							 */
							if (pointsAdded / maxDataPoints <= xAxisValue / duration) {
								series.addTimeValue(xAxisValue, yValue);
								pointsAdded++;
							}						
						} else {
							series.addValue(xAxisValue, yValue);						
						}
					}
				}

				statisticsResultSet.close();
				statisticsStatement.close();
			}
		}
	}
	
	/**
	 * Builds one SELECT from the first matching case: correlation summary, SUMMARY x-axis, summary
	 * table, time x-axis, percentile, load-size x-axis, or otherwise a join on an x-axis
	 * measurement at equal times. The measurement id is bound, null values are excluded and the
	 * caller's filter is appended. The caller must execute and close the returned statement.
	 */
	private PreparedStatement getStatisticsForMeasurement(MeasurementElement xAxis, boolean summaryTable,
			MeasurementElement correlationMeasurement, MeasurementElement measurement, String filter,
			boolean isPercentile, String aggregationFunction) throws SQLException {
		StringBuilder sqlBuffer = new StringBuilder();
		
		String sqlFiled = measurement.getStatistics().getSqlFiled();
		sqlBuffer.append("select ");
		if (correlationMeasurement != null && summaryTable) {
			sqlBuffer.append("avg(t1.");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append("), max(t1.");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append("), count(t1.");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append("), corr(t1.");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append(", t2.");
			sqlBuffer.append(correlationMeasurement.getStatistics().getSqlFiled());
			sqlBuffer.append(") from sessionstatdata t1 left outer join sessionstatdata t2 on (t1.time = t2.time and t2.id=");
			sqlBuffer.append(correlationMeasurement.getId());
			sqlBuffer.append(") ");
		} else if (xAxis.getStatistics().equals(StatisticsEnum.SUMMARY)) {
			sqlBuffer.append("0, ");
			sqlBuffer.append(aggregationFunction);
			sqlBuffer.append("(t1.");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append(") as value0 from sessionstatdata t1 ");
		} else if (summaryTable) {
			sqlBuffer.append("avg(");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append("), min(");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append("), max(");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append("), stddev_pop(");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append(") from sessionstatdata t1 ");
		} else if (xAxis.getStatistics().equals(StatisticsEnum.TIME)) {
			sqlBuffer.append("time, ");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append(" as value0 from sessionstatdata t1 ");
		} else if (isPercentile) {
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append(" as value0 from sessionstatdata t1 ");
		} else if (xAxis.equals(MeasurementElement.TOTAL_LOADSIZE_MEASUREMENT)) {
			sqlBuffer.append("round(loadsize), avg(");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append(") as value0 from sessionstatdata t1 ");
		} else {
			// Pairs the rows of both measurements that share a time, then groups by the x
			// measurement's value and averages y for each distinct x.
			sqlBuffer.append("avg(t2.");
			sqlBuffer.append(xAxis.getStatistics().getSqlFiled());
			sqlBuffer.append("), avg(t1.");
			sqlBuffer.append(sqlFiled);
			sqlBuffer.append(") as value0 from sessionstatdata t1 ");
			sqlBuffer.append(" INNER JOIN sessionstatdata t2 on (t1.time = t2.time and t2.id=");
			sqlBuffer.append(xAxis.getId());
			sqlBuffer.append(") ");
		}
		sqlBuffer.append(" where  t1.id = ? ");
		sqlBuffer.append(" and t1.");
		sqlBuffer.append(sqlFiled);
		sqlBuffer.append(" is not null"); 
		sqlBuffer.append(filter);

		// Summary queries aggregate the whole range; the other cases order, or group and order, so
		// points come back sorted along the x-axis.
		if (!summaryTable) {
			if (isPercentile) {
				sqlBuffer.append(" order by t1.");
				sqlBuffer.append(sqlFiled);
			} else if (xAxis.getStatistics().equals(StatisticsEnum.TIME)) {
				sqlBuffer.append(" order by t1.time");
			} else if (xAxis.equals(MeasurementElement.TOTAL_LOADSIZE_MEASUREMENT)) {
				sqlBuffer.append(" group by round(t1.loadsize)");
				sqlBuffer.append(" order by round(t1.loadsize)");
			} else if (!xAxis.getStatistics().equals(StatisticsEnum.SUMMARY)) {
				String xAxisField = xAxis.getStatistics().getSqlFiled();
				sqlBuffer.append(" group by t2.");
				sqlBuffer.append(xAxisField);
				sqlBuffer.append(" order by t2.");
				sqlBuffer.append(xAxisField);
			}
		}
			
		log.debug("SQL for getting {} of {} ( {} )\n {}",
				summaryTable ? "summary" : "detail", measurement, measurement.getId(), sqlBuffer);
		// The SQL is already built and logged, but the statement is prepared only for a
		// measurement that is both resolved and imported.
		if (!measurement.isResolved()) {
			throw new IllegalStateException("Cannot use measurement before it is resolved:" +
					measurement.toString());
		}
		if (!measurement.isImported()) {
			throw new IllegalStateException("Cannot use measurement before it is imported:" +
					measurement.toString());
		}
		PreparedStatement statement;
		// Percentile queries get a scrollable read-only result set, so the caller can move
		// backward or jump to any row.
		if (isPercentile) {
			statement = getConnection().prepareStatement(sqlBuffer.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);			
		}else {
			statement = getConnection().prepareStatement(sqlBuffer.toString());			
		}
		statement.setLong(1, measurement.getId());
		
		return statement;
	}
	
	/**
	 * Runs vacuum immediately on the calling thread over a separate connection, without analyze,
	 * unlike the delayed callAnalyze.
	 */
	public void vacuum() throws SQLException {
		Connection vacuum_connection = createConnection();
		Statement statement = vacuum_connection.createStatement();
		try {
			statement.execute("vacuum");
		} finally {
			statement.close();
		}
	}

	/**
	 * Only null and empty count as blank, so a string of spaces counts as not blank.
	 */
	public static boolean isNotBlank(String str) {
		return (str != null && !str.isEmpty()); 
	}

	public static boolean isBlank(String str) {
		return (str == null || str.isEmpty()); 
	}

	// doubles single quotes so the value stays inside a SQL string literal
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Trims the input and accepts only the listed comparison operators, e.g. " >= " gives ">=".
	 * Null or anything else throws, so no other text reaches the SQL.
	 */
	private static String comparisonOperator(String op) {
		if (op != null) {
			String trimmed = op.trim();
			if (trimmed.equals("=") || trimmed.equals("<") || trimmed.equals(">") || trimmed.equals("<=")
					|| trimmed.equals(">=") || trimmed.equals("<>") || trimmed.equals("!=")) {
				return trimmed;
			}
		}
		throw new DashboardException("Unexpected severity operator: " + op);
	}
	
	/**
	 * Reloads measurementid from sessionstatdef by the measurement's id, and throws
	 * DashboardException when no row exists.
	 */
	public void refreshMeasurementId(Measurement measurement) throws SQLException {
		ResultSet rs = null;
		PreparedStatement stmt = getConnection().prepareStatement(
				"SELECT measurementid FROM sessionstatdef WHERE id=?");
		stmt.setLong(1, measurement.getId());
		rs = stmt.executeQuery();
		if (rs.next()) {
			measurement.setMeasurementid(rs.getInt(1));
			rs.close();
			stmt.close();
		} else {
			throw new DashboardException("Fail update measurementid for measurement " + measurement.toString() 
			+" by id " + measurement.getId());
				}
	}
	
	/**
	 * Converts a time filter to seconds: null and "now" give 0. The suffixes are s, min, h and d,
	 * e.g. 90min gives 5400, -2h gives -7200 and 3d gives 259200. A bare number is taken as
	 * seconds. Unparsable input, including a lone "-", throws DashboardException.
	 */
	public static long timeFilterFromString(String filter) {
		if (filter == null) {
			//equivalent to now
			return 0;
		}

		if (filter.equals("now")) {
			//now
			return 0;
		}

		boolean isNegative = false;
		if (filter.startsWith("-")) {
			isNegative = true;
			filter = filter.substring(1);
		}

		long number;
		try {
			if (filter.endsWith("s")) {
				String numberPart = filter.substring(0, filter.length() - "s".length());
				number = Long.parseLong(numberPart);
			} else if (filter.endsWith("min")) {
				String numberPart = filter.substring(0, filter.length() - "min".length());
				number = Long.parseLong(numberPart);
				number = number * 60;
			} else if (filter.endsWith("h")) {
				String numberPart = filter.substring(0, filter.length() - "h".length());
				number = Long.parseLong(numberPart);
				number = number * 3600;
			} else if (filter.endsWith("d")) {
				String numberPart = filter.substring(0, filter.length() - "d".length());
				number = Long.parseLong(numberPart);
				number = number * 86400;
			} else {
				number = Long.parseLong(filter);
				// A negative bare number is treated like "now" and gives 0.
				if (isNegative) {
					return 0;
				}
			}
		} catch(NumberFormatException nfe) {
			throw new DashboardException("Unexpected filter format: " + filter);
		}

		if (isNegative) {
			return -number;
		} else {
			return number;
		}
	}
	
	/**
	 * Returns null when the session does not exist, and also when its externalId column is null.
	 */
	public String getExternalIdforSession(int sessionId) throws SQLException{
		ResultSet rs = null;
		PreparedStatement sessionStatement = getConnection().prepareStatement("SELECT externalId FROM SessionData WHERE SessionID = ?");
		try{
			sessionStatement.setInt(1, sessionId);
			rs = sessionStatement.executeQuery();
			if (!rs.next()) {rs.close();
			sessionStatement.close();return null;}
			String extid = rs.getString(1);
			rs.close();
			return extid;			
		} finally {
			sessionStatement.close();
		}
	}

	/**
	 * Only a session still marked Running changes: it becomes Aborted with the reason and the
	 * database's current time. 0 is returned when the session is missing or already finished, and
	 * no maintenance is scheduled.
	 */
	public int updateSessionAborted(int sessionId, String failedReason) throws SQLException {
		PreparedStatement resetStatement = getConnection().prepareStatement("UPDATE SessionData set ReturnCode='Aborted', FailedReason = ? , TerminateTime=now()"
				+ " WHERE ReturnCode='Running' and SessionID = ?");
		try {
			resetStatement.setString(1, failedReason);
			resetStatement.setInt(2, sessionId);
			int affectedRows = resetStatement.executeUpdate();
			return affectedRows;
		} finally {
			resetStatement.close();
		}
	}
	
	
}
