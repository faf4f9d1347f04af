/*
 * Runs the OAuth token operations for data connections: each public method resolves an
 * IOAuthRequestor from the injected registry based on the connection attributes, then delegates
 * initial authorization, authorization-URL generation, code exchange, username lookup or token
 * refresh to it. The constructor reads system properties into static fields shared by every
 * instance; these decide whether initialAuthorization and refreshToken ask the registry for the
 * Galop variant. initialAuthorization also stores its requestor in a static field, so
 * cancelLoginRequest only works after an initialAuthorization call has set it. Token expiry is
 * judged from the issue time and expires-in attributes with a three-minute margin. A separate path
 * checks a user-supplied custom OAuth config XML against naming rules and an XSD before it is
 * accepted.
 */
package com.elverel.oauth.service;

import com.google.api.client.auth.oauth2.TokenErrorResponse;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Strings;
import com.elverel.oauth.configs.PluginOAuthConfig;
import com.elverel.oauth.constants.Capabilities;
import com.elverel.oauth.constants.DatasourceClassNames;
import com.elverel.oauth.core.SystemPropertyHelpers;
import com.elverel.oauth.interfaces.IOAuthConfig;
import com.elverel.oauth.interfaces.IOAuthRequestor;
import com.elverel.oauth.utils.AuthorizationCodeRequestUrlWrapper;
import com.elverel.oauth.utils.OAuthAttrsHelper;
import com.elverel.oauth.utils.OAuthServiceAppConfig;
import com.elverel.oauth.utils.SSLConfiguration;
import com.elverel.oauth.utils.ValidateCustomOAuthConfigResponseImpl;
import com.elverel.oauth.utils.ValidateOrRefreshTokenResponseWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXException;

/**
 * Spring singleton whose injected fields are set after construction, so the constructor touches
 * only static state.
 */
@Component
public class OAuthService {

    /**
     * Maps connection attributes, and optionally the Galop flag, to the IOAuthRequestor that
     * performs the provider calls.
     */
    @Autowired
    private OAuthRequestorRegistry m_oauthRequestorRegistry;

    /**
     * Its shouldInjectScopes setting decides whether "oauth-scopes" survives attribute filtering
     * in initialAuthorization.
     */
    @Autowired
    private OAuthServiceAppConfig m_oauthServiceAppConfig;

    private static final Logger LOGGER = LoggerFactory.getLogger(OAuthService.class);

    /**
     * Overwritten by every constructor call; when true, initialAuthorization and refreshToken pass
     * useGalop=true regardless of the connection class.
     */
    private static boolean s_forceGalop;
    /**
     * Stays null when the property is unset or empty, which turns off per-class selection; when
     * set it is kept sorted for binarySearch.
     */
    private static String[] s_useGalopClasses;
    // Regex to ensure the OAuth Config ID contains only alphanumerical and '_' characters and is at most
    // 64 characters in length.
    private static Pattern s_alphanumericRegexForConfigId = Pattern.compile("^[a-zA-Z0-9_]{1,64}$");
    /**
     * Accepts one or more letters, digits, '_', '-' or whitespace; the anchors make find() behave
     * as a full-string match.
     */
    private static Pattern s_regexForConfigLabel = Pattern.compile("^[a-zA-Z0-9_\\-\\s]+$");

    /**
     * Static and shared by all instances: the latest initialAuthorization replaces it, and
     * cancelLoginRequest cancels whatever it holds.
     */
    @VisibleForTesting
    protected static IOAuthRequestor s_requestor;

    /**
     * Each construction reapplies the trust store setup and rereads the properties, so the static
     * settings reflect the most recently created instance.
     */
    public OAuthService() {
        SSLConfiguration.setupTrustStore();

        s_forceGalop = Boolean.parseBoolean(SystemPropertyHelpers.getSystemPropertyWithAlias(
                    "oauthserver.forceGalop", "oauthserver.forceGalop"));
        final String galopDbClasses = SystemPropertyHelpers.getSystemPropertyWithAlias(
                "oauthserver.useGalop", "oauthserver.useGalop");
        LOGGER.debug("Use Galop connectors: " + galopDbClasses);
        // Splits on a comma plus any following whitespace, so "a, b,c" becomes ["a","b","c"];
        // whitespace before the first entry is not removed.
        if (galopDbClasses != null && galopDbClasses.length() != 0) {
            s_useGalopClasses = galopDbClasses.split(",\\s*");
            // binarySearch below requires a sorted array
            Arrays.sort(s_useGalopClasses);
        }
    }

