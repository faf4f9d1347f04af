/*
 * Drives OAuthService and the gRPC credentials client inside the example Spring context, against a
 * local OAuth provider server and an in-process credentials server. start creates the provider
 * before the plugin config is built from its URL, and creates the context before the credentials
 * server, which wraps the context's OAuthService bean; stop closes them in reverse order. All
 * fields are static and shared by every test, so state that one test leaves behind, such as the
 * browser launcher or a revoked refresh token, stays for the tests that follow. signIn replays the
 * authorization code flow and returns the connection attributes merged with the issued tokens.
 */
package com.elverel.oauth.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elverel.credentials.interfaces.CredentialMessage;
import com.elverel.credentials.interfaces.CredentialTarget;
import com.elverel.credentials.interfaces.Secrets;
import com.elverel.credentials.interfaces.exceptions.CredentialsServiceException;
import com.elverel.credentials.interfaces.exceptions.errorcodes.CredentialsServiceErrorCode;
import com.elverel.credentials.interfaces.oauthservice.AccessTokenInfo;
import com.elverel.credentials.interfaces.oauthservice.OAuthConfigInfo;
import com.elverel.oauth.configs.OneDriveSharePointOAuthConfig;
import com.elverel.oauth.configs.SnowflakeOAuthConfig;
import com.elverel.oauth.utils.AuthorizationCodeRequestUrlWrapper;
import com.vallalor.credentials.CredentialsServiceGrpcClient;
import com.vallalor.credentials.v1.CredentialsServiceProtobuf;

import example.ExampleContext;
import example.OAuthExample;

import io.grpc.Status;

import java.io.IOException;
import java.net.URI;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import stubs.credentials.CredentialsServiceServer;
import stubs.oauthprovider.OAuthProviderServer;

/** The library's jobs in the example Spring context, against the stand-in provider and credentials service. */
class OAuthExampleJobsTest {

