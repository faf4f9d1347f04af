/*
 * Runs the library end to end in one process. It starts a local OAuth provider server, the Spring
 * context and an in-process credentials server. It then validates and registers an XML plug-in
 * config, runs the authorization-code flow with PKCE, and checks and refreshes an aged token.
 * Finally it creates, lists, reads, refreshes through and deletes a credential with the gRPC
 * client. The helper methods build the config and the connection attributes from the same
 * constants, so their values match.
 */
package example;

import com.elverel.credentials.interfaces.CredentialTarget;
import com.elverel.credentials.interfaces.ICredentialModel;
import com.elverel.credentials.interfaces.Secrets;
import com.elverel.credentials.interfaces.oauthservice.AccessTokenInfo;
import com.elverel.credentials.interfaces.oauthservice.OAuthConfigInfo;
import com.elverel.credentials.interfaces.oauthservice.ValidateOrRefreshTokenResponse;
import com.elverel.oauth.service.OAuthConfigRegistry;
import com.elverel.oauth.service.OAuthService;
import com.elverel.oauth.utils.AuthorizationCodeRequestUrlWrapper;
import com.vallalor.credentials.CredentialsServiceGrpcClient;
import com.vallalor.credentials.v1.CredentialsServiceProtobuf;
import com.vallalor.standard.microservices.context.v1.IActor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import stubs.credentials.CredentialsServiceServer;
import stubs.oauthprovider.OAuthProviderServer;

/**
 * Starts a stand-in OAuth provider and an in-process stand-in credentials service, then the
 * Spring context, and runs the library's jobs against them.
 */
public class OAuthExample {

    /**
     * These values must agree across the XML config, the connection attributes and the provider
     * server, and all three read them from here.
     */
    public static final String DB_CLASS = "exampledb";
    public static final String CONFIG_ID = "custom_example";
    public static final String CLIENT_ID = "example-client";
    public static final String CLIENT_SECRET = "example-secret";
    public static final String USER = "alice@example.com";
    /**
     * Fixed site and user ids, passed as the caller on every credentials-service call below.
     */
    public static final IActor ACTOR = new IActor() {
        @Override
        public String getSiteLuid() {
            return "site-1";
        }

        @Override
        public String getUserLuid() {
            return "user-1";
        }
    };

    /** A plug-in OAuth config for the stand-in provider, with a loopback desktop callback. */
    public static String pluginConfigXml(String providerUrl, int callbackPort) {
        // Values are concatenated without XML escaping, so they must not contain characters such
        // as < or &. The accessTokenResponseMaps entries map the library's token keys to the
        // provider's reply fields. That is why main can read username and ACCESSTOKEN from the
        // token map.
        return "<pluginOAuthConfig>"
                + "<dbclass>" + DB_CLASS + "</dbclass>"
                + "<oauthConfigId>" + CONFIG_ID + "</oauthConfigId>"
                + "<clientIdDesktop>" + CLIENT_ID + "</clientIdDesktop>"
                + "<clientSecretDesktop>" + CLIENT_SECRET + "</clientSecretDesktop>"
                + "<authUri>" + providerUrl + "/authorize</authUri>"
                + "<tokenUri>" + providerUrl + "/token</tokenUri>"
                + "<userInfoUri>" + providerUrl + "/userinfo</userInfoUri>"
                + "<scopes>openid</scopes><scopes>email</scopes>"
                + "<redirectUrisDesktop>http://localhost:" + callbackPort + "/Callback</redirectUrisDesktop>"
                + "<capabilities><entry><key>OAUTH_CAP_REQUIRE_PKCE</key><value>true</value></entry></capabilities>"
                + "<accessTokenResponseMaps>"
                + "<entry><key>ACCESSTOKEN</key><value>access_token</value></entry>"
                + "<entry><key>REFRESHTOKEN</key><value>refresh_token</value></entry>"
                + "<entry><key>access-token-expires-in</key><value>expires_in</value></entry>"
                + "<entry><key>username</key><value>email</value></entry>"
                + "</accessTokenResponseMaps>"
                + "<configLabel>Example provider</configLabel>"
                + "</pluginOAuthConfig>";
    }

    public static Map<String, String> connectionAttrs(int callbackPort) {
        // Returns a mutable HashMap because main later adds code and code_verifier to it.
        // REDIRECT_URI has to match redirectUrisDesktop in the XML, and both are built from the
        // same callbackPort.
        Map<String, String> attrs = new HashMap<>();
        attrs.put("class", DB_CLASS);
        attrs.put("oauth-config-id", CONFIG_ID);
        attrs.put("oauth-client", "desktop");
        attrs.put("server", "db.example.test");
        attrs.put("CLIENTID", CLIENT_ID);
        attrs.put("CLIENTSECRET", CLIENT_SECRET);
        attrs.put("REDIRECT_URI", "http://localhost:" + callbackPort + "/Callback");
        attrs.put("state", "example-state");
        return attrs;
    }

