/*
 * Holds the reporter's database connection settings, auth credentials, allowed origin and
 * directory roots as fixed values, plus a mutable license state filled through ImportAdapter.init
 * on binDir. The short constructor queries the wave and dashboard licenses through the adapter and
 * passes the results to the full constructor, which parses the wave count and stamps the current
 * day of month. hasWaveExecutionLicense and hasDashboardReadLicense treat that state as valid only
 * while the day of month is unchanged. checkDashboardReadLicense queries the adapter again to
 * refresh it. The per-organisation root getters create their directories on demand.
 */
package com.zentera.webload.reporter.services;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.reporter.database.ImportAdapter;

import java.io.File;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ConfigServiceImpl implements ConfigService {

	private static final String DASHBOARD_READ_LIC= "dashboard";
	private static final String WAVE_EXECUTION_LIC = "wave";
	
	private final String driver;
	private final String host;
	private final String port;
	private final String name;
	private final String user;
	private final String password;
	
	private final String authUser;
	private final String authPassword;
	private final String authRole;
	private final String allowedOrigin;
	private final File dataRoot;
	private final File uploadRoot;
	private final File resourcesRoot;
	private final File binDir;
	/**
	 * Number of vc's from the wave license, 0 when none; hasWaveExecutionLicense resets it to 0 on
	 * a new day and checkDashboardReadLicense rewrites it.
	 */
	private Integer waveExecutionLicense;
	private boolean dashboardReadLicense;
	private final boolean trackUsage;
	/**
	 * Day of month (1 to 31) of the last successful license check; only the day is compared, so
	 * month and year play no part.
	 */
	private Integer lastDateLicenseWasChecked;
	
	private Logger log = LoggerFactory.getLogger(ConfigServiceImpl.class);

	/**
	 * Reads the license state through the import adapter in binDir
	 */
	public ConfigServiceImpl(String driver, String host, String port,
			String name, String user, String password, String authUser,
			String authPassword, String authRole, String allowedOrigin,
			File uploadRoot, File resourcesRoot, File binDir, File dataRoot, boolean trackUsage) {
		// The wave count is passed on as the adapter's raw string, and the dashboard read license
		// counts as held when its adapter call returns an empty string.
		this(driver, host, port, name, user, password, authUser, authPassword, authRole, allowedOrigin, uploadRoot, resourcesRoot, binDir, dataRoot, 
				ImportAdapter.init(binDir, WAVE_EXECUTION_LIC), ImportAdapter.init(binDir, DASHBOARD_READ_LIC).isEmpty() , trackUsage);
	}

	public ConfigServiceImpl(String driver, String host, String port,
			String name, String user, String password, String authUser,
			String authPassword, String authRole, String allowedOrigin,
			File uploadRoot, File resourcesRoot, File binDir, File dataRoot, String waveExecutionLicense, boolean dashboardReadLicense, boolean trackUsage) {
		this.driver = driver;
		this.host = host;
		this.port = port;
		this.name = name;
		this.user = user;
		this.password = password;
		this.authUser = authUser;
		this.authPassword = authPassword;
		this.authRole = authRole;
		this.allowedOrigin = allowedOrigin;
		this.uploadRoot = uploadRoot;
		this.resourcesRoot = resourcesRoot;
		this.binDir = binDir;
		this.dataRoot = dataRoot;
		// An empty count string means no wave license, and text that is not a number also ends as
		// 0, logged at debug level; a null string throws NullPointerException here.
		if (waveExecutionLicense.length() > 0)
			try {
				this.waveExecutionLicense = Integer.parseInt(waveExecutionLicense);
			}catch(Exception e){
				this.waveExecutionLicense = 0;
				log.debug("error parsing license vc count", e);
			}
		else
			this.waveExecutionLicense = 0;
		
		this.dashboardReadLicense = dashboardReadLicense;
		this.lastDateLicenseWasChecked = this.getCurrentDateofMonth(); 
		this.trackUsage = trackUsage;
	}

	public String getDriver() {
		return driver;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getName() {
		return name;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getAuthUser() {
		return authUser;
	}

	public String getAuthPassword() {
		return authPassword;
	}

	public String getAuthRole() {
		return authRole;
	}

	public File getUploadRoot(int orgId) {
		File orgUploadRoot;
		// Organisations with id above 1 get their own folder under the data root, e.g. orgId 7
		// gives dataRoot/dashboard/org-sessions/7, while ids 1, 0 and below share uploadRoot; the
		// folder is checked on every call and a failed mkdirs ends in DashboardException.
		if (orgId > 1) {
			orgUploadRoot = new File(dataRoot, "dashboard/org-sessions/"+String.valueOf(orgId));
		} else {
			orgUploadRoot = uploadRoot;
		}
		// make sure the dir exists
		if (!orgUploadRoot.exists() && !orgUploadRoot.mkdirs())
			throw new DashboardException("Failed to created data root " + orgUploadRoot.getAbsolutePath());

		return orgUploadRoot;
	}

	public File getDataRoot() {
		return dataRoot;
	}

	public File getResourcesRoot(int orgId) {
		File orgRoot;
		// Same organisation split as getUploadRoot, under dashboard/org-resources, with the folder
		// created if absent.
		if (orgId > 1) {
			orgRoot = new File(dataRoot, "dashboard/org-resources/"+String.valueOf(orgId));
		} else {
			orgRoot = resourcesRoot;
		}
		// make sure the dir exists
		if (!orgRoot.exists() && !orgRoot.mkdirs())
			throw new DashboardException("Failed to created resource root " + orgRoot.getAbsolutePath());
		return orgRoot;
	}

	public String getAllowedOrigin() {
		return allowedOrigin;
	}

	@Override
	public boolean trackUsage() {
		return trackUsage;
	}

	/**
	 * returns the number of vc's for wave execution; the license state is only
	 * valid on the day of month it was checked
	 */
	public Integer hasWaveExecutionLicense() {
		// A positive count from an earlier day is cleared together with the dashboard flag, but
		// the check day is left as is, so the count stays 0 until checkDashboardReadLicense finds
		// the license again.
		if (waveExecutionLicense > 0 && lastDateLicenseWasChecked != this.getCurrentDateofMonth()) {
			log.trace("resetting license state. license was on "+lastDateLicenseWasChecked.toString() + " and now is "+ this.getCurrentDateofMonth().toString());
			waveExecutionLicense = 0;
			dashboardReadLicense = false;
		} else
			log.trace("has wave license. license check was on "+lastDateLicenseWasChecked.toString());
		
		return waveExecutionLicense;
	}
	
	/**
	 * returns true if a dashboard read license was found on the current day of month
	 */
	public boolean hasDashboardReadLicense() {
		// Unlike hasWaveExecutionLicense, a stale flag is only reported as false here and stays
		// set in the field.
		if (dashboardReadLicense && (lastDateLicenseWasChecked != this.getCurrentDateofMonth())) {
			log.trace("resetting license state. license was on "+lastDateLicenseWasChecked.toString() + " and now is "+ this.getCurrentDateofMonth().toString());
			return false;
		}else
			log.trace("has read dashboard license. license check was on "+lastDateLicenseWasChecked.toString() + " and now is "+ this.getCurrentDateofMonth().toString());
			
		return dashboardReadLicense;
	}
	
	@Override
	public String checkDashboardReadLicense() {
		// The inner test reduces to a same-day check, so an empty string is returned without
		// calling the adapter only when the flag is set and was stamped today.
		if (dashboardReadLicense && (!dashboardReadLicense || (lastDateLicenseWasChecked == this.getCurrentDateofMonth())) ){
			log.trace("has read dashboard license. license check was on "+lastDateLicenseWasChecked.toString());
			return "";
		}else
			waveExecutionLicense = 0;
			String waveLicCount = ImportAdapter.init(binDir, WAVE_EXECUTION_LIC);
			if (!waveLicCount.isEmpty()) {
				log.trace("wave license check returns "+lastDateLicenseWasChecked);
				// A non-numeric adapter result throws NumberFormatException out of this method.
				waveExecutionLicense =  Integer.parseInt(waveLicCount);
			}
					
			
			// A wave license also grants dashboard read access, so the flag is set and stamped
			// without a second adapter call.
			if (waveExecutionLicense > 0) {
				dashboardReadLicense = true;
				lastDateLicenseWasChecked = this.getCurrentDateofMonth();
				log.trace("has full wave license for current day of month of "+lastDateLicenseWasChecked.toString());
				return "";
			}else {
				log.trace("no wave license, checking dashboard");
				String checkDashboardReadLicense = ImportAdapter.init(binDir, DASHBOARD_READ_LIC);
				// An empty adapter result means the read license is held; any other text is
				// returned to the caller unchanged and the check day is not updated.
				dashboardReadLicense = checkDashboardReadLicense.isEmpty();
				if (dashboardReadLicense) {
					lastDateLicenseWasChecked = this.getCurrentDateofMonth();
					log.trace("has dashboard license for current day of month of "+lastDateLicenseWasChecked.toString());
				}
				return checkDashboardReadLicense;
			}
	}
	
	private Integer getCurrentDateofMonth() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public File getBinDir() {
		return binDir;
	}
}
