/*
 * Caches the access token string taken from IAuthToken and hands it to request senders, fetching
 * lazily on first use and again whenever the cached value is null or empty. refresh overwrites the
 * cache unconditionally, which is how MessageSenderService renews it after a 401.
 */
package br.com.belrelia.crmbonus.api.services;

import br.com.belrelia.crmbonus.api.response.AuthTokenResponse;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuthTokenService implements IAuthTokenService {

    private final IAuthToken authTokenResourceApi;
    /**
     * Starts empty so that the first authToken call triggers a fetch.
     */
    private String authToken = "";

    public AuthTokenService(IAuthToken authTokenResourceApi) {
        this.authTokenResourceApi = authTokenResourceApi;
    }

    @Override
    public void refresh() throws Exception {
        try {
            authToken = getToken();
        } catch (IOException ex) {
            // Only IOException, including the one AuthToken raises on interruption, is logged and
            // swallowed here, leaving the previous token; other exception types propagate.
            Logger.getLogger(AuthTokenService.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public String authToken() throws Exception {
        if (authToken == null || authToken.isEmpty()) {
            refresh();
        }
        return authToken;
    }

    private String getToken() throws Exception {
        AuthTokenResponse req = authTokenResourceApi.getToken();
        // A null response gives a null token, so authToken returns null and tries again on its
        // next call.
        return req != null ? req.getAccessToken() : null;
    }
}
