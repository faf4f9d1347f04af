/*
 * A Spring bean that is the client for a remote credentials service and its OAuth service. It
 * turns domain calls into protobuf requests over one shared gRPC channel and turns the replies
 * back into domain objects. The channel and both blocking stubs are built on the first RPC, and
 * shutdown closes them when the container destroys the bean. Writes and getCredentialModel run
 * once through ActorHelper, while reads and most OAuth calls go through a RetryableRequest whose
 * policy comes from getRetryPolicy. Most public methods pass any failure to grpcToDomainException,
 * which logs it and maps remote status exceptions to CredentialsServiceErrorCode values; the two
 * authorization-code methods let exceptions escape as thrown.
 */
package com.vallalor.credentials;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;
import com.vallalor.connect.oauthservice.OAuthServiceGrpc;
import com.vallalor.connect.oauthservice.OAuthServiceProto;
import com.vallalor.core.config.IAppConfig;
import com.vallalor.credentials.v1.CredentialsServiceGrpc;
import com.vallalor.credentials.v1.CredentialsServiceProtobuf;
import com.vallalor.standard.grpc.TableauGrpc;
import com.vallalor.standard.grpc.client.GrpcCall;
import com.vallalor.standard.grpc.config.SecretsConfigProvider;
import com.vallalor.standard.microservices.context.v1.IActor;
import com.vallalor.standard.microservices.status.client.RemoteOperationArgumentInvalidException;
import com.vallalor.standard.microservices.status.client.RemoteOperationPermissionDeniedException;
import com.vallalor.standard.microservices.status.client.RemoteResourceAlreadyExistsException;
import com.vallalor.standard.microservices.status.client.RemoteResourceNotFoundException;
import com.vallalor.standard.microservices.status.service.OperationNotImplementedException;
import com.vallalor.standard.microservices.status.service.ServiceDeadlineExceededException;
import com.vallalor.standard.microservices.status.service.ServiceInternalErrorException;
import com.vallalor.standard.microservices.status.service.ServiceUnavailableException;
import com.elverel.credentials.grpc.ActorHelper;
import com.elverel.credentials.grpc.RetryableRequest;
import com.elverel.credentials.interfaces.CredentialMessage;
import com.elverel.credentials.interfaces.CredentialModel;
import com.elverel.credentials.interfaces.ICredentialModel;
import com.elverel.credentials.interfaces.ICredentialTarget;
import com.elverel.credentials.interfaces.ISecrets;
import com.elverel.credentials.interfaces.exceptions.CredentialsServiceException;
import com.elverel.credentials.interfaces.exceptions.errorcodes.CredentialsServiceErrorCode;
import com.elverel.credentials.interfaces.oauthservice.AccessTokenInfo;
import com.elverel.credentials.interfaces.oauthservice.OAuthConfigInfo;
import com.elverel.credentials.interfaces.oauthservice.ValidateCustomOAuthConfigResponse;
import com.elverel.credentials.interfaces.oauthservice.ValidateOrRefreshTokenResponse;
import com.elverel.credentials.util.CredentialsServiceProtoConverter;
import com.elverel.credentials.util.KeychainValueUtil;
import com.elverel.credentials.util.OAuthServiceProtoConverter;

import io.grpc.InsecureChannelCredentials;
import io.grpc.ManagedChannel;

import jakarta.annotation.PreDestroy;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.jodah.failsafe.RetryPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Lazy
@Component
public class CredentialsServiceGrpcClient {

    private final Logger m_logger = LoggerFactory.getLogger(getClass());

    /**
     * Shared by both stubs. Only ensureChannel writes it, and only while the instance lock is
     * held. It is volatile so that shutdown, which may run on another thread, sees the channel
     * that was built.
     */
    private volatile ManagedChannel m_channel;
    /**
     * Volatile so that the unlocked null check in getCredentialsStub sees a fully built stub that
     * another thread published under the lock.
     */
    private volatile CredentialsServiceGrpc.CredentialsServiceBlockingStub m_credentialsStub;
    /**
     * Volatile for the same double-checked locking reason as m_credentialsStub, used by
     * getOAuthStub.
     */
    private volatile OAuthServiceGrpc.OAuthServiceBlockingStub m_oauthStub;

