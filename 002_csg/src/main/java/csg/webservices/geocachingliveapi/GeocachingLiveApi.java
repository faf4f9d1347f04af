/*
 * Wraps the Geocaching Live API web service: each public method builds a request, sends it to the
 * configured host over HTTPS through the inherited GET/POST helpers, and maps the JSON reply with
 * a shared Jackson mapper into the csg data model. Construction fetches the API limits at once, so
 * every later premium or limit check reads that one stored copy. The two cache searches share a
 * running count of caches left for the day; it starts high and is replaced by the server's figure
 * after each search page. Long jobs report target, progress, messages and a final status to an
 * optional inherited progress listener, and page through results with a busy-wait pause between
 * requests.
 */
package csg.webservices.geocachingliveapi;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.fasterxml.jackson.module.afterburner.AfterburnerModule;

import csg.datamodel.Geocache;
import csg.datamodel.Image;
import csg.datamodel.Limits;
import csg.datamodel.Log;
import csg.datamodel.Member;
import csg.datamodel.Status;
import csg.datamodel.Trackable;
import csg.datamodel.TrackableLog;
import csg.datamodel.TravelPoint;
import csg.datamodel.UserProfile;
import csg.datamodel.WayPoint;
import csg.datamodel.response.GeocacheLogsByCacheCodeResponse;
import csg.datamodel.response.GetApiLimitsResponse;
import csg.datamodel.response.GetCacheIdsFavoritedByUserResponse;
import csg.datamodel.response.GetOwnedTrackablesResponse;
import csg.datamodel.response.GetTrackableLogsResponse;
import csg.datamodel.response.GetTrackablesResponse;
import csg.datamodel.response.GetUserGalleryResponse;
import csg.datamodel.response.GetUsersCacheLogsResponse;
import csg.datamodel.response.SearchForGeocachesResponse;
import csg.datamodel.response.TrackableTravelListResponse;
import csg.datamodel.response.UserProfileResponse;
import csg.exceptions.GeocacheLimitExceededException;
import csg.exceptions.GeocachingLiveApiStatusException;
import csg.exceptions.WebServiceStatusException;
import csg.webservices.ApiCallStatus;
import csg.webservices.InternetConnection;

import java.io.IOException;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;

/**
 * Wrapper for the Geocaching Live API.<br>
 * 
 *
 */
public class GeocachingLiveApi extends InternetConnection {
    /**
     * All logging goes to the root log4j logger rather than a class-specific one.
     */
    private static final Logger LOGGER = Logger.getRootLogger();

    /**
     * Published as the status message at the start of most calls, which clears any message left by
     * an earlier call.
     */
    private static final String EMPTY = "";

    /**
     * Filler value for every string field of the device info block sent with profile requests.
     */
    private static final String NOT_AVAILABLE = "na";

    /**
     * Status code 1 is published when a search has to be cut short because the daily cache
     * allowance is lower than what was asked for; the listener then gets this instead of the
     * normal completion status.
     */
    private static final ApiCallStatus STATUS_CACHE_LIMIT_EXCEEDED = new ApiCallStatus(1, "Maximale Anzahl abrufbarer Caches pro Tag erreicht");

    /**
     * Message of the code 0 status that calls publish when they finish without hitting the cache
     * limit.
     */
    private static final String TASK_ACCOMPLISHED = "Abgeschlossen";

    /**
     * Relative endpoint paths, appended to the configured API path. Paths with a placeholder in
     * braces are filled in by String.replace before sending; the access token placeholder is
     * filled in only by doGet, so POST endpoints carry the token in their JSON body instead.
     */
    private static final String GET_USER_GALLERY = "/GetUserGallery?format=json";
    private static final String GET_API_LIMITS = "/GetAPILimits?format=json&accessToken={ACCESSTOKEN}";
    private static final String GET_FAVORITED_GCCODES = "/GetCacheIdsFavoritedByUser?format=json&accessToken={ACCESSTOKEN}";
    private static final String GET_OWNED_TRACKABLES = "/GetOwnedTrackables?format=json";
    private static final String GET_TRACKABLE_TRAVEL_LIST = "/GetTrackableTravelList?format=json&accessToken={ACCESSTOKEN}&tbCode={TBCODE}";
    private static final String GET_LOGS_BY_GCCODE = "/GetGeocacheLogsByCacheCode?format=json&accessToken={ACCESSTOKEN}&cacheCode={CACHECODE}&startIndex={STARTINDEX}&maxPerPage={MAXPERPAGE}";
    private static final String GET_USERS_CACHELOGS = "/GetUsersGeocacheLogs?format=json";
    private static final String GET_OWN_USER_PROFILE = "/GetYourUserProfile?format=json";
    private static final String GET_TRACKABLES_BY_TB_CODE = "/GetTrackablesByTBCode?format=json&accessToken={ACCESSTOKEN}&tbCode={TBCODE}&trackableLogCount={TRACKABLELOGCOUNT}";
    private static final String GET_LOGS_BY_TBCODE = "/GetTrackableLogsByTBCode?format=json&accessToken={ACCESSTOKEN}&tbCode={TBCODE}&startIndex={STARTINDEX}&maxPerPage={MAXPERPAGE}";

    /**
     * POST endpoint shared by the search by owner and the search by cache code; only the filter
     * object in the body differs.
     */
    private static final String SEARCH_FOR_GEOCACHES = "/SearchForGeocaches?format=json";

