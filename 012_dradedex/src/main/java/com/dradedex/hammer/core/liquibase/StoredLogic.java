/*
 * Points the stored logic and AppDBA configurations at one external stored logic directory, or
 * clears both.
 */
package com.dradedex.hammer.core.liquibase;

import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.liquibase.ext.storedlogic.config.StoredLogicConfiguration;

import java.io.File;
import java.io.IOException;

import liquibase.configuration.LiquibaseConfiguration;

public class StoredLogic {

	// Passes the external stored logic location to the stored logic and AppDBA configurations
	public static void setExternalStoredLogicPath(File externalStoredLogicDir) throws IOException {
		StoredLogicConfiguration storedLogicConfiguration = LiquibaseConfiguration.getInstance()
				.getConfiguration(StoredLogicConfiguration.class);
		AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class);
		if (externalStoredLogicDir != null) {
			// Both settings receive the canonical path, with relative parts and links resolved.
			storedLogicConfiguration.setBasePath(externalStoredLogicDir.getCanonicalPath());
			appDBAConfig.setPath(externalStoredLogicDir.getCanonicalPath());
		} else {
			// A null directory clears both paths, including one set by
			// DradedexLBConfiguration.setStorageOptions.
			storedLogicConfiguration.setBasePath(null);
			appDBAConfig.setPath(null);
		}
	}

}
