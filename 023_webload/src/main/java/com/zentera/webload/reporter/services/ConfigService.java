package com.zentera.webload.reporter.services;

import java.io.File;

public interface ConfigService {
	
	public String getDriver();

	public String getHost();

	public String getPort();

	public String getName();

	public String getUser();

	public String getPassword();

	public String getAuthUser();

	public String getAuthPassword();

	public String getAuthRole();

	public String getAllowedOrigin();

	/**
	 * Org ids above 1 get their own directory under the data root; 1 and below share the
	 * configured upload root.
	 */
	public File getUploadRoot(int orgId);

	public File getResourcesRoot(int orgId);

	public File getDataRoot();

	/**
	 * returns the number of vc's for wave execution
	 */
	public Integer hasWaveExecutionLicense();

	/**
	 * returns true if a dashboard read license is held
	 */
	public boolean hasDashboardReadLicense();

	/**
	 * Returns an empty string when a license is held, otherwise the adapter's message for the
	 * dashboard check.
	 */
	public String checkDashboardReadLicense();

	/**
	 * return directory used by the import adapter
	 */
	public File getBinDir();

	/**
	 * Whether usage tracking is enabled
	 */
	public boolean trackUsage();
}