    /**
     * Filters the provided attributes down to the config's required list, picks a requestor,
     * fetches tokens, and for mocked results refreshes an already expired token before returning
     * the map.
     */
    public Map<String, String> initialAuthorization(Map<String, String> providedConnectionAttrs) throws TimeoutException, GeneralSecurityException, IOException {
        try {
            LOGGER.debug("provided attrs: " + OAuthAttrsHelper.getSecuritySerializedOAuthAttrs(providedConnectionAttrs));
            String dbClass = providedConnectionAttrs.get("class");

            List<String> requiredAttrsList = getRequiredAttributesForAuthorizationCode(providedConnectionAttrs);

            // we pretend the scopes are a required attribute in order to keep that attribute when filtering the auth attrs
            if (m_oauthServiceAppConfig.shouldInjectScopes()) {
                // Arrays.asList returns a fixed-size list, so adding to it directly would throw
                // UnsupportedOperationException; the copy makes it growable.
                requiredAttrsList = new ArrayList<>(requiredAttrsList);
                requiredAttrsList.add("oauth-scopes");
            }


            Map<String, String> requiredConnectionAttrs = OAuthAttrsHelper.filterConnectionAttributes(providedConnectionAttrs, requiredAttrsList);
            LOGGER.debug("filtered attrs: " + OAuthAttrsHelper.getSecuritySerializedOAuthAttrs(requiredConnectionAttrs));

            LOGGER.debug("Executing the authorization request for dbClass: " + dbClass);

            // The class name is first mapped to its cloudfile provider, then looked up in the
            // sorted array; a non-negative index means found. Example: array ["a","b"] with
            // provider "b" gives index 1, so useGalop is true.
            boolean useGalop = s_forceGalop || (s_useGalopClasses != null && (Arrays.binarySearch(s_useGalopClasses, DatasourceClassNames.getCloudfileProviderFromClassName(dbClass))) >= 0);
            //Get the requestor for the provided connection attributes.
            IOAuthRequestor requestor = m_oauthRequestorRegistry.getOAuthRequestor(providedConnectionAttrs, useGalop);
            // Stored before getOAuthTokens runs so that a concurrent cancelLoginRequest can reach
            // this requestor while the token request is still in progress.
            s_requestor = requestor;

            final Map<String, String> result = requestor.getOAuthTokens(requiredConnectionAttrs);
            // Mutates result in place when it is a mocked, already expired token, so callers get
            // refreshed values.
            ensureMockTokensUpdated(providedConnectionAttrs, result);
            return result;
        } catch (IOException e) {
            LOGGER.error("Exception thrown while attempting to get the oauth tokens: " + e);
            // A timeout is recognised only by the cause's toString containing "TimeoutException";
            // it is rethrown as a checked TimeoutException, with the original IOException logged
            // but not attached.
            if (e.getCause() != null && e.getCause().toString().contains("TimeoutException")) {
                String msg = "Authorization request timed out. The user may have closed the browser or cancelled the request.";
                LOGGER.error(msg, e);
                throw new TimeoutException(msg);
            } else {
                LOGGER.error("Unexpected exception thrown: " + e);
                throw e;
            }
        }
    }

    /**
     * Throws IllegalStateException when no initialAuthorization in this JVM has stored a requestor
     * yet.
     */
    public void cancelLoginRequest() {
        if (s_requestor == null) {
            LOGGER.error("No requestor to cancel.");
            throw new IllegalStateException("No login request to cancel.");
        }
        s_requestor.cancelLogin();
    }

