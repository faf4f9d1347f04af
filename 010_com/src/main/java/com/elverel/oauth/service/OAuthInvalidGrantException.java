package com.elverel.oauth.service;

import java.io.IOException;

/** The provider refused the refresh token (invalid_grant): the user must sign in again. */
public class OAuthInvalidGrantException extends IOException {

    public OAuthInvalidGrantException(String message, IOException cause) {
        super(message, cause);
    }
}
