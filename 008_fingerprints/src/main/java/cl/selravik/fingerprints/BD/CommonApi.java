/*
 * Wraps a remote HTTP API for the fingerprint attendance client: OAuth client-credentials token
 * handling, writes of Gson-serialised objects, and reads that turn JSON replies into model
 * objects. Each request method builds a URL from the base address returned by Utils.getURL(),
 * attaches a bearer token through addAuthorizationHeader, and sends its arguments as query
 * parameters. On an HTTP 401 reply it calls fetchNewToken and then calls itself again with the
 * same arguments. The token lives in the shared App when one was given to the constructor,
 * otherwise in this instance's localApiKey. Failures are printed and logged, and the method
 * returns a fallback value instead of throwing.
 */
package cl.selravik.fingerprints.BD;

import cl.selravik.fingerprints.App;
import cl.selravik.fingerprints.Model.Client;
import cl.selravik.fingerprints.Model.EmpresaServiciosTransitorios;
import cl.selravik.fingerprints.Model.Finger;
import cl.selravik.fingerprints.Model.Position;
import cl.selravik.fingerprints.Model.Reader;
import cl.selravik.fingerprints.Model.Store;
import cl.selravik.fingerprints.Model.Timezone;
import cl.selravik.fingerprints.Model.User;
import cl.selravik.fingerprints.Utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public call opens its own CloseableHttpClient and closes it when done, so no connection
 * pool is kept between calls. Only the token and the values read in the constructor persist across
 * calls.
 */
public class CommonApi {

    /**
     * Source of the base URL and the OAuth settings, created once in the constructor.
     */
    private Utils utils;
    private static final Logger logger = LoggerFactory.getLogger(CommonApi.class);
    /**
     * OAuth client id, client secret and token URL, all read once at construction; later changes
     * in Utils are not picked up by this instance.
     */
    private String clientId = null;
    private String clientSecret = null;
    private String tokenEndpoint = null;
    /**
     * When non-null, this App holds the bearer token, so every CommonApi built with the same App
     * reuses one token.
     */
    private App app;
    /**
     * Token store used only when app is null; it starts null, so the first request triggers a
     * token fetch.
     */
    private String localApiKey = null;

    /**
     * Only reads configuration and makes no network call, so a bad endpoint or bad credentials
     * show up later, on the first request that needs a token.
     */
    public CommonApi(App app) {
        this.app = app;
        this.utils = new Utils();

        clientId = utils.getAuthClientId();
        clientSecret = utils.getAuthClientSecret();
        tokenEndpoint = utils.getAuthEndpoint();
    }

    /**
     * Fetches a token only when none is stored yet; an existing token is kept until some request
     * gets a 401 and calls fetchNewToken directly.
     */
    public void ensureToken() {

        if (app != null) {
            if (app.getApiKey() == null) {
                fetchNewToken();
            }
        } else {
            if (localApiKey == null) {
                fetchNewToken();
            }
        }
    }

    /**
     * The token is read from this instance's app field or from localApiKey; the app argument
     * passed in is not consulted. It must run after the request object exists and before it is
     * executed, because it adds the header directly to that request.
     */
    public void addAuthorizationHeader(HttpUriRequest request, App app) {
        ensureToken();
        // Reads the token again after ensureToken, because ensureToken may just have stored a
        // fresh one.
        String token = this.app != null ? this.app.getApiKey() : localApiKey;
        request.addHeader("Authorization", "Bearer " + token);
    }

    /**
     * Performs an OAuth 2 client-credentials grant: a form-encoded POST of grant_type, client_id
     * and client_secret to tokenEndpoint, then reads access_token from the JSON reply. If any step
     * throws, such as a network error, non-JSON body or missing access_token, the stack trace is
     * printed and the stored token is left as it was.
     */
    public void fetchNewToken() {
        logger.info("Renovando token oAuth para API StaffAttendance TIME=" + System.currentTimeMillis());
        System.out.println("Renovando token oAuth para API StaffAttendance TIME=" + System.currentTimeMillis());
        CloseableHttpClient httpClient = HttpClients.createDefault();
        HttpPost post = new HttpPost(tokenEndpoint);

        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("grant_type", "client_credentials"));
            params.add(new BasicNameValuePair("client_id", clientId));
            params.add(new BasicNameValuePair("client_secret", clientSecret));

