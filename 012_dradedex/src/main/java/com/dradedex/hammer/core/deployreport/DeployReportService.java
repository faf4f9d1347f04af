package com.dradedex.hammer.core.deployreport;

import com.dradedex.db.forecastmodel.Forecast;

import java.io.File;
import java.util.Properties;

public interface DeployReportService {
	
	/**
	 * Renders a report from the forecast into targetDir and returns the file that was produced.
	 */
	File generate(Forecast deployResult, File targetDir, Properties properties) throws DeployReportException;
	
	/**
	 * Saves the forecast as XML in the dump folder and returns the file that was written.
	 */
	File dump(Forecast forecast, File dumpFolder) throws DeployReportException;
	
	/**
	 * Create an example deployResult to use for testing report generation. 
	 * 
	 * @return test deployResult
	 */
	Forecast getTestDeployResult();
}
