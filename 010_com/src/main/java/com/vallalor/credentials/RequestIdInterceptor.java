package com.vallalor.credentials;

import com.elverel.credentials.interfaces.requestid.RequestIdSanitizer;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;

/**
 * Outbound-only gRPC client interceptor that copies the request id from the
 * current thread's SLF4J MDC onto every outbound call as the
 * {@code x-request-id} gRPC Metadata header.
 *
 * <p>The caller token is classified by
 * {@link com.elverel.credentials.interfaces.requestid.RequestIdSanitizer};
 * {@code VALID} tokens are forwarded, everything else is dropped.
 */
final class RequestIdInterceptor implements ClientInterceptor
{
    private static final Logger S_LOGGER = LoggerFactory.getLogger(RequestIdInterceptor.class);

    /**
     * SLF4J MDC key that carries the request id.
     */
    static final String MDC_REQUEST_ID = "requestId";

    /**
     * gRPC metadata key for {@code x-request-id}.
     */
    static final Metadata.Key<String> X_REQUEST_ID =
            Metadata.Key.of("x-request-id", Metadata.ASCII_STRING_MARSHALLER);

    RequestIdInterceptor()
    {
    }

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
            final MethodDescriptor<ReqT, RespT> method, final CallOptions callOptions, final Channel next)
    {
        return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(
                next.newCall(method, callOptions))
        {
            @Override
            public void start(final Listener<RespT> responseListener, final Metadata headers)
            {
                // An absent MDC entry reaches the sanitizer as null; whether that classifies as
                // VALID is decided there, not here.
                final String mdcValue = MDC.get(MDC_REQUEST_ID);
                final String sanitized = resolveOutboundRequestId(mdcValue);
                // A null result means the header is left off entirely rather than sent empty.
                if (sanitized != null)
                {
                    headers.put(X_REQUEST_ID, sanitized);
                }
                // The header must be added before delegating, because metadata passed to start is
                // what goes on the wire.
                super.start(responseListener, headers);
            }
        };
    }

    /**
     * Classifies a raw MDC value and returns the token to emit on the wire, or
     * {@code null} if no {@code x-request-id} header should be emitted.
     */
    static String resolveOutboundRequestId(final String rawCallerRequestId)
    {
        // Only a VALID outcome yields a token; the caller token returned is the one emitted, not
        // the raw MDC value.
        final RequestIdSanitizer.Result result =
                RequestIdSanitizer.classify(rawCallerRequestId);
        switch (result.outcome())
        {
            case VALID:
                return result.callerToken();
            case INVALID:
                // The guard keeps the length and preview work off the hot path when debug is off;
                // rawCallerRequestId is dereferenced here, so an INVALID outcome is assumed to
                // come only from a non-null value.
                if (S_LOGGER.isDebugEnabled())
                {
                    S_LOGGER.debug(
                            "Dropping outbound x-request-id (rawLen={}, callerLen={}, previewSanitized={}); failed section 2.1",
                            rawCallerRequestId.length(),
                            result.callerLen(),
                            RequestIdSanitizer.sanitizedPreview(rawCallerRequestId));
                }
                return null;
            // Any outcome other than VALID or INVALID also drops the header, silently.
            default:
                return null;
        }
    }
}