    private IAppConfig m_appConfig;
    /**
     * Given to the channel builder and to every GrpcCall.unary as the service name. The literal
     * configuration keys in getRetryPolicy use the same text as their prefix.
     */
    private static final String SERVICE_NAME = "credentials_service";

    /**
     * Filter keys that listCredentialsByFilters forwards to the service; any other key is logged
     * and dropped. The request is built by walking this list, so these keys are the only ones a
     * filtered request can ever carry.
     */
    private static final List<String> LIST_CRED_FILTERS =
            Arrays.asList("class", "username", "instanceUrl", "role", "oauthConfigId", "subclass", "port", "session");

    @Autowired
    public CredentialsServiceGrpcClient(Environment env, IAppConfig appConfig) {
        // Runs while the bean is constructed, which is before any channel can exist, because
        // ensureChannel is reached only from the stub getters. It hands over the Spring
        // Environment property lookup as a method reference.
        SecretsConfigProvider.install(env::getProperty);

        m_appConfig = appConfig;
    }

    /**
     * Double-checked locking. The first check skips the lock once the stub exists, and the second
     * stops two threads that both saw null from each building a stub. The lock is this instance,
     * the same one getOAuthStub uses, so channel creation in ensureChannel never runs on two
     * threads at once.
     */
    private CredentialsServiceGrpc.CredentialsServiceBlockingStub getCredentialsStub() {
        if (m_credentialsStub == null) {
            synchronized (this) {
                if (m_credentialsStub == null) {
                    ensureChannel();
                    m_credentialsStub = CredentialsServiceGrpc.newBlockingStub(m_channel);
                }
            }
        }

        return m_credentialsStub;
    }

    /**
     * Same pattern as getCredentialsStub on the same monitor, so both stubs sit on one channel
     * whichever of them is requested first.
     */
    private OAuthServiceGrpc.OAuthServiceBlockingStub getOAuthStub() {
        if (m_oauthStub == null) {
            synchronized (this) {
                if (m_oauthStub == null) {
                    ensureChannel();
                    m_oauthStub = OAuthServiceGrpc.newBlockingStub(m_channel);
                }
            }
        }

        return m_oauthStub;
    }

    /**
     * Not synchronized itself; it relies on being called only inside the synchronized blocks of
     * the two stub getters. Every call on the channel passes through a RequestIdInterceptor, and
     * InsecureChannelCredentials means no TLS credentials are supplied at this level.
     */
    private void ensureChannel() {
        if (m_channel == null) {
            m_channel = TableauGrpc.newChannelBuilder(SERVICE_NAME, InsecureChannelCredentials.create())
                    .intercept(new RequestIdInterceptor())
                    .build();
        }
    }

