/*
 * Builds the audit model objects recorded for a deployment action. Client details come from the
 * local user, host name, network addresses, time zone and the valid license subject. The database
 * model combines connection settings from the project definition with driver and engine data from
 * the profile. createForecastObjectForChangeLogSync ties these together for a change-log sync. It
 * must fill the forecast's schemas before building the database model, because that model copies
 * the schema list from the forecast.
 */
package com.dradedex.hammer.core.utils;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ClientDetails;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.SysUtil;
import com.dradedex.hammer.core.forecast.ForecastUtil;
import com.dradedex.hammer.core.migration.ChangeLogSyncDTO;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.google.common.collect.Lists;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;

public class AuditDBForecastUtils {

	/**
	 * These are license subjects. The first valid one, in the order checked in
	 * createClientDetails, decides the role recorded for the client.
	 */
	private static final String ORIGINAL_SUBJECT = "Dradedex DB";
	private static final String ADMIN_SUBJECT = "Dradedex DB Admin";
	private static final String DEPLOYER_SUBJECT = "Dradedex DB Deployer";
	
	/**
	 * Replaces whatever client details the forecast already held with a freshly built instance.
	 */
	@SuppressWarnings("deprecation")
	public static void updateClientDetails(Forecast forecast, ClientType clientType) {
		ClientDetails clientDetails = createClientDetails(clientType);
		forecast.setClientDetails(clientDetails);
	}
	