    /**
     * Uses the single-argument registry lookup, so the Galop settings play no part in URL
     * generation.
     */
    public AuthorizationCodeRequestUrlWrapper generateAuthorizationCodeRequestUrl(Map<String, String> providedAttrs) throws NoSuchAlgorithmException, IOException {
        String dbClass = providedAttrs.get("class");

        LOGGER.debug("Generating the authorization request url for: " + dbClass);

        //Get the requestor for the provided attributes.
        IOAuthRequestor requestor = m_oauthRequestorRegistry.getOAuthRequestor(providedAttrs);

        return requestor.createAuthorizationCodeRequestUrl(providedAttrs);
    }

    public Map<String, String> getOAuthTokensFromAuthCode(Map<String, String> providedAttrs) throws Exception {
        String dbClass = providedAttrs.get("class");
        String authCode = providedAttrs.get("code");
        String oauthEntity = providedAttrs.get("oauth-client");

        // All three parameters are checked before throwing, so the message names each missing one;
        // missing "class" and "code" yields two sentences in one IllegalArgumentException.
        if (dbClass == null || authCode == null || oauthEntity == null){
            String errorMessage = "";

            if (dbClass == null) errorMessage += String.format("Missing required parameter: %s, cannot continue to" +
                    "execute request. ", "class");
            if (authCode == null) errorMessage += String.format("Missing required parameter: %s, cannot continue to" +
                    "execute request. ", "code");
            if (oauthEntity == null) errorMessage += String.format("Missing required parameter: %s, cannot continue to" +
                    "execute request. ", "oauth-client");

            LOGGER.error("Error in getOAuthTokenFromAuthCode: " + errorMessage);
            throw new IllegalArgumentException(errorMessage);
        }

        LOGGER.debug("Getting the oauth tokens for class: " + dbClass + " from server.");

        IOAuthRequestor requestor = m_oauthRequestorRegistry.getOAuthRequestor(providedAttrs);

        // The code is passed separately even though it is still present in providedAttrs.
        final Map<String, String> result = requestor.getOAuthTokensFromAuthCode(providedAttrs, authCode);
        ensureMockTokensUpdated(providedAttrs, result);
        return result;
    }

    /**
     * Acts only when the result says "mocked" is "true" and its own token is already expired.
     * Provided attributes with non-blank values override the result's entries, e.g. result
     * {mocked:"true"} plus provided {class:"x", code:""} merges to {mocked:"true", class:"x"}; the
     * refresh output is then copied into result.
     */
    private void ensureMockTokensUpdated(Map<String, String> providedAttrs, final Map<String, String> result) throws IOException {
        if (isAccessTokenExpired(result) && Boolean.parseBoolean(result.get("mocked"))) {
            Map<String, String> merged = new HashMap<>(result);
            for (Map.Entry<String, String> kv : providedAttrs.entrySet()) {
                if (StringUtils.isNotBlank(kv.getValue())) {
                    merged.put(kv.getKey(), kv.getValue());
                }
            }
            final ValidateOrRefreshTokenResponseWrapper refreshResult = this.validateOrRefreshAccessToken(merged);
            result.putAll(refreshResult.getRefreshedAccessTokenMap());
        }
    }

    /**
     * The config is resolved from the static OAuthConfigRegistry and handed to the requestor
     * together with the attributes.
     */
    public String getOAuthUsername(Map<String, String> providedAttrs) throws IOException {
        String oauthConfigId = OAuthConfigRegistry.formatConfigId(providedAttrs);
        IOAuthConfig oauthConfig = OAuthConfigRegistry.getOAuthConfig(providedAttrs);

        LOGGER.debug("Getting oauth username for oauthConfig: " + oauthConfigId + " from server.");

        //Get the requestor for the provided attributes and retrieve the OAuth username from the service provider.
        IOAuthRequestor requestor = m_oauthRequestorRegistry.getOAuthRequestor(providedAttrs);

        return requestor.getOAuthUsername(providedAttrs, oauthConfig);
    }

