/*
 * Obtains an OAuth access token from the remote authentication endpoint and caches it in one
 * shared instance returned by getInstance. login reuses the cached TokenDTO until less than ten
 * minutes remain before its expiry. Otherwise it checks the three credential fields, sends them as
 * request headers in a GET, validates the JSON reply and replaces the cached token.
 * isTokenExpiringSoon reads the cached token's expires string, so it is only reached once a token
 * exists.
 */
package br.com.belrelia.pbm.calmevo.rest.service;

import br.com.belrelia.pbm.calmevo.rest.exception.DefaultException;
import br.com.belrelia.pbm.calmevo.rest.exception.NotFoundException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnauthorizedException;
import br.com.belrelia.pbm.calmevo.rest.exception.UnprocessableEntityException;
import br.com.belrelia.pbm.calmevo.rest.model.Auth;
import br.com.belrelia.pbm.calmevo.rest.model.TokenDTO;
import br.com.belrelia.pbm.calmevo.rest.utils.Requests;
import br.com.belrelia.pbm.calmevo.rest.utils.Util;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthenticationService {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AuthenticationService instance;
    /**
     * Last token returned by login; null until the first successful login and shared by every
     * caller of the single instance.
     */
    private TokenDTO tokenDTO;

    /**
     * Refresh margin in milliseconds: 10 * 60 * 1000 = 600000, i.e. ten minutes before the
     * reported expiry.
     */
    private static final long TOKEN_EXPIRATION_THRESHOLD = 10 * 60 * 1000;

    private AuthenticationService() {
    }

    public static AuthenticationService getInstance() {
        if (instance == null) {
            instance = new AuthenticationService();
        }
        return instance;
    }

    public TokenDTO login(String baseUrl, Auth auth) throws IOException, NotFoundException, UnprocessableEntityException, DefaultException, UnauthorizedException {
        // The null test short-circuits so the expiry check never runs on a null token; a cached
        // token is returned without looking at the auth argument.
        if (tokenDTO != null && !isTokenExpiringSoon()) {
            return tokenDTO;
        }

        validarDadosHeader(auth);

        String url = Util.concatenarURL(baseUrl, "/Authentication/api/v1/OAuth/Authenticate");

        Map<String, String> headers = new HashMap<>();
        headers.put("username", auth.getUsername());
        headers.put("password", auth.getPassword());
        headers.put("client_id", auth.getClientId());

        JSONObject response = Requests.get(url, headers);
        Util.validarResponse(response);
        // The token is read from data.token; if that path or the accessToken/expires keys are
        // missing, the org.json getters throw JSONException and the cached value stays as it was.
        JSONObject tokenj = response.getJSONObject("data").getJSONObject("token");
        String token = tokenj.getString("accessToken");
        String expires = tokenj.getString("expires");
        tokenDTO = new TokenDTO(token, expires);
        return tokenDTO;
    }

    /**
     * Returns true when fewer than 600000 ms remain; e.g. an expiry 9 minutes ahead gives 540000 <
     * 600000, so login fetches a new token. An expires string that ISO_ZONED_DATE_TIME cannot
     * parse also counts as expiring and forces a fresh login.
     */
    private boolean isTokenExpiringSoon() {
        try {
            ZonedDateTime expirationTime = ZonedDateTime.parse(tokenDTO.getExpires(), DateTimeFormatter.ISO_ZONED_DATE_TIME);
            long expirationTimeInMillis = expirationTime.toInstant().toEpochMilli();
            return expirationTimeInMillis - System.currentTimeMillis() < TOKEN_EXPIRATION_THRESHOLD;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Checks username, then password, then clientId, and throws IOException for the first blank
     * one, with the field named in the message from Util.msgErroHeader.
     */
    private static void validarDadosHeader(Auth auth) throws IOException {
        if (Util.isBlank(auth.getUsername())) {
            throw new IOException(Util.msgErroHeader("username"));
        }
        if (Util.isBlank(auth.getPassword())) {
            throw new IOException(Util.msgErroHeader("password"));
        }
        if (Util.isBlank(auth.getClientId())) {
            throw new IOException(Util.msgErroHeader("clientId"));
        }
    }
}
