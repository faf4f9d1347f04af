/*
 * Calls the handler directly with hand-built request and response objects. A callback with an
 * encoded key must be answered with 200 and store that key encrypted. A callback without the key
 * must be answered with 400.
 */
package csg.webservices.geocachingliveapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import csg.util.DESCoder;
import csg.util.PropertyBag;

import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.BasicHttpContext;
import org.junit.jupiter.api.Test;

/** The callback of the authorization page stores the access key encrypted as "accKey". */
class AuthorizeRequestHandlerTest {

    @Test
    void callbackStoresAccessKeyEncrypted() throws Exception {
        Properties prop = PropertyBag.getInstance().getProperties();
        // The response starts at 500, so the asserted code can only come from the handler.
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 500, "");
        // %2B decodes to "+", so the key taken from the query is "key+123".
        new AuthorizeRequestHandler(prop).handle(new BasicHttpRequest("GET", "/?oauth_token=key%2B123"), response, new BasicHttpContext());
        assertEquals(HttpStatus.SC_OK, response.getStatusLine().getStatusCode());
        // The stored text differs from the plain key, yet decrypts back to it.
        assertNotEquals("key+123", prop.getProperty("accKey"));
        assertEquals("key+123", new String(DESCoder.decryptPassword(prop.getProperty("accKey"))));
    }

    @Test
    void callbackWithoutKeyIsRefused() throws Exception {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 500, "");
        // A fresh Properties keeps this refused call apart from the shared settings.
        new AuthorizeRequestHandler(new Properties()).handle(new BasicHttpRequest("GET", "/?error=denied"), response, new BasicHttpContext());
        assertEquals(HttpStatus.SC_BAD_REQUEST, response.getStatusLine().getStatusCode());
    }
}
