/*
 * Provides static GET and POST helpers that exchange JSON over `HttpURLConnection`. Each call
 * prints the request, sets Accept to JSON and a two-minute read timeout, and copies the caller's
 * headers. POST also writes a UTF-8 body. The response is read from the input stream on HTTP 200
 * and from the error stream otherwise, then joined, printed and parsed into a `JSONObject`. A
 * non-200 status is not raised as an error; its body is parsed the same way as a success.
 */
package br.com.belrelia.comunicador.pbm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class Request {

    /**
     * 2 * 60 * 1000 = 120000 ms, two minutes between reads; no connect timeout is set.
     */
    private static final int READ_TIMEOUT = 2 * 60 * 1000;

    private static final String GET = "GET";
    private static final String POST = "POST";

    /**
     * Caller headers are applied after Accept, so the map can override it. `dataHeader` must be
     * non-null because its key set is iterated.
     */
    public static JSONObject get(String url,  Map<String, String> dataHeader) throws IOException {

        logParametros(GET, url, dataHeader, null);

        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        con.setRequestMethod(GET);
        con.setRequestProperty("Accept", "application/json");
        con.setReadTimeout(READ_TIMEOUT);

        for (String key : dataHeader.keySet()) {
            con.setRequestProperty(key, dataHeader.get(key));
        }

        InputStream inputStream;
        // Only exactly 200 uses the normal stream; 201, 204 and any other code read the error
        // stream.
        if (con.getResponseCode() == HttpURLConnection.HTTP_OK) { // 수신 중 정상 완료된 경우
            inputStream = con.getInputStream();
        } else {
            inputStream = con.getErrorStream();
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuffer response = new StringBuffer();
        String responseLine = null;
        // Lines are joined without separators, which keeps valid JSON valid because raw newlines
        // only appear as whitespace between tokens.
        while ((responseLine = in.readLine()) != null) {
            response.append(responseLine);
        }

        in.close();
        con.disconnect();

        String responseAux = response.toString();
        logResponse(responseAux);
        // `JSONObject` parsing requires a JSON object; an array, plain text or empty body makes
        // org.json throw a JSONException.
        return new JSONObject(responseAux);
    }

    /**
     * Same flow as `get`, plus a request body. `body` must be non-null because it is encoded
     * before sending.
     */
    public static JSONObject post(String url, Map<String, String> dataHeader, String body) throws IOException {

        logParametros(POST, url, dataHeader, body);

        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        con.setRequestMethod(POST);
        con.setRequestProperty("Content-Type", "application/json; utf-8");
        con.setRequestProperty("Accept", "application/json");
        con.setDoOutput(true);
        con.setReadTimeout(READ_TIMEOUT);

        for (String key : dataHeader.keySet()) {
            con.setRequestProperty(key, dataHeader.get(key));
        }

        // The body is written and its stream closed before `getResponseCode`, so the full request
        // is sent before the status is read.
        try (OutputStream os = con.getOutputStream()) {
            byte[] input = body.getBytes("utf-8");
            os.write(input, 0, input.length);
        }

        InputStream inputStream;
        if (con.getResponseCode() == HttpURLConnection.HTTP_OK) { // 수신 중 정상 완료된 경우
            inputStream = con.getInputStream();
        } else {
            inputStream = con.getErrorStream();
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuffer response = new StringBuffer();
        String responseLine = null;
        while ((responseLine = in.readLine()) != null) {
            response.append(responseLine);
        }

        in.close();
        con.disconnect();

        String responseAux = response.toString();
        logResponse(responseAux);
        return new JSONObject(responseAux);
    }

    /**
     * Prints the verb, URL and every header value as given via `Map.toString`. The body section is
     * printed only when `body` is non-null, which is how GET calls omit it.
     */
    private static void logParametros(String verbo, String url, Map<String, String> dataHeader, String body) {
        System.out.println("-----------URL-----------");
        System.out.println(verbo + " - " + url);
        System.out.println("---------HEADER----------");
        System.out.println(dataHeader);
        if (Objects.nonNull(body)) {
            System.out.println("----------BODY-----------");
            System.out.println(body);
        }
        System.out.println("-------------------------");
    }

    private static void logResponse(String response) {
        System.out.println("---------RESPONSE--------");
        System.out.println(response);
        System.out.println("-------------------------");
    }
}
