package csg.webservices.googleapi;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.afterburner.AfterburnerModule;

import csg.datamodel.ElevationResult;
import csg.datamodel.FindVO;
import csg.datamodel.Geocache;
import csg.datamodel.response.CacheElevationResponse;
import csg.datamodel.response.TimeZoneResponse;
import csg.exceptions.GoogleApiStatusException;
import csg.exceptions.WebServiceStatusException;
import csg.webservices.InternetConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;
import org.joda.time.DateTime;

/**
 * This class wraps the functionality of the api from google: the elevation of geocaches,
 * the timeoffset and static maps.
 * 
 */
public class GoogleApi extends InternetConnection {

    private static final String ENCODING = "UTF-8";
    private static final String EMPTY = "";
    /** URL of the google map api.*/
    private static final String GOOGLE_MAP_API_HOST = "maps.googleapis.com";
    /** PATH to servlet of google map api.*/
    private static final String SERVLET_PATH = "/maps/api";
    /** Path to servlet-function Cache elevation.*/
    private static final String FUNCTION_GET_ELEVATION = "/elevation/json?sensor=false&locations=";    
    /** Path to servlet-function TimeOffset.*/
    private static final String FUNCTION_GET_TIMEOFFSET = "/timezone/json?sensor=false&location={LAT},{LON}&timestamp={TIMESTAMP}";
    /** Path to servlet-function static map.*/
    private static final String FUNCTION_GET_MAP = "/staticmap?size={MAPSIZE}&markers=icon:http://www.geocaching.com/images/icons/icon_smile.png{MARKERS}&path={PATHFORMAT}&maptype={MAPTYPE}&sensor=false";

    /** Token for latitude in timeservice.*/
    private static final String MARKER_LAT = "{LAT}";
    /** Token for longitude in timeservice.*/
    private static final String MARKER_LON = "{LON}";
    /** Token for timestamp in timeservice.*/
    private static final String MARKER_TIMESTAMP = "{TIMESTAMP}";
    /** Token for size in mapservice.*/
    private static final String MARKER_MAPSIZE = "{MAPSIZE}";
    /** Token for markers in mapservice.*/
    private static final String MARKER_MARKERS = "{MARKERS}";
    /** Token for path-format in mapservice.*/
    private static final String MARKER_PATHFORMAT = "{PATHFORMAT}";
    /** Token for maptype in mapservice.*/
    private static final String MARKER_MAPTYPE = "{MAPTYPE}";
    /** Max number of waypoints in a elevation-query .*/
    private static final int MAX_COORD_PER_REQUEST = 10;
    /** Value for waiting in method pause in milliseconds.*/
    private static final int PAUSE_BETWEEN_REQUESTS = 200;

    // Create mapper and register afterburner for datamodel-response
    // for better performance
    private final ObjectMapper objectMapper = new ObjectMapper();


    /**
     * Create an instance of this class. The parent-class' InternetConnection-functions use a proxy if useProxy is set.
     */
    public GoogleApi(final String proxyname, final Integer portnumber, final boolean useProxy) {
        super(proxyname, portnumber, useProxy);
        // register afterburner for auto-bind in datamodel-response, this improves perfomance of the mapper!
        objectMapper.registerModule(new AfterburnerModule());
    }