    /** What the user's browser does: opens the URL; the provider signs in and redirects with the code. */
    public static Map<String, String> followAuthorization(String authorizationUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) URI.create(authorizationUrl).toURL().openConnection();
        // Redirects are not followed, so the provider's Location header can be read. Nothing
        // listens on the callback port, so following the redirect would fail. The getHeaderField
        // call sends the request itself.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        Map<String, String> query = new HashMap<>();
        // Each pair is split only at its first '=', so values that contain '=' stay whole. Values
        // are URL-decoded as UTF-8.
        for (String pair : URI.create(location).getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    public static int freePort() throws IOException {
        // Port 0 makes the system pick a free port. The socket closes on return, which leaves the
        // port unbound for the callback URI.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static void main(String[] args) throws Exception {
        int callbackPort = freePort();
        // Resources open in this order and close in reverse. The credentials server needs the
        // OAuthService bean, so it is created after the context. The context's target names the
        // same in-process server name, credentials-example.
        try (OAuthProviderServer provider = new OAuthProviderServer(0, CLIENT_ID, CLIENT_SECRET, USER, 3600);
             AnnotationConfigApplicationContext context = ExampleContext.start(Map.of(
                     "credentials_service.target", "in-process:credentials-example",
                     "credentials_service.maxRetries", 2));
             CredentialsServiceServer credentialsService = new CredentialsServiceServer("credentials-example", context.getBean(OAuthService.class))) {
            OAuthService oauth = context.getBean(OAuthService.class);
            // The config is validated first and then registered under the key
            // exampledb:custom_example.
            String xml = pluginConfigXml(provider.getUrl(), callbackPort);

            // Plug-in OAuth config: validate (XSD + rules), then register.
            System.out.println("Custom config valid: " + oauth.validateCustomOAuthConfig(xml, DB_CLASS).getOAuthConfigId());
            System.out.println("Registered: " + oauth.registerPluginOAuth(DB_CLASS + ":" + CONFIG_ID, xml));

            // Authorization-code flow.
            Map<String, String> attrs = connectionAttrs(callbackPort);
            // The returned wrapper carries both the URL and the PKCE code verifier needed later
            // for the token exchange.
            AuthorizationCodeRequestUrlWrapper url = oauth.generateAuthorizationCodeRequestUrl(attrs);
            System.out.println("Authorization URL: " + url.getAuthorizationCodeRequestUrl());
            Map<String, String> callback = followAuthorization(url.getAuthorizationCodeRequestUrl());
            // The token exchange reuses the same attribute map, now holding the code from the
            // redirect and the verifier from the URL step.
            attrs.put("code", callback.get("code"));
            attrs.put("code_verifier", url.getCodeVerifier());
            Map<String, String> tokens = oauth.getOAuthTokensFromAuthCode(attrs);
            System.out.println("Tokens for " + tokens.get("username") + ": access token " + tokens.get("ACCESSTOKEN"));

            // Refresh and validate.
            Map<String, String> stale = new HashMap<>(attrs);
            // Copies the attributes and the tokens into a new map, so the refresh starts from a
            // full map without altering attrs.
            stale.putAll(tokens);
            // The issue time is set 4000 seconds before now, in whole seconds.
            stale.put("access-token-issue-time", Long.toString(System.currentTimeMillis() / 1000 - 4000));
            System.out.println("Stale token valid: " + oauth.validateAccessToken(stale.get("access-token-issue-time"), stale.get("access-token-expires-in")));
            System.out.println("Refreshed access token: " + oauth.validateOrRefreshAccessToken(stale).getRefreshedAccessTokenMap().get("ACCESSTOKEN"));

            // Built-in provider configs by name.
            System.out.println("Box token endpoint: " + OAuthConfigRegistry.getOAuthConfig("box", "").getTokenUri());

            // Credentials service client.
            CredentialsServiceGrpcClient client = context.getBean(CredentialsServiceGrpcClient.class);
            // The credential stores the refresh token as its only secret, under a user principal.
            // The returned luid identifies it when reading secrets and deleting.
            String luid = client.createCredential(ACTOR,
                    new CredentialTarget.CredentialTargetBuilder().setTargetClass(DB_CLASS).setTargetUsername(USER)
                            .setTargetOauthConfigId(CONFIG_ID).build(),
                    Secrets.of("REFRESHTOKEN", tokens.get("REFRESHTOKEN")),
                    CredentialsServiceProtobuf.Principal.PrincipalType.USER, "session-1");
            // Lists the credentials of this caller for the example class.
            List<ICredentialModel> listed = client.listCredentials(ACTOR, DB_CLASS);
            System.out.println("Stored credential " + luid + "; listed " + listed.size() + "; secrets " + client.getSecrets(ACTOR, luid));
            // Repeats the check through gRPC. The access-token info carries the issue time from
            // 4000 seconds ago and an expires-in of 3600, and 4000 elapsed seconds exceed that
            // lifetime.
            ValidateOrRefreshTokenResponse viaService = client.validateOrRefreshAccessToken(ACTOR, DB_CLASS, "desktop", "",
                    tokens.get("REFRESHTOKEN"), new AccessTokenInfo(tokens.get("ACCESSTOKEN"), stale.get("access-token-issue-time"), "3600"),
                    new OAuthConfigInfo(CONFIG_ID, CLIENT_ID, CLIENT_SECRET), USER);
            System.out.println("Through the credentials service, expired: " + viaService.isAccessTokenExpired()
                    + ", new access token " + viaService.getRefreshedAccessTokenMap().get("ACCESSTOKEN"));
            // Deletes by the luid returned from createCredential.
            client.deleteCredential(ACTOR, luid);
            // Lists again after the delete. getCalls reports how many RPCs the in-process server
            // handled during the run.
            System.out.println("Deleted; remaining " + client.listCredentials(ACTOR, DB_CLASS).size()
                    + "; RPCs served by the stand-in: " + credentialsService.getCalls());
        }
    }
}
