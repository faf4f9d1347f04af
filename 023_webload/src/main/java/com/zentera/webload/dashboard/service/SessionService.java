/*
 * Exposes WebLOAD session operations as a JAX-RS resource under /session, open to the USER and
 * ADMIN roles. Most endpoints pass request values to the database returned by
 * databaseServiceProvider, usually together with the org id from the X-Grafana-Org-Id header
 * (default 1). They turn a null result into a 404 and an unexpected row count into a
 * DashboardException. The file endpoints move session files between the per-org upload root, a
 * temporary zip and ImportAdapter. Starting a run goes through SessionRunner, and a timeout
 * becomes a 202 so clients can poll /session/starting; stopping drives the local Windows console
 * with TestTalkPing, tasklist and taskkill, then marks the session aborted in the database.
 */
package com.zentera.webload.dashboard.service;

import static javax.ws.rs.core.Response.Status.NOT_FOUND;
import static javax.ws.rs.core.Response.ok;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.reporter.database.ImportAdapter;
import com.zentera.webload.reporter.model.session.SessionData;
import com.zentera.webload.reporter.services.ConfigService;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;
import com.zentera.webload.reporter.services.FileUploader;
import com.zentera.webload.reporter.services.SessionRunner;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.ResponseHeader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * Provides access to WebLOAD sessions
 */
@Path("/session")
@RolesAllowed({ "USER", "ADMIN" })
public class SessionService {
    // Forced taskkill by image name. It ends every process named webload.exe on the host and is
    // used only when the session's external id gave no process id.
    private static final String TASKKILL_FORCE_WEBLOAD = "taskkill /F /IM \"webload.exe\"";
    // Forced taskkill prefix. The process id taken from the session's external id is appended so
    // that only that one process is ended.
    private static final String TASKKILL_FORCE_WEBLOAD_PID = "taskkill /F /PID ";
    private Logger log = LoggerFactory.getLogger(SessionService.class);
    // Source of the database handle. Each request calls getDatabase() again rather than keeping a
    // reference in this class.
    @Inject
    private DatabaseServiceProvider databaseServiceProvider;
    // Hands uploaded parts on for storage and import, and also supplies the bin directory that
    // importSession passes to ImportAdapter.
    @Inject
    private FileUploader fileUploader;
    // Gives the per-org upload root, the bin directory that holds TestTalkPing.exe, and the
    // license check that gates starting sessions.
    @Inject
    private ConfigService configService;

    // Launches sessions and waits for them by request id. Both startSession and checkSessionStatus
    // rely on its TimeoutException to answer with 202 instead of an error.
    @Inject
    private SessionRunner sessionRunner;

    // Lets a caller replace the injected FileUploader, for example when the class is built outside
    // the container.
    public void setFileUploader(FileUploader fileUploader) {
        this.fileUploader = fileUploader;
    }

