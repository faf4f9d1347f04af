/*
 * Holds the SQL text used against the session, log, statistic-definition and license tables as
 * constants. Callers must bind each "?" placeholder by position. The session SELECTs share one
 * column list in one order, so code that reads results by index works with any of them. The
 * statements use PostgreSQL features such as ANY over an array, extract(epoch ...), INTERVAL
 * arithmetic, WITHOUT OIDS and btree indexes. MIGRATION_STATEMENTS is an ordered list of schema
 * changes.
 */
package com.zentera.webload.reporter.common;

public class SQLQueries
{
	/**
	 * Has no WHERE clause and ends with a space, so a caller can append a condition or ordering
	 * directly.
	 */
	public static final String SQL_SELECT_SESSION = 
		"SELECT " +
		"sd.SessionID, sd.Name, sd.path, " +
		"sd.StartTime, sd.TerminateTime , sd.reportresolution, " +
		"sd.ReturnCode, sd.FailedReason, sd.aitestdescription, " + 
		"sd.description " +
		"FROM SessionData sd ";

	/**
	 * Binds name, start time and terminate time in that order; all three must match.
	 */
	public static final String SQL_GET_SESSION = 
		"SELECT " +
		"sd.SessionID, sd.Name, sd.path, " +
		"sd.StartTime, sd.TerminateTime , sd.reportresolution, " +
		"sd.ReturnCode, sd.FailedReason, sd.aitestdescription, " + 
		"sd.description " +
		"FROM SessionData sd " +
		"WHERE sd.Name = ? AND sd.StartTime = ? AND sd.TerminateTime = ?";

	public static final String SQL_NAME_SESSION = 
		"SELECT " +
		"sd.SessionID, sd.Name, sd.path, " +
		"sd.StartTime, sd.TerminateTime , sd.reportresolution, " +
		"sd.ReturnCode, sd.FailedReason, sd.aitestdescription, " + 
		"sd.description " +
		"FROM SessionData sd " +
		"WHERE sd.Name = ?";

	/**
	 * Treats the highest SessionID as the latest session, across all organisations.
	 */
	public static final String SQL_LATEST_SESSION = 
		"SELECT " +
		"sd.SessionID, sd.Name, sd.path, " +
		"sd.StartTime, sd.TerminateTime , sd.reportresolution, " +
		"sd.ReturnCode, sd.FailedReason, sd.aitestdescription, " + 
		"sd.description " +
		"FROM SessionData sd " +
		"ORDER BY sd.SessionID DESC LIMIT 1";

	/**
	 * Same as the previous query but restricted to the organisation bound to the single parameter.
	 */
	public static final String SQL_LATEST_ORG_SESSION = 
		"SELECT " +
		"sd.SessionID, sd.Name, sd.path, " +
		"sd.StartTime, sd.TerminateTime , sd.reportresolution, " +
		"sd.ReturnCode, sd.FailedReason, sd.aitestdescription, " + 
		"sd.description " +
		"FROM SessionData sd " +
		"where orgId = ? ORDER BY sd.SessionID DESC LIMIT 1";

	/**
	 * Uses LIKE, so a "%" in the bound external id matches any text; among several matches the one
	 * with the highest SessionID is returned.
	 */
	public static final String SQL_SESSION_EXTID =
		"SELECT " +
		"sd.SessionID, sd.Name, sd.path, " +
		"sd.StartTime, sd.TerminateTime , sd.reportresolution, " +
		"sd.ReturnCode, sd.FailedReason, sd.aitestdescription, " + 
		"sd.description " +
		"FROM SessionData sd " +
		"where sd.orgId = ? and sd.externalId like ? ORDER BY sd.SessionID DESC LIMIT 1";

    public static final String GET_SESSION_EXTERNAL_ID = 
    	"SELECT externalId FROM SessionData WHERE SessionID = ?";

	/**
	 * Rows come ordered by generator name, then measurement name, for one session.
	 */
	public static final String SELECT_sessionstatdef = 
		"select "
		+ " sf.generatorname ,sf.measurementid , sf.measurementname, sf.measurementtype ,sf.id "
		+ "from sessionstatdef sf where sessionid = ? "
		+ "order by sf.generatorname , sf.measurementname";
	public static final String SELECT_minSeverty = "SELECT sd.goals, sd.aicustom1 FROM SessionData sd WHERE sd.sessionid = ?";
	
	/**
	 * Copies the template row of customerid 0 for the customer id bound to the parameter, starting
	 * today. The end date keeps the template's length in days; e.g. a template spanning 30 days
	 * gives an end of CURRENT_DATE + 30 days. The usage counters are copied from the template as
	 * they are.
	 */
	public static final String CREATE_EVAL_LICENSE = 
			"insert into customerhourslicense " +
			"SELECT ?, " +
			"hourslicensed, " +
			"hoursused, " +
			"CURRENT_DATE, " +
			"CURRENT_DATE + ((extract(epoch from endtime - starttime)/3600/24) * INTERVAL '1 day'), " +
			"vuhlicensed, " +
			"vuhused, " + 
			"maxvu, " +
			"maxtestruns, " +
			"actualtestruns, " + 
			"maxtestduration, " +
			"maxconcurrenttests, " +
			"maxloadzones, " + 
			"dataretention, " +
			"licensefeatures " +
			"FROM customerhourslicense where customerid = 0";
	