    // Get the attributes required to get an authorization code directly from OAuth but not for the client provider.
    // Client providers could use the returned value but must then careful to supply their provider specific attrs.
    public List<String> getRequiredAttributesForAuthorizationCode(Map<String, String> providedAttributes) {
        LOGGER.debug("Getting the auth code attrs for: " + OAuthConfigRegistry.formatConfigId(providedAttributes));
        IOAuthConfig oauthConfig = OAuthConfigRegistry.getOAuthConfig(providedAttributes);

        if (oauthConfig != null) {
            // Arrays.asList gives a fixed-size view over the config's array, which is why
            // initialAuthorization copies it before adding scopes.
            return Arrays.asList(oauthConfig.getRequiredAuthAttrs());
        }

        // If we don't have a provider specific config id treat it like it has no required
        // attrs.
        return null;
    }

    /**
     * Unlike the auth-code path, a missing config yields an empty attribute list here rather than
     * null.
     */
    public Map<String, String> refreshToken(Map<String, String> providedConnectionAttrs) throws IOException {
        LOGGER.debug("provided attrs: " + OAuthAttrsHelper.getSecuritySerializedOAuthAttrs(providedConnectionAttrs));

        List<String> requiredAttrsList = getRequiredOrExistingAttributesForRefreshToken(providedConnectionAttrs);
        Map<String, String> requiredConnectionAttrs = OAuthAttrsHelper.filterConnectionAttributes(providedConnectionAttrs, requiredAttrsList);
        String dbClass = providedConnectionAttrs.get("class");
        LOGGER.debug("filtered attrs: " + OAuthAttrsHelper.getSecuritySerializedOAuthAttrs(requiredConnectionAttrs));

        LOGGER.debug("Executing the refresh token request for dbClass: " + dbClass);

        //Get the requestor for the provided connection attributes.
        boolean useGalop = s_forceGalop || (s_useGalopClasses != null && (Arrays.binarySearch(s_useGalopClasses, DatasourceClassNames.getCloudfileProviderFromClassName(dbClass))) >= 0);
        IOAuthRequestor requestor = m_oauthRequestorRegistry.getOAuthRequestor(providedConnectionAttrs, useGalop);

        return requestor.refreshToken(requiredConnectionAttrs);
    }

