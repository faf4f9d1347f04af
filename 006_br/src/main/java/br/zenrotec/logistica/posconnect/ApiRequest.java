/*
 * Sends JSON requests with HTTP Basic authentication through Apache HttpClient and turns each
 * reply into an ApiResponse of status code and body text. Every send method creates and closes its
 * own client, attaches the same two headers, and reads the whole body before the response is
 * closed. Any exception, from connecting to reading, is printed and returned to the caller as
 * null, so the result alone does not show the cause. Non-2xx statuses raise no exception and come
 * back as ordinary responses.
 */
package br.zenrotec.logistica.posconnect;

import br.zenrotec.entidades.posconnect.json.response.ApiResponse;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class ApiRequest {

    /**
     * Encoded once in the constructor; for user a and password b it holds the Base64 of a:b, which
     * is YTpi.
     */
    private String basicAuthCredentials;

    public ApiRequest(String username, String password) {
        this.basicAuthCredentials = Base64.getEncoder().encodeToString((username + ":" + password).getBytes());
    }

    public ApiResponse sendGetRequest(String url) {
        // A fresh client per call means no connections are reused between calls;
        // try-with-resources closes the client even when execute throws.
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            HttpGet httpGet = new HttpGet(url);
            addCommonHeaders(httpGet);
            // createResponse must run inside this block, because the entity stream cannot be read
            // once the response is closed.
            try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
                return createResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null covers every failure, including an unreachable host, an I/O error while reading
            // the body, or a malformed URL.
            return null;
        }
    }

    public ApiResponse sendPostRequest(String url, String jsonBody) {
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            HttpPost httpPost = new HttpPost(url);
            addCommonHeaders(httpPost);
            httpPost.setEntity(new StringEntity(jsonBody));
            try (CloseableHttpResponse response = httpClient.execute(httpPost)) {
                return createResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ApiResponse sendPatchRequest(String url, String jsonBody) {
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            HttpPatch httpPatch = new HttpPatch(url);
            addCommonHeaders(httpPatch);
            httpPatch.setEntity(new StringEntity(jsonBody));
            try (CloseableHttpResponse response = httpClient.execute(httpPatch)) {
                return createResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void addCommonHeaders(HttpUriRequest request) {
        request.addHeader("Authorization", "Basic " + basicAuthCredentials);
        // Content-Type is sent on GET too, even though that request has no body.
        request.addHeader("Content-Type", "application/json");
    }

    private ApiResponse createResponse(CloseableHttpResponse response) throws Exception {
        int statusCode = response.getStatusLine().getStatusCode();
        HttpEntity responseEntity = response.getEntity();
        // A response without an entity, such as a 204, gives an empty string instead of a null
        // body. The body is decoded as UTF-8 unless the response declares its own charset.
        String body = (responseEntity != null) ? EntityUtils.toString(responseEntity, StandardCharsets.UTF_8) : "";
        return new ApiResponse(statusCode, body);
    }

}
