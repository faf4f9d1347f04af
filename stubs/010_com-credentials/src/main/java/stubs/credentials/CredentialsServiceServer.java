// Stand-in for the credentials gRPC service (not available): keeps credentials and their secrets
// in memory and serves the OAuth operations through the library's own OAuthService; in-process.
package stubs.credentials;

import com.elverel.oauth.service.OAuthService;
import com.elverel.oauth.utils.AuthorizationCodeRequestUrlWrapper;
import com.elverel.oauth.utils.ValidateCustomOAuthConfigResponseImpl;
import com.elverel.oauth.utils.ValidateOrRefreshTokenResponseWrapper;
import com.google.protobuf.Empty;
import com.google.protobuf.Timestamp;
import com.vallalor.connect.oauthservice.OAuthServiceGrpc;
import com.vallalor.connect.oauthservice.OAuthServiceProto;
import com.vallalor.credentials.v1.CredentialsServiceGrpc;
import com.vallalor.credentials.v1.CredentialsServiceProtobuf;
import com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialId;
import com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialMessage;
import com.vallalor.credentials.v1.CredentialsServiceProtobuf.CredentialModel;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/** Reached with the target "in-process:&lt;name&gt;". */
public class CredentialsServiceServer implements AutoCloseable {

    private final Map<String, CredentialMessage> credentials = new ConcurrentHashMap<>();
    private final Map<String, String> siteOAuthClientSecrets = new ConcurrentHashMap<>();
    private final AtomicInteger failuresToInject = new AtomicInteger();
    private final AtomicInteger calls = new AtomicInteger();
    private volatile Status injectedStatus = Status.UNAVAILABLE;
    private final Server server;

    public CredentialsServiceServer(String name, OAuthService oauthService) throws IOException {
        server = InProcessServerBuilder.forName(name)
                .addService(new Credentials())
                .addService(new OAuth(oauthService))
                .build()
                .start();
    }

    /** The next n calls fail with the given status (e.g. UNAVAILABLE to exercise retries). */
    public void failNextCalls(int n, Status status) {
        injectedStatus = status;
        failuresToInject.set(n);
    }

    public int getCalls() {
        return calls.get();
    }

    /** Registers a site OAuth config's client secret (empty = missing) for ValidateOAuthConfigSecrets. */
    public void putSiteOAuthClientSecret(String oauthConfigId, String clientSecret) {
        siteOAuthClientSecrets.put(oauthConfigId, clientSecret);
    }

    private <T> void answer(StreamObserver<T> observer, Supplier<T> work) {
        calls.incrementAndGet();
        try {
            if (failuresToInject.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                throw injectedStatus.withDescription("injected failure").asRuntimeException();
            }
            observer.onNext(work.get());
            observer.onCompleted();
        } catch (StatusRuntimeException e) {
            observer.onError(e);
        } catch (IllegalArgumentException e) {
            observer.onError(Status.INVALID_ARGUMENT.withDescription(e.getMessage()).asRuntimeException());
        } catch (RuntimeException e) {
            observer.onError(Status.INTERNAL.withDescription(String.valueOf(e)).asRuntimeException());
        }
    }

    private CredentialMessage find(String luid) {
        CredentialMessage message = credentials.get(luid);
        if (message == null) {
            throw Status.NOT_FOUND.withDescription("No credential " + luid).asRuntimeException();
        }
        return message;
    }

    private static Timestamp now() {
        Instant now = Instant.now();
        return Timestamp.newBuilder().setSeconds(now.getEpochSecond()).setNanos(now.getNano()).build();
    }

    private static boolean matches(CredentialModel model, String filter, List<String> values) {
        CredentialsServiceProtobuf.CredentialTarget t = model.getCredentialTarget();
        switch (filter) {
            case "class": return values.contains(t.getTargetClass());
            case "username": return values.contains(t.getTargetUsername());
            case "instanceUrl": return values.contains(t.getTargetAuthorizationEndpoint());
            case "role": return values.contains(t.getTargetUserRole());
            case "oauthConfigId": return values.contains(t.getTargetOauthConfigId());
            case "subclass": return values.contains(t.getTargetSubclass());
            case "port": return values.contains(Integer.toString(t.getTargetPort()));
            case "session": return values.contains(model.getSessionId());
            default: return true;
        }
    }

    private class Credentials extends CredentialsServiceGrpc.CredentialsServiceImplBase {