    /**
     * Call the service to get the elevations of all given waypoints. Attention: This will take 200 milliseconds per 10 waypoints!
     * @param cacheList The waypoints to callService for the elevation
     * @throws IOException 
     * @throws GoogleApiStatusException 
     */
    public List<Geocache> getElevation(final List<Geocache> cacheList) throws IOException, WebServiceStatusException, GoogleApiStatusException {
        // An empty list yields null, not an empty list, so callers must check for null.
        if (cacheList.isEmpty()) {
            return null;
        }
        List<Geocache> returnList = new ArrayList<>();
        // The loop runs size/10+1 times. For 25 waypoints that is three runs covering 0-10, 10-20
        // and 20-25. For exactly 20 waypoints the third sublist is subList(20,20), which is empty
        // and skipped below.
        for (int run = 0; run < (cacheList.size()/MAX_COORD_PER_REQUEST+1); run++) {
            // The sublist is a view, so setElevation on its elements changes the caches in
            // cacheList itself.
            List<Geocache> cacheSubList = cacheList.subList(run*MAX_COORD_PER_REQUEST, ((run+1)*MAX_COORD_PER_REQUEST)>cacheList.size()?cacheList.size():(run+1)*MAX_COORD_PER_REQUEST);
            if (!cacheSubList.isEmpty()) {
                String coordList = EMPTY;
                for (Geocache cache: cacheSubList) {
                    // Each location ends with "%7C", an encoded '|'. Two caches therefore give
                    // "1.0,2.0%7C3.0,4.0%7C" before the trailing separator is trimmed.
                    coordList = coordList.concat(cache.getWaypoint().getLat()+","+cache.getWaypoint().getLon()+"%7C");
                }
                // Cutting the last three characters drops the final "%7C" and turns the example
                // into "1.0,2.0%7C3.0,4.0".
                coordList = coordList.length() > 3 ? StringEscapeUtils.escapeHtml4(coordList.substring(0, coordList.length() - 3)) : EMPTY;                        
                try {
                    CacheElevationResponse response = objectMapper.readValue(doGet(FUNCTION_GET_ELEVATION + coordList), CacheElevationResponse.class);
                    if (response.getStatus().equalsIgnoreCase("ok")) {
                        // Iterate through cachelist and set elevation
                        int index = 0;
                        for (ElevationResult result : response.getResults()) {
                            // Results are matched to waypoints by position, one per requested
                            // location in request order. Extra results would run past the sublist
                            // and throw.
                            cacheSubList.get(index++).setElevation(Math.round((float)result.getElevation()));
                        }
                        returnList.addAll(cacheSubList);
                        LOGGER.info("Retrieved elevations of " + cacheSubList.size() + " waypoints");
                    } else {
                        // Error in Jsonresult
                        LOGGER.error("Getting elevation failed. Resultstatus: " + response.getStatus());
                    }
                } catch (IOException ex) {
                    //jsonparsing failed
                    LOGGER.error(ex);
                }
            }
            // The pause runs after every run, including an empty last one. 25 waypoints therefore
            // cost about 600 milliseconds of waiting.
            pause(PAUSE_BETWEEN_REQUESTS);
        }
        return cacheList;
    }

    public int getTimeOffset(final Double lat, final Double lon, final DateTime timeStamp) throws IOException, WebServiceStatusException {
        // The timestamp is sent in seconds, so 1,500,000,000,123 milliseconds becomes 1500000000.
        TimeZoneResponse response = objectMapper.readValue(doGet(FUNCTION_GET_TIMEOFFSET.replace(MARKER_LAT, lat.toString()).replace(MARKER_LON, lon.toString()).replace(MARKER_TIMESTAMP, String.valueOf(timeStamp.getMillis()/1000))), TimeZoneResponse.class);
        if (response.getStatus().equalsIgnoreCase("ok")) {
            // The result is the sum of the raw offset and the daylight-saving offset. Any status
            // other than "ok" throws.
            return response.getRawOffset()+response.getDstOffset();            
        } else {
            LOGGER.error("Getting timeoffset failed. Resultstatus: " + response.getStatus());
            throw new WebServiceStatusException("Statuscode: "+response.getStatus());
        }
    }

