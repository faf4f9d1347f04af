/*
 * Fetches a live web page through InternetConnection in three setups: via a plain proxy, with no
 * proxy, and via a proxy with user credentials. Each test sends an HTTP GET for the root path on
 * port 80 and prints the status line, the content length and the body to standard output. The
 * tests assert nothing, so one fails only when the request or the reading of the response throws.
 */
package test.webservices;

import csg.webservices.InternetConnection;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

/**
 * Test für die InternetConnection.
 */
public class InternetConnectionTest extends InternetConnection {

    /**
     * Testet das Abrufen von Daten aus dem Internet über einen Proxy.
     */
    @Test
    public void testInternetConnectionStringIntegerWithProxy() throws ClientProtocolException, IOException {
        // The request goes through the named proxy on port 3128, so this test depends on that host
        // being reachable from the machine running it.
        InternetConnection conn = new InternetConnection("proxy.example", 3128);
        // The arguments are the target host, port, scheme and path, in that order.
        CloseableHttpResponse response = conn.httpGet("www.google.de", 80, "http", "/");

        try {

            HttpEntity entity = response.getEntity();

            System.out.println("----------------------------------------");
            System.out.println(response.getStatusLine());
            if (entity != null) {
                // getContentLength returns -1 when the length is not known in advance, for example
                // with a chunked response.
                System.out.println("Response content length: " + entity.getContentLength());
            }
            // toString reads the whole body into memory; consume afterwards makes sure the stream
            // is fully read, so the connection can be reused.
            String content = EntityUtils.toString(entity);
            System.out.println(content);
            EntityUtils.consume(entity);
        } finally {
            // Closing in finally releases the connection even when reading the body throws.
            response.close();
        }
    }

    /**
     * Testet das Abrufen von Daten aus dem Internet ohne einen Proxy.
     */
    @Test
    public void testInternetConnectionStringIntegerWithoutProxy() throws ClientProtocolException, IOException {
        // The no-argument constructor connects directly, with no proxy.
        InternetConnection conn = new InternetConnection();
        CloseableHttpResponse response = conn.httpGet("www.google.de", 80, "http", "/");

        try {

            HttpEntity entity = response.getEntity();

            System.out.println("----------------------------------------");
            System.out.println(response.getStatusLine());
            if (entity != null) {
                System.out.println("Response content length: " + entity.getContentLength());
            }
            String content = EntityUtils.toString(entity);
            System.out.println(content);
            EntityUtils.consume(entity);
        } finally {
            response.close();
        }
    }

    /**
     * Testet das Abrufen von Daten aus dem Internet über einen authorisierten Proxy.
     */
    @Test
    public void testInternetConnectionStringIntegerWithAuthorizedProxy() throws ClientProtocolException, IOException {
        // The proxy credentials are given as a user string in domain/user form plus a password.
        InternetConnection conn = new InternetConnection("authproxy.example", 8080, "domain/user", "PASSWORD");
        CloseableHttpResponse response = conn.httpGet("www.google.de", 80, "http", "/");

        try {

            HttpEntity entity = response.getEntity();

            System.out.println("----------------------------------------");
            System.out.println(response.getStatusLine());
            if (entity != null) {
                System.out.println("Response content length: " + entity.getContentLength());
            }
            String content = EntityUtils.toString(entity);
            System.out.println(content);
            // This is the same read-and-release sequence as in the other two tests.
            EntityUtils.consume(entity);
        } finally {
            response.close();
        }
    }
}