    /**
     * Placeholders replaced literally in the path templates above; each must match the brace text
     * in the templates exactly, or the placeholder is sent unchanged.
     */
    private static final String TOKEN_ACCESSTOKEN = "{ACCESSTOKEN}";
    private static final String TOKEN_TBCODE = "{TBCODE}";
    private static final String TOKEN_GCCODE = "{CACHECODE}";
    private static final String TOKEN_STARTINDEX = "{STARTINDEX}";
    private static final String TOKEN_MAXPERPAGE = "{MAXPERPAGE}";
    private static final String TOKEN_TB_LOGCOUNT = "{TRACKABLELOGCOUNT}";

    /**
     * JSON field names written into POST bodies by several methods.
     */
    private static final String JSON_TOKEN_ACCESSTOKEN = "AccessToken";
    private static final String JSON_TOKEN_MAX_PER_PAGE = "MaxPerPage";
    private static final String JSON_TOKEN_START_INDEX = "StartIndex";

    /**
     * Page size of cache searches. In the search by owner a page of exactly this size means more
     * pages may follow; in the search by code it is the batch size of codes per request.
     */
    private static final int MAX_CACHES_PER_REQUEST = 20;

    /**
     * Pause in milliseconds after each batch in the search by cache code.
     */
    private static final int PAUSE_BETWEEN_REQUESTS = 150;

    /**
     * Pause in milliseconds before fetching the next page of cache or trackable logs.
     */
    private static final int LONG_PAUSE_BETWEEN_REQUESTS = 2500;

    /**
     * Supplies the API host, the base path and the access key read by every request.
     */
    private final transient AbstractLiveApiConfiguration configuration;

    /**
     * Limits fetched once in the constructor; getApiLimits and isPremium read this copy and it is
     * never refreshed.
     */
    private final transient Limits limits;

    /**
     * Caches still allowed today. The initial value only lets the first search run; after each
     * search page it is overwritten by the CachesLeft figure from the response, and a value of 0
     * makes both cache searches throw before sending anything.
     */
    private transient int remainingCaches = 100000;

    /**
     * Shared by all calls. Both Jackson modules are registered in the constructor, Joda for the
     * date types; because a later configure call on this mapper changes it for the whole instance,
     * settings made in one method also apply to later reads in every other method.
     */
    private final transient ObjectMapper objectMapper = new ObjectMapper();

    /**
     * The configuration must be assigned before retrieveApiLimits runs, because doGet reads host,
     * path and access key from it; a failing limits request or a non-zero API status therefore
     * makes the constructor throw and no object is created.
     */
    public GeocachingLiveApi(AbstractLiveApiConfiguration config, String proxyname, Integer portnumber, boolean useProxy) throws WebServiceStatusException, GeocachingLiveApiStatusException {
        super(proxyname, portnumber, useProxy);
        this.objectMapper.registerModule(new JodaModule());
        this.objectMapper.registerModule(new AfterburnerModule());
        this.configuration = config;
        this.limits = retrieveApiLimits();
    }

    /**
     * Returns whether the user is a premium member or not.<br>
     * Fails for some reason? -> Returns <code>false</code>
     * 
     * @return <code>true</code> if premium member.
     */
    public boolean isPremium() {
        // Any exception, including a missing limits object, is logged and reported as not premium
        // instead of being passed on.
        try {
            // Premium is decided only by the membership type in the stored limits equalling 30;
            // every other value returns false.
            if (this.getApiLimits().getMembershipType() == 30) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            LOGGER.error("Determination of membership failed", ex);
            return false;
        }
    }