    public byte[] getStaticMap(final List<FindVO> waypoints, final String pathColor, final String mapType) throws IOException, WebServiceStatusException {
        String formatString;
        // Fewer decimals for more waypoints keep the query shorter. Above 55 waypoints coordinates
        // get 3 decimals, 51 to 55 get 4, 46 to 50 get 5, and up to 45 get 6.
        if (waypoints.size() > 55) {
            formatString = "0.000";
        } else if (waypoints.size() > 50) {
            formatString = "0.0000";            
        } else if (waypoints.size() > 45) {
            formatString = "0.00000";
        } else {
            formatString = "0.000000";
        }
        // threeDec ist initialized with an en/us-symbols so you are allways sure that the decimal point is on your os a dot!
        DecimalFormat threeDec = new DecimalFormat(formatString, new DecimalFormatSymbols(Locale.US));
        String marker = EMPTY;
        for (FindVO find : waypoints) {
            // Each waypoint adds a leading "|" entry, such as "|47.123456,8.123456", which is the
            // form appended after the icon in the markers parameter.
            marker = marker.concat("|"+threeDec.format(find.getGeocache().getWaypoint().getLat())+","+threeDec.format(find.getGeocache().getWaypoint().getLon()));
        }

        String pathString;
        if (pathColor == null) {
            pathString = EMPTY;
        } else {
            // The path reuses the marker string, so the line runs through all waypoints in list
            // order. A null pathColor leaves the path parameter empty.
            pathString = "color:0x".concat(pathColor).concat("|weight:3").concat(marker);
        }
        String function = FUNCTION_GET_MAP.replace(MARKER_MARKERS, URLEncoder.encode(marker, ENCODING)).replace(MARKER_PATHFORMAT, URLEncoder.encode(pathString, ENCODING)).replace(MARKER_MAPSIZE, "600x400").replace(MARKER_MAPTYPE, URLEncoder.encode(mapType, ENCODING));
        // The static map is fetched over plain http on port 80, unlike doGet, which uses https on
        // port 443.
        CloseableHttpResponse response = httpGet(GOOGLE_MAP_API_HOST,80, "http", SERVLET_PATH+function);
        StatusLine statusLine = response.getStatusLine();
        // Only status 200 returns image bytes. Any other code throws with the code and reason
        // phrase.
        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
            return EntityUtils.toByteArray(response.getEntity());
        } else {
            throw new WebServiceStatusException("Download failed, HTTP response code " + statusLine.getStatusCode() + " - " + statusLine.getReasonPhrase());
        }
    }

    /**
     * This builds the same URL as getStaticMap without requesting it, so both methods must change
     * together.
     */
    public String getStaticMapURL(final List<FindVO> waypoints, final String pathColor, final String mapType) throws UnsupportedEncodingException {
        String formatString;
        if (waypoints.size() > 55) {
            formatString = "0.000";
        } else if (waypoints.size() > 50) {
            formatString = "0.0000";            
        } else if (waypoints.size() > 45) {
            formatString = "0.00000";
        } else {
            formatString = "0.000000";
        }
        // threeDec ist initialized with an en/us-symbols so you are allways sure that the decimal point is on your os a dot!
        DecimalFormat threeDec = new DecimalFormat(formatString, new DecimalFormatSymbols(Locale.US));
        String marker = EMPTY;
        for (FindVO find : waypoints) {
            marker = marker.concat("|"+threeDec.format(find.getGeocache().getWaypoint().getLat())+","+threeDec.format(find.getGeocache().getWaypoint().getLon()));
        }

        String pathString;
        if (pathColor == null) {
            pathString = EMPTY;
        } else {
            pathString = "color:0x".concat(pathColor).concat("|weight:3").concat(marker);
        }
        String function = FUNCTION_GET_MAP.replace(MARKER_MARKERS, URLEncoder.encode(marker, ENCODING)).replace(MARKER_PATHFORMAT, URLEncoder.encode(pathString, ENCODING)).replace(MARKER_MAPSIZE, "600x400").replace(MARKER_MAPTYPE, URLEncoder.encode(mapType, ENCODING));
        // The URL is returned as plain http, matching the request made in getStaticMap.
        return "http://"+GOOGLE_MAP_API_HOST+SERVLET_PATH+function;
    }

    /**
     * Call a servlet-function below GOOGLE_MAP_API_HOST and SERVLET_PATH via https.
     * @param function The servlet-function.
     * @return The response-string.
     * @throws IOException
     * @throws WebServiceStatusException 
     */
    private String doGet(final String function) throws IOException, WebServiceStatusException {
        // function must already carry its own query string, because it is appended directly after
        // SERVLET_PATH.
        CloseableHttpResponse response = httpGet(GOOGLE_MAP_API_HOST,443, "https", SERVLET_PATH+function); 
        StatusLine statusLine = response.getStatusLine();
        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            String data = EntityUtils.toString(entity);
            // The entity is consumed after reading so the response content is released. Any status
            // other than 200 throws with the status code.
            EntityUtils.consume(entity);
            return data;
        } else {
            throw new WebServiceStatusException(statusLine.getStatusCode());
        } 
    }

    /**
     * Wait for the specified time before continue by busy-waiting instead of Thread.sleep().
     * @param millis milli-seconds to wait
     */
    private void pause(final int millis) {
        // The wait compares wall-clock milliseconds and keeps the thread busy for the whole
        // period.
        DateTime continueTime = new DateTime().plusMillis(millis);
        while (new DateTime().getMillis() < continueTime.getMillis()) {
            // do nothing
        }
    }
}