        @Override
        public void createCredential(CredentialMessage request, StreamObserver<CredentialId> observer) {
            answer(observer, () -> {
                String luid = request.getModel().getLuid().isEmpty() ? UUID.randomUUID().toString() : request.getModel().getLuid();
                if (credentials.containsKey(luid)) {
                    throw Status.ALREADY_EXISTS.withDescription("Credential " + luid + " exists").asRuntimeException();
                }
                if (!request.getModel().hasCredentialTarget() || request.getModel().getCredentialTarget().getTargetClass().isEmpty()) {
                    throw new IllegalArgumentException("A credential needs a target class");
                }
                Timestamp now = now();
                credentials.put(luid, request.toBuilder()
                        .setModel(request.getModel().toBuilder().setLuid(luid).setCreatedAt(now).setUpdatedAt(now))
                        .build());
                return CredentialId.newBuilder().setLuid(luid).build();
            });
        }

        @Override
        public void getCredential(CredentialId request, StreamObserver<CredentialMessage> observer) {
            answer(observer, () -> find(request.getLuid()));
        }

        @Override
        public void updateCredential(CredentialsServiceProtobuf.UpdateCredentialRequest request, StreamObserver<Empty> observer) {
            answer(observer, () -> {
                CredentialMessage old = find(request.getLuid());
                credentials.put(request.getLuid(), old.toBuilder()
                        .setData(request.getData())
                        .setModel(old.getModel().toBuilder().setUpdatedAt(now()))
                        .build());
                return Empty.getDefaultInstance();
            });
        }

        @Override
        public void deleteCredential(CredentialId request, StreamObserver<Empty> observer) {
            answer(observer, () -> {
                find(request.getLuid());
                credentials.remove(request.getLuid());
                return Empty.getDefaultInstance();
            });
        }

        @Override
        public void listCredentials(CredentialsServiceProtobuf.ListCredentialsRequest request,
                                    StreamObserver<CredentialsServiceProtobuf.ListCredentialsResponse> observer) {
            answer(observer, () -> {
                CredentialsServiceProtobuf.ListCredentialsResponse.Builder response = CredentialsServiceProtobuf.ListCredentialsResponse.newBuilder();
                for (CredentialMessage message : credentials.values()) {
                    boolean all = request.getFiltersMap().entrySet().stream()
                            .allMatch(f -> matches(message.getModel(), f.getKey(), f.getValue().getDataList()));
                    if (all) {
                        response.addModels(message.getModel());
                    }
                }
                return response.build();
            });
        }

        @Override
        public void getCredentialModel(CredentialId request, StreamObserver<CredentialModel> observer) {
            answer(observer, () -> find(request.getLuid()).getModel());
        }

        @Override
        public void validateOAuthConfigSecrets(CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest request,
                                               StreamObserver<CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse> observer) {
            answer(observer, () -> {
                CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse.Builder response =
                        CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse.newBuilder();
                siteOAuthClientSecrets.forEach((id, secret) -> {
                    if (secret == null || secret.isEmpty()) {
                        response.addInvalidConfigIds(id);
                    }
                });
                return response.setValid(response.getInvalidConfigIdsCount() == 0).build();
            });
        }
    }

    private class OAuth extends OAuthServiceGrpc.OAuthServiceImplBase {

        private final OAuthService oauthService;

        OAuth(OAuthService oauthService) {
            this.oauthService = oauthService;
        }

        private static void putIfSet(Map<String, String> attrs, String key, String value) {
            if (value != null && !value.isEmpty()) {
                attrs.put(key, value);
            }
        }