            // UrlEncodedFormEntity sets the application/x-www-form-urlencoded body that the token
            // endpoint expects.
            post.setEntity(new UrlEncodedFormEntity(params));
            CloseableHttpResponse response = httpClient.execute(post);
            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            JSONObject jsonResponse = new JSONObject(strResponse);
            // getString throws when access_token is absent, for example on an error reply, so the
            // store step below is skipped and control goes to the catch.
            String newToken = jsonResponse.getString("access_token");

            // Writes the token to the same place that addAuthorizationHeader and ensureToken read
            // from, keeping the two stores consistent.
            if (app != null) {
                app.setApiKey(newToken);
            } else {
                localApiKey = newToken;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                httpClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends value to the /add route as JSON, together with a type name and an id. Returns the
     * reply's "result" string, "error" when the JSON reply has no result field, or "" when the
     * body is empty or any exception occurs.
     */
    public String add(Object value, String key, String ID) {
        String outString = "";
        CloseableHttpResponse response = null;
        HttpPost request = null;
        CloseableHttpClient httpClient = null;
        try {

            String route = "/add";
            String url = utils.getURL() + route;
            httpClient = HttpClients.createDefault();
            request = new HttpPost(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            Gson g = new Gson();

            // Gson serialises every non-transient field of value; the JSON travels in the URL
            // query, not in the POST body.
            String jsonString = g.toJson(value);
            System.out.println("jsonString=" + jsonString);

            // URIBuilder percent-encodes the JSON, so quotes and braces survive. For example
            // {"a":1} is sent as jsonObjectString=%7B%22a%22%3A1%7D.
            URI uri = new URIBuilder(request.getURI())
                    .addParameter("jsonObjectString", jsonString)
                    .addParameter("tipoObjeto", key)
                    .addParameter("id", ID)
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();

            // The retry repeats on every 401 reply, each time after a fresh token request. This
            // attempt's response is closed by the finally block only after the nested call has
            // returned.
            if (statusCode == 401) {
                fetchNewToken();
                return add(value, key, ID);
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            // An empty reply leaves outString as "", which callers can tell apart from "error"
            // (reply without a result field).
            if (!strResponse.equals("")) {
                JSONObject resultJson = new JSONObject(strResponse);

                // getString requires result to be a string value; any other JSON type throws and
                // the method falls through to the catch with "".
                outString = resultJson.has("result") ? resultJson.getString("result") : "error";
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            // Any exception while closing is swallowed, so a close problem never changes the
            // returned value.
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }

        return outString;
    }

    /**
     * Same flow as add, but against the /push route and without an id parameter. It differs on
     * failure: an exception makes it return "ERROR", while an empty reply still gives "" and a
     * reply without a result field gives "error".
     */
    public String push(Object value, String key) {
        String outString = "";
        CloseableHttpResponse response = null;
        CloseableHttpClient httpClient = null;
        HttpPost request = null;
        try {
            String route = "/push";
            String url = utils.getURL() + route;
            httpClient = HttpClients.createDefault();
            request = new HttpPost(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            Gson g = new Gson();

            String jsonString = g.toJson(value);
            System.out.println("jsonString=" + jsonString);

            URI uri = new URIBuilder(request.getURI())
                    .addParameter("jsonObjectString", jsonString)
                    .addParameter("tipoObjeto", key)
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return push(value, key);
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            if (!strResponse.equals("")) {
                JSONObject resultJson = new JSONObject(strResponse);

                outString = resultJson.has("result") ? resultJson.getString("result") : "error";
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
            // Replaces any partial result, so callers see "ERROR" for transport or parse failures,
            // including a 401 retry that itself failed by throwing.
            outString = "ERROR";
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }
        return outString;
    }

    /**
     * Looks up one user by the integer rut via /getUsuarioRut. Returns null when the body is
     * empty, is not a JSON object, or anything throws.
     */
    public User getUsuarioRut(int rut) {

        User usuario = null;
        CloseableHttpResponse response = null;
        CloseableHttpClient httpClient = null;
        HttpGet request = null;

        try {
            String route = "/getUsuarioRut";
            String url = utils.getURL() + route;

            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            // The int is converted with String.valueOf, so 12345678 is sent as rut=12345678.
            URI uri = new URIBuilder(request.getURI())
                    .addParameter("rut", String.valueOf(rut))
                    .build();

            request.setURI(uri);

            response = httpClient.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getUsuarioRut(rut);
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            // A non-empty body that is not a JSON object, such as a JSON array, makes the
            // JSONObject constructor throw, and the method returns null.
            if (!strResponse.equals("")) {
                JSONObject jsonObj = new JSONObject(strResponse);

                Gson g = new Gson();
                // The body is parsed by org.json and then re-serialised for Gson; fields absent
                // from the JSON keep Java defaults, for example 0 for an int.
                usuario = g.fromJson(jsonObj.toString(), User.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }
        return usuario;
    }

    /**
     * Lists users for one store from /getActiveUsersByStore. An empty body or any failure yields
     * an empty list, never null, so callers can iterate the result without checking for null.
     */
    public ArrayList<User> getActiveUsersByStore(String i_idStore) {

        ArrayList<User> usuarios = new ArrayList<>();
        CloseableHttpResponse response = null;
        HttpGet request = null;
        CloseableHttpClient httpClient = null;

        try {
            String route = "/getActiveUsersByStore";
            String url = utils.getURL() + route;

            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            // The store id is sent under the key i_idStore, unchanged.
            URI uri = new URIBuilder(request.getURI())
                    .addParameter("i_idStore", i_idStore)
                    .build();

            request.setURI(uri);

            response = httpClient.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getActiveUsersByStore(i_idStore);
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            // The body must be a JSON array. Items are added as they are parsed, but any failure
            // throws to the catch and ends the loop, so the list can be partly filled.
            if (!strResponse.equals("")) {
                JSONArray jsonArr = new JSONArray(strResponse);

                // Each array element must be a JSON object; getJSONObject throws on any other
                // element.
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);

                    Gson g = new Gson();
                    User tmpUser = g.fromJson(jsonObj.toString(), User.class);
                    usuarios.add(tmpUser);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }
        return usuarios;
    }

    /**
     * Same flow as getActiveUsersByStore, against /getActiveUsersByClient. It also returns an
     * empty list when the body is empty or a call fails.
     */
    public ArrayList<User> getActiveUsersByClient(String i_idClient) {
        ArrayList<User> usuarios = new ArrayList<>();
        CloseableHttpResponse response = null;
        HttpGet request = null;
        CloseableHttpClient httpClient = null;
        try {

            String route = "/getActiveUsersByClient";
            String url = utils.getURL() + route;

            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            // The query key here is the lowercase i_idclient, while the Java parameter is
            // i_idClient; the server receives the lowercase key.
            URI uri = new URIBuilder(request.getURI())
                    .addParameter("i_idclient", i_idClient)
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getActiveUsersByClient(i_idClient);
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (!strResponse.equals("")) {
                JSONArray jsonArr = new JSONArray(strResponse);

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);

                    Gson g = new Gson();
                    User tmpUser = g.fromJson(jsonObj.toString(), User.class);
                    usuarios.add(tmpUser);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }
        return usuarios;
    }

    /**
     * Fetches every reader from /getAllReaders and returns them as Reader objects. It returns an
     * empty list on an empty body or any error.
     */
    public ArrayList<Reader> getAllReaders() {
        ArrayList<Reader> lectores = new ArrayList<>();
        CloseableHttpResponse response = null;
        HttpGet request = null;
        CloseableHttpClient httpClient = null;
        try {
            String route = "/getAllReaders";
            String url = utils.getURL() + route;

            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            // No parameters are added; the builder only copies the base URI.
            URI uri = new URIBuilder(request.getURI())
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getAllReaders();
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            if (!strResponse.equals("")) {
                JSONArray jsonArr = new JSONArray(strResponse);

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);

                    Gson g = new Gson();
                    Reader tmpReader = g.fromJson(jsonObj.toString(), Reader.class);
                    lectores.add(tmpReader);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }
        return lectores;
    }

    /**
     * Returns the fingerprints stored for the integer i_rut from /getFingerprintsByRut as Finger
     * objects. It returns an empty list on an empty body or any error, and a partly filled list if
     * parsing stops midway.
     */
    public ArrayList<Finger> getFingerprintsByRut(int i_rut) {
        ArrayList<Finger> huellasList = new ArrayList<>();
        CloseableHttpResponse response = null;
        HttpGet request = null;
        CloseableHttpClient httpClient = null;
        try {

            String route = "/getFingerprintsByRut";
            String url = utils.getURL() + route;

            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            // The key is i_rut; the integer is sent in decimal text.
            URI uri = new URIBuilder(request.getURI())
                    .addParameter("i_rut", String.valueOf(i_rut))
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getFingerprintsByRut(i_rut);
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            if (!strResponse.equals("")) {
                JSONArray jsonArr = new JSONArray(strResponse);

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);

                    Gson g = new Gson();
                    Finger tmpFinger = g.fromJson(jsonObj.toString(), Finger.class);
                    huellasList.add(tmpFinger);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }
        return huellasList;
    }

    /**
     * Same array-to-Finger conversion as getFingerprintsByRut but without a filter, so the reply
     * covers every fingerprint the server returns and can be large.
     */
    public ArrayList<Finger> getAllFingerprints() {
        ArrayList<Finger> huellasList = new ArrayList<>();
        CloseableHttpResponse response = null;
        HttpGet request = null;
        CloseableHttpClient httpClient = null;
        try {

            String route = "/getAllFingerprints";
            String url = utils.getURL() + route;

            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            URI uri = new URIBuilder(request.getURI())
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getAllFingerprints();
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            if (!strResponse.equals("")) {
                JSONArray jsonArr = new JSONArray(strResponse);

                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);

                    Gson g = new Gson();
                    Finger tmpFinger = g.fromJson(jsonObj.toString(), Finger.class);
                    huellasList.add(tmpFinger);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }
        return huellasList;
    }

    /**
     * Reads one Store from /getLocal by its id. It returns null on an empty body, a non-object
     * reply or any error.
     */
    public Store getLocal(String id_store) {
        Store returnStore = null;
        CloseableHttpResponse response = null;
        HttpGet request = null;
        CloseableHttpClient httpClient = null;
        try {
            String route = "/getLocal";
            String url = utils.getURL() + route;

            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            // The Java parameter id_store is sent under the query key id_store.
            URI uri = new URIBuilder(request.getURI())
                    .addParameter("id_store", id_store)
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getLocal(id_store);
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            if (!strResponse.equals("")) {
                JSONObject jsonObj = new JSONObject(strResponse);

                Gson g = new Gson();
                returnStore = g.fromJson(jsonObj.toString(), Store.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }
        return returnStore;
    }

    /**
     * Returns the raw reply body of /getRotationsException for a rut and a date string, without
     * parsing it. The reply may be empty. The method returns "ERROR" when an exception occurs, so
     * callers must tell that text apart from a real body.
     */
    public String getRotationsException(String rut, String fecha) {
        String outString = "";

        CloseableHttpResponse response = null;
        CloseableHttpClient httpClient = null;
        HttpGet request = null;

        try {
            String route = "/getRotationsException";
            String url = utils.getURL() + route;

            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            Gson g = new Gson();

            URI uri = new URIBuilder(request.getURI())
                    .addParameter("rut", rut)
                    .addParameter("fecha", fecha)
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getRotationsException(rut, fecha);
            }

            // The whole body is returned as is, so its format is set entirely by the server.
            outString = EntityUtils.toString(response.getEntity(), "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
            outString = "ERROR";
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {

            }
        }
        return outString;
    }

    /**
     * Reads one EmpresaServiciosTransitorios by rut from /getEST. The inner try handles request
     * and parse errors and always closes the response in its finally; the outer try closes the
     * client. The method returns null on an empty body or any failure.
     */
    public EmpresaServiciosTransitorios getEST(String rut) {
        EmpresaServiciosTransitorios returnData = null;

        CloseableHttpClient httpClient = null;
        try {
            HttpGet request = null;
            CloseableHttpResponse response = null;
            try {
                String route = "/getEST";
                String url = utils.getURL() + route;
                httpClient = HttpClients.createDefault();

                request = new HttpGet(url);

                // Agregar token a headers
                addAuthorizationHeader(request, app);

                URI uri = new URIBuilder(request.getURI())
                        .addParameter("rut", rut)
                        .build();
                request.setURI(uri);

                response = httpClient.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();

                // The return runs the inner finally, which closes this response, and then the
                // outer finally, which closes this client, after the nested call completes.
                if (statusCode == 401) {
                    fetchNewToken();
                    return getEST(rut);
                }

                String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

                if (!strResponse.equals("")) {
                    JSONObject jsonObj = new JSONObject(strResponse);

                    Gson g = new Gson();
                    returnData = g.fromJson(jsonObj.toString(), EmpresaServiciosTransitorios.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error(e.toString());
            } finally {
                // An exception thrown here goes to the outer catch, where it is logged; the client
                // is still closed by the outer finally.
                response.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                httpClient.close();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("ERROR CLOSING HTTPCLIENT");
            }

        }

        return returnData;
    }

    /**
     * Same two-level structure as getEST, against /getReaderById with the key readerId. It returns
     * a single Reader, or null on an empty body or any error.
     */
    public Reader getReaderById(String readerId) {
        Reader returnReader = null;

        CloseableHttpClient httpClient = null;
        try {
            HttpGet request = null;
            CloseableHttpResponse response = null;
            try {
                String route = "/getReaderById";
                String url = utils.getURL() + route;
                httpClient = HttpClients.createDefault();

                request = new HttpGet(url);

                // Agregar token a headers
                addAuthorizationHeader(request, app);

                URI uri = new URIBuilder(request.getURI())
                        .addParameter("readerId", readerId)
                        .build();
                request.setURI(uri);

                response = httpClient.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode == 401) {
                    fetchNewToken();
                    return getReaderById(readerId);
                }

                String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

                if (!strResponse.equals("")) {
                    JSONObject jsonObj = new JSONObject(strResponse);

                    Gson g = new Gson();
                    returnReader = g.fromJson(jsonObj.toString(), Reader.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.error(e.toString());
            } finally {
                response.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                httpClient.close();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("ERROR CLOSING HTTPCLIENT");
            }

        }

        return returnReader;
    }

    /**
     * Reads one Position from /getCargo. The Java id_cargo is sent under the query key cargoId,
     * and the method returns null on an empty body or any error.
     */
    public Position getCargo(String id_cargo) {
        Position returnPosition = null;
        CloseableHttpResponse response = null;
        HttpGet request = null;
        CloseableHttpClient httpClient = null;
        try {
            String route = "/getCargo";
            String url = utils.getURL() + route;
            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            URI uri = new URIBuilder(request.getURI())
                    .addParameter("cargoId", id_cargo)
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getCargo(id_cargo);
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (!strResponse.equals("")) {
                JSONObject jsonObj = new JSONObject(strResponse);

                Gson g = new Gson();
                returnPosition = g.fromJson(jsonObj.toString(), Position.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }

        return returnPosition;
    }

    /**
     * Reads one Client from /getCliente. The Java id_cliente is sent under the query key
     * cliente_id, and the method returns null on an empty body or any error.
     */
    public Client getCliente(String id_cliente) {
        Client returnClient = null;
        CloseableHttpResponse response = null;
        HttpGet request = null;
        CloseableHttpClient httpClient = null;
        try {
            String route = "/getCliente";
            String url = utils.getURL() + route;
            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            URI uri = new URIBuilder(request.getURI())
                    .addParameter("cliente_id", id_cliente)
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getCliente(id_cliente);
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            if (!strResponse.equals("")) {
                JSONObject jsonObj = new JSONObject(strResponse);

                Gson g = new Gson();
                returnClient = g.fromJson(jsonObj.toString(), Client.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }

        return returnClient;
    }

    /**
     * Calls /checkSimpleQuery and expects a bare integer as the whole body. The result stays 0 on
     * any error, including a non-numeric or empty body, so a server reply of 0 cannot be told
     * apart from a failure.
     */
    public Integer checkSimpleQuery() {
        Integer result = 0;
        CloseableHttpResponse response = null;
        HttpGet request = null;
        CloseableHttpClient httpClient = null;
        try {
            String route = "/checkSimpleQuery";
            String url = utils.getURL() + route;
            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            URI uri = new URIBuilder(request.getURI())
                    .build();
            request.setURI(uri);
            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return checkSimpleQuery();
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            // parseInt does not trim, so a body such as "1\n" throws and leaves result at 0.
            result = Integer.parseInt(strResponse);

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }

        return result;
    }
    
    /**
     * Builds a Calendar for the server's current time, shown in the time zone of the given store.
     * It does this in two steps: /getFechaHora supplies an epoch-millisecond string in fechaHora,
     * then getTimezone resolves the store's timezone id to a GMT string. It returns null when the
     * first request or its parsing fails.
     */
    public Calendar getDateFromStaffAttendanceWeb (Store tienda) {
        Calendar calStore = null;
        try {
            String route = "/getFechaHora";
            String url = utils.getURL() + route;
            CloseableHttpClient httpClient = HttpClients.createDefault();
            HttpGet request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            CloseableHttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();

            // The 401 retry returns before this attempt's client is closed; the nested call opens
            // its own client.
            if (statusCode == 401) {
                fetchNewToken();
                return getDateFromStaffAttendanceWeb(tienda);
            }
            
            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");
            JSONObject jsonObj = new JSONObject(strResponse);

            // The cast requires fechaHora to be a JSON string; a numeric JSON value throws
            // ClassCastException and the method returns null.
            String tmpFechaHora = (String) jsonObj.get("fechaHora");
            // The client is closed before the timezone lookup, because getTimezone opens and
            // closes its own client.
            httpClient.close();
            try {
                String idTimezone = tienda.getIdTimezone();
                System.out.println("Timezone tienda: " + idTimezone);
                // A second authenticated request. A null Timezone makes getGmt throw, which the
                // inner catch handles, and calStore then stays null.
                Timezone timezone = getTimezone(idTimezone);
                String gmtString = timezone.getGmt();
                // TimeZone.getTimeZone falls back to GMT for an ID it cannot parse. For example
                // "GMT-3" gives a fixed UTC−3 offset, while a malformed string silently gives UTC.
                calStore = Calendar.getInstance(TimeZone.getTimeZone(gmtString));
                // If parseLong throws here, calStore has already been created and is returned
                // holding the current local time instead of the server time.
                calStore.setTimeInMillis(Long.parseLong(tmpFechaHora));
            } catch (Exception e) {
               e.printStackTrace();
               
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors before the inner block, such as network failure, a missing fechaHora or a 401
            // retry that threw, give null.
            calStore = null;
        }
        
        return calStore;
    }
    
    /**
     * Reads one Timezone from /getTimezone, sending the Java idTimezone under the key timezone_id.
     * It returns null on an empty body or any error, which getDateFromStaffAttendanceWeb relies
     * on.
     */
    public Timezone getTimezone(String idTimezone) {
        Timezone returnTimezone = null;
        CloseableHttpResponse response = null;
        HttpGet request = null;
        CloseableHttpClient httpClient = null;
        try {
            String route = "/getTimezone";
            String url = utils.getURL() + route;
            httpClient = HttpClients.createDefault();
            request = new HttpGet(url);

            // Agregar token a headers
            addAuthorizationHeader(request, app);

            URI uri = new URIBuilder(request.getURI())
                    .addParameter("timezone_id", idTimezone)
                    .build();
            request.setURI(uri);

            response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode == 401) {
                fetchNewToken();
                return getTimezone(idTimezone);
            }

            String strResponse = EntityUtils.toString(response.getEntity(), "UTF-8");

            if (!strResponse.equals("")) {
                JSONObject jsonObj = new JSONObject(strResponse);

                Gson g = new Gson();
                returnTimezone = g.fromJson(jsonObj.toString(), Timezone.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.toString());
        } finally {
            try {
                response.close();
                httpClient.close();
            } catch (Exception e) {
            }
        }
        return returnTimezone;
    }

    /**
     * Posts a JSON e-mail request to /sendMailWithoutAttachment and returns the HTTP status code,
     * or -1 if anything throws. i_jsonObj must hold subject, html_body and to; cc is optional.
     */
    public int sendMail(JSONObject i_jsonObj) {
        int statusCode = -1;
        HttpPost request = null;
        CloseableHttpResponse response = null;

        try {
            // JSONObject.get throws when a key is missing, and the cast throws when the value is
            // not a string. Either way the method returns -1 before any request is sent.
            String asunto = (String) i_jsonObj.get("subject");
            String mensaje = (String) i_jsonObj.get("html_body");

            CloseableHttpClient httpClient = HttpClients.createDefault();
            // A new Utils is built here rather than the field being used; both supply the base URL
            // through getURL().
            request = new HttpPost(new Utils().getURL() + "/sendMailWithoutAttachment");
            JSONObject jsonObjAux = new JSONObject();

            request.setHeader("Accept", "application/json");
            request.addHeader("Content-Type", "application/json");

            addAuthorizationHeader(request, app);

            request.addHeader("Charset", "utf-8");

            // The outgoing body renames html_body to content and always sets a fixed sender
            // address.
            jsonObjAux.put("from", "info@mail.example");
            jsonObjAux.put("subject", asunto);
            jsonObjAux.put("content", mensaje);
            // to is copied with whatever JSON type it has, such as a string or an array, so its
            // format is set by the caller.
            jsonObjAux.put("to", i_jsonObj.get("to"));
            // A missing cc makes get throw; the inner catch only prints a note, so the mail is
            // still sent without a cc field.
            try {
                jsonObjAux.put("cc", i_jsonObj.get("cc"));
            } catch (Exception e) {
                System.out.println("No existe CC para este correo");
            }
            // A fixed bcc list with one address is added to every message, and source and priority
            // are fixed as well.
            JSONArray bcc = new JSONArray();
            bcc.put("info@mail.example");
            jsonObjAux.put("bcc", bcc);
            jsonObjAux.put("source", "attendance");
            jsonObjAux.put("priority", "99");

            // The body is sent as UTF-8 JSON, so accented text in subject or content reaches the
            // server intact.
            ContentType APPLICATION_JSON_UTF_8 = ContentType.create("application/json", Consts.UTF_8);
            StringEntity jsonObj = new StringEntity(jsonObjAux.toString(), APPLICATION_JSON_UTF_8);
            request.setEntity(jsonObj);
            System.out.println("Request: " + request.toString());
            response = httpClient.execute(request);
            int statusCodeReq = response.getStatusLine().getStatusCode();

            // The retry rebuilds the whole request from the same i_jsonObj, so the caller's input
            // is read again and never changed.
            if (statusCodeReq == 401) {
                fetchNewToken();
                return sendMail(i_jsonObj);
            }
            // Any status other than 401 is returned as is, so a 500 reply comes back as 500, not
            // -1; only 200 prints a success line.
            statusCode = response.getStatusLine().getStatusCode();
            String json = EntityUtils.toString(response.getEntity());
            System.out.println("JSON: " + json);
            System.out.println("statusCode: " + statusCode);
            if (statusCode == 200) {
                System.out.println("Se ha enviado un mail a: " + i_jsonObj.get("to").toString() + " correctamente!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Cleanup runs only on this error path; on success this method does not close the
            // response or the client.
            statusCode = -1;
            try {
                if (response != null) {
                    response.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (request != null) {
                request.releaseConnection();
            }
        }
        return statusCode;
    }
    
    /**
     * Reports whether a user with this id exists, by reusing getUsuarioRut. It returns false for a
     * non-numeric id, a lookup failure, or a user whose rut is 0.
     */
    public boolean UsuarioExiste(String id){
        boolean existe = false;
        User usuario = null;
        try{
            // parseInt throws NumberFormatException for text such as "12.345.678" or "", and the
            // catch turns that into false.
            usuario = getUsuarioRut(Integer.parseInt(id));
            // A rut of 0 covers a reply object without a rut field, since Gson then leaves the
            // numeric field at 0 rather than leaving the whole user null.
            if(usuario != null && usuario.getRut() != 0)
                existe = true;
        }catch (Exception e){
            e.printStackTrace();
            logger.error(e.toString());
        }
        return existe;
    }
}
