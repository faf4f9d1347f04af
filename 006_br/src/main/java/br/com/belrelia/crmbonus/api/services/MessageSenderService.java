/*
 * Base class that sends one JSON request to the remote API and turns the reply into a typed
 * object: sendMessage serializes the payload, send builds and executes the HTTP request with a
 * bearer token, and the reply text is deserialized into the caller's class. The token comes from
 * the shared IAuthTokenService; a 401 reply makes send call refresh and then resend the same
 * method, path and body through a new call of itself. Each send call opens its own HTTP client and
 * closes it in a finally block, so no connection is kept across requests. Subclasses such as
 * BonusService choose the path, method and response type.
 */
package br.com.belrelia.crmbonus.api.services;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public abstract class MessageSenderService {
    private final IJsonDataSerializer jsonDataSerializer;
    private final IAuthTokenService authTokenService;

    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    public MessageSenderService(IJsonDataSerializer jsonDataSerializer, IAuthTokenService authTokenService) {
        this.jsonDataSerializer = jsonDataSerializer;
        this.authTokenService = authTokenService;
    }

    /**
     * The caller passes the Class object because type erasure leaves Jackson no runtime type for
     * T.
     */
    protected <T> T sendMessage(final Class<T> responseType, final Object data, final HttpMethod httpMethod, final String endpoint) throws Exception {
        // A null payload becomes an empty string, which send treats as no body, so the request
        // goes out without an entity.
        String jsonData = data == null ? "" : jsonDataSerializer.serialize(data);
        System.out.println("Json Envio CrmBonus classe:" + getClassName(data) + "\r\n" + jsonData + "\r\n end-point:" + endpoint);
        String msg = send(httpMethod, endpoint, jsonData);
        System.out.println("Json Retorno CrmBonus classe:" + getClassName(data) + "\r\n" + msg + "\r\n end-point:" + endpoint);
        // An empty or null body returns null instead of failing inside Jackson; any other text,
        // including an error body from a non-200 status, is deserialized into responseType.
        if (msg != null && !msg.isEmpty()) {
            T response = jsonDataSerializer.deserialize(msg, responseType);
            return response;
        }
        return null;
    }

    private String send(final HttpMethod httpMethod, final String path, String jsonData) throws Exception {
        CloseableHttpClient httpClient = HttpClients.createDefault();
        try {
            HttpRequestBase httpRequest = createHttpRequest(httpMethod, CrmBonusApiSettings.getBaseUrl() + path);
            httpRequest.addHeader("Accept", "application/json");
            httpRequest.addHeader("Content-Type", "application/json");
            // authToken fetches a token when none is cached; if that fetch yields null, the header
            // text becomes Bearer null.
            httpRequest.addHeader("Authorization", "Bearer " + authTokenService.authToken());

            // Only POST and PUT extend HttpEntityEnclosingRequestBase, so GET and DELETE never
            // carry a body even when one was serialized.
            if (jsonData != null && !jsonData.isEmpty() && httpRequest instanceof HttpEntityEnclosingRequestBase) {
                // UTF-8 is named explicitly so non-ASCII characters in the JSON are encoded as
                // UTF-8 bytes.
                StringEntity entity = new StringEntity(jsonData, "UTF-8");
                entity.setContentType("application/json");
                ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(entity);
            }

            HttpResponse response = httpClient.execute(httpRequest);
            // Only 200 and 401 get their own cases; every other status returns its body text just
            // as a success would, leaving sendMessage to deserialize it.
            switch (response.getStatusLine().getStatusCode()) {
                case 200:
                    return EntityUtils.toString(response.getEntity());
                case 401:
                    // The retry is a fresh call of send that builds a new request and reads the
                    // renewed token; it repeats as long as the server keeps answering 401.
                    authTokenService.refresh();
                    updateHeader(httpRequest);
                    return send(httpMethod, path, jsonData);
                default:
                    return EntityUtils.toString(response.getEntity());
            }
        } finally {
            // Close errors are ignored so they cannot replace the returned body or an exception
            // already thrown from the try block.
            try {
                httpClient.close();
            } catch (final IOException ex) {
                // ignore
            }
        }
    }

    /**
     * A null method throws NullPointerException at the switch; the default branch only covers enum
     * constants that have no case here.
     */
    private HttpRequestBase createHttpRequest(HttpMethod httpMethod, String url) {
        switch (httpMethod) {
            case GET:
                return new HttpGet(url);
                
            case POST:
                return new HttpPost(url);
            case PUT:
                return new HttpPut(url);
            case DELETE:
                return new HttpDelete(url);
            default:
                throw new IllegalArgumentException("Método HTTP não suportado: " + httpMethod);
        }
    }
    
    /**
     * Removes before adding so the request carries exactly one Authorization header.
     */
    private void updateHeader(HttpRequestBase httpRequest) throws Exception{
        httpRequest.removeHeaders("Authorization");
        httpRequest.addHeader("Authorization", "Bearer " + authTokenService.authToken());               
    }
    
    /**
     * Used only for the console dumps, so a null payload prints as the word null instead of
     * throwing.
     */
    private String getClassName(final Object obj){
        return (obj == null ? "null" : obj.getClass().getSimpleName());
    }
}
