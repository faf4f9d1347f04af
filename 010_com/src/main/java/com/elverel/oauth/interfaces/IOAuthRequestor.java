/*
 * In OAuthRequestor, createAuthorizationCodeRequestUrl and getOAuthTokensFromAuthCode are the two
 * halves of the code flow, and getOAuthTokens runs them around a loopback callback. cancelLogin
 * ends a getOAuthTokens call that is still waiting, and refreshToken trades a refresh token for
 * new tokens.
 */
package com.elverel.oauth.interfaces;

import com.elverel.oauth.utils.AuthorizationCodeRequestUrlWrapper;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/** Runs the OAuth requests of one provider config. */
public interface IOAuthRequestor {

    /** Interactive flow: browser login, loopback callback, code exchange. */
    Map<String, String> getOAuthTokens(Map<String, String> connectionAttrs) throws IOException;

    void cancelLogin();

    AuthorizationCodeRequestUrlWrapper createAuthorizationCodeRequestUrl(Map<String, String> attrs) throws NoSuchAlgorithmException, IOException;

    Map<String, String> getOAuthTokensFromAuthCode(Map<String, String> attrs, String authCode) throws IOException;

    String getOAuthUsername(Map<String, String> attrs, IOAuthConfig oauthConfig) throws IOException;

    Map<String, String> refreshToken(Map<String, String> connectionAttrs) throws IOException;
}
