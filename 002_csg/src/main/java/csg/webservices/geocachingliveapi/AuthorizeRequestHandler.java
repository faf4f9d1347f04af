/*
 * Turns one HTTP callback into a stored access key. The query of the request URI is parsed as
 * UTF-8 and the value of "oauth_token" is taken from it. When that value is missing or empty, the
 * request is refused with status 400 and an HTML page. A present key is encrypted with DESCoder,
 * put into the properties given to the constructor and persisted through PropertyBag, and then a
 * 200 page is sent. If encryption fails, the error surfaces to the server as an HttpException, and
 * no success page is written.
 */
package csg.webservices.geocachingliveapi;

import csg.exceptions.DesEncodingException;
import csg.util.DESCoder;
import csg.util.PropertyBag;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.log4j.Logger;

/**
 * Handles the callback of the authorization page on the local port: takes the access key from
 * the request parameter "oauth_token", stores it encrypted as property "accKey" and saves the
 * properties.
 */
public class AuthorizeRequestHandler implements HttpRequestHandler {

    private static final Logger LOGGER = Logger.getRootLogger();
    private static final String TOKEN_PARAMETER = "oauth_token";

    /**
     * Properties object handed in by the caller and changed in place by handle, so the caller sees
     * the new key without reloading anything.
     */
    private final Properties prop;

    public AuthorizeRequestHandler(final Properties prop) {
        this.prop = prop;
    }

    @Override
    public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        String token = null;
        try {
            final List<NameValuePair> params = URLEncodedUtils.parse(new URI(request.getRequestLine().getUri()), StandardCharsets.UTF_8);
            // Every parameter is checked, so when oauth_token appears more than once the last
            // value wins.
            for (final NameValuePair param : params) {
                if (TOKEN_PARAMETER.equals(param.getName())) {
                    token = param.getValue();
                }
            }
        } catch (URISyntaxException ex) {
            // An unparsable URI leaves token null, so the request falls through to the 400 answer
            // below.
            LOGGER.error("Callback URI not parsable", ex);
        }
        if (token == null || token.isEmpty()) {
            response.setStatusCode(HttpStatus.SC_BAD_REQUEST);
            response.setEntity(new StringEntity("<html><body>Autorisierung fehlgeschlagen.</body></html>", ContentType.TEXT_HTML.withCharset(StandardCharsets.UTF_8)));
            return;
        }
        try {
            // Only the encrypted text is stored under the access key property; the plain key is
            // kept nowhere in the properties.
            prop.setProperty(PropertyBag.ACCESS_KEY, DESCoder.encryptPassword(token.toCharArray()));
            PropertyBag.getInstance().saveProperties();
        } catch (DesEncodingException ex) {
            throw new HttpException("Encrypting access key failed", ex);
        }
        LOGGER.info("Access key received and stored");
        response.setStatusCode(HttpStatus.SC_OK);
        response.setEntity(new StringEntity("<html><body>Autorisierung erfolgreich. Sie können dieses Fenster schließen.</body></html>",
                ContentType.TEXT_HTML.withCharset(StandardCharsets.UTF_8)));
    }
}
