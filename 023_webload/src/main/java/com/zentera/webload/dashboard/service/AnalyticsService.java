/*
 * Serves a GET endpoint that builds an analytics report by running an external command-line
 * program and returning the file it writes. The request parameters are checked and turned into an
 * argument list. The process then starts in the uploader's bin directory and writes into a fresh
 * directory from createTempDir. The request thread polls the process every half second, gathering
 * its merged output, until an exit value exists, and then sends the output file as an attachment.
 * Failures surface as DashboardException, and the MDC "service" key is set for the call and
 * removed in the finally block.
 */
package com.zentera.webload.dashboard.service;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.reporter.enums.OutputFormat;
import com.zentera.webload.reporter.services.FileUploader;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.activation.MimetypesFileTypeMap;
import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 *
 * Services to generate analytics reports
 *
 */
@Path("/analytics")
@RolesAllowed({"USER", "ADMIN"})
public class AnalyticsService {
	private Logger log = LoggerFactory.getLogger(AnalyticsService.class);

	@Inject
	private FileUploader fileUploader;
	 
	// Lets the uploader be supplied directly when no injection takes place.
	public void setFileUploader(FileUploader fileUploader) {
		this.fileUploader = fileUploader;
	}
	
	@GET	
	@Produces({ "application/octet-stream", "application/json" })
    @ApiOperation(value = "Generate an Analytics Report", notes = "The generated report file is returned in the requested format. Note that you need to specify at least one session (either in sessionid or in sessionfile). If no template and no portfolio are specified, the Summary Portfolio will be used", tags = {"analytics"})
    @ApiResponses(value = {
           @ApiResponse(code = 200, message = "File created and returned")
       })
	public Response produceAnalyticsReport(
            @ApiParam(value = "Session-Id. Can be more than one") @QueryParam("sessionid") List<Integer> sessionList,
            @ApiParam(value = "Session local file path. Can be more than one") @QueryParam("sessionfile") List<String> localSessionFileList,
            @ApiParam(value = "Report Template to generate") @QueryParam("template") String template,
            @ApiParam(value = "Portfolio of templates to generate") @QueryParam("portfolio") @DefaultValue("Summary Portfolio") String portfolio,
            @ApiParam(value = "File format of the generated report", allowableValues = "DOC,ODT,HTML,XLS,XLSX,RTF,PDF,CSV,JUNIT") @QueryParam("format") @DefaultValue("PDF") String format,
            @ApiParam(value = "Parameters to override", example = "TIME_FILTER_FROM_BEGINNING=180") @QueryParam("param") List<String> parameterList,
            @ApiParam(value = "File name of the generated report") @QueryParam("name") @DefaultValue("Report") String name
            ) {
		MDC.put("service", "analytics");
		try {
			// Check parameters
			OutputFormat outputFormat = OutputFormat.valueOf(format.toUpperCase());
			// At least one session must come from either list, ids or local files.
			if (sessionList.isEmpty() && localSessionFileList.isEmpty()) {
				throw new DashboardException("No session specified");
			}
			// @DefaultValue only applies when the parameter is absent, so an explicit empty
			// "portfolio=" is mapped back to the default here.
			if (portfolio != null && portfolio.isEmpty()) {
				portfolio = "Summary Portfolio";
			}
			// Prepare arguments for the external process
			File binDir = fileUploader.getBinDir();
			File analyticsFile = new File(binDir, "WLAnalyticsCmd.exe");
			File tempDir = createTempDir("analytics_export");
			String fileName = name + "." + outputFormat.getfileExtension();
			File outFile = new File(tempDir, fileName);
			// The name must not move the file out of tempDir. For example, name "../x" gives
			// "../x.pdf", whose canonical parent is the temp base directory rather than tempDir,
			// so it is rejected.
			File outParent = outFile.getCanonicalFile().getParentFile();
			if (outParent == null || !outParent.equals(tempDir.getCanonicalFile())) {
				throw new DashboardException("Invalid report name: " + name);
			}
			List<String> args = new ArrayList<String>();
			args.add(analyticsFile.getAbsolutePath());			
			args.add("-m");
			args.add("U");
			// A template takes precedence, and the portfolio is passed only when no template is
			// given.
			if (template != null) {
				args.add("-t");
				args.add(template);
			} else {
				args.add("-p");
				args.add(portfolio);
			}
			args.add("-l");
			args.add(tempDir.getAbsolutePath());
			args.add("-f");
			args.add(format);
			// Each session file, session id and override is sent with its own repeated flag.
			for (String sessionFile : localSessionFileList) {
				args.add("-ls");
				args.add(sessionFile.toString());
			}
			for (Integer sid : sessionList) {
				args.add("-sid");
				args.add(sid.toString());
			}
			for (String param : parameterList) {
				args.add("-param");
				args.add(param);
			}
			args.add("-n");
			args.add(name);
			
			// Launch external process
			log.info("Running: " + args.toString());
			ProcessBuilder pb = new ProcessBuilder(args);
			pb.directory(binDir);
			// Merging stderr into stdout lets one reader drain both, and the text is reused in the
			// error message when no file appears.
			pb.redirectErrorStream(true);
			long startTimeMillis = System.currentTimeMillis();
			Process process = pb.start();
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// monitoring the analytics output
			StringBuilder data = new StringBuilder();
			while (true) {
				// Reads only what is ready, so the loop can go on to check whether the process has
				// exited.
				while (br.ready()) {
					int intc = br.read();
					if (intc == -1) {
						break;
					}
					data.append(Character.toChars(intc));
				}
				try {
				    // exitValue throws IllegalThreadStateException while the process runs, which
				    // the catch below treats as "not done yet".
				    int result = process.exitValue();
				    // Only negative exit codes count as failure here; for any other code, success
				    // depends on whether the output file exists.
				    if (result < 0) {
				    	throw new DashboardException("Error running Analytics");
				    }
				    long endTimeMillis = System.currentTimeMillis();
				    // Return the report
				    if (!outFile.exists()) {
				    	throw new DashboardException("File not created at " + outFile.getAbsolutePath() + "\nAnalytics output:\n" + data.toString());
				    }
				    log.info("Generate report. " + outFile.getAbsolutePath() + " Took " + (endTimeMillis - startTimeMillis) + " milliseconds");
				    // The content type is looked up from the file name's extension.
				    String mt = new MimetypesFileTypeMap().getContentType(outFile);
				    return Response.ok(outFile, mt)
				    		.header("content-disposition", "attachment; filename = " + fileName)
				    		.build();
				} catch (IllegalThreadStateException e) {
					// process still running, no exit value yet
				}
				
				// Sets the polling interval between output reads and exit checks.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// ignore
				}
			}
		} catch (IOException e) {
			// IOException can come from resolving canonical paths, starting the process or reading
			// its output.
			throw new DashboardException("Error running Analytics", e);	
		} finally {
			MDC.remove("service");
		}
	}

	// Sets the number of numbered suffixes tried before giving up.
	private static final int TEMP_DIR_ATTEMPTS = 10000;
	// Builds names as prefix + current millis + "-" + counter and tries counters 0 to 9999. mkdir
	// returns false when the directory already exists, so the first one created is returned, and
	// after all attempts fail an IllegalStateException names the range tried.
	public static File createTempDir(String prefix) {
		File baseDir = new File(System.getProperty("java.io.tmpdir"));
		String baseName = prefix + System.currentTimeMillis() + "-";

		for(int counter = 0; counter < TEMP_DIR_ATTEMPTS; ++counter) {
			File tempDir = new File(baseDir, baseName + counter);
			if(tempDir.mkdir()) {
				return tempDir;
			}
		}

		throw new IllegalStateException("Failed to create directory within "
				+ TEMP_DIR_ATTEMPTS + " attempts (tried "
				+ baseName + "0 to " + baseName + (TEMP_DIR_ATTEMPTS - 1) + ')');
	}
}