        @Override
        public void validateOrRefreshAccessToken(OAuthServiceProto.ValidateOrRefreshTokenRequest request,
                                                 StreamObserver<OAuthServiceProto.ValidateOrRefreshTokenResponse> observer) {
            answer(observer, () -> {
                Map<String, String> attrs = new HashMap<>();
                putIfSet(attrs, "class", request.getDataSourceClass());
                putIfSet(attrs, "oauth-client", request.getOauthEntity());
                putIfSet(attrs, "instanceurl", request.getInstanceUrl());
                putIfSet(attrs, "REFRESHTOKEN", request.getRefreshToken());
                putIfSet(attrs, "ACCESSTOKEN", request.getAccessTokenInfo().getAccessToken());
                putIfSet(attrs, "access-token-issue-time", request.getAccessTokenInfo().getIssueTime());
                putIfSet(attrs, "access-token-expires-in", request.getAccessTokenInfo().getExpiresIn());
                putIfSet(attrs, "oauth-config-id", request.getOauthConfigInfo().getOauthConfigId());
                putIfSet(attrs, "CLIENTID", request.getOauthConfigInfo().getClientId());
                putIfSet(attrs, "CLIENTSECRET", request.getOauthConfigInfo().getClientSecret());
                putIfSet(attrs, "username", request.getUsername());
                putIfSet(attrs, "role", request.getRole());
                try {
                    ValidateOrRefreshTokenResponseWrapper result = oauthService.validateOrRefreshAccessToken(attrs);
                    OAuthServiceProto.ValidateOrRefreshTokenResponse.Builder response = OAuthServiceProto.ValidateOrRefreshTokenResponse.newBuilder()
                            .setAccessTokenExpired(result.isAccessTokenExpired());
                    if (result.getRefreshedAccessTokenMap() != null) {
                        response.putAllRefreshedAccessToken(result.getRefreshedAccessTokenMap());
                    }
                    return response.build();
                } catch (IOException e) {
                    throw Status.PERMISSION_DENIED.withDescription(e.getMessage()).asRuntimeException();
                }
            });
        }

        @Override
        public void getAuthorizationCodeRequestUrl(OAuthServiceProto.AuthorizationCodeRequestUrlRequest request,
                                                   StreamObserver<OAuthServiceProto.AuthorizationCodeRequestUrlResponse> observer) {
            answer(observer, () -> {
                Map<String, String> attrs = new HashMap<>();
                putIfSet(attrs, "class", request.getDbClass());
                putIfSet(attrs, "state", request.getState());
                putIfSet(attrs, "server", request.getServer());
                putIfSet(attrs, "oauth-config-id", request.getOauthConfigId());
                putIfSet(attrs, "oauth-client", request.getOauthEntity());
                putIfSet(attrs, "oauth-scopes", request.getOauthScopes());
                putIfSet(attrs, "CLIENTID", request.getClientId());
                putIfSet(attrs, "REDIRECT_URI", request.getRedirectUri());
                putIfSet(attrs, "instanceurl", request.getInstanceUrl());
                putIfSet(attrs, "role", request.getRole());
                try {
                    AuthorizationCodeRequestUrlWrapper url = oauthService.generateAuthorizationCodeRequestUrl(attrs);
                    return OAuthServiceProto.AuthorizationCodeRequestUrlResponse.newBuilder()
                            .setAuthorizationCodeRequestUrl(url.getAuthorizationCodeRequestUrl())
                            .setCodeVerifier(url.getCodeVerifier() == null ? "" : url.getCodeVerifier())
                            .build();
                } catch (Exception e) {
                    throw Status.INTERNAL.withDescription(String.valueOf(e)).asRuntimeException();
                }
            });
        }

        @Override
        public void getOAuthTokensFromAuthCode(OAuthServiceProto.OAuthTokenRequest request,
                                               StreamObserver<OAuthServiceProto.OAuthAttrsResponse> observer) {
            answer(observer, () -> {
                try {
                    Map<String, String> tokens = oauthService.getOAuthTokensFromAuthCode(new HashMap<>(request.getRequiredConnectionAttrsMap()));
                    return OAuthServiceProto.OAuthAttrsResponse.newBuilder().putAllOauthTokens(tokens).build();
                } catch (IllegalArgumentException e) {
                    throw e;
                } catch (Exception e) {
                    throw Status.PERMISSION_DENIED.withDescription(String.valueOf(e)).asRuntimeException();
                }
            });
        }

        @Override
        public void validateCustomOAuthConfig(OAuthServiceProto.ValidateCustomOAuthConfigRequest request,
                                              StreamObserver<OAuthServiceProto.ValidateCustomOAuthConfigResponse> observer) {
            answer(observer, () -> {
                ValidateCustomOAuthConfigResponseImpl result = oauthService.validateCustomOAuthConfig(request.getCustomOAuthConfig(), request.getDbClass());
                return OAuthServiceProto.ValidateCustomOAuthConfigResponse.newBuilder()
                        .setOauthConfigId(result.getOAuthConfigId())
                        .setConfigLabel(result.getConfigLabel())
                        .build();
            });
        }
    }

    @Override
    public void close() {
        server.shutdownNow();
    }
}