    private static OAuthProviderServer provider;
    private static AnnotationConfigApplicationContext context;
    private static CredentialsServiceServer credentialsService;
    private static OAuthService oauth;
    private static int callbackPort;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the server choose its own port, so every later use reads the address back
        // through getUrl.
        provider = new OAuthProviderServer(0, OAuthExample.CLIENT_ID, OAuthExample.CLIENT_SECRET, OAuthExample.USER, 3600);
        // The same callback port goes into the plugin config's redirect URI and into every
        // connectionAttrs call, so both sides agree on the loopback callback.
        callbackPort = OAuthExample.freePort();
        // The in-process target name must equal the name the credentials server is created with
        // below, and the retry count of 2 is what the retry check after two UNAVAILABLE answers
        // depends on.
        context = ExampleContext.start(Map.of(
                "credentials_service.target", "in-process:credentials-test",
                "credentials_service.maxRetries", 2));
        oauth = context.getBean(OAuthService.class);
        // Built from the context's own OAuthService bean, so the server answers OAuth requests
        // with the same instance the tests call directly.
        credentialsService = new CredentialsServiceServer("credentials-test", oauth);
        // Every test that signs in needs this registration under DB_CLASS:CONFIG_ID, and asserting
        // it makes setup fail at once if registration fails.
        assertTrue(oauth.registerPluginOAuth(OAuthExample.DB_CLASS + ":" + OAuthExample.CONFIG_ID,
                OAuthExample.pluginConfigXml(provider.getUrl(), callbackPort)));
    }

    @AfterAll
    static void stop() {
        credentialsService.close();
        context.close();
        provider.close();
    }

    /**
     * Generates the authorization URL, follows it to collect the code, then exchanges the code
     * plus the PKCE verifier from the same URL wrapper for tokens. connectionAttrs must return a
     * mutable map, since the code and tokens are put into it.
     */
    private static Map<String, String> signIn() throws Exception {
        Map<String, String> attrs = OAuthExample.connectionAttrs(callbackPort);
        AuthorizationCodeRequestUrlWrapper url = oauth.generateAuthorizationCodeRequestUrl(attrs);
        attrs.put("code", OAuthExample.followAuthorization(url.getAuthorizationCodeRequestUrl()).get("code"));
        attrs.put("code_verifier", url.getCodeVerifier());
        Map<String, String> tokens = oauth.getOAuthTokensFromAuthCode(attrs);
        // Token entries overwrite any attribute of the same name, so the result can be passed
        // straight to the refresh and username calls.
        attrs.putAll(tokens);
        return attrs;
    }

    @Test
    void authorizationCodeFlowUrlTokensUsernameAndCancel() throws Exception {
        Map<String, String> attrs = OAuthExample.connectionAttrs(callbackPort);
        AuthorizationCodeRequestUrlWrapper url = oauth.generateAuthorizationCodeRequestUrl(attrs);
        // The URL must carry an S256 challenge, and signIn later sends that challenge's verifier
        // back with the code.
        assertTrue(url.getAuthorizationCodeRequestUrl().contains("code_challenge_method=S256"));
        assertNotNull(url.getCodeVerifier());

        Map<String, String> signedIn = signIn();
        assertEquals(OAuthExample.USER, signedIn.get("username"));
        assertEquals(OAuthExample.USER, oauth.getOAuthUsername(signedIn));

        // interactive login: the "browser" follows the provider's redirect to the loopback callback
        OAuthRequestor.s_browserLauncher = u -> {
            // Opening the URL makes the request a browser would, so the provider's redirect
            // reaches the callback listener that initialAuthorization waits on. The IOException is
            // wrapped so it can leave the lambda.
            try {
                URI.create(u).toURL().openStream().close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        };
        Map<String, String> interactive = oauth.initialAuthorization(OAuthExample.connectionAttrs(callbackPort));
        // The provider's access tokens are expected to start with at-.
        assertTrue(interactive.get("ACCESSTOKEN").startsWith("at-"));

        // This launcher cancels the pending login instead of visiting the URL, so
        // initialAuthorization is expected to give up with an IOException. The launcher stays
        // installed after this test.
        OAuthRequestor.s_browserLauncher = u -> oauth.cancelLoginRequest();
        assertThrows(IOException.class, () -> oauth.initialAuthorization(OAuthExample.connectionAttrs(callbackPort)));
    }

    @Test
    void refreshAndValidateWithExpiryMargin() throws Exception {
        // Validity is checked against a safety margin. A token 1000 s old with a 1200 s lifetime
        // leaves 200 s and passes, while one 1020 s old leaves 180 s and fails, so the margin lies
        // between 180 and 200 s.
        long now = Instant.now().getEpochSecond();
        assertTrue(oauth.validateAccessToken(Long.toString(now - 1000), "1200"));
        assertFalse(oauth.validateAccessToken(Long.toString(now - 1020), "1200"));
        assertTrue(oauth.validateAccessToken(Long.toString((now - 1000) * 1000), "1200"), "13-digit issue time is milliseconds");

        Map<String, String> attrs = signIn();
        assertFalse(oauth.validateOrRefreshAccessToken(attrs).isAccessTokenExpired());
        // Backdating the issue time by 4000 s makes the token count as expired, so the call
        // refreshes it and returns a new access token.
        attrs.put("access-token-issue-time", Long.toString(now - 4000));
        Map<String, String> refreshed = oauth.validateOrRefreshAccessToken(attrs).getRefreshedAccessTokenMap();
        assertNotEquals(attrs.get("ACCESSTOKEN"), refreshed.get("ACCESSTOKEN"));

        // attrs still holds the backdated issue time, so the next call attempts a refresh, and the
        // revoked refresh token makes it fail as an invalid grant.
        provider.revoke(attrs.get("REFRESHTOKEN"));
        assertThrows(OAuthInvalidGrantException.class, () -> oauth.validateOrRefreshAccessToken(attrs));
    }

    @Test
    void pluginConfigIsValidatedAgainstTheXsdAndRules() {
        String xml = OAuthExample.pluginConfigXml(provider.getUrl(), callbackPort);
        assertEquals("Example provider", oauth.validateCustomOAuthConfig(xml, OAuthExample.DB_CLASS).getConfigLabel());

        // Each variant breaks one rule: the first has no tokenUri element, the second uses an id
        // of plain example instead of the custom id, and the third puts the redirect URI on a
        // remote https host.
        String noTokenUri = xml.replaceAll("<tokenUri>.*</tokenUri>", "");
        assertThrows(IllegalArgumentException.class, () -> oauth.validateCustomOAuthConfig(noTokenUri, OAuthExample.DB_CLASS));
        String notCustom = xml.replace(OAuthExample.CONFIG_ID, "example");
        assertThrows(IllegalArgumentException.class, () -> oauth.validateCustomOAuthConfig(notCustom, OAuthExample.DB_CLASS));
        String remoteRedirect = xml.replace("http://localhost:" + callbackPort, "https://example.org");
        // Registration reports the remote redirect by returning false, where
        // validateCustomOAuthConfig throws.
        assertFalse(oauth.registerPluginOAuth("exampledb:custom_remote", remoteRedirect));
    }

    @Test
    void builtInConfigsAreFoundByName() {
        // Built-in configs are found either by class and config name, or by a class attribute
        // whose value differs from the config's own name.
        assertInstanceOf(SnowflakeOAuthConfig.class, OAuthConfigRegistry.getOAuthConfig("snowflake", "default"));
        assertInstanceOf(OneDriveSharePointOAuthConfig.class,
                OAuthConfigRegistry.getOAuthConfig(Map.of("class", "onedrive-excel-direct")));
        // List equality also compares order, so the attributes must come back in exactly this
        // sequence.
        assertEquals(List.of("instanceurl", "class", "oauth-client"),
                oauth.getRequiredAttributesForAuthorizationCode(Map.of("class", "onedrivesharepoint")));
        assertThrows(NoSuchElementException.class, () -> OAuthConfigRegistry.getOAuthConfig(Map.of("class", "nosuchdb")));
    }

    @Test
    void credentialsClientAgainstTheService() throws Exception {
        CredentialsServiceGrpcClient client = context.getBean(CredentialsServiceGrpcClient.class);
        // Creates a USER-owned credential tied to session-9, and the returned luid identifies it
        // in every later call.
        String luid = client.createCredential(OAuthExample.ACTOR,
                new CredentialTarget.CredentialTargetBuilder().setTargetClass("pgsql").setTargetUsername("bob").build(),
                Secrets.of("password", "s3cret"), CredentialsServiceProtobuf.Principal.PrincipalType.USER, "session-9");
        client.updateCredential(OAuthExample.ACTOR, luid, Secrets.of("password", "n3w"));
        CredentialMessage stored = client.getCredential(OAuthExample.ACTOR, luid);
        assertEquals("user-1", stored.getModel().getOwner().getOwnerLuid());
        assertTrue(client.getSecrets(OAuthExample.ACTOR, luid).contains("n3w"));
        assertEquals("bob", client.getCredentialModel(OAuthExample.ACTOR, luid).getTargetUsername());
        assertEquals(1, client.listCredentialsForSession(OAuthExample.ACTOR, "session-9").size());
        // The filters combine: class pgsql matches but username eve does not, so nothing is
        // returned.
        assertEquals(0, client.listCredentialsByFilters(OAuthExample.ACTOR, Map.of("class", List.of("pgsql"), "username", List.of("eve"))).size());

        // The next two calls fail with UNAVAILABLE, and the list still succeeds because the client
        // retries.
        credentialsService.failNextCalls(2, Status.UNAVAILABLE);
        assertEquals(1, client.listCredentials(OAuthExample.ACTOR, "pgsql").size(), "retried past two unavailable answers");

        client.deleteCredential(OAuthExample.ACTOR, luid);
        CredentialsServiceException gone = assertThrows(CredentialsServiceException.class, () -> client.getCredential(OAuthExample.ACTOR, luid));
        // The service's not-found answer is mapped to CREDENTIAL_NOT_FOUND rather than left as an
        // unmapped null code.
        assertEquals(CredentialsServiceErrorCode.CREDENTIAL_NOT_FOUND, gone.getErrorCode());

        credentialsService.putSiteOAuthClientSecret("custom_a", "");
        assertFalse(client.validateOAuthConfigSecrets(OAuthExample.ACTOR).getValid());

        Map<String, String> attrs = OAuthExample.connectionAttrs(callbackPort);
        // The client variant returns the URL and the verifier as map entries under
        // auth_code_request_url and code_verifier.
        Map<String, String> url = client.getAuthorizationCodeRequestUrl(OAuthExample.ACTOR, attrs);
        attrs.put("code", OAuthExample.followAuthorization(url.get("auth_code_request_url")).get("code"));
        attrs.put("code_verifier", url.get("code_verifier"));
        Map<String, String> tokens = client.getOAuthTokensFromAuthCode(OAuthExample.ACTOR, attrs);
        assertEquals(OAuthExample.USER, tokens.get("username"));
        // A just-issued token is unexpired, so the refreshed map comes back null rather than
        // empty.
        assertNull(client.validateOrRefreshAccessToken(OAuthExample.ACTOR, OAuthExample.DB_CLASS, "desktop", "", tokens.get("REFRESHTOKEN"),
                new AccessTokenInfo(tokens.get("ACCESSTOKEN"), tokens.get("access-token-issue-time"), "3600"),
                new OAuthConfigInfo(OAuthExample.CONFIG_ID, OAuthExample.CLIENT_ID, OAuthExample.CLIENT_SECRET), OAuthExample.USER)
                .getRefreshedAccessTokenMap());
        assertEquals(OAuthExample.CONFIG_ID, client.validateCustomOAuthConfig(OAuthExample.ACTOR,
                OAuthExample.pluginConfigXml(provider.getUrl(), callbackPort), OAuthExample.DB_CLASS).getOAuthConfigId());
        // A bare root element fails validation, and the service error reaches the caller as
        // CredentialsServiceException.
        assertThrows(CredentialsServiceException.class, () -> client.validateCustomOAuthConfig(OAuthExample.ACTOR,
                "<pluginOAuthConfig/>", OAuthExample.DB_CLASS));
    }
}