    /**
     * Run by the container when the bean is destroyed. It does nothing if no RPC ever built the
     * channel, or if the channel is already shut down. It waits up to 5 seconds for calls in
     * flight, then cancels them and waits 2 seconds more. The stubs are not reset, so later calls
     * use the closed channel instead of building a new one.
     */
    @PreDestroy
    public void shutdown() {
        if (m_channel != null && !m_channel.isShutdown()) {
            m_channel.shutdown();
            try {
                if (!m_channel.awaitTermination(5L, TimeUnit.SECONDS)) {
                    m_channel.shutdownNow();
                    m_channel.awaitTermination(2L, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                m_channel.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Reads configuration each time it is called, which is once per retrying request. Only the
     * total-duration key is per RPC, for example credentials_service.totalSeconds.getCredential;
     * the delay and the retry count are shared by every RPC. With nothing configured it allows 0
     * retries, a 50 ms delay and a 5 second cap, which means a single attempt. Only unavailable,
     * deadline-exceeded and IllegalStateException failures are retried; any other failure goes
     * straight to the caller.
     */
    private RetryPolicy getRetryPolicy(String rpcName) {
        int totalTimeoutSeconds = m_appConfig.getProperty("credentials_service.totalSeconds." + rpcName, Integer.class).orElse(5);
        int delayMs = m_appConfig.getProperty("credentials_service.grpcBackoffMs", Integer.class).orElse(50);
        int maxRetries = m_appConfig.getProperty("credentials_service.maxRetries", Integer.class).orElse(0);

        return new RetryPolicy()
                .withMaxRetries(maxRetries)
                .withDelay(
                        delayMs,
                        TimeUnit.MILLISECONDS)
                .withMaxDuration(
                        totalTimeoutSeconds,
                        TimeUnit.SECONDS)
                .retryOn(
                        Lists.newArrayList(
                                ServiceUnavailableException.class,
                                ServiceDeadlineExceededException.class,
                                IllegalStateException.class));
    }

    /**
     * Creates a credential with no LUID set, so the service assigns one, and returns that LUID. It
     * runs once with the actor attached and passes no retry policy, unlike the read methods. Any
     * failure is mapped by grpcToDomainException, including one from secrets.asStringMap() or from
     * building the message.
     */
    public String createCredential(IActor actor,
                                   ICredentialTarget target,
                                   ISecrets secrets,
                                   CredentialsServiceProtobuf.Principal.PrincipalType principalType,
                                   String sessionId) {
        try {
            // The 5-argument builder passes a null credential LUID, so the model's luid field
            // stays unset.
            final CredentialsServiceProtobuf.CredentialMessage credentialMessage = buildCredentialMessageProtobuf(actor,
                    target,
                    secrets.asStringMap(),
                    principalType,
                    sessionId);
            // The message is built outside the lambda, so a call that is run again reuses the same
            // immutable request.
            final CredentialsServiceProtobuf.CredentialId responseLuid = ActorHelper.withActor(actor)
                    .call(() -> GrpcCall.unary(SERVICE_NAME,
                            "createCredential",
                            () -> getCredentialsStub()
                                    .createCredential(credentialMessage)));
            return responseLuid.getLuid();
        } catch (Exception e) {
            throw grpcToDomainException("createCredential", e);
        }
    }

    /**
     * Replaces only the serialized secret data of an existing credential; the target and owner are
     * not sent. Like the other writes, it runs once with no retry policy.
     */
    public void updateCredential(IActor actor, String credentialLuid, ISecrets secrets) {
        try {
            final CredentialsServiceProtobuf.UpdateCredentialRequest request = buildUpdateCredentialRequestProtobuf(
                    credentialLuid,
                    secrets.asStringMap());
            // The response is discarded; the call succeeded if no exception is thrown.
            ActorHelper.withActor(actor)
                    .call(() -> GrpcCall.unary(SERVICE_NAME,
                            "updateCredential",
                            () -> getCredentialsStub()
                                    .updateCredential(request)));
        } catch (Exception e) {
            throw grpcToDomainException("updateCredential", e);
        }
    }

    /**
     * If the call raises RemoteResourceNotFoundException, for example for an unknown LUID,
     * grpcToDomainException turns it into CREDENTIAL_NOT_FOUND. It runs once with no retry policy.
     */
    public void deleteCredential(IActor actor, String luid) {
        try {
            ActorHelper.withActor(actor)
                    .call(() -> GrpcCall.unary(SERVICE_NAME,
                            "deleteCredential",
                            () -> getCredentialsStub()
                                    .deleteCredential(CredentialsServiceProtobuf.CredentialId.newBuilder()
                                            .setLuid(luid)
                                            .build())));
        } catch (Exception e) {
            throw grpcToDomainException("deleteCredential", e);
        }
    }

    /**
     * Builds a request whose only filter is "class" holding the single value targetClass, and
     * retries it under the listCredentials policy. A null targetClass is rejected by the protobuf
     * addData setter, and that failure comes back as an unmapped CredentialsServiceException.
     */
    public List<ICredentialModel> listCredentials(IActor actor, String targetClass) {
        try {
            final CredentialsServiceProtobuf.ListCredentialsRequest listCredentialsRequest =
                    CredentialsServiceProtobuf.ListCredentialsRequest.newBuilder()
                            .putFilters("class",
                                    CredentialsServiceProtobuf.ListCredentialsRequest.FilterValues.newBuilder()
                                            .addData(targetClass)
                                            .build())
                            .build();
            // expects unary calls
            final RetryableRequest<CredentialsServiceProtobuf.ListCredentialsResponse> request =
                    new RetryableRequest<>(actor,
                            getRetryPolicy("listCredentials"),
                            () -> GrpcCall.unary(SERVICE_NAME,
                                    "listCredentials",
                                    () -> getCredentialsStub()
                                            .listCredentials(listCredentialsRequest)));
            // call() runs the lambda under the retry policy. Each attempt calls
            // getCredentialsStub, so the first attempt of the bean's life may also build the
            // channel.
            final CredentialsServiceProtobuf.ListCredentialsResponse response = request.call();
            // Each protobuf model is converted one by one. A response with no models gives an
            // empty list, not null.
            List<ICredentialModel> credentialModels =
                    response.getModelsList().stream()
                            .map(cm -> CredentialsServiceProtoConverter.protobufCredentialModelToCredentialModel(cm))
                            .collect(Collectors.toList());
            return credentialModels;
        } catch (Exception e) {
            throw grpcToDomainException("listCredentials", e);
        }
    }


    /**
     * List the credentials stored for the given session.
     */
    public List<ICredentialModel> listCredentialsForSession(IActor user, String sessionId) {
        // sessionId must be non-null. Map.of accepts the list, but a null element inside it would
        // reach FilterValues.addData, which protobuf rejects, and it would come back as an
        // unmapped CredentialsServiceException.
        return listCredentialsByFilters(user, Map.of("session", Collections.singletonList(sessionId)));
    }

    /**
     * filters must be non-null. Supported keys whose list is null or empty are left out, and
     * values inside a list keep their order. Example: {session=[s1], role=[], foo=[x]} logs [foo]
     * and sends only session=[s1]. If no key survives, the request carries no filters at all.
     */
    public List<ICredentialModel> listCredentialsByFilters(IActor user, Map<String, List<String>> filters) {
        try {
            // The keys are copied because keySet is a live view, and removeAll on it would delete
            // entries from the caller's map.
            Set<String> filterKeys = new HashSet<>(filters.keySet());
            // get set difference to log unsupported filters
            filterKeys.removeAll(LIST_CRED_FILTERS);
            if (!filterKeys.isEmpty()) {
                m_logger.warn("Unsupported filter type {} for listCredentialsByFilters.", filterKeys);
            }

            CredentialsServiceProtobuf.ListCredentialsRequest.Builder requestBuilder =
                    CredentialsServiceProtobuf.ListCredentialsRequest.newBuilder();

            // Add each supported filter that has values to the request
            LIST_CRED_FILTERS.forEach(filter -> {
                // A key missing from filters gives null here, which is treated the same as an
                // empty list.
                List<String> values = filters.get(filter);
                if (values != null && !values.isEmpty()) {
                    CredentialsServiceProtobuf.ListCredentialsRequest.FilterValues.Builder filterBuilder =
                            CredentialsServiceProtobuf.ListCredentialsRequest.FilterValues.newBuilder();
                    values.forEach(v -> filterBuilder.addData(v));
                    requestBuilder.putFilters(filter, filterBuilder.build());
                }
            });

            final CredentialsServiceProtobuf.ListCredentialsRequest listCredentialsRequest = requestBuilder.build();
            // Uses the same retry configuration key as listCredentials, so the two methods share
            // one duration limit.
            final RetryableRequest<CredentialsServiceProtobuf.ListCredentialsResponse> request =
                    new RetryableRequest<>(user,
                            getRetryPolicy("listCredentials"),
                            () -> GrpcCall.unary(SERVICE_NAME,
                                    "listCredentials",
                                    () -> getCredentialsStub()
                                            .listCredentials(listCredentialsRequest)));
            final CredentialsServiceProtobuf.ListCredentialsResponse response = request.call();
            return response.getModelsList().stream()
                    .map(cm -> CredentialsServiceProtoConverter.protobufCredentialModelToCredentialModel(cm))
                    .collect(Collectors.toList());

        } catch (Exception e) {
            // The failure is logged under the name listCredentials, the same as listCredentials
            // itself, so the log does not show which method made the call.
            throw grpcToDomainException("listCredentials", e);
        }
    }

    /**
     * Fetches the full message, secrets included, through the shared retrying getCredentialImpl,
     * and converts it to the domain CredentialMessage.
     */
    public CredentialMessage getCredential(IActor actor, String credentialLuid) {
        try {
            final CredentialsServiceProtobuf.CredentialMessage response = getCredentialImpl(actor, credentialLuid);
            return CredentialsServiceProtoConverter.protobufCredentialMessageToCredentialMessage(response);
        } catch (Exception e) {
            throw grpcToDomainException("getCredential", e);
        }
    }

    /**
     * Return the credential secrets for the given credential LUID.
     */
    public String getSecrets(IActor user, String credentialLuid) {
        try {
            final CredentialsServiceProtobuf.CredentialMessage cred = getCredentialImpl(user, credentialLuid);
            // Returns the data field unparsed. This is the single secrets string that
            // buildCredentialMessageProtobuf and buildUpdateCredentialRequestProtobuf fill with
            // KeychainValueUtil.toString.
            return cred.getData();
        } catch (Exception e) {
            // Logged under getCredential, the RPC actually made, rather than under this method's
            // name.
            throw grpcToDomainException("getCredential", e);
        }
    }

    /**
     * Shared by getCredential and getSecrets. It maps no exceptions itself, so each caller must
     * wrap it in its own try.
     */
    private CredentialsServiceProtobuf.CredentialMessage getCredentialImpl(IActor user, String credentialLuid) {
        final CredentialsServiceProtobuf.CredentialId credentialId =
                CredentialsServiceProtobuf.CredentialId.newBuilder().setLuid(credentialLuid).build();
        final RetryableRequest<CredentialsServiceProtobuf.CredentialMessage> request =
                new RetryableRequest<>(user,
                        getRetryPolicy("getCredential"),
                        () -> GrpcCall.unary(SERVICE_NAME,
                                "getCredential",
                                () -> getCredentialsStub().getCredential(credentialId)));
        return request.call();
    }

    /**
     * Unlike getCredential, fetches only the model. It runs once through ActorHelper with no retry
     * policy.
     */
    public CredentialModel getCredentialModel(IActor actor, String credentialLuid) {
        try {
            final CredentialsServiceProtobuf.CredentialModel model = ActorHelper.withActor(actor)
                    .call(() -> GrpcCall.unary(SERVICE_NAME,
                            "getCredentialModel",
                            () -> getCredentialsStub()
                                    .getCredentialModel(CredentialsServiceProtobuf.CredentialId.newBuilder()
                                            .setLuid(credentialLuid)
                                            .build())));
            return CredentialsServiceProtoConverter.protobufCredentialModelToCredentialModel(model);
        } catch (Exception e) {
            throw grpcToDomainException("getCredentialModel", e);
        }
    }

    public ValidateOrRefreshTokenResponse validateOrRefreshAccessToken(IActor actor,
                                                                       String dataSourceClass,
                                                                       String oauthEntity,
                                                                       String instanceUrl,
                                                                       String refreshToken,
                                                                       AccessTokenInfo accessTokenInfo,
                                                                       OAuthConfigInfo oauthConfigInfo,
                                                                       String username) {
        // Sends an empty string as the role. The 9-argument overload also sends an empty string
        // when its role is null, so both paths give the service the same value.
        return validateOrRefreshAccessToken(actor, dataSourceClass, oauthEntity, instanceUrl, refreshToken,
                accessTokenInfo, oauthConfigInfo, username, "");
    }

    /**
     * For role specific connections the role is passed in explicitly; a null role is sent as empty.
     */
    public ValidateOrRefreshTokenResponse validateOrRefreshAccessToken(IActor actor,
                                                                       String dataSourceClass,
                                                                       String oauthEntity,
                                                                       String instanceUrl,
                                                                       String refreshToken,
                                                                       AccessTokenInfo accessTokenInfo,
                                                                       OAuthConfigInfo oauthConfigInfo,
                                                                       String username,
                                                                       String role) {
        // The request is built inside the try, so an exception while converting the token or
        // config info, or while setting a field, is also mapped by grpcToDomainException.
        try {
            final OAuthServiceProto.ValidateOrRefreshTokenRequest validateOrRefreshTokenRequest =
                    buildValidateOrRefreshTokenRequest(dataSourceClass, oauthEntity, instanceUrl, refreshToken,
                            accessTokenInfo, oauthConfigInfo, username, role);

            // expects unary calls
            final RetryableRequest<OAuthServiceProto.ValidateOrRefreshTokenResponse> request = new RetryableRequest<>(actor,
                    getRetryPolicy("validateOrRefreshAccessToken"),
                    () -> GrpcCall.unary(SERVICE_NAME, "validateOrRefreshAccessToken",
                            () -> getOAuthStub().validateOrRefreshAccessToken(validateOrRefreshTokenRequest)));
            final OAuthServiceProto.ValidateOrRefreshTokenResponse response = request.call();
            // The protobuf reply is converted to the domain response type before it is returned.
            return OAuthServiceProtoConverter.protobufVRTResponseToVRTResponse(response);
        } catch (Exception e) {
            throw grpcToDomainException("validateOrRefreshAccessToken", e);
        }
    }

    /**
     * Only role is guarded against null. Each other String argument goes straight to a protobuf
     * setter, which throws NullPointerException on null, so callers must pass empty strings for
     * absent values.
     */
    private OAuthServiceProto.ValidateOrRefreshTokenRequest buildValidateOrRefreshTokenRequest(String dataSourceClass,
                                                                                               String oauthEntity,
                                                                                               String instanceUrl,
                                                                                               String refreshToken,
                                                                                               AccessTokenInfo accessTokenInfo,
                                                                                               OAuthConfigInfo oauthConfigInfo,
                                                                                               String username,
                                                                                               String role) {
        OAuthServiceProto.ValidateOrRefreshTokenRequest.Builder builder = OAuthServiceProto.ValidateOrRefreshTokenRequest.newBuilder();

        return builder.setDataSourceClass(dataSourceClass)
                .setOauthEntity(oauthEntity)
                .setInstanceUrl(instanceUrl)
                .setRefreshToken(refreshToken)
                .setAccessTokenInfo(OAuthServiceProtoConverter.accessTokenInfoToProtobuf(accessTokenInfo))
                .setOauthConfigInfo(OAuthServiceProtoConverter.oauthConfigInfoToProtobufOAuthConfigInfo(oauthConfigInfo))
                .setUsername(username)
                .setRole(role != null ? role : "")
                .build();
    }

    /**
     * Ask the OAuth service for an authorization code request URL and its code verifier.
     */
    public Map<String, String> getAuthorizationCodeRequestUrl(IActor user, Map<String, String> attrs) {
        // There is no try in this method, so a remote failure or a spent retry propagates as
        // thrown instead of being mapped to CredentialsServiceException.
        OAuthServiceProto.AuthorizationCodeRequestUrlRequest.Builder builder =
                OAuthServiceProto.AuthorizationCodeRequestUrlRequest.newBuilder();

        // Keys are case-sensitive and mixed: "AUDIENCE", "USERSCOPES", "CLIENTID" and
        // "REDIRECT_URI" are upper case, and the rest are lower case. Only "class" and
        // "oauth-client" have no default, so both must be present or the protobuf setter throws
        // NullPointerException. Every other missing key is sent as an empty string.
        OAuthServiceProto.AuthorizationCodeRequestUrlRequest getAuthUrlRequest = builder
                .setDbClass(attrs.get("class"))
                .setState(attrs.getOrDefault("state", ""))
                .setAudience(attrs.getOrDefault("AUDIENCE", ""))
                .setServer(attrs.getOrDefault("server", ""))
                .setConnection(attrs.getOrDefault("connection", ""))
                .setOauthConfigId(attrs.getOrDefault("oauth-config-id", ""))
                .setOauthEntity(attrs.get("oauth-client"))
                .setOauthScopes(attrs.getOrDefault("oauth-scopes", ""))
                .setUserScopes(attrs.getOrDefault("USERSCOPES", ""))
                .setClientId(attrs.getOrDefault("CLIENTID", ""))
                .setRedirectUri(attrs.getOrDefault("REDIRECT_URI", ""))
                .setInstanceUrl(attrs.getOrDefault("instanceurl", ""))
                .setRole(attrs.getOrDefault("role", ""))
                .build();

        final RetryableRequest<OAuthServiceProto.AuthorizationCodeRequestUrlResponse> request =
                new RetryableRequest<>(user,
                        getRetryPolicy("getAuthorizationCodeRequestUrl"),
                        () -> GrpcCall.unary(SERVICE_NAME, "getAuthorizationCodeRequestUrl",
                                () -> getOAuthStub().getAuthorizationCodeRequestUrl(getAuthUrlRequest)));

        OAuthServiceProto.AuthorizationCodeRequestUrlResponse response = request.call();

        // Returned in a new mutable HashMap under the fixed keys auth_code_request_url and
        // code_verifier.
        Map<String, String> res = new HashMap<>();
        res.put("auth_code_request_url", response.getAuthorizationCodeRequestUrl());
        res.put("code_verifier", response.getCodeVerifier());
        return res;
    }

    /**
     * Forwards every attribute unchanged as the required connection attributes. Protobuf map
     * setters reject null keys and null values. As in getAuthorizationCodeRequestUrl, no
     * exceptions are mapped.
     */
    public Map<String, String> getOAuthTokensFromAuthCode(IActor user, Map<String, String> attrs) {
        OAuthServiceProto.OAuthTokenRequest.Builder builder = OAuthServiceProto.OAuthTokenRequest.newBuilder();
        OAuthServiceProto.OAuthTokenRequest getOAuthTokenRequest = builder.putAllRequiredConnectionAttrs(attrs).build();

        final RetryableRequest<OAuthServiceProto.OAuthAttrsResponse> request =
                new RetryableRequest<>(user,
                        getRetryPolicy("getOAuthTokensFromAuthCode"),
                        () -> GrpcCall.unary(SERVICE_NAME, "getOAuthTokensFromAuthCode",
                                () -> getOAuthStub().getOAuthTokensFromAuthCode(getOAuthTokenRequest)));

        // The token map is returned exactly as the protobuf getter gives it. That getter returns
        // an unmodifiable view, so callers must copy it before they change it.
        OAuthServiceProto.OAuthAttrsResponse response = request.call();
        // get the response map and return
        return response.getOauthTokensMap();
    }

    public ValidateCustomOAuthConfigResponse validateCustomOAuthConfig(IActor user,
                                                                       String oauthConfig,
                                                                       String dbClass) {
        // The request is built before the try. A null oauthConfig or dbClass therefore throws
        // NullPointerException straight from the protobuf setter, instead of becoming a
        // CredentialsServiceException.
        OAuthServiceProto.ValidateCustomOAuthConfigRequest validateCustomOAuthConfigRequest =
                OAuthServiceProto.ValidateCustomOAuthConfigRequest.newBuilder()
                        .setCustomOAuthConfig(oauthConfig)
                        .setDbClass(dbClass)
                        .build();
        try {
            // expects unary calls
            final RetryableRequest<OAuthServiceProto.ValidateCustomOAuthConfigResponse> request = new RetryableRequest<>(user,
                    getRetryPolicy("validateCustomOAuthConfig"),
                    () -> GrpcCall.unary(SERVICE_NAME, "validateCustomOAuthConfig",
                            () -> getOAuthStub().validateCustomOAuthConfig(validateCustomOAuthConfigRequest)));

            final OAuthServiceProto.ValidateCustomOAuthConfigResponse response = request.call();
            return OAuthServiceProtoConverter.protobufVCOCResponseToVCOCResponse(response);
        } catch (Exception e) {
            throw grpcToDomainException("validateCustomOAuthConfig", e);
        }
    }

    /**
     * Entry point used by createCredential; it delegates with a null credential LUID so that the
     * service assigns one.
     */
    @VisibleForTesting
    CredentialsServiceProtobuf.CredentialMessage buildCredentialMessageProtobuf(IActor actor,
                                                                                ICredentialTarget target,
                                                                                Map<String, String> secrets,
                                                                                CredentialsServiceProtobuf.Principal.PrincipalType principalType,
                                                                                String sessionId) {
        return buildCredentialMessageProtobuf(actor, target, secrets, null, principalType, sessionId);
    }

    /**
     * The owner is the actor's site LUID for every principal type except USER, which uses the user
     * LUID; for example, any non-USER type is owned by actor.getSiteLuid(). principalType must be
     * non-null for setPrincipalType. A null credentialLuid or sessionId just leaves that field
     * unset.
     */
    @VisibleForTesting
    CredentialsServiceProtobuf.CredentialMessage buildCredentialMessageProtobuf(IActor actor,
                                                                                ICredentialTarget target,
                                                                                Map<String, String> secrets,
                                                                                String credentialLuid,
                                                                                CredentialsServiceProtobuf.Principal.PrincipalType principalType,
                                                                                String sessionId) {
        String ownerLuid = actor.getSiteLuid();
        if (principalType == CredentialsServiceProtobuf.Principal.PrincipalType.USER) {
            ownerLuid = actor.getUserLuid();
        }

        CredentialsServiceProtobuf.CredentialModel.Builder credentialModelBuilder =
                CredentialsServiceProtobuf.CredentialModel.newBuilder()
                        .setCredentialTarget(
                                CredentialsServiceProtoConverter.credentialTargetToProtobufCredentialTarget(target))
                        .setOwner(CredentialsServiceProtobuf.Principal.newBuilder()
                                .setPrincipalType(principalType)
                                .setLuid(ownerLuid));

        if (credentialLuid != null) credentialModelBuilder.setLuid(credentialLuid);
        if (sessionId != null) credentialModelBuilder.setSessionId(sessionId);

        // Secrets travel as one string field made by KeychainValueUtil.toString, separate from the
        // model. getSecrets later returns that field unparsed.
        return CredentialsServiceProtobuf.CredentialMessage.newBuilder()
                .setData(KeychainValueUtil.toString(secrets))
                .setModel(credentialModelBuilder.build())
                .build();
    }

    /**
     * Returns the exception rather than throwing it, so callers write "throw
     * grpcToDomainException(...)" and the compiler sees the catch block end. Every failure is
     * logged at error level with its stack trace, then matched with instanceof in the order shown.
     * ServiceUnavailableException and ServiceDeadlineExceededException, the retryable types, are
     * not in the chain, so once retries are spent they fall through to the unmapped branch.
     */
    private CredentialsServiceException grpcToDomainException(String operationName, Exception exception) {
        m_logger.error("GRPC call " + operationName + " failed with exception: ", exception);

        if (exception instanceof RemoteResourceNotFoundException) {
            return new CredentialsServiceException(CredentialsServiceErrorCode.CREDENTIAL_NOT_FOUND, exception);
        } else if (exception instanceof RemoteResourceAlreadyExistsException) {
            return new CredentialsServiceException(CredentialsServiceErrorCode.CREDENTIAL_ALREADY_EXISTS, exception);
        } else if (exception instanceof RemoteOperationPermissionDeniedException) {
            return new CredentialsServiceException(CredentialsServiceErrorCode.PERMISSION_DENIED, exception);
        } else if (exception instanceof RemoteOperationArgumentInvalidException) {
            return new CredentialsServiceException(CredentialsServiceErrorCode.INVALID_ARGUMENT, exception);
        } else if (exception instanceof ServiceInternalErrorException ||
                exception instanceof OperationNotImplementedException) {
            return new CredentialsServiceException(
                    CredentialsServiceErrorCode.CREDENTIALS_SERVICE_INTERNAL_ERROR, exception);
        } else {
            // Unmapped exceptions, such as a NullPointerException from building a request, are
            // wrapped with the one-argument constructor, so no error code is set here.
            m_logger.warn("Remote exception type {} not mapped.", exception.getClass());
            return new CredentialsServiceException(exception);
        }
    }

    /**
     * Carries only the LUID and the serialized secrets, encoded the same way as the data field in
     * buildCredentialMessageProtobuf.
     */
    @VisibleForTesting
    CredentialsServiceProtobuf.UpdateCredentialRequest buildUpdateCredentialRequestProtobuf(String credentialLuid, Map<String, String> secrets) {
        return CredentialsServiceProtobuf.UpdateCredentialRequest.newBuilder()
                .setLuid(credentialLuid)
                .setData(KeychainValueUtil.toString(secrets))
                .build();
    }

    /**
     * Sends a request with no fields, so the actor is the only thing that differs between calls.
     * It returns the protobuf response itself rather than a domain type.
     */
    public CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse validateOAuthConfigSecrets(IActor actor) {
        try {
            final CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest request =
                    CredentialsServiceProtobuf.ValidateOAuthConfigSecretsRequest.newBuilder().build();

            // Retries under its own per-RPC duration key,
            // credentials_service.totalSeconds.validateOAuthConfigSecrets.
            final RetryableRequest<CredentialsServiceProtobuf.ValidateOAuthConfigSecretsResponse> retryableRequest =
                    new RetryableRequest<>(actor,
                        getRetryPolicy("validateOAuthConfigSecrets"),
                        () -> GrpcCall.unary(SERVICE_NAME,
                                "validateOAuthConfigSecrets",
                                () -> getCredentialsStub().validateOAuthConfigSecrets(request)));
            return retryableRequest.call();
        } catch (Exception e) {
            throw grpcToDomainException("validateOAuthConfigSecrets", e);
        }
    }
}
