/*
 * Sends JSON HTTP requests through Apache HttpClient. envioPost posts a body and returns the raw
 * response text, and receiveGet fetches a URL and maps the response to a given class with Jackson.
 * Both build a fresh client on each call, so no connections, cookies or settings carry over
 * between calls. They use createSsl when the url contains "https" and create otherwise. A status
 * above 202 or any I/O or mapping failure surfaces as an unchecked RuntimeException.
 */
package br.zenrotec.rest.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;

import javax.net.ssl.SSLContext;

import org.apache.cxf.helpers.IOUtils;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.HttpClientBuilder;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class UtilRequest {

    private final RestTemplate restTemplate = new RestTemplate();
    private final SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public String envioPost(String url, String body) throws NoSuchAlgorithmException, KeyManagementException {
        try {

            HttpClient httpClient = null;
            // The test is a substring match on the whole url, so the text "https" in a path or
            // query also selects the TLS client.
            if (url.contains("https")) {
                httpClient = createSsl();
            } else {
                httpClient = UtilRequest.create();
            }

            HttpPost request = new HttpPost(url);
            request.addHeader("Content-Type", "application/json");
            request.addHeader("Accept", "application/json");
            request.setEntity(new StringEntity(body));
            try {
                HttpResponse response = httpClient.execute(request);
                // Every single quote is stripped from the body, so a text such as it's arrives as
                // its. This runs before the status check, so the text of error messages is
                // stripped too.
                String responseString = IOUtils.toString(response.getEntity().getContent()).replace("'", "");
                // Only 200, 201 and 202 pass: a 204 or any 3xx, 4xx or 5xx status throws, with the
                // stripped body as the message.
                if (response.getStatusLine().getStatusCode() > 202) {
                    throw new RuntimeException(responseString);
                }

                return responseString;
            } finally {
                request.releaseConnection();
            }

        } catch (JsonProcessingException ex) {
            // JsonProcessingException and UnsupportedEncodingException are both IOException
            // subtypes, so they must be caught before IOException or the code will not compile;
            // all three are wrapped alike.
            throw new RuntimeException(ex);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

    }

    public HttpHeaders retornaCabecalho() {
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json; charset=utf-8");
        headers.add("Accept", "application/json");
        return headers;
    }

    public <T extends Object> T receiveGet(String url,
            Class<T> clazz, StringBuilder sb) throws NoSuchAlgorithmException, KeyManagementException {
        // A new mapper on each call ignores JSON fields that the target class lacks, and reads and
        // writes dates as text in date_format instead of epoch numbers.
        ObjectMapper om = new ObjectMapper().disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS).setDateFormat(date_format).configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {

            HttpClient httpClient = null;
            if (url.contains("https")) {
                httpClient = createSsl();
            } else {
                httpClient = UtilRequest.create();
            }

            HttpGet request = new HttpGet(url);
            request.addHeader("Content-Type", "application/json");
            request.addHeader("Accept", "application/json");

            try {
                HttpResponse response = httpClient.execute(request);

                String responseString = IOUtils.toString(response.getEntity().getContent()).replace("'", "");

                if (response.getStatusLine().getStatusCode() > 202) {
                    throw new RuntimeException(responseString);
                }

                // The raw text is appended before mapping, so if readValue fails the caller's
                // builder still holds the body; nothing is appended when the status check throws.
                sb.append(responseString);
                return om.readValue(responseString, clazz);
            } finally {
                request.releaseConnection();
            }

        } catch (JsonProcessingException ex) {
            throw new RuntimeException(ex);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        } catch ( IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static HttpClient create() {
        String proxyHost = System.getProperty("http.proxyHost");
        // The port defaults to 3128 only when http.proxyPort is unset, and it is used only if
        // http.proxyHost is set.
        String proxyPort = System.getProperty("http.proxyPort", "3128");
        // Times are in milliseconds: 15 s to connect, 300 s to wait for a pooled connection and
        // 300 s of socket inactivity.
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(15 * 1000)
                .setConnectionRequestTimeout(300 * 1000)
                .setSocketTimeout(300 * 1000)
                .setCookieSpec(CookieSpecs.STANDARD)
                .build();
        HttpClientBuilder b = HttpClientBuilder.create()
                .setDefaultCookieStore(new BasicCookieStore())
                .setDefaultRequestConfig(requestConfig);

        try {
            if (proxyHost != null) {
                b.setProxy(new HttpHost(proxyHost, Integer.parseInt(proxyPort)));
            }
        } catch (Exception ex) {
            // A non-numeric port makes parseInt throw; the trace is printed and the client is
            // built without a proxy.
            ex.printStackTrace();
        }

        return b.build();
    }

    public static HttpClient createSsl() throws NoSuchAlgorithmException, KeyManagementException {

        SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");

        // Sets a process-wide system property on every call, visible to all other code in the same
        // JVM.
        System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");

        // Null key and trust managers make JSSE use the installed default factories.
        sslcontext.init(null, null, new SecureRandom());

        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(15 * 1000)
                .setConnectionRequestTimeout(300 * 1000)
                .setSocketTimeout(300 * 1000)
                .setCookieSpec(CookieSpecs.STANDARD)
                .build();

        // Unlike create, this builder gets no proxy, so the http.proxyHost property is not applied
        // to calls that use this client.
        HttpClientBuilder builder = HttpClientBuilder.create()
                .setDefaultCookieStore(new BasicCookieStore())
                .setDefaultRequestConfig(requestConfig);

        //Certificates and host names are checked with the default trust store and host name verifier
        builder
                .setSSLContext(sslcontext);

        HttpClient httpClient = builder.build();

        return httpClient;
    }

}
