/*
 * Static mappings between the OAuth service's token, config and response domain objects and their
 * protobuf messages. Outgoing conversions replace null strings with empty ones, since protobuf
 * string setters reject null. Incoming responses are wrapped in the oauth.utils implementation
 * classes.
 */
package com.elverel.credentials.util;

import com.elverel.credentials.interfaces.oauthservice.AccessTokenInfo;
import com.elverel.credentials.interfaces.oauthservice.OAuthConfigInfo;
import com.elverel.credentials.interfaces.oauthservice.ValidateCustomOAuthConfigResponse;
import com.elverel.credentials.interfaces.oauthservice.ValidateOrRefreshTokenResponse;
import com.elverel.oauth.utils.ValidateCustomOAuthConfigResponseImpl;
import com.elverel.oauth.utils.ValidateOrRefreshTokenResponseWrapper;
import com.vallalor.connect.oauthservice.OAuthServiceProto;

/** Converts between the OAuth service's domain objects and their protobuf messages. */
public final class OAuthServiceProtoConverter {

    private OAuthServiceProtoConverter() {
    }

    /**
     * info itself must be non-null; only its three strings are null-checked.
     */
    public static OAuthServiceProto.AccessTokenInfo accessTokenInfoToProtobuf(AccessTokenInfo info) {
        return OAuthServiceProto.AccessTokenInfo.newBuilder()
                .setAccessToken(nullToEmpty(info.getAccessToken()))
                .setIssueTime(nullToEmpty(info.getIssueTime()))
                .setExpiresIn(nullToEmpty(info.getExpiresIn()))
                .build();
    }

    public static OAuthServiceProto.OAuthConfigInfo oauthConfigInfoToProtobufOAuthConfigInfo(OAuthConfigInfo info) {
        return OAuthServiceProto.OAuthConfigInfo.newBuilder()
                .setOauthConfigId(nullToEmpty(info.getOAuthConfigId()))
                .setClientId(nullToEmpty(info.getClientId()))
                .setClientSecret(nullToEmpty(info.getClientSecret()))
                .build();
    }

    public static ValidateOrRefreshTokenResponse protobufVRTResponseToVRTResponse(OAuthServiceProto.ValidateOrRefreshTokenResponse response) {
        // The refreshed map is kept only when the response says the token expired, so an unexpired
        // answer yields null instead of an empty map. The client test checks for that null on a
        // freshly issued token.
        return new ValidateOrRefreshTokenResponseWrapper(response.getAccessTokenExpired(),
                response.getAccessTokenExpired() ? response.getRefreshedAccessTokenMap() : null);
    }

    public static ValidateCustomOAuthConfigResponse protobufVCOCResponseToVCOCResponse(OAuthServiceProto.ValidateCustomOAuthConfigResponse response) {
        // Id and label are copied as they are, so an unset field arrives as an empty string, not
        // null.
        return new ValidateCustomOAuthConfigResponseImpl(response.getOauthConfigId(), response.getConfigLabel());
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