	/**
	 * Both the id and the organisation must match, so an id owned by another organisation deletes
	 * nothing.
	 */
	public static final String DELETE_SESSION =
			"DELETE FROM SessionData " +
			"WHERE SessionID = ? and OrgId = ?";

    public static final String UPDATE_SESSION_DESCRIPTION =
        "UPDATE SessionData set description = ? WHERE SessionID = ?";

	/**
	 * Deletes every session tied to the test description, whereas RESET_SESSION_TEST keeps the
	 * rows and only clears the link.
	 */
	public static final String DELETE_SESSIONS_BY_TESTNAME =
			"DELETE FROM SessionData " +
			"WHERE aitestdescription = ?";

	//Remove association between session and it's test
	public static final String RESET_SESSION_TEST =
			"UPDATE SessionData set aitestdescription='' " +
			"WHERE aitestdescription = ?";

	/**
	 * Parameters are an array of session ids, a minimum severity (inclusive) and a row limit; the
	 * newest entries come first.
	 */
	public static final String SELECT_LOGDATA_BY_SEVERITY =
		"SELECT " + 
			"sd.name, ld.sessionid, ld.time, ld.severity, ld.agendaname, ld.generatorname, ld.message, ld.eventid " +
		"FROM logdata ld " +
		"INNER JOIN sessiondata sd on (ld.sessionid = sd.sessionid) " +
		"WHERE " +
			"ld.sessionid = ANY (?) and ld.severity >= ? " +
		"order by ld.time desc " +
		"LIMIT ?"; 

	public static final String SELECT_MEASUREMENT_ID = "SELECT measurementid FROM sessionstatdef WHERE id=?"; 
	/**
	 * Affects only rows still marked 'Running', so a session that already ended keeps its return
	 * code and terminate time.
	 */
	public static final String UPDATE_SESSION_ABORTED = "UPDATE SessionData set ReturnCode='Aborted', FailedReason = ? , TerminateTime=now() WHERE ReturnCode='Running' and SessionID = ?"; 

	
	/**
	 * The statements must run in this order, because later ALTER and INDEX statements refer to
	 * tables and columns created earlier. The DatabaseInfo row records schema version 2. The two
	 * sessiondata indexes cover the (orgid, sessionid) and (orgid, externalId) lookups used by the
	 * queries above.
	 */
	public static final String[] MIGRATION_STATEMENTS = new String[] {
		"CREATE TABLE DatabaseInfo (" +
			" SchemaVersion integer NOT NULL)" ,
		"INSERT INTO DatabaseInfo (SchemaVersion) values (2)",
		
		"ALTER TABLE SessionData " +
		 "ALTER COLUMN StartTime TYPE timestamp with time zone", 
		"ALTER TABLE SessionData " +
		 "ALTER COLUMN TerminateTime TYPE timestamp with time zone", 
		
		"CREATE TABLE customerhourslicense (" +
			" customerid integer NOT NULL," +
			" hourslicensed double precision," +
			" hoursused double precision," +
			" starttime timestamp with time zone NOT NULL," +
			" endtime timestamp with time zone NOT NULL," +
			" CONSTRAINT customerhourslicense_pkey PRIMARY KEY (customerid, starttime, endtime) " +
			") WITHOUT OIDS",
			
		"CREATE TABLE usagetracking (" +
			" customerid integer NOT NULL," +
			" sessionid integer NOT NULL," +
			" starttime timestamp with time zone," + 
			" terminatetime timestamp with time zone," +
			" sessionduration integer," +
			" vuh double precision," +
			" CONSTRAINT cust_session_pkey PRIMARY KEY (customerid, sessionid)" +
			") WITHOUT OIDS",

		"ALTER TABLE SessionData ADD COLUMN OrgId integer DEFAULT 1",
		"CREATE INDEX sessiondata_orgsessionids__idx ON sessiondata USING btree (orgid, sessionid)" ,

		"ALTER TABLE customerhourslicense ADD" +
			" COLUMN vuhlicensed double precision," +
			" ADD COLUMN vuhused double precision" ,
		
		"ALTER TABLE SessionData ADD COLUMN ExternalId text DEFAULT NULL",
		"CREATE INDEX sessiondata_orgexternalids__idx ON sessiondata USING btree (orgid, externalId)" ,
		
		"ALTER TABLE customerhourslicense ADD" +
			" COLUMN maxvu integer DEFAULT 0," +
			" ADD COLUMN maxtestruns integer DEFAULT 0," +
			" ADD COLUMN actualtestruns integer DEFAULT 0, add" +
			" COLUMN maxtestduration integer DEFAULT 0, add" +
			" COLUMN maxconcurrenttests integer DEFAULT 0, add" +
			" COLUMN maxloadzones integer DEFAULT 0, add" +
			" COLUMN dataretention integer DEFAULT 0" ,
		
		"ALTER TABLE customerhourslicense ADD" +
			" COLUMN licensefeatures integer default 0",

		"ALTER TABLE customerhourslicense ADD" +
			" COLUMN totalmaxvu integer default 0"
		
	};

}