    /**
     * Returns true only when both values pass the presence checks, the issue time is all digits,
     * and the token still has more than three minutes left.
     */
    public boolean validateAccessToken(String tokenIssueTimeStr, String tokenExpiresInStr) {
        // Entry validation for the issue time set and expiry time set for the current access
        // token
        if (OAuthAttrsHelper.hasAccessTokenIssueTime(tokenIssueTimeStr) && OAuthAttrsHelper.hasAccessTokenExpiresIn(tokenExpiresInStr)) {
            Instant tokenIssueTime;
            final String regex = "\\d+";
            final String tokenIssueTimeStrTrim = tokenIssueTimeStr.trim();
            final Pattern pattern = Pattern.compile(regex);
            if (pattern.matcher(tokenIssueTimeStrTrim).matches()) {
                // Thirteen or more digits are taken as epoch milliseconds, fewer as epoch seconds;
                // "1700000000" (10 digits) is seconds and "1700000000000" (13 digits) is
                // milliseconds.
                if (tokenIssueTimeStrTrim.length() >= 13) {
                    // String in milliseconds format
                    tokenIssueTime = Instant.ofEpochMilli(Long.parseLong(tokenIssueTimeStr));
                } else {
                    // String in seconds format
                    tokenIssueTime = Instant.ofEpochSecond(Long.parseLong(tokenIssueTimeStr));
                }
            } else {
                final String logMessage = "Error parsing token issue time";
                LOGGER.info(logMessage);
                return false;
            }

            int tokenExpiresIn = Integer.parseInt(tokenExpiresInStr);
            Duration threeMinutes = Duration.ofMinutes(3);
            Instant now = Instant.now();
            // Works in whole seconds with a 180-second safety margin. Example: issued 1000 s ago
            // with expiresIn 3600 gives diff 1180, so the token is valid; issued 3500 s ago gives
            // 3680 >= 3600, so it counts as expired.
            long diff = (now.getEpochSecond() - tokenIssueTime.getEpochSecond()) + threeMinutes.getSeconds();
            if (diff >= tokenExpiresIn) {
                // Formatting happens only on the expired branch, purely for the log message.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(OAuthAttrsHelper.DATE_FORMAT);
                ZonedDateTime nowTimeUTC = now.atZone(ZoneId.of("UTC"));
                ZonedDateTime tokenIssueTimeUTC = tokenIssueTime.atZone(ZoneId.of("UTC"));
                String nowTimeUTCStr = nowTimeUTC.format(formatter);
                String tokenIssueTimeUTCStr = tokenIssueTimeUTC.format(formatter);
                final String expiredTokenLogMessage = String.format("The Access Token has Expired! - Now: %s, Issued: %s, Diff: %d, ExpiresIn: %d",
                        nowTimeUTCStr, tokenIssueTimeUTCStr, diff, tokenExpiresIn);
                LOGGER.info(expiredTokenLogMessage);
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Refreshes only when the token is judged expired; otherwise the wrapper carries false and a
     * null refresh map.
     */
    public ValidateOrRefreshTokenResponseWrapper validateOrRefreshAccessToken(Map<String, String> providedAttributes) throws IOException {
        Map<String, String> refreshAccessTokenMap = null;
        boolean accessTokenExpired = isAccessTokenExpired(providedAttributes);

        // check if access token is expired
        if (accessTokenExpired) {
            //refresh the access token
            try {
                refreshAccessTokenMap = refreshToken(providedAttributes);
            } catch (IOException e) {
                String errorMessage = "Unable to Refresh the Access token. Check the error details" + e.getMessage();
                LOGGER.error(errorMessage);
                // invalid_grant failures get their own exception type so callers can tell them
                // apart; other failures are rewrapped as IOException carrying only the message,
                // without the original cause.
                if (isInvalidGrant(e)) {
                    throw new OAuthInvalidGrantException(errorMessage, e);
                } else {
                    throw new IOException(errorMessage);
                }
            }
        }

        return new ValidateOrRefreshTokenResponseWrapper(accessTokenExpired, refreshAccessTokenMap);
    }

    private boolean isAccessTokenExpired(Map<String, String> providedAttributes) {
        // Missing attributes default to "", which the presence checks reject, so a map without
        // issue time or expires-in counts as expired.
        return !validateAccessToken(providedAttributes.getOrDefault("access-token-issue-time", ""), providedAttributes.getOrDefault("access-token-expires-in", ""));
    }

    /**
     * Prefers the structured error code from a TokenResponseException and falls back to searching
     * the message text for "invalid_grant".
     */
    private static boolean isInvalidGrant(IOException e) {
        if (e instanceof TokenResponseException) {
            TokenErrorResponse details = ((TokenResponseException) e).getDetails();
            if (details != null && "invalid_grant".equals(details.getError())) {
                return true;
            }
        }

        final String message = e.getMessage();
        return message != null && message.contains("invalid_grant");
    }

    /**
     * Delegates to the static registry and returns its success flag unchanged.
     */
    public boolean registerPluginOAuth(String oauthConfigId, String oauthConfig) {
        return OAuthConfigRegistry.registerPluginOAuthConfig(oauthConfigId, oauthConfig);
    }

    /**
     * With no matching config the empty list is passed to attribute filtering.
     */
    private List<String> getRequiredOrExistingAttributesForRefreshToken(Map<String, String> providedAttributes) {

        IOAuthConfig oauthConfig = OAuthConfigRegistry.getOAuthConfig(providedAttributes);
        if (oauthConfig != null) {
            return oauthConfig.getRequiredOrExistingRefreshAttrs(providedAttributes);
        }

        return new ArrayList<>();
    }

    /**
     * Runs checks in a fixed order (parse, dbclass match, config ID format, reserved and prefix
     * rules, XSD, custom-domain capability, label), and the first failure throws
     * IllegalArgumentException.
     */
    public ValidateCustomOAuthConfigResponseImpl validateCustomOAuthConfig(String xml, String dbclass) {
        LOGGER.info("Starting Custom OAuth Config file validation.");
        IOAuthConfig oauthConfig = OAuthConfigRegistry.parseOAuthConfig(xml);

        if (oauthConfig == null) {
            LOGGER.error("XML file was unable to be parsed.");
            throw new IllegalArgumentException("Custom OAuth Config unable to be parsed.");
        }

        Optional<String> dbClass = oauthConfig.getDbClass();
        String parsedDbclass = dbClass.orElse("");
        if (Strings.isNullOrEmpty(parsedDbclass)) {
            LOGGER.error("Parsed DB class is null or empty.");
            throw new IllegalArgumentException("'dbclass' was unable to be parsed from the config file.");
        } else if (!dbclass.equals(parsedDbclass)) {
            LOGGER.error("DB Class does not match the parsed DB class");
            throw new IllegalArgumentException("The parsed 'dbclass' attribute does not match the chosen one.");
        }

        // The config ID is read through PluginOAuthConfig; an absent ID becomes "" and is rejected
        // just below.
        String oauthConfigId = ((PluginOAuthConfig) oauthConfig).getOAuthConfigId().orElse("");
        if (Strings.isNullOrEmpty(oauthConfigId)) {
            LOGGER.error("Parsed OAuth Config ID is null or empty.");
            throw new IllegalArgumentException("No OAuth Config ID.");
        } else if (!s_alphanumericRegexForConfigId.matcher(oauthConfigId).find()) {
            LOGGER.error("OAuth Config ID ({}) contains non-alphaumeric characters and/or is more than {} characters in length.",
                                          oauthConfigId, 64);
            throw new IllegalArgumentException(String.format("OAuth Config must only contain alphanumeric characters, '_', and be less than %s characters in length.",
                    64));
        }

        // "default" would also fail the prefix rule, but it is checked first so the error names
        // the reserved value.
        if (oauthConfigId.equals("default")) {
            LOGGER.error("OAuth Config ID ({}) cannot be 'default'.", oauthConfigId);
            throw new IllegalArgumentException("OAuth Config ID cannot be 'default'.");
        } else if (!oauthConfigId.startsWith("custom_")) {
            LOGGER.error("OAuth Config ID ({}) does not contain the 'custom_' prefix.", oauthConfigId);
            throw new IllegalArgumentException("OAuth Config ID must begin with 'custom_'.");
        }


        // Schema validation runs only after the cheaper semantic checks pass; any failure is
        // reported as IllegalArgumentException with the validator's message.
        try {
            validateCustomOAuthConfigWithXSD(xml);
        } catch (Exception e) {
            LOGGER.error("The XML file did not pass the XML/XSD validation with error: {}", e.getMessage());
            throw new IllegalArgumentException(e.getMessage());
        }

        if (oauthConfig.getCapabilityValue(Capabilities.OAUTH_CAP_SUPPORTS_CUSTOM_DOMAIN)) {
            LOGGER.error("The XML file cannot support custom domain.");
            throw new IllegalArgumentException("Your config must not support Custom Domain.");
        }

        // Falls back to the config ID, which has already matched the stricter ID pattern and
        // therefore also passes the label pattern.
        String configLabel = oauthConfig.getConfigLabel().orElse(oauthConfigId);

        if (!s_regexForConfigLabel.matcher(configLabel).find()) {
            LOGGER.error("The config label ({}) does not only contain alphanumeric characters.", configLabel);
            throw new IllegalArgumentException("Config Label must only contain alphanumeric characters, '_', '-', and/or spaces.");
        }

        LOGGER.info("XML file is valid with the OAuth Config ID: {}", oauthConfigId);
        return new ValidateCustomOAuthConfigResponseImpl(oauthConfigId, configLabel);
    }

    /**
     * Loads the schema from the classpath on every call and validates the raw XML string against
     * it, rethrowing any failure unchanged after logging.
     */
    private void validateCustomOAuthConfigWithXSD(String xml) throws IOException, SAXException {
        try {
            InputStream inputFile = this.getClass().getClassLoader().getResourceAsStream("validation/OAuthConfig.xsd");
            // The string is the standard W3C XML Schema namespace, selecting an XSD schema
            // factory.
            SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
            Schema schema = schemaFactory.newSchema(new StreamSource(inputFile));
            StringReader stringReader = new StringReader(xml);
            // the validated document is user-supplied, so block external DTDs and schemas
            Validator validator = schema.newValidator();
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            validator.validate(new StreamSource(stringReader));
        } catch (Exception e) {
            LOGGER.error("Validation failed with error: " + e);
            throw e;
        }
    }
}