    /**
     * Requests all caches hidden by the given user in the given range.
     * 
     * @param username
     *            Username of the cache owner
     * @param wayPoint
     *            Coordinates to search from
     * @return Sequence of caches
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     * @throws GeocacheLimitExceededException
     */
    public List<Geocache> getCachesHiddenByUser(String username, WayPoint wayPoint)
            throws WebServiceStatusException, GeocachingLiveApiStatusException, GeocacheLimitExceededException {
        // Progress runs on a fixed scale of 2: step 1 at start, step 2 once all pages are in,
        // however many pages it takes.
        LOGGER.info("Running getCachesHiddenByUser (Username: " + username + "; Waypoint: " + wayPoint);
        boolean statusSet = false;

        try {
            publishStatusMessage(EMPTY);
            publishTarget(2);
            publishProgress(1);
            // With no allowance left nothing is sent and the caller gets
            // GeocacheLimitExceededException.
            if (this.remainingCaches == 0) {
                throw new GeocacheLimitExceededException();
            }
            List<Geocache> retList = new ArrayList<Geocache>();
            int retrievedTotal = 0;
            // Seeded with a full page size so the loop runs at least once; afterwards it holds the
            // size of the last page.
            int retrievedCaches = MAX_CACHES_PER_REQUEST;
            int runs = 0;
            // Paging goes on only while a full page comes back. Example with 47 matching caches:
            // pages of 20, 20 and 7 are fetched with start indices 0, 20 and 40, and the short
            // page of 7 ends the loop.
            while (retrievedCaches == MAX_CACHES_PER_REQUEST) {
                int maxPerPage = MAX_CACHES_PER_REQUEST;
                // When the allowance is below a page, the page is shrunk to what is left and the
                // limit status is published once; the final completion status is then suppressed.
                if (this.remainingCaches < MAX_CACHES_PER_REQUEST) {
                    maxPerPage = this.remainingCaches;
                    publishStatus(STATUS_CACHE_LIMIT_EXCEEDED);
                    statusSet = true;
                }
                JsonFactory jsonFactory = new JsonFactory();
                StringWriter load = new StringWriter();
                JsonGenerator jsonGenerator = jsonFactory.createGenerator(load);
                jsonGenerator.writeStartObject();
                jsonGenerator.writeStringField(JSON_TOKEN_ACCESSTOKEN, this.configuration.getAccessKey());
                jsonGenerator.writeNumberField("GeocacheLogCount", 0);
                jsonGenerator.writeNumberField("TrackableLogCount", 0);
                jsonGenerator.writeNumberField(JSON_TOKEN_MAX_PER_PAGE, maxPerPage);
                // The start index is the page size times the number of earlier runs, so run 0
                // starts at 0 and run 1 at 20; the post-increment makes runs count the request
                // being built.
                jsonGenerator.writeNumberField(JSON_TOKEN_START_INDEX, MAX_CACHES_PER_REQUEST * runs++);
                jsonGenerator.writeBooleanField("IsLite", false);
                jsonGenerator.writeObjectFieldStart("HiddenByUsers");
                jsonGenerator.writeArrayFieldStart("UserNames");
                jsonGenerator.writeString(username);
                jsonGenerator.writeEndArray();
                jsonGenerator.writeEndObject();
                jsonGenerator.writeObjectFieldStart("PointRadius");
                // The point and this large radius are always sent, so the search centres on the
                // given waypoint; its latitude and longitude must not be null.
                jsonGenerator.writeNumberField("DistanceInMeters", 50000000);
                jsonGenerator.writeObjectFieldStart("Point");
                jsonGenerator.writeNumberField("Latitude", wayPoint.getLat().doubleValue());
                jsonGenerator.writeNumberField("Longitude", wayPoint.getLon().doubleValue());
                jsonGenerator.writeEndObject();
                jsonGenerator.writeEndObject();
                jsonGenerator.writeEndObject();
                jsonGenerator.close();

                // Non-200 replies come back from doPost as WebServiceStatusException, which passes
                // straight to the caller; only IOExceptions are wrapped below.
                String responseJson = doPost(SEARCH_FOR_GEOCACHES, load.toString());
                // Published before this page is counted, so the message shows the total from
                // earlier pages.
                this.publishStatusMessage(String.valueOf(retrievedTotal) + " Caches");
                SearchForGeocachesResponse response = this.objectMapper.readValue(responseJson, SearchForGeocachesResponse.class);
                LOGGER.info("Retrieved own caches from index " + MAX_CACHES_PER_REQUEST * (runs - 1) + " to " + (MAX_CACHES_PER_REQUEST * (runs - 1) + maxPerPage));
                // The next loop test uses this count: any page below 20 stops paging.
                retrievedCaches = response.getGeocaches().size();
                retrievedTotal += retrievedCaches;
                retList.addAll(response.getGeocaches());

                // The server's remaining allowance replaces the local counter after every page, so
                // the next page size and the next call both use it.
                this.remainingCaches = response.getCacheLimits().getCachesLeft();
            }
            publishProgress(2);
            // The completion status is published only if the limit status was not set during
            // paging.
            if (!statusSet) {
                publishStatus(new ApiCallStatus(0, TASK_ACCOMPLISHED));
            }
            return retList;
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Request all caches with the given cachecodes.
     * 
     * @param gcCodes
     *            The cachecodes of the wanted caches
     * @return Sequence of caches
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     * @throws GeocacheLimitExceededException
     */
    public List<Geocache> getCachesByGcCode(List<String> gcCodes)
            throws WebServiceStatusException, GeocachingLiveApiStatusException, GeocacheLimitExceededException {
        // Unlike the search by owner, this method does not publish progress at the start and does
        // not wrap IOExceptions; a failure in one batch is logged and the remaining batches still
        // run.
        LOGGER.info("Running getCachesByGcCode");
        if (this.remainingCaches == 0) {
            throw new GeocacheLimitExceededException();
        }
        boolean statusSet = false;
        List<String> codes;
        List<Geocache> retList = new ArrayList<Geocache>();
        int retrievedTotal = 0;
        // When fewer caches are allowed than codes were given, the code list is cut down to a
        // prefix before batching and the limit status is published.
        if (this.remainingCaches < gcCodes.size()) {
            codes = gcCodes.subList(0, this.remainingCaches - 1);
            publishStatus(STATUS_CACHE_LIMIT_EXCEEDED);
            statusSet = true;
        } else {
            codes = gcCodes;
        }

        // One progress step per batch. Example with 45 codes: 45 / 20 + 1 gives 3 batches,
        // matching the loop count below.
        publishTarget(codes.size() / MAX_CACHES_PER_REQUEST + 1);
        publishStatusMessage(EMPTY);

        SearchForGeocachesResponse response = null;
        for (int i = 0; i < ((codes.size() / MAX_CACHES_PER_REQUEST) + 1); i++) { // +1 For Rounding issues
            try {
                JsonFactory jsonFactory = new JsonFactory();
                StringWriter load = new StringWriter();
                JsonGenerator jsonGenerator = jsonFactory.createGenerator(load);
                jsonGenerator.writeStartObject();
                jsonGenerator.writeStringField(JSON_TOKEN_ACCESSTOKEN, this.configuration.getAccessKey());
                jsonGenerator.writeNumberField("GeocacheLogCount", 0);
                jsonGenerator.writeNumberField("TrackableLogCount", 0);
                jsonGenerator.writeNumberField(JSON_TOKEN_MAX_PER_PAGE, MAX_CACHES_PER_REQUEST);
                // Start index stays 0 because each request names its codes directly; batching is
                // done by choosing which codes to send.
                jsonGenerator.writeNumberField(JSON_TOKEN_START_INDEX, 0);
                jsonGenerator.writeBooleanField("IsLite", false);
                jsonGenerator.writeObjectFieldStart("CacheCode");
                jsonGenerator.writeArrayFieldStart("CacheCodes");

                int codesToRetrieve;
                // Works out the end index of this batch in the code list. For 45 codes: batch 0
                // ends at 20, batch 1 at 40, and batch 2 would end at 60, so it is clamped to 45.
                if (((i + 1) * MAX_CACHES_PER_REQUEST) > codes.size()) {
                    codesToRetrieve = codes.size();
                } else {
                    codesToRetrieve = (i + 1) * MAX_CACHES_PER_REQUEST;
                }
                // A server allowance below the batch end index lowers the end index to that
                // allowance and marks the limit status.
                if (this.remainingCaches < codesToRetrieve) {
                    codesToRetrieve = this.remainingCaches;
                    publishStatus(STATUS_CACHE_LIMIT_EXCEEDED);
                    statusSet = true;
                }
                // Sends codes from this batch's start index up to the end index computed above;
                // for 45 codes the batches are 0 to 20, 20 to 40 and 40 to 45.
                for (String code : codes.subList(i * MAX_CACHES_PER_REQUEST, codesToRetrieve)) {
                    jsonGenerator.writeString(code);
                }
                jsonGenerator.writeEndArray();
                jsonGenerator.writeEndObject();
                jsonGenerator.writeEndObject();
                jsonGenerator.close();

                String postResult = doPost(SEARCH_FOR_GEOCACHES, load.toString());
                // From here on the shared mapper ignores JSON properties it has no field for, for
                // this and all later reads by this instance.
                this.objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                response = this.objectMapper.readValue(postResult, SearchForGeocachesResponse.class);
                retList.addAll(response.getGeocaches());
                retrievedTotal += response.getGeocaches().size();
                publishStatusMessage(String.valueOf(retrievedTotal) + " Caches");
                // The server's allowance after this batch feeds the limit check in the next batch
                // and in later calls.
                this.remainingCaches = response.getCacheLimits().getCachesLeft();
                publishProgress(i + 1);
                // Spaces requests apart by busy-waiting; the pause also follows the last batch.
                pause(PAUSE_BETWEEN_REQUESTS);
            } catch (IOException ex) {
                // Only the IOException is logged; the batch's caches are lost and the loop goes on
                // with the next batch.
                LOGGER.error(ex);
            }
        }
        // The completion status is published only if no batch hit the limit.
        if (!statusSet) {
            publishStatus(new ApiCallStatus(0, TASK_ACCOMPLISHED));
        }
        return retList;
    }

    /**
     * Retrieves all cachelogs from a user in a given time range.
     * 
     * @param username
     *            Username of the logwriter
     * @param startDate
     * @param endDate
     * @param logTypes
     * @param excludeArchived
     * @return Sequence of cachelogs
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     */
    public List<Log> getUsersCacheLogs(String username, DateTime startDate, DateTime endDate, Long[] logTypes, Boolean excludeArchived)
            throws WebServiceStatusException, GeocachingLiveApiStatusException {
        // Fetches all matching logs in one request: the page size asks for Integer.MAX_VALUE
        // entries from index 0, and progress runs on a scale of 2. logTypes must not be null,
        // since the loop over it would fail.
        LOGGER.info("Running getUsersCacheLogs (Username: " + username + "; StartDate: " + startDate + "; EndDate: " + endDate + "; LogTypes: " + logTypes
                + "; excludeArchived: " + excludeArchived);
        try {
            this.publishStatusMessage(EMPTY);
            this.publishTarget(2);
            JsonFactory jsonFactory = new JsonFactory();
            StringWriter load = new StringWriter();
            JsonGenerator jsonGenerator = jsonFactory.createGenerator(load);
            jsonGenerator.writeStartObject();
            jsonGenerator.writeStringField(JSON_TOKEN_ACCESSTOKEN, this.configuration.getAccessKey());
            jsonGenerator.writeStringField("Username", username);
            jsonGenerator.writeObjectFieldStart("Range");
            // Dates go out in the "/Date(milliseconds)/" JSON date form; a start at 1000 ms after
            // the epoch becomes "/Date(1000)/".
            jsonGenerator.writeStringField("StartDate", "/Date(" + startDate.getMillis() + ")/");
            jsonGenerator.writeStringField("EndDate", "/Date(" + endDate.getMillis() + ")/");
            jsonGenerator.writeEndObject();
            jsonGenerator.writeArrayFieldStart("LogTypes");
            for (Long logType : logTypes) {
                jsonGenerator.writeNumber(logType);
            }
            jsonGenerator.writeEndArray();
            jsonGenerator.writeBooleanField("ExcludeArchived", excludeArchived);
            jsonGenerator.writeNumberField(JSON_TOKEN_MAX_PER_PAGE, Integer.MAX_VALUE);
            jsonGenerator.writeNumberField(JSON_TOKEN_START_INDEX, 0);
            jsonGenerator.writeEndObject();
            jsonGenerator.close();

            // Step 1 is published before the request and step 2 after the reply is mapped, so a
            // failing request leaves progress at 1.
            this.publishProgress(1);
            GetUsersCacheLogsResponse response = this.objectMapper.readValue(doPost(GET_USERS_CACHELOGS, load.toString()), GetUsersCacheLogsResponse.class);
            this.publishProgress(2);
            this.publishStatus(new ApiCallStatus(0, TASK_ACCOMPLISHED));
            return response.getLogs();
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Requests all logs for the given cache.
     * 
     * @param gcCode
     *            The cachecode of the wanted cache
     * @param lastId
     * @return Sequence of logs
     * @throws GeocachingLiveApiStatusException
     * @throws WebServiceStatusException
     */
    public List<Log> getGeocacheLogsByCacheCode(String gcCode, Long lastId) throws GeocachingLiveApiStatusException, WebServiceStatusException {
        // Pages always start at index 0; the offset is logged before any request, so the log line
        // always shows 0.
        Integer offset = 0;
        LOGGER.info("Running getGeocacheLogsByCacheCode (Cachecode: " + gcCode + "; Offset: " + offset);
        try {
            GeocacheLogsByCacheCodeResponse response;
            this.publishStatusMessage(gcCode);
            // Seeded with a full page of 30 so the loop runs at least once; every request asks for
            // 30 logs.
            int logsReceived = 30;
            int totalLogsReceived = 0;
            List<Log> returnList = new ArrayList<Log>();
            // A page shorter than 30 ends paging even after a continue, because the loop test is
            // checked again. lastId must not be null, since it is unboxed in the comparison below.
            while (logsReceived >= 30) {
                try {
                    // doGet fills in the access token placeholder; the cache code, start index and
                    // page size are replaced here.
                    response = this.objectMapper.readValue(doGet(GET_LOGS_BY_GCCODE.replace(TOKEN_GCCODE, gcCode).replace(TOKEN_STARTINDEX, offset.toString())
                            .replace(TOKEN_MAXPERPAGE, "30")), GeocacheLogsByCacheCodeResponse.class);
                    LOGGER.info("Retrieved logs from index " + offset + " to " + (offset + 30) + " for Cache " + gcCode);
                    LOGGER.info("Responsestatus: " + response.getStatus().getStatusCode() + " - " + response.getStatus().getStatusMessage());
                    // A reply without a log list counts as zero logs, which ends the loop.
                    if (response.getLogs() == null) {
                        logsReceived = 0;
                    } else {
                        returnList.addAll(response.getLogs());
                        logsReceived = response.getLogs().size();
                    }
                    // The offset moves by the number of logs actually returned, not by the page
                    // size.
                    offset = offset + logsReceived;
                    totalLogsReceived += logsReceived;

                    this.publishStatusMessage(gcCode + " (" + totalLogsReceived + " Logs)");
                    // Keep paging only while the newest known log has not been reached yet
                    if ((response.getLogs() != null) && (response.getLogs().size() >= 1) && (response.getLogs().get(response.getLogs().size() - 1).getId() >= lastId)) {
                        pause(LONG_PAUSE_BETWEEN_REQUESTS);
                        continue;
                    }
                } catch (WebServiceStatusException ex) {
                    LOGGER.warn("Webrequest failed", ex);
                    continue;
                }
                // Reached when the last page was empty or its final log id is below lastId.
                break;
            }
            this.publishStatus(new ApiCallStatus(0, TASK_ACCOMPLISHED));
            return returnList;
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Returns all travel points from the given trackable.
     * 
     * @param tbcode
     *            Code of the trackable
     * @return Sequence of travel points
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     */
    public List<TravelPoint> getTrackableTravelList(String tbcode) throws WebServiceStatusException, GeocachingLiveApiStatusException {
        // The status message is set to the trackable code, and completion is published even though
        // other calls, such as the owned-trackables loop, may still be running.
        LOGGER.info("Running getTrackableTravelList (TBCode: " + tbcode + ")");
        try {
            this.publishStatusMessage(tbcode);
            // Only the code placeholder is replaced here; doGet supplies the access token.
            TrackableTravelListResponse response = this.objectMapper.readValue(doGet(GET_TRACKABLE_TRAVEL_LIST.replace(TOKEN_TBCODE, tbcode)),
                    TrackableTravelListResponse.class);
            this.publishStatus(new ApiCallStatus(0, TASK_ACCOMPLISHED));
            return response.getTrackableTravels();
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Request all trackables currently owned by the user.
     * 
     * @return Sequence of trackables
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     */
    public List<Trackable> getOwnedTrackables() throws WebServiceStatusException, GeocachingLiveApiStatusException {
        LOGGER.info("Running getOwnedTrackables");
        // Seeded with a full page of 30 so the loop runs at least once; a page of fewer than 30
        // trackables ends it.
        int retrievedTrackables = 30;
        Integer offset = 0;
        int retrievedTotal = 0;
        publishStatusMessage(EMPTY);
        try {
            List<Trackable> retValue = new ArrayList<Trackable>();
            // Each pass posts for 30 trackables from the current offset, then makes one
            // travel-list request per trackable returned, so the number of requests grows with the
            // number of trackables.
            while (retrievedTrackables >= 30) {
                JsonFactory jsonFactory = new JsonFactory();
                StringWriter load = new StringWriter();
                JsonGenerator jsonGenerator = jsonFactory.createGenerator(load);
                jsonGenerator.writeStartObject();
                jsonGenerator.writeStringField(JSON_TOKEN_ACCESSTOKEN, this.configuration.getAccessKey());
                jsonGenerator.writeBooleanField("CollectionOnly", false);
                jsonGenerator.writeNumberField("TrackableLogsCount", 0);

                jsonGenerator.writeNumberField(JSON_TOKEN_MAX_PER_PAGE, 30);
                jsonGenerator.writeNumberField(JSON_TOKEN_START_INDEX, offset);

                jsonGenerator.writeEndObject();
                jsonGenerator.close();
                // The offset moves by a full 30 per page, whatever the page actually held.
                offset += 30;

                GetOwnedTrackablesResponse response = this.objectMapper.readValue(doPost(GET_OWNED_TRACKABLES, load.toString()), GetOwnedTrackablesResponse.class);
                LOGGER.info("Retrieved own trackables from index " + offset + " to " + (offset + 30));
                LOGGER.info("Responsestatus: " + response.getStatus().getStatusCode() + " - " + response.getStatus().getStatusMessage());
                retrievedTrackables = response.getTrackables().size();
                retrievedTotal += retrievedTrackables;
                this.publishStatusMessage(String.valueOf(retrievedTotal) + " Trackables");
                // Each travel-list call also publishes its own status message and completion
                // status to the listener while this loop runs.
                for (Trackable t : response.getTrackables()) {
                    List<TravelPoint> travelPoints = this.getTrackableTravelList(t.getCode());
                    if (!travelPoints.isEmpty()) {
                        // The release date is taken from the first travel point in the list as
                        // returned; with no travel points it is left as the server sent it.
                        t.setReleasedate(travelPoints.get(0).getLogDate());
                    }
                    // Mileage is the sum of distances between neighbouring travel points. For
                    // points A, B, C it is the distance from B to A plus that from C to B; a
                    // single point or none gives 0.
                    Double totalDistance = 0.0d;
                    TravelPoint prevTp = null;
                    for (TravelPoint tp : travelPoints) {
                        if (prevTp != null) {
                            totalDistance += tp.getDistance(prevTp);
                        }
                        prevTp = tp;
                    }
                    t.setCurrentMileage(totalDistance);
                    retValue.add(t);
                }
            }
            this.publishStatus(new ApiCallStatus(0, TASK_ACCOMPLISHED));
            return retValue;
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Requests all cachecodes of the cache the user currently has favorited.
     * 
     * @return Sequence of cachecodes
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     */
    public List<String> getGcCodesFavoritedByUser() throws WebServiceStatusException, GeocachingLiveApiStatusException {
        // Like the other single-request calls, this sets no progress target.
        LOGGER.info("Running getGcCodesFavoritedByUser ");
        try {
            this.publishStatusMessage(EMPTY);

            // The template holds only the access token placeholder, which doGet fills with the
            // URL-encoded key.
            GetCacheIdsFavoritedByUserResponse response = this.objectMapper.readValue(doGet(GET_FAVORITED_GCCODES), GetCacheIdsFavoritedByUserResponse.class);
            this.publishStatus(new ApiCallStatus(0, TASK_ACCOMPLISHED));
            return response.getCacheCodes();
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Counts the cache log images in the given user's gallery.
     * 
     * @param username
     *            Username of the gallery owner
     * @return Image count
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     */
    public Integer countCacheLogImages(String username) throws WebServiceStatusException, GeocachingLiveApiStatusException {
        LOGGER.info("Running countCacheLogImages (Username: " + username);
        try {
            this.publishStatusMessage(EMPTY);

            // Asks for the whole gallery in one request, using a page size of Integer.MAX_VALUE
            // from index 0.
            Integer count = 0;
            JsonFactory jsonFactory = new JsonFactory();
            StringWriter load = new StringWriter();
            JsonGenerator jsonGenerator = jsonFactory.createGenerator(load);
            jsonGenerator.writeStartObject();
            jsonGenerator.writeStringField(JSON_TOKEN_ACCESSTOKEN, this.configuration.getAccessKey());
            jsonGenerator.writeStringField("Username", username);
            jsonGenerator.writeNumberField(JSON_TOKEN_MAX_PER_PAGE, Integer.MAX_VALUE);
            jsonGenerator.writeNumberField(JSON_TOKEN_START_INDEX, 0);
            jsonGenerator.writeEndObject();
            jsonGenerator.close();

            GetUserGalleryResponse response = this.objectMapper.readValue(doPost(GET_USER_GALLERY, load.toString()), GetUserGalleryResponse.class);

            List<Image> imageList = response.getGalleryImages();
            for (int i = 0; i < imageList.size(); i++) {
                // An image counts only when its URL contains the text "cache/log"; all other
                // gallery images are skipped. Every image is expected to have a URL.
                count += imageList.get(i).getUrl().contains("cache/log") ? 1 : 0;
            }
            this.publishStatus(new ApiCallStatus(0, TASK_ACCOMPLISHED));
            return count;

        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Requests information of the user the API is currently working with, including trackable data.
     * 
     * @return UserProfile
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     */
    public UserProfile getOwnUserProfile() throws WebServiceStatusException, GeocachingLiveApiStatusException {
        // No completion status is published here, unlike most calls in this class.
        LOGGER.info("Running getOwnUserProfile");
        try {
            this.publishStatusMessage(EMPTY);

            JsonFactory jsonFactory = new JsonFactory();
            StringWriter load = new StringWriter();
            JsonGenerator jsonGenerator = jsonFactory.createGenerator(load);
            jsonGenerator.writeStartObject();
            jsonGenerator.writeStringField(JSON_TOKEN_ACCESSTOKEN, this.configuration.getAccessKey());
            // Of the profile parts only trackable data is requested.
            jsonGenerator.writeObjectFieldStart("ProfileOptions");
            jsonGenerator.writeBooleanField("ChallengesData", false);
            jsonGenerator.writeBooleanField("FavoritePointsData", false);
            jsonGenerator.writeBooleanField("GeocacheData", false);
            jsonGenerator.writeBooleanField("PublicProfileData", false);
            jsonGenerator.writeBooleanField("SouvenirData", false);
            jsonGenerator.writeBooleanField("TrackableData", true);
            jsonGenerator.writeEndObject();
            // Every string field of the device info block is filled with NOT_AVAILABLE and the
            // numbers with fixed values.
            jsonGenerator.writeObjectFieldStart("DeviceInfo");
            jsonGenerator.writeNumberField("ApplicationCurrentMemoryUsage", Integer.MAX_VALUE);
            jsonGenerator.writeNumberField("ApplicationPeakMemoryUsage", Integer.MAX_VALUE);
            jsonGenerator.writeStringField("ApplicationSoftwareVersion", NOT_AVAILABLE);
            jsonGenerator.writeStringField("DeviceManufacturer", NOT_AVAILABLE);
            jsonGenerator.writeStringField("DeviceName", NOT_AVAILABLE);
            jsonGenerator.writeStringField("DeviceOperatingSystem", NOT_AVAILABLE);
            jsonGenerator.writeStringField("DeviceUniqueId", NOT_AVAILABLE);
            jsonGenerator.writeStringField("MobileHardwareVersion", NOT_AVAILABLE);
            jsonGenerator.writeStringField("WebBrowserVersion", NOT_AVAILABLE);
            jsonGenerator.writeNumberField("DeviceTotalMemoryInMB", 1.26743233E15);
            jsonGenerator.writeEndObject();
            jsonGenerator.writeEndObject();
            jsonGenerator.close();

            UserProfileResponse response = this.objectMapper.readValue(doPost(GET_OWN_USER_PROFILE, load.toString()), UserProfileResponse.class);
            return response.getUserProfile();
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Sends the same profile request as getOwnUserProfile with trackable data turned off as well,
     * and returns only the member part of the profile; it publishes a cleared message but no
     * completion status.
     */
    public Member getUserInformation() throws WebServiceStatusException, GeocachingLiveApiStatusException {
        LOGGER.info("Running getUserInformation");
        try {
            this.publishStatusMessage(EMPTY);

            JsonFactory jsonFactory = new JsonFactory();
            StringWriter load = new StringWriter();
            JsonGenerator jsonGenerator = jsonFactory.createGenerator(load);
            jsonGenerator.writeStartObject();
            jsonGenerator.writeStringField(JSON_TOKEN_ACCESSTOKEN, this.configuration.getAccessKey());
            jsonGenerator.writeObjectFieldStart("ProfileOptions");
            jsonGenerator.writeBooleanField("ChallengesData", false);
            jsonGenerator.writeBooleanField("FavoritePointsData", false);
            jsonGenerator.writeBooleanField("GeocacheData", false);
            jsonGenerator.writeBooleanField("PublicProfileData", false);
            jsonGenerator.writeBooleanField("SouvenirData", false);
            jsonGenerator.writeBooleanField("TrackableData", false);
            jsonGenerator.writeEndObject();
            jsonGenerator.writeObjectFieldStart("DeviceInfo");
            jsonGenerator.writeNumberField("ApplicationCurrentMemoryUsage", Integer.MAX_VALUE);
            jsonGenerator.writeNumberField("ApplicationPeakMemoryUsage", Integer.MAX_VALUE);
            jsonGenerator.writeStringField("ApplicationSoftwareVersion", NOT_AVAILABLE);
            jsonGenerator.writeStringField("DeviceManufacturer", NOT_AVAILABLE);
            jsonGenerator.writeStringField("DeviceName", NOT_AVAILABLE);
            jsonGenerator.writeStringField("DeviceOperatingSystem", NOT_AVAILABLE);
            jsonGenerator.writeStringField("DeviceUniqueId", NOT_AVAILABLE);
            jsonGenerator.writeStringField("MobileHardwareVersion", NOT_AVAILABLE);
            jsonGenerator.writeStringField("WebBrowserVersion", NOT_AVAILABLE);
            jsonGenerator.writeNumberField("DeviceTotalMemoryInMB", 1.26743233E15);
            jsonGenerator.writeEndObject();
            jsonGenerator.writeEndObject();
            jsonGenerator.close();

            UserProfileResponse response = this.objectMapper.readValue(doPost(GET_OWN_USER_PROFILE, load.toString()), UserProfileResponse.class);
            return response.getUserProfile().getUser();
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Publishes nothing to the listener and lets IOExceptions through to the caller unwrapped. The
     * log count placeholder is set to 0, and doGet fills in the access token.
     */
    public List<Trackable> getTrackableByTbCode(String trackableCode) throws IOException, WebServiceStatusException, GeocachingLiveApiStatusException {
        LOGGER.info("Running getTrackablesByTbCode");
        GetTrackablesResponse response;

        String get = GET_TRACKABLES_BY_TB_CODE.replace(TOKEN_TBCODE, trackableCode).replace(TOKEN_TB_LOGCOUNT, "0");
        String result = doGet(get);
        // Changes the shared mapper for all later reads in this instance, as in the search by
        // cache code.
        this.objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        response = this.objectMapper.readValue(result, GetTrackablesResponse.class);
        return response.getTrackables();
    }

    /**
     * Requests all logs on the given trackable.
     * 
     * @param trackableCode
     *            Code of the trackable
     * @param latestId
     * @return Sequence of logs
     * @throws IOException
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     */
    public List<TrackableLog> getTrackableLogsByTbCode(String trackableCode, Long latestId) throws IOException, WebServiceStatusException, GeocachingLiveApiStatusException {
        // Pages through trackable logs 30 at a time exactly like getGeocacheLogsByCacheCode, with
        // latestId in place of lastId; latestId must not be null. The log line names the cache-log
        // method and always shows offset 0.
        Integer offset = 0;
        LOGGER.info("Running getGeocacheLogsByCacheCode (Trackablecode: " + trackableCode + "; Offset: " + offset);
        try {
            this.publishStatusMessage(trackableCode);
            GetTrackableLogsResponse response;
            int logsReceived = 30;
            int totalLogsReceived = 0;
            List<TrackableLog> returnList = new ArrayList<TrackableLog>();
            // A page shorter than 30, a reply without logs, or a final log id below latestId ends
            // paging; otherwise the next page follows after a 2500 ms pause.
            while (logsReceived >= 30) {
                try {
                    response = this.objectMapper.readValue(
                            doGet(GET_LOGS_BY_TBCODE.replace(TOKEN_TBCODE, trackableCode).replace(TOKEN_STARTINDEX, offset.toString()).replace(TOKEN_MAXPERPAGE, "30")),
                            GetTrackableLogsResponse.class);
                    LOGGER.info("Responsestatus: " + response.getStatus().getStatusCode() + " - " + response.getStatus().getStatusMessage());
                    if (response.getLogs() == null) {
                        logsReceived = 0;
                    } else {
                        returnList.addAll(response.getLogs());
                        logsReceived = response.getLogs().size();
                    }
                    offset = offset + logsReceived;
                    totalLogsReceived += logsReceived;

                    this.publishStatusMessage(trackableCode + " (" + totalLogsReceived + " Logs)");
                    // Keep paging only while the newest known log has not been reached yet
                    if ((response.getLogs() != null) && (response.getLogs().size() >= 1) && (response.getLogs().get(response.getLogs().size() - 1).getId() >= latestId)) {
                        pause(LONG_PAUSE_BETWEEN_REQUESTS);
                        continue;
                    }
                } catch (WebServiceStatusException ex) {
                    LOGGER.warn("Webrequest failed", ex);
                    continue;
                }
                break;
            }
            this.publishStatus(new ApiCallStatus(0, TASK_ACCOMPLISHED));
            return returnList;
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Returns the API limits of the API key used, as retrieved on construction.
     * 
     * @return Limits
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     */
    public Limits getApiLimits() throws WebServiceStatusException, GeocachingLiveApiStatusException {
        // Makes no request; returns the limits stored in the constructor.
        return this.limits;
    }

    /**
     * Publishes the progress of the current request to the listening thread.
     * 
     * @param progress
     */
    private void publishProgress(int progress) {
        // The listener is inherited and optional; when none is set, each publish method does
        // nothing.
        if (this.progressListener != null) {
            this.progressListener.setProgress(progress);
        }
    }

    /**
     * Publishes the target value of the current progress to the listening thread.
     * 
     * @param target
     */
    private void publishTarget(int target) {
        if (this.progressListener != null) {
            this.progressListener.setTarget(target);
        }
    }

    /**
     * Publishes the status message for the current request to the listening thread.
     * 
     * @param status
     */
    private void publishStatusMessage(String status) {
        if (this.progressListener != null) {
            this.progressListener.setStatusMessage(status);
        }
    }

    /**
     * Publishes the status of the current request to the listening thread.
     * 
     * @param status
     */
    private void publishStatus(ApiCallStatus status) {
        if (this.progressListener != null) {
            this.progressListener.setStatus(status);
        }
    }

    /**
     * Requests the current API limits.
     * 
     * @return Limits
     * @throws WebServiceStatusException
     * @throws GeocachingLiveApiStatusException
     */
    private Limits retrieveApiLimits() throws WebServiceStatusException, GeocachingLiveApiStatusException {
        // Called only from the constructor. A non-zero status in the reply is turned into a
        // GeocachingLiveApiStatusException before the limits are returned.
        try {
            GetApiLimitsResponse response = this.objectMapper.readValue(doGet(GET_API_LIMITS), GetApiLimitsResponse.class);
            // The only place in this class where the API's own status code is checked; other
            // methods log or ignore it.
            checkForError(response.getStatus());
            return response.getLimits();
        } catch (IOException ex) {
            LOGGER.error(ex);
            throw new WebServiceStatusException(ex);
        }
    }

    /**
     * Checks the status code of the given status object.
     * 
     * @param status
     * @throws GeocachingLiveApiStatusException
     */
    private void checkForError(Status status) throws GeocachingLiveApiStatusException {
        // Status code 0 counts as success; any other code is thrown with the server's message.
        if (status.getStatusCode() == 0) {
            return;
        }
        throw new GeocachingLiveApiStatusException(status.getStatusCode(), status.getStatusMessage());
    }

    /**
     * The function must already carry its query string; this adds the configured base path in
     * front and fixes the port at 443 over HTTPS.
     */
    private String doGet(String function) throws IOException, WebServiceStatusException, GeocachingLiveApiStatusException {
        // Only the access token placeholder is replaced, with the key URL-encoded as UTF-8; all
        // other placeholders must be filled in by the caller first.
        CloseableHttpResponse response = httpGet(this.configuration.getApiHost(), 443, "https",
                this.configuration.getApiPath() + function.replace(TOKEN_ACCESSTOKEN, URLEncoder.encode(this.configuration.getAccessKey(), "UTF-8")));
        StatusLine statusLine = response.getStatusLine();
        // Only status 200 gives a body; any other HTTP code is thrown as WebServiceStatusException
        // carrying that code.
        if (statusLine.getStatusCode() == 200) {
            HttpEntity entity = response.getEntity();
            String data = EntityUtils.toString(entity);
            // The body has already been read into a string; consuming the entity releases any
            // remaining content.
            EntityUtils.consume(entity);
            return data;
        } else {
            throw new WebServiceStatusException(statusLine.getStatusCode());
        }
    }

    /**
     * Posts the JSON body as application/json to the configured host on port 443 over HTTPS. No
     * placeholder is replaced here, so the access token must be inside the body; status handling
     * is the same as in doGet.
     */
    public String doPost(String function, String load) throws WebServiceStatusException, IOException, GeocachingLiveApiStatusException {
        HttpResponse response = httpPost(this.configuration.getApiHost(), 443, "https", this.configuration.getApiPath() + function, load, "application/json");
        StatusLine statusLine = response.getStatusLine();
        if (statusLine.getStatusCode() == 200) {
            HttpEntity entity = response.getEntity();
            String data = EntityUtils.toString(entity);
            EntityUtils.consume(entity);
            return data;
        } else {
            throw new WebServiceStatusException(statusLine.getStatusCode());
        }
    }

    /**
     * Holds the calling thread for the given milliseconds by polling the clock, keeping it busy
     * instead of sleeping; a value of 0 or less returns at once.
     */
    private void pause(int millis) {
        DateTime continueTime = new DateTime().plusMillis(millis);
        while (new DateTime().getMillis() < continueTime.getMillis()) {
            // busy-wait until the pause has elapsed
        }
    }

}