	public static ClientDetails createClientDetails(ClientType clientType) {
		ClientDetails clientDetails = ForecastModelFactory.eINSTANCE.createClientDetails();
		clientDetails.setOpuser(SysUtil.getUsername());
		
		// If the local host cannot be resolved, the host name and the IP list are both recorded as
		// Unknown. getIpAddresses has its own fallback for socket errors.
		try {
			String hostName = InetAddress.getLocalHost().getHostName();
			clientDetails.setHostName(hostName);
			clientDetails.setIpAddress(StringUtils.join(getIpAddresses(), ","));
		} catch (UnknownHostException e) {
			clientDetails.setHostName("Unknown");
			clientDetails.setIpAddress("Unknown");
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The name comes from the JVM default time zone in the default locale; the date set just
		// above does not affect it.
		String timezone = calendar.getTimeZone().getDisplayName();
		clientDetails.setTimeZone(timezone);
		
		LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
		// License subjects are checked in order: an Admin or the base DB license gives the Admin
		// role, otherwise a Deployer license gives the Deployer role. With none of them valid, no
		// role is set.
		if(licenseService.licenseIsValid(ADMIN_SUBJECT) || licenseService.licenseIsValid(ORIGINAL_SUBJECT)) {
			clientDetails.setRole(ADMIN_SUBJECT);
		} else if (licenseService.licenseIsValid(DEPLOYER_SUBJECT)) {
			clientDetails.setRole(DEPLOYER_SUBJECT);
		}
		clientDetails.setClientType(clientType);
		
		return clientDetails;
	}

	/**
	 * Gathers the site-local addresses of all interfaces, in the order the interfaces are listed.
	 * Loopback and global addresses are never included.
	 */
	private static List<String> getIpAddresses() {
		List<String> ipAddresses = Lists.newArrayList();
		try {
			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			while (e.hasMoreElements()) {
				NetworkInterface n = e.nextElement();
				Enumeration<InetAddress> ee = n.getInetAddresses();
				// The fallback is kept per interface, holding only the last link-local address
				// seen on it.
				String candidateAddress = null;
				while (ee.hasMoreElements()) {
					InetAddress i = ee.nextElement();
					if(i.isLinkLocalAddress()){
						//link-local address - we'll hold on to this if we don't find a site-local address
						candidateAddress = i.getHostAddress();
					} else if (i.isSiteLocalAddress()) {
						//site local address detected! add it to our list
						ipAddresses.add(i.getHostAddress());
					}
				}
				// The emptiness check is on the shared list. A link-local address is added only if
				// no earlier interface, and not this one, produced a site-local address.
				if(ipAddresses.isEmpty() && candidateAddress != null) {
					//no site-local addresses have been found, use the link-local address we found instead
					ipAddresses.add(candidateAddress);
				}
			}
		} catch (SocketException e) {
			// The failing call is the first one in the try block, so in this case the list holds
			// only Unknown.
			ipAddresses.add("Unknown");
		}
		return ipAddresses;
		
	}
	
	/**
	 * The forecast's schemas must already be populated, since they are joined with commas into the
	 * schema list.
	 */
	public static OpDatabase createDatabaseModelObject(Forecast forecast, DbProfile profile,
			DatabaseDef dbDef) {
		OpDatabase db = ForecastModelFactory.eINSTANCE.createOpDatabase();
		db.setUrl(dbDef.getUrl());
		db.setUsername(dbDef.getUsername());
		db.setHost(dbDef.getHostname());
		// When the port is null, the model keeps its default value instead of being set.
		if(dbDef.getPort() != null){
			db.setPort(dbDef.getPort());
		}
		// This runs after the username is set, so the Kerberos branch inside it can replace that
		// value.
		setDbSpecificAttributes(db, dbDef);
		db.setEnvironment(dbDef.getEnvironment());

		db.setJdbcVersion(profile.getJdbcVersion());
		db.setVendor(profile.getVendor());
		db.setVersion(profile.getVersion());
		db.setDriver(profile.getDriverName());
		db.setDriverVersion(profile.getDriverVersion());
		db.setEngine(profile.getEngine());

		db.setStep(dbDef.getName());
		EList<String> schemas = forecast.getSchemas();
		String joinedSchemas = StringUtils.join(schemas, ",");
		db.setSchemaList(joinedSchemas);
		return db;
	}
	
	/**
	 * Picks the vendor from substrings of the JDBC URL and casts the definition to the matching
	 * subtype, so the URL and the definition class must agree. The URL is tested against MySQL
	 * first, then SQL Server (two spellings), PostgreSQL, H2, Oracle and DB2, and the first match
	 * wins.
	 */
	private static void setDbSpecificAttributes(OpDatabase db, DatabaseDef dbDef) {
		String url = dbDef.getUrl();
		if(StringUtils.containsIgnoreCase(url, ":mysql:")){
			db.setDbname(((MysqlDbDef) dbDef).getDatabase());
		} else if (StringUtils.containsIgnoreCase(url, "sql server") || StringUtils.containsIgnoreCase(url, ":sqlserver:")){
			db.setDbname(((SqlServerDbDef) dbDef).getDatabaseName());
			db.setApplicationName(((SqlServerDbDef) dbDef).getApplicationName());
			db.setInstanceName(((SqlServerDbDef) dbDef).getInstanceName());
		} else if (StringUtils.containsIgnoreCase(url, ":postgresql:")) {
			db.setDbname(((PostgresqlDbDef) dbDef).getDatabase());
		} else if (StringUtils.containsIgnoreCase(url, ":h2:")) {
			//nothing to do for this one
		} else if (StringUtils.containsIgnoreCase(url, ":oracle:")) {
			db.setSid(((OracleDbDef) dbDef).getSid());
			db.setServiceName(((OracleDbDef) dbDef).getServiceName());
		} else if (StringUtils.containsIgnoreCase(url, ":db2:")) {
			db.setDbname(((Db2DbDef) dbDef).getDatabase());
		}
		
		// This check is by type rather than by URL. An Oracle Kerberos definition with no username
		// gets the username found from the live connection.
		if(dbDef instanceof OracleDbDef) {
			OracleDbDef oracleDbDef = (OracleDbDef) dbDef;
			if(oracleDbDef.isKerberos() && StringUtils.isEmpty(oracleDbDef.getUsername())) {
				//infer the username of the Kerberos connection
				String username = SchemaUtil.getOracleConnectionUsername(dbDef);
				db.setUsername(username);
			}
		}
	}

	/**
	 * Assembles a forecast for a change-log sync from the project, timing and DTO data. Contexts
	 * and labels must not be null, because methods are called on them directly. Every change set
	 * taken from the DTO is stamped with the given result.
	 */
	public static Forecast createForecastObjectForChangeLogSync(ChangeLogSyncDTO changeLogSyncDTO, Project project, Database database,
			DatabaseDef dbDef, LabelExpression labels, Contexts contexts, ClientType clientType, ActionType actionType,
			Result result, Date startDate, Date endDate) {
		Forecast f = ForecastModelFactory.eINSTANCE.createForecast();

		f.setProjectName(project.getName());
		f.setEnableRowCount(project.getEnableRowCount().getName());
		f.setDeployThreshold(project.getDeployThreshold().getLiteral());
		f.setDbRef(dbDef.getName());
		f.setAuditId(project.getProjectsId());
		f.setActionType(actionType);
		f.setStartTime(startDate);
		f.setStopTime(endDate);
		// The total time is derived from the same start and end dates that are stored just above.
		f.setTotalTime(CoreUtil.getDuration(startDate, endDate));
		f.setDeploymentId(changeLogSyncDTO.getDeploymentId());
		// A fresh random UUID is made on each call, separate from the deployment id carried by the
		// DTO.
		f.setDeploymentUuid(UUID.randomUUID().toString());
		// Fills the forecast's schemas, which createDatabaseModelObject reads further down.
		ForecastUtil.populateSchemasInForecastObject(f,
				project, database, dbDef);

		DbProfile profile = changeLogSyncDTO.getProfile();
		String contextsAsString = contexts.toString();
		// An empty context string is left unset rather than stored as blank.
		if (!StringUtils.isEmpty(contextsAsString)) {
			f.setContexts(contextsAsString);
		}
		if (!labels.isEmpty()) {
			f.setLabels(labels.toString());
		}
		updateClientDetails(f, clientType);
		OpDatabase db = createDatabaseModelObject(f, profile, dbDef);
		f.setDb(db);
		
		// The change-set details are created here, so the loop below only sees them after this
		// call.
		ChangeSetUtils.updateForecastWithLBChangeSets(f, changeLogSyncDTO.getChangeSets());

		for (ChangeSetDetails details : f.getChangeSets()) {
			details.setResult(result);
		}
		
		// A sync is always recorded as predicted to succeed, whatever result is passed in.
		f.setPredictedSuccess(true);

		return f;
	}
}
