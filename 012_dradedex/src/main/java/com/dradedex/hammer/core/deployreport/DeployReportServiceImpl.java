/*
 * Implements DeployReportService. generate hands the forecast to the shared ReportService with
 * fixed "deploy" and "forecast" arguments. dump saves the forecast as XML through an EMF resource,
 * and the test result is built by ForecastFactory.
 */
package com.dradedex.hammer.core.deployreport;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.hammer.core.reporting.ReportException;
import com.dradedex.hammer.core.reportservice.ReportService;
import com.dradedex.hammer.core.services.ServiceFactory;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class DeployReportServiceImpl implements DeployReportService {

	@Override
	public File generate(Forecast deployResult, File targetDir, Properties properties) throws DeployReportException {
		try {
			ReportService service = ServiceFactory.INSTANCE.getReportService();
			return service.report(targetDir, "deploy", "forecast", deployResult);
		} catch (ReportException e) {
			// Both failure kinds are wrapped with an empty message, so the detail is only in the
			// cause.
			throw new DeployReportException("", e);
		} catch (IOException ioe) {
			throw new DeployReportException("", ioe);
		}
	}

	@Override
	public Forecast getTestDeployResult() {
		return  ForecastFactory.buildTestDeployResult();
	}

	@Override
	public File dump(Forecast forecast, File dumpFolder) throws DeployReportException {
		// The file is named after the operation name; the test forecast gives WikiMedia2000.xml
		// inside dumpFolder.
		File dumpFile = new File(dumpFolder, forecast.getOpname() + ".xml");
		try {
		    ResourceSet resSet = new ResourceSetImpl();  
		    Resource resource = resSet.createResource(URI.createURI(dumpFile.toString())); 
		    // Adding the forecast to a new resource's contents makes that resource its container,
		    // so the whole model tree under it is saved.
		    resource.getContents().add(forecast);
		    // Saved with no options; any failure is rethrown with the target path in the message.
		    resource.save(Collections.EMPTY_MAP);
		} catch (Exception e) {
			throw new DeployReportException("Problem writing "+dumpFile, e);
		}
		return dumpFile;
	}
}