    /**
     * Get the session by its db-id.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get a session by its Id",
                  notes = "Get session details based on the Session Id",
                  tags={ "session" })
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Session found. Session details returned"),
        @ApiResponse(code = 404, message = "Session not found") })
    @Path("{id}")
    public SessionData getSessionById(
            @ApiParam(value = "Id of the session to get",required=true )
            @PathParam("id") int sessionId,
            @HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId
    ) throws SQLException {
        // The org id from the header is passed along with the session id. A null result is turned
        // into a 404 with a plain-text message instead of an empty 200.
        SessionData session = databaseServiceProvider.getDatabase().getSessionById(sessionId,orgId);
        if (session == null){
            throw new WebApplicationException(
                    Response.status(NOT_FOUND).entity("Session not found by id:"+sessionId).build());
        }
        return session;
    }

    /**
     * Update session description by its db-id.
     */
    @POST
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "update session description",
    notes = "update session description in the database by id",
    tags={ "session" })
    public Response updateSessionDescription(
            @ApiParam(value = "Id of the Session to update",required=true )
            @PathParam("id") int sessionId,
            @ApiParam(value = "updated description for the session")
            @QueryParam("description") String description,
            @HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId
    ) throws SQLException {

        int affectedRows = databaseServiceProvider.getDatabase().updateSessionDescriptionByID(sessionId,
                description);
        // Exactly one changed row counts as success. Zero rows (no such id) or more than one
        // raises DashboardException, and its message carries the actual count.
        if (affectedRows == 1) {
            log.info("Session " + sessionId + " description was updated");
            return ok(Collections.singletonMap("message",
                    "Session " + sessionId + " updated")).build();
        } else {
            throw new DashboardException("Unexpected update session description result. " +
                    "Session id " + sessionId + ", affected rows:"+affectedRows);
        }
    }

    /**
     * Delete a session.
     */
    @DELETE
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Delete a session",
                  notes = "Delete session from the database by id",
                  tags={ "session" })
    public Response deleteSession(
            @ApiParam(value = "Id of the Session to delete",required=true )
            @PathParam("id") int sessionId,
            @HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId
    ) throws SQLException {

        // Unlike the description update, the delete call receives the org id as well as the
        // session id.
        int affectedRows = databaseServiceProvider.getDatabase().deleteSessionByID(sessionId,orgId);
        // Same rule as the update: only exactly one deleted row returns 200 with a confirmation
        // message; any other count raises DashboardException.
        if (affectedRows == 1) {
            log.info("Session " + sessionId + " deleted");
            return ok(Collections.singletonMap("message",
                    "Session " + sessionId + " deleted")).build();
        } else {
            throw new DashboardException("Unexpected delete session result. " +
                    "Session id " + sessionId + ", affected rows:"+affectedRows);
        }
    }

    public void setDatabaseServiceProvider(DatabaseServiceProvider databaseServiceProvider) {
        this.databaseServiceProvider = databaseServiceProvider;
    }

    /**
     * Delete sessions of specified test name.
     */
    @DELETE
    @Path("/deleteTestSessions")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Delete sessions of specified test",
            notes = "Delete sessions from the database by their test name",
            tags={ "session" })
    public Response deleteTestSessions(
            @ApiParam(value = "test name",required=true )
                @QueryParam("testName") String name
    ) throws SQLException {

        // Any count is treated as success, zero included. The number is echoed back, e.g. "3
        // sessions for test Smoke were deleted", so callers must read the message to tell whether
        // anything matched.
        int affectedRows = databaseServiceProvider.getDatabase().deleteSessionsByTestName(name);
        log.info(affectedRows + " sessions for test " + name + " were deleted");
        return ok(Collections.singletonMap("message",
                affectedRows + " sessions for test " + name+ " were deleted")).build();
    }

    /**
     * delete test name from sessions of specified test name
     */
    @PUT
    @Path("/resetSessionsTest")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "reset connection between sessions and test by resetting testname",
            tags={ "session" })
    public Response resetSessionsTest(
            @ApiParam(value = "test name",required=true )
                @QueryParam("testName") String name
    ) throws SQLException {

        // As with deleteTestSessions, zero affected rows still returns 200, and no org id is
        // passed to this database call.
        int affectedRows = databaseServiceProvider.getDatabase().resetSessionsTest(name);
        log.info(affectedRows + " sessions for test " + name + " were reset");
        return ok(Collections.singletonMap("message",
                affectedRows + " sessions for test " + name+ " were reset")).build();
    }


    // Returns the database results as they come. TZoffset is accepted so this path matches GET
    // /session, but here it does not change any session name.
    @GET
    @Path("/findSessions")
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Find sessions based on name, date and session result. Same as GET /session",
            tags={ "session" })
    public List<SessionData> findSessions(
            @ApiParam(value = "Filter by session name")
            @QueryParam("name") String name,
            @ApiParam(value = "Filter by time range. Can be: Last 6 Months,Last 3 Months,Last Month,Last Week,Last Day, or a number of recent days",
            allowableValues="Last 6 Months,Last 3 Months,Last Month,Last Week,Last Day") // TODO: allow number
            @QueryParam("timeRange") String timeRange,

            @ApiParam(value = "Filter by session status",allowableValues="Test passed,Test failed,Running")
            @QueryParam("returnCode") String returnCode,
            @ApiParam(value = "Filter by session description (in dashboard - load-test name)")
            @QueryParam("description") String description,
            @ApiParam(value = "optional timezone offset", required = false)
            @QueryParam("TZoffset") int TZOffset,
            @HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId
    ) throws SQLException {

        // All filter values, null included for absent parameters, go straight to the database
        // layer along with the org id.
        List<SessionData> sessions = databaseServiceProvider.getDatabase().findSessions(name,timeRange,returnCode,description,orgId);
        return sessions;
    }

    // Runs the same query as findSessions. When TZoffset is non-zero it also rewrites the display
    // names of matching sessions into "<prefix> (yyyy-MM-dd HH:mm)" in the caller's local time.
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Find sessions based on name, date and session result. Same as GET /session/findSessions",
            tags={ "session" })
    public List<SessionData> getFindSessions(
            @ApiParam(value = "Filter by session name")
            @QueryParam("name") String name,
            @ApiParam(value = "Filter by time range. Can be: Last 6 Months,Last 3 Months,Last Month,Last Week,Last Day, or a number of recent days",
            allowableValues="Last 6 Months,Last 3 Months,Last Month,Last Week,Last Day") // TODO: allow number
            @QueryParam("timeRange") String timeRange,

            @ApiParam(value = "Filter by session status",allowableValues="Test passed,Test failed,Running")
            @QueryParam("returnCode") String returnCode,
            @ApiParam(value = "Filter by session description (in dashboard - load-test name)")
            @QueryParam("description") String description,
            @ApiParam(value = "optional timezone offset", required = false)
            @QueryParam("TZoffset") int TZOffset,
            @HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId
    ) throws SQLException {

        List<SessionData> sessions = databaseServiceProvider.getDatabase().findSessions(name,timeRange,returnCode,description,orgId);
        // An int query parameter that is not sent binds as 0, so by default no name is rewritten
        // and the result equals findSessions.
        if (TZOffset != 0) {
        	for (int i = 0; i < sessions.size(); i++) {
        		SessionData sd = sessions.get(i);
        		// matches() must fit the whole original name, so the name has to end in 'T'
        		// followed by exactly four digits. "Run_20200101T1230" qualifies; "Run_T12305" and
        		// "Run_T12a0" do not. Sessions with a null test description are skipped whatever
        		// their name.
        		if (sd.getTestDescription() != null && sd.getOrigName().matches("([\\s\\S]*?)(T)(\\d\\d)(\\d\\d)")) { // original name ends with a time suffix such as T1230
        			// Formatting in GMT after shifting by the offset yields the caller's
        			// wall-clock time, whatever the server's own default zone is.
        			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        			// TZOffset is in minutes and is subtracted. With TZOffset = -120 and a start
        			// of 10:00 GMT, 10:00 plus 7,200,000 ms formats as 12:00.
        			Timestamp ts = new Timestamp(sd.getStartTime().getTime()-TZOffset*60000);
        			String timestamp = sdf.format(ts);
        			// Everything from the last underscore of the current display name onward is
        			// replaced. "Load_T1230" with the start above becomes "Load (<date> 12:00)".
        			String newName = sd.getName().substring(0,sd.getName().lastIndexOf('_')) + " (" + timestamp + ")";
        			sd.setName(newName);
        			// The object was already changed in place, so set only writes the same
        			// reference back into the list.
        			sessions.set(i, sd);
        		}
        	}
        }
        return sessions;
    }


    // Accepts one session file per request and delegates its storage to fileUploader with the
    // current database and org.
    @POST
    @Path("/upload")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @ApiOperation(value = "Upload session files", notes = "Uploads a file. All session files needs to be uploaded " +
            "(ls,sdb,isd,dat). Once all files are uploaded, the session will be imported to the database",
            tags={ "session" })
    @ApiResponses(value = {
        @ApiResponse(code = 202, message = "File Accepted. Waiting for other files"),
        @ApiResponse(code = 201, message = "Session Created. Path to new session is returned. " +
                "All files received and session imported.",response = URI.class) })
    public Response uploadSession(
            @ApiParam(value = "The file to upload" ,required=true )
            @FormDataParam("file") InputStream input,
            @FormDataParam("file") FormDataContentDisposition fileDisposition,
            @ApiParam(value = "Override the file name with this name" ,example = "myfile.ls", required = false)
            @FormDataParam("customname") String customName,
            @HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId
    )
    {
        log.debug("Upload " + customName + "," + fileDisposition);

        // An explicit customname wins over the client's file name. An absent or empty one falls
        // back to the name in the multipart disposition.
        String fileName = customName;
        if (fileName == null || fileName.isEmpty()){
            fileName = fileDisposition.getFileName();
        }
        // strip everything up to the first ':' (e.g. a drive prefix)
        if (fileName != null && fileName.contains(":")){
            // Only the first colon counts: "C:\runs\a.ls" becomes "\runs\a.ls", and any later
            // colons are kept.
            fileName = fileName.substring(fileName.indexOf(":")+1);
            log.debug("IE Bug - removed drive: {}",fileName);
        }
        // The Response built by fileUploader is returned unchanged. The 202 or 201 described in
        // the annotations therefore comes from fileUploader, not from this method.
        Response response = fileUploader.uploadFile(databaseServiceProvider.getDatabase(),input, fileName,orgId);
        return response;
    }

    // Packs a session's files from the upload root into a zip and streams it back as an
    // attachment.
    @GET
    @Path("/download")
    @Produces("application/octet-stream")
    @ApiOperation(value = "download session zip", notes = "download file",
            tags={ "session" })
    public Response downloadSession(
            @ApiParam(value = "session id to download" ,required=true )
            @QueryParam("id") int sessionId,
            @ApiParam(value = "org id for the session" ,required=false )
            @QueryParam("orgid") int OrgId,
            @HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId
    ) throws Exception {
        // A positive orgid query parameter overrides the header org. With header 1 and orgid=4,
        // both the session lookup and the file folder use org 4; 0 or absent keeps the header
        // value.
        int oID = orgId;

        if (OrgId > 0) {
            oID = OrgId;
        }

        SessionData session = databaseServiceProvider.getDatabase().getSessionById(sessionId,oID);
        if (session == null){
            throw new WebApplicationException(
                    Response.status(NOT_FOUND).entity("Session not found by id:"+sessionId).build());
        }

        log.debug("got session id " + sessionId + " and name is " + session.getOrigName());

        // The original name, not the display name, is the base for file names both on disk and
        // inside the zip.
        String sessionName = session.getOrigName();
        // The archive is built in a temporary file first, so the whole zip is written before any
        // of it is sent.
        File tempZipFile = File.createTempFile("sess", ".zip");
        log.debug("temp zip filename is " + tempZipFile.getAbsolutePath());
        FileOutputStream fos = new FileOutputStream(tempZipFile);
        ZipOutputStream outs = new ZipOutputStream(fos);
        // Each extension is optional, and only files that exist and are readable are added. A
        // session with only .ls and .dat gives a two-entry zip; one with none gives an empty
        // archive.
        String[] sessionExtensions = new String[]{"ls","dat","isd","sdb","mdb"};
        for (String sessExtesion : sessionExtensions) {
            File srcFile = new File(configService.getUploadRoot(oID).getAbsolutePath(),
                    sessionName + "." + sessExtesion);
            if (srcFile.canRead()) {
                log.debug("processing file into zip " + srcFile.getName());
                String entryName = sessionName + "." + sessExtesion;
                ZipEntry zipEntry = new ZipEntry(entryName);
                // Copying the source's modification time into the entry makes extracted files keep
                // their on-disk dates.
                zipEntry.setTime(srcFile.lastModified());
                FileInputStream ins = new FileInputStream(srcFile);
                outs.putNextEntry(zipEntry);
                // Copies in 2 KB chunks until read returns -1 at end of file. Each entry is closed
                // before its input file.
                byte[] buffer = new byte[2048];
                int bytes_read;
                while ((bytes_read = ins.read(buffer)) != -1) {
                    outs.write(buffer, 0, bytes_read);
                }
                outs.closeEntry();
                ins.close();
            }
        }
        // Closing the zip stream writes the archive's central directory, so the temp file is a
        // complete zip only after this call.
        outs.close();
        java.nio.file.Path p = Paths.get(tempZipFile.getAbsolutePath());
        // The input stream is opened before the temp file is deleted and is handed to the response
        // as its entity.
        InputStream is = Files.newInputStream(p);
        Files.delete(p);
        // The attachment is named after the original session name, e.g. "Run_20200101T1230.zip".
        return Response.ok(is).header("Content-Disposition", "attachment; filename=" + sessionName + ".zip").build();
    }

    // Imports a session already on the server's file system, running the import during the request
    // and answering 201 with the new session's location.
    @GET
    @Path("/import")
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @ApiOperation(value = "Import a session file from the file system",
            notes = "Import a session file from a file to the database. The path needs to be readable to the server. " +
                    "If the server does not have access to the file, use POST /session/upload instead.",
            tags={ "session" })
    @ApiResponses(value = {
        @ApiResponse(code = 201, message = "Session Imported. Path to new session is returned", response = URI.class,
                responseHeaders = { @ResponseHeader(name = "location", description = "path to newly imported session") }),
        @ApiResponse(code = 500, message = "File not found or error importing")})
    @Produces(MediaType.APPLICATION_JSON)
    public Response importSession(
            @ApiParam(value = "Full path to .ls file or .ls file name",required=true )
            @QueryParam("lsFile") String lsName,
            @ApiParam(value = "Path to .ls file (optional, only used when lsFile is not full path)",required=false )
            @QueryParam("lsPath") String lsPath,
            @HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId
            ){

        // Here the bin directory comes from fileUploader, while stopSession takes its own from
        // configService.
        File binDir = fileUploader.getBinDir();

        if (lsName == null){
            throw new DashboardException("lsFile not specified");
        }
        // Any dot counts as an extension: "run1" becomes "run1.ls", while "run.v2" is kept as
        // given.
        if (!lsName.contains(".")){
            // if no extension in name, append ".ls"
            lsName += ".ls";
        }

        // Without lsPath, the org's upload root is the fallback folder, which is where uploaded
        // session files are looked for.
        if (lsPath == null || lsPath.isEmpty()) {
            lsPath = configService.getUploadRoot(orgId).getAbsolutePath();
        }
        // lsName is first tried on its own, as an absolute path or relative to the server's
        // working directory. Only if that file is missing is it joined to lsPath.
        File loadSessionFile = new File(lsName);

        if (!loadSessionFile.exists()) {
            loadSessionFile = new File(lsPath, lsName);
            if (!loadSessionFile.exists()) {
                throw new DashboardException("File to import not found locally at " + loadSessionFile.getAbsolutePath());
            }
        }

        // The adapter gets the bin dir, the database, the absolute .ls path and the org. call()
        // runs in this request thread and returns the new session's path as text.
        ImportAdapter importAdapter =
                new ImportAdapter(binDir,
                        databaseServiceProvider.getDatabase(),
                        loadSessionFile.getAbsolutePath(),
                        orgId
                );
        try {
            String importedSessionUri = importAdapter.call();
            URI sessionUri = new URI(importedSessionUri);
            Map<String,String> resp = new HashMap<>();
            resp.put("response", "File imported. " +sessionUri);
            // Answers 201 with a Location header set to the returned URI, and repeats it in the
            // JSON body.
            return Response.created(sessionUri).entity(resp).build();
        } catch (Exception e) {
            // Any failure, whether from the import or from parsing the returned text as a URI,
            // becomes a DashboardException that keeps the cause.
            throw new DashboardException("Error importing",e);
        }
    }

    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @ApiOperation(value = "Start running a load session in the local Console.",
                  notes = "Execute a load session in the local Console. " +
                          "'Insert statistics into the database while running' is expected to be enabled " +
                          "in the Console global options in WebLOAD 10.6 and older",
                  tags={ "session" })
    @ApiResponses(value = {
        @ApiResponse(code = 201, message = "Session Started. Path to the running session is returned",
                        response = URI.class),
        @ApiResponse(code = 202, message = "Timeout (60 seconds) waiting for session to start"),
        @ApiResponse(code = 500, message = "Error launching session") })
    public Response startLoadSession(
                @ApiParam(value = "Local path of the load template (.tpl) to run, "
                                + "or JSON structure to run" ,
                                required=true )
                @FormParam("template") String template,
                @ApiParam(value = "Local path to save the resultant Load Session (.ls) file")
                @FormParam("lsPath") String lsPath,
                @ApiParam(value = "File name of the resultant Load Session (.ls) file")
                @FormParam("lsName") String lsName,
                @ApiParam(value = "Test Id or test description")
                @FormParam("testDesc") String testDesc,
                @ApiParam(value = "Created by user name")
                @FormParam("createdBy") String createdBy,
                @ApiParam(value = "Version and build of the system under test")
                @FormParam("versionBuild") String versionBuild,

                @ApiParam(value = "The time, in seconds, to wait for the session to start")
                @FormParam("responseTimeout") @DefaultValue("180") int responseTimeout,
                @ApiParam(value = "Optional id to track session start", required = false)
                @FormParam("requestId") String requestId,
                @ApiParam(value = "Optional virtualClients to allocate in WebRM floating license",
                        required = false)
                @FormParam("virtualClients") long virtualClients,
                @ApiParam(value = "Optional probingClient to allocate in WebRM floating license",
                        required = false)
                @FormParam("probingClient") long probingClient,
                @ApiParam(value = "Optional limit execution Duration to so many seconds",
                        required = false)
                @FormParam("executionDuration") long executionDuration,
                @ApiParam(value = "Optional tell system we're sandboxed",
                        required = false)
                @FormParam("sandbox") long sandbox,
                @ApiParam(value = "tell system who's our customer",
                        required = false)
                @FormParam("customer") long customerId,
                @ApiParam(value = "tell system what's our max VU per run")
                @FormParam("maxVU") long maxVU
            ){
        // Form fields that are not sent bind as 0 for the long parameters and 180 for
        // responseTimeout. All values are forwarded unchanged to startSession.
        return startSession(template, lsPath, lsName, testDesc, createdBy, versionBuild,
                responseTimeout,requestId,
                virtualClients,probingClient,executionDuration,maxVU,sandbox, customerId);
    }

    // Checks the license, asks sessionRunner to launch the session, and maps the outcome to 201
    // (started) or 202 (still waiting). It gives the same responses as checkSessionStatus.
    private Response startSession(String template,
            String lsPath,
            String lsName,
            String testDesc,
            String createdBy,
            String versionBuild,
            int responseTimeout,
            String requestId,
            long virtualClients,
            long probingClient,
            long executionDuration, long maxVU,
            long sandbox, long customerId) {
        // A result of 0 or below blocks the run before anything is launched; any positive value
        // lets it go ahead.
        if (configService.hasWaveExecutionLicense() <=0) {
            log.info("no webload wave license. will not start session and will throw an exception");
            throw new DashboardException("Your license does not allow running sessions");
        } else {
        log.info("webload wave license. will start session");
        }
        log.debug("got sandbox value of " + sandbox + " and customer id of " + customerId);
        log.debug("got customer id of " + customerId);
        // The "service" MDC key tags this thread's log lines. The finally block removes it, so a
        // reused request thread does not carry it into later requests.
        MDC.put("service", "session start");
        log.info("Starting session for template {} requestId {} ",template,requestId);
        try {
            // sessionRunner gets the config and database providers plus every form value. A
            // returned id means the session has started.
            String newSessionId = sessionRunner.startSession(
                    configService, databaseServiceProvider,
                    template, lsPath, lsName,testDesc,createdBy,versionBuild,
                    responseTimeout, requestId, virtualClients,probingClient,executionDuration,maxVU,
                    sandbox, customerId
            );
            log.info("New session started. SessionId="+newSessionId);
            // The location is relative, e.g. id 57 gives "session/57", and the same id is placed
            // in the body as "sessionid".
            URI location = new URI("session/"+newSessionId);
            Map<String,String> resp = new HashMap<>();
            resp.put("response", "New Session started. " +location.toString());
            resp.put("code","STARTED");
            resp.put("sessionid",String.valueOf(newSessionId));
            return Response.created(location).entity(resp).build();
        } catch (URISyntaxException e) {
            log.info("Error Running webload. URISyntaxException:" + e.toString(), e);
            throw new DashboardException("Error running WebLOAD. URISyntaxException ", e);
        } catch (TimeoutException e) {
            log.info("New session not started yet. timeout");
            Map<String,String> resp = new HashMap<>();
            resp.put("response", "Timed out waiting for session to start");
            resp.put("code","TIMEOUT");
            return Response.accepted(resp).build();
        } catch (InterruptedException e) {
            log.info("New session not started yet. timeout");
            Map<String,String> resp = new HashMap<>();
            resp.put("response", "Timed out waiting for session to start, interrupted");
            resp.put("code","TIMEOUT");
            return Response.accepted(resp).build();
        } finally {
            MDC.remove("service");
        }
    }
    // Polling counterpart of POST /session. It waits again for the session tied to requestId and
    // maps the outcomes exactly as startSession does.
    @Path("/starting")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @ApiOperation(value = "Get the session that started",
                    notes = "Get session details started by POST /session. "
                                    + "May return timeout if it didn't yet start",
                    tags={ "session" })
    @ApiResponses(value = {
        @ApiResponse(code = 201, message = "Session Started. Path to the running session is returned",
                        response = URI.class),
        @ApiResponse(code = 202, message = "Timeout (60 seconds) waiting for session to start"),
        @ApiResponse(code = 500, message = "Error launching session") })
    public Response checkSessionStatus(
                    @ApiParam(value = "Full path to .ls file or .ls file name",required=true )
                    @QueryParam("responseTimeout") @DefaultValue("180") int responseTimeout,
                    @ApiParam(value = "Optional RequestId for tracking", required = false)
                    @QueryParam("requestId") String requestId
            ){
        MDC.put("service", "session check");
        log.debug("Checking if session started. requestId: {}",requestId);
        try {
            // Both the wait and the matching of requestId to a session are left to sessionRunner.
            // Only the id it returns is used to build the response.
            String newSessionId = sessionRunner.checkSessionStatus(responseTimeout,requestId);
            log.info("New session started. SessionId="+newSessionId);
            URI location = new URI("session/"+newSessionId);
            Map<String,String> resp = new HashMap<>();
            resp.put("response", "New Session started. " +location.toString());
            resp.put("code","STARTED");
            resp.put("sessionid",String.valueOf(newSessionId));
            return Response.created(location).entity(resp).build();
        } catch (URISyntaxException e) {
            log.info("Error Running webload. URISyntaxException:" + e.toString(), e);
            throw new DashboardException("Error running WebLOAD. URISyntaxException ", e);
        } catch (TimeoutException e) {
            log.info("New session not started yet. timeout");
            Map<String,String> resp = new HashMap<>();
            resp.put("response", "Timed out waiting for session to start");
            resp.put("code","TIMEOUT");
            return Response.accepted(resp).build();
        } catch (InterruptedException e) {
            log.info("New session not started yet. timeout");
            Map<String,String> resp = new HashMap<>();
            resp.put("response", "Timed out waiting for session to start, interrupted");
            resp.put("code","TIMEOUT");
            return Response.accepted(resp).build();
        } finally {
            MDC.remove("service");
        }
    }


    // Tri-state check for one WebLOAD process id: 1 if tasklist lists webload.exe with that id, 0
    // if tasklist finished cleanly without it, and -1 if tasklist could not be run or exited
    // non-zero.
    private int isProcessRunning(String id) {

        try {
            log.debug("getting tasklist");
            // tasklist is a Windows command. Stderr is merged into stdout so that reading the one
            // stream cannot stall on unread error output.
            ProcessBuilder pb = new ProcessBuilder("tasklist");
            pb.redirectErrorStream(true);
            Process p = pb.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;

            // Image Name                     PID  Session Name        Session#    Mem Usage
            // WebLOAD.exe                  15696 Services                   0     10,880 K
            Pattern pattern = Pattern.compile("webload\\.exe *(\\d+)", Pattern.CASE_INSENSITIVE);
            while ((line = br.readLine()) != null) {  // run line by line, should be processed on the fly or it might choke
            	log.debug(line);
                // find() searches anywhere in the line, case-insensitively. The sample row above
                // yields "15696", which is compared to id as text, so "015696" would not count as
                // equal.
                Matcher m = pattern.matcher(line);
                if (m.find()) {
                    String pid = m.group(1);
                    log.debug("WebLOAD PID:"+pid);
                    if (pid.equals(id)) {
                        return 1;   // true
                    }
                }
            }

            // Reached only when no row matched. A non-zero exit turns "not found" into -1, so a
            // failed listing is not mistaken for a stopped process.
            int exitValue = p.waitFor();
            if (exitValue != 0) {
                log.error("Error checking is webload is running. tasklist = {}", exitValue);
                return -1;
            }
            log.debug("WebLOAD PID not found");
            return 0;
        } catch (IOException e) {
            log.error("Error checking is webload is running", e);
            return -1;
        } catch (InterruptedException e) {
            log.error("Error checking is webload is running", e);
            return -1;
        }
    }

    // Same tasklist scan as isProcessRunning, but it accepts any webload.exe row and returns that
    // row's pid.
    private long webLoadRunningPid() {

        // 0 - not running
        // pid - running pid
        // -1 - error
        try {
            log.debug("getting tasklist");
            ProcessBuilder pb = new ProcessBuilder("tasklist");
            pb.redirectErrorStream(true);
            Process p = pb.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;

            // Image Name                     PID  Session Name        Session#    Mem Usage
            // WebLOAD.exe                  15696 Services                   0     10,880 K
            Pattern pattern = Pattern.compile("webload\\.exe *(\\d+)", Pattern.CASE_INSENSITIVE);
            while ((line = br.readLine()) != null) {  // run line by line, should be processed on the fly or it might choke
                 log.debug(line);
                Matcher m = pattern.matcher(line);
                if (m.find()) {
                    String pid = m.group(1);
                    log.debug("WebLOAD PID:"+pid);
                    // Returns at the first matching row, so with several webload.exe processes
                    // only the first one in tasklist order is reported.
                    return Long.valueOf(pid);
                }
            }

            // A clean exit with no match gives 0, and a failing tasklist gives -1. Both differ
            // from a real pid, which is always positive.
            int exitValue = p.waitFor();
            if (exitValue != 0) {
                log.error("Error checking is webload is running. tasklist = {}", exitValue);
                return -1;
            }
            log.debug("WebLOAD PID not found");
            return 0;
        } catch (IOException e) {
            log.error("Error checking is webload is running", e);
            return -1;
        } catch (InterruptedException e) {
            log.error("Error checking is webload is running", e);
            return -1;
        }
    }

    // Only a positive pid counts as running, so a tasklist error (-1) reads the same as "not
    // running" (0).
    private boolean isWebLoadRunning(){
        long webLoadRunningPid = webLoadRunningPid();
        return webLoadRunningPid > 0;
    }

    // Asks the console to stop, polls for up to about two minutes, and force-kills WebLOAD if it
    // is still alive. It then records the outcome as the session's aborted reason and returns it.
    private Response stopSession(int sessionId) {
        MDC.put("service", "session stop");
        log.info("Trying to stop session {}",sessionId);
        // Becomes both the response message and the reason stored on the session. It stays empty
        // when polling ends on a failed process check.
        String failedReason = "";
        // Starts at 0, so when WebLOAD is not running the graceful step is skipped but the polling
        // below still runs. Its first round, after 5 seconds, then reports "WebLOAD execution
        // stopped."
        int retValGracefull= 0;
        String processId = "";
        Runtime rt = Runtime.getRuntime();

        try {
            // TestTalkPing.exe is looked up in configService's bin directory, which is also its
            // working directory when started.
            File binDir = configService.getBinDir();
            File TTPingExe = new File(binDir, "TestTalkPing.exe");


            if (isWebLoadRunning()) {
	            // notify the console's MonitorControl address at localhost to stop
            	String externalId = databaseServiceProvider.getDatabase().getExternalIdforSession(sessionId);
            	String address = "MonitorControl";
            	if (externalId != null) {
            		String[] vars = externalId.split(":");
            		address += vars[0];
            		if (vars.length > 1) {
            			processId = vars[1];
            		}
            	} else {
            		log.debug("No special external saas address supplied");
            	}

	            log.debug("Initial check shows webload is running. calling TTPing");

	            // This string is only logged. The process itself is started from the argument list
	            // built below.
	            String cmd = TTPingExe.getAbsolutePath() + " -c " +
	                    address + "@localhost" + " stop " + sessionId;
	            log.debug("executing stop command with: " + cmd);
	            List<String> args = new ArrayList<String>();
	            args.add(TTPingExe.getAbsolutePath());
	            args.add("-c");
	            args.add(address + "@localhost");
	            args.add("stop");
	            ProcessBuilder pb = new ProcessBuilder(args);
	            pb.directory(binDir);
	            pb.redirectErrorStream(true);
	            // TestTalkPing's exit code picks the branch below: 0 leads to polling, 1 means not
	            // running, and any other code is reported as an error with that code.
	            Process processGracefull = pb.start();

	            try {
	                retValGracefull = processGracefull.waitFor();
	                log.debug("TTPing was called. retval is {}", retValGracefull);
	            } catch (InterruptedException e) {
	                log.debug("interrupted");
	                retValGracefull = -1;
	            }
            } else {
            	log.debug("stopping webload but it's not running");
            }


            // Polling runs up to 24 rounds of 5 seconds, about two minutes. It checks the specific
            // pid when one is known and otherwise any webload.exe process.
            if (retValGracefull == 0) {
                int tries = 0;
                boolean isRunningBool = true;
                int isRunning = 0;
                while (tries < 24) {
                    try {
                        // An interrupt during the sleep is swallowed, and the round goes on to its
                        // check.
                        Thread.sleep(5000); // wait a bit for webload to stop
                    } catch (InterruptedException e) {
                    }

	            	// case that webLoadPid is passed on stop
	            	if (!processId.isEmpty())
	            	{
	            		// A check error (-1) leaves the loop with isRunning at -1, so no kill
	            		// follows. A 0 means the process is gone.
	            		isRunning = isProcessRunning(processId);
	                    if (isRunning == -1) {
	                        log.error("failed to check if webload process is still running");
	                        break;
	                    } else if (isRunning == 0) {
	                        failedReason = "WebLOAD execution stopped.";
	                        break;
	                    }
	            	}
	            	else    // case no pid was supplied
	            	{
	                	isRunningBool = isWebLoadRunning();

	                    if (isRunningBool == false) {
	                        failedReason = "WebLOAD execution stopped.";
	                        break;
	                    }
	            	}
                    tries++;
                }

            	// && binds before ||. The kill runs when a pid is known and the last check still
            	// found it (1), or when no pid is known and some webload.exe is still listed;
            	// either case means all 24 rounds were used.
            	if (!processId.isEmpty() && isRunning == 1 || processId.isEmpty() && isRunningBool) {
	                Process processKill;
	                int retVal;
	                if (!processId.isEmpty())
	                {
	                	log.warn("WebLOAD did not stop. killing process " + processId);
	                	// Runtime.exec splits the string on spaces, so taskkill receives /F, /PID
	                	// and the pid as separate arguments.
	                	processKill = rt.exec(TASKKILL_FORCE_WEBLOAD_PID + processId);

		                try {
		                    retVal = processKill.waitFor();
		                } catch (InterruptedException e) {
		                    log.debug("interrupted");
		                    retVal = -1;
		                }
	                }
	                else
	                {
	                	log.warn("WebLOAD did not stop. killing process");
		                processKill = rt.exec(TASKKILL_FORCE_WEBLOAD);

		                try {
		                    retVal = processKill.waitFor();
		                } catch (InterruptedException e) {
		                    log.debug("interrupted");
		                    retVal = -1;
		                }
	                }

	                // Only taskkill's exit code sets the text: 0 gives "aborted", 128 gives
	                // "stopped", and any other code is included in the message.
	                if (retVal == 0){
	                    failedReason = "WebLOAD execution aborted.";
	                } else if (retVal == 128) {
	                    failedReason = "WebLOAD execution stopped.";
	                } else {
	                    failedReason =  "WebLOAD execution not aborted. (code=" + retVal + ")" ;
	                }
            	}
            } else if (retValGracefull == 1) {
                // An exit code of 1 from TestTalkPing is read as WebLOAD not running, and no
                // polling or kill follows.
                failedReason = "WebLOAD not running";
            } else {
                failedReason =  "WebLOAD not running or error. (code=" + retValGracefull + ")" ;
            }

            // The session is marked aborted with the reason on every path that reaches here, "not
            // running" included. Exactly one updated row is expected; otherwise the message notes
            // it but the response is still 200.
            int affectedRows = databaseServiceProvider.getDatabase().updateSessionAborted(sessionId, failedReason);
            if (affectedRows != 1){
                failedReason += " Session data not updated.";
            }
            log.info("Stopping session {} - {}",sessionId, failedReason);
            Map<String,String> resp = new HashMap<>();
            resp.put("message", failedReason);
            resp.put("code", "STOPPED");
            resp.put("sessionid",String.valueOf(sessionId));
            // Always 200 with code STOPPED, so callers tell the outcomes apart only by the message
            // text.
            return Response.ok().entity(resp).build();

        } catch (IOException e) {
            // IOException comes from starting TestTalkPing or taskkill; SQLException comes from
            // the external-id lookup or the aborted update.
            throw new DashboardException("Error stopping WebLOAD",e);
        } catch (SQLException e) {
            throw new DashboardException("Error stopping WebLOAD - error updating session",e);
        } finally {
            MDC.remove("service");
        }
    }


    @POST
    @Path("/stop/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @ApiOperation(value = "Stop a running session",
            notes = "Try to abort the current running execution; mark session as Aborted",
            tags={ "session" })
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Session Started. Path to the running session is returned",
                    response = URI.class),
            @ApiResponse(code = 500, message = "Error launching session") })
    public Response stopLoadSession(
            @ApiParam(value = "Id of the Session to stop",required=false )
            @PathParam("id") int sessionId
    ) throws SQLException {

        // POST /session/stop/{id} simply delegates to stopSession with the path id.
        return stopSession(sessionId);
    }

}
