/*
 * Reports a user name and release to a registration service with one plain HTTP GET on port 80,
 * sent through the inherited connection so any configured proxy applies.
 */
package csg.webservices;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Class to register a user + softwarerelease at our service website.
 * 
 */
public class UserRegistration extends InternetConnection {

    private static final String TOKEN_USERNAME = "{USERNAME}";
    private static final String TOKEN_RELEASE = "{RELEASE}";

    private static final String REGISTRATION_HOST = "registration.example";
    private static final String REGISTRATION_SERVICE = "/reg.php?name={USERNAME}&rel={RELEASE}";
    
    public UserRegistration(String proxyname, Integer portnumber, boolean useProxy) {
        super(proxyname, portnumber, useProxy);
    }

    public void register(final String username, final String release) throws IOException {
        // Both values are URL-encoded before being put into the template, so spaces or ampersands
        // cannot break the query; for example "a b" becomes "a+b".
        String service =  REGISTRATION_SERVICE.replace(TOKEN_USERNAME, URLEncoder.encode(username, "UTF-8"));
        service =  service.replace(TOKEN_RELEASE, URLEncoder.encode(release, "UTF-8"));
        // The response is neither read nor checked; only an IOException from the call reaches the
        // caller.
        httpGet(REGISTRATION_HOST, 80, "http", service);
    }
}
