/*
 * Traces each incoming gRPC server call as one OpenTracing span. The span continues any trace
 * found in the request metadata, is tagged with method, peer and header details, and is logged and
 * re-activated by wrappers around the outbound ServerCall and the inbound listener. When coverage
 * is enabled by upstream baggage or by the SCOPE_CODE_PATH setting, a global coverage session
 * starts here. That session is closed and its data attached as a span tag in onCancel or
 * onComplete, which are the only places the span is finished. All wrappers share the span through
 * a captured final local.
 */
package com.pelbedor.scope.rules.server.interceptor;

import com.pelbedor.scope.ScopeGlobalTracer;
import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.coverage.CoverageSessionAnalyzer;
import com.pelbedor.scope.coverage.CoverageSessionInfo;
import com.pelbedor.scope.coverage.CoverageSessionReport;
import com.pelbedor.scope.coverage.GlobalCoverageReporter;
import com.pelbedor.scope.coverage.ScopeCoverageExtractor;
import com.pelbedor.scope.coverage.extractor.model.ScopeCoverageData;
import com.pelbedor.scope.events.EventFieldsFactory;
import com.pelbedor.scope.events.custom.CustomEvent;
import com.pelbedor.scope.rules.GrpcHeadersExtractor;
import com.pelbedor.scope.rules.propagation.carriers.GrpcMetadataCarrierAdapter;
import com.pelbedor.scope.settings.ScopeSettingsResolver;
import com.pelbedor.scope.utils.SpanUtils;
import com.pelbedor.scope.utils.network.InetAddressInfo;
import com.pelbedor.scope.utils.network.InetAddressInfoExtractor;
import com.pelbedor.scope.utils.tag.TagKeys;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.ForwardingServerCall;
import io.grpc.ForwardingServerCallListener;
import io.grpc.Grpc;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.Status;
import io.opentracing.Scope;
import io.opentracing.Span;
import io.opentracing.SpanContext;
import io.opentracing.Tracer;
import io.opentracing.propagation.Format;

import java.net.SocketAddress;

/**
 * Holds no fields, so every per-call value lives in locals captured by the anonymous wrappers
 * built in interceptCall.
 */
public class GrpcServerScopeInterceptor implements ServerInterceptor {

    @Override
    public <ReqT, RespT> ServerCall.Listener<ReqT> interceptCall(ServerCall<ReqT, RespT> call, Metadata headers, ServerCallHandler<ReqT, RespT> next) {
        Tracer tracer = ScopeGlobalTracer.get();
        // Reads trace headers from the request metadata through the carrier adapter; a null result
        // means the caller sent no trace context.
        SpanContext parentSpanCtx = tracer.extract(Format.Builtin.HTTP_HEADERS, new GrpcMetadataCarrierAdapter(headers));
        MethodDescriptor methodDescriptor = call.getMethodDescriptor();
        // The operation name includes the full gRPC method name, so a call to "pkg.Service/Method"
        // gets the span name "gRPC pkg.Service/Method".
        String operationName = String.format("gRPC %s", methodDescriptor.getFullMethodName());
        Tracer.SpanBuilder spanBuilder;
        // Without a parent context the span starts a new trace; otherwise it joins the caller's
        // trace as a child.
        if (parentSpanCtx == null) {
            spanBuilder = tracer.buildSpan(operationName);
        } else {
            spanBuilder = tracer.buildSpan(operationName).asChildOf(parentSpanCtx);
        }

        // gRPC Tags
        final Span span = spanBuilder
                .withTag(TagKeys.SPAN_KIND, "server")
                .withTag(TagKeys.COMPONENT, "java-grpc")
                .withTag("grpc.method_name", methodDescriptor.getFullMethodName())
                .withTag("grpc.method_type", methodDescriptor.getType() != null ? methodDescriptor.getType().toString() : null)
                .withTag("grpc.call_attributes", call.getAttributes().toString())
                .start();

        // Check if coverage is configured for this span
        boolean coverageInPreviousSpan = Boolean.parseBoolean(span.getBaggageItem("coverage.enabled"));
        // The setting must be a Boolean; the cast unboxes it, so a null or non-Boolean value would
        // throw here before any wrapper is built.
        boolean coverageIsConfigured = (boolean) ScopeSettingsResolver.INSTANCE.get().getSetting("SCOPE_CODE_PATH");
        // Baggage "coverage.enabled" parses as true only for the text "true" in any case; a
        // missing item gives false, leaving the local setting to decide.
        if (coverageInPreviousSpan || coverageIsConfigured)
            GlobalCoverageReporter.get().startSession();

        // Peer tags
        InetAddressInfo inetAddressInfo = InetAddressInfoExtractor.INSTANCE.extractInfo((SocketAddress) call.getAttributes().get(Grpc.TRANSPORT_ATTR_REMOTE_ADDR));
        // Peer tags come from the transport's remote address attribute, split by the extractor
        // into hostname, address, port and IPv4.
        span.setTag(TagKeys.Network.PEER_HOSTNAME, inetAddressInfo.getHostname());
        span.setTag("peer.address", inetAddressInfo.getAddress());
        span.setTag(TagKeys.Network.PEER_PORT, inetAddressInfo.getPort());
        span.setTag(TagKeys.Network.PEER_IPV4, inetAddressInfo.getIpv4());
        span.setTag(TagKeys.Network.PEER_SERVICE, "rpc");

        // Others tags
        SpanUtils.INSTANCE.setTagObject(span, "grpc.headers", GrpcHeadersExtractor.INSTANCE.extractHeaders(headers));

        // The span is active only while the wrappers are built and the next handler is started;
        // the scope closes when interceptCall returns, so each later callback re-activates the
        // span itself.
        try (Scope ignored = tracer.scopeManager().activate(span)) {
            // Wraps the outbound side so response headers, messages and the final status are
            // logged on the span before being forwarded.
            ServerCall<ReqT, RespT> decoratedCall = new ForwardingServerCall.SimpleForwardingServerCall<ReqT, RespT>(call) {
                @Override
                public void sendHeaders(Metadata headers) {
                    CustomEvent.Builder eventBuilder = CustomEvent.newBuilder();
                    eventBuilder.putField("event", "server-call-send-headers");
                    eventBuilder.putField("message", "Server sent response headers");
                    eventBuilder.putField("headers", GrpcHeadersExtractor.INSTANCE.extractHeaders(headers).toString());
                    span.log(EventFieldsFactory.INSTANCE.createFields(eventBuilder.build()));
                    // Logging happens before forwarding, so the event is recorded even if the
                    // delegate's send throws.
                    delegate().sendHeaders(headers);
                }

                @Override
                public void sendMessage(RespT message) {
                    CustomEvent.Builder eventBuilder = CustomEvent.newBuilder();
                    eventBuilder.putField("event", "server-call-send-message");
                    eventBuilder.putField("message", "Server sent response message");
                    span.log(EventFieldsFactory.INSTANCE.createFields(eventBuilder.build()));
                    delegate().sendMessage(message);
                }

                @Override
                public void close(Status status, Metadata trailers) {
                    // The close event is logged for every status, OK or not.
                    CustomEvent.Builder eventBuilder = CustomEvent.newBuilder();
                    eventBuilder.putField("event", "server-call-close");
                    eventBuilder.putField("message", "Server call closed");
                    span.log(EventFieldsFactory.INSTANCE.createFields(eventBuilder.build()));
                    // A non-OK status marks the span as errored and logs the status description,
                    // which may be null.
                    if (!status.isOk()) {
                        span.setTag("error", true);
                        CustomEvent.Builder errorEventBuilder = CustomEvent.newBuilder();
                        errorEventBuilder.putField("event", "error");
                        errorEventBuilder.putField("message", status.getDescription());
                        span.log(EventFieldsFactory.INSTANCE.createFields(errorEventBuilder.build()));
                    }
                    // Records the status code name, for example "OK" or "NOT_FOUND", after any
                    // error tagging.
                    span.setTag("grpc.status", status.getCode().name());
                    delegate().close(status, trailers);
                }
            };
            // Starts the application handler with the decorated call, so its responses pass
            // through the logging overrides above, and binds the current gRPC Context around each
            // listener callback.
            ServerCall.Listener<ReqT> listenerWithContext = Contexts.interceptCall(Context.current(), decoratedCall, headers, next);
            // The returned listener sits outside the context-binding listener, logging each
            // inbound event and activating the span before delegating.
            return new ForwardingServerCallListener.SimpleForwardingServerCallListener<ReqT>(listenerWithContext) {
                @Override
                public void onMessage(ReqT message) {
                    CustomEvent.Builder eventBuilder = CustomEvent.newBuilder();
                    eventBuilder.putField("event", "server-call-listener-on-message");
                    eventBuilder.putField("message", "Server received message");
                    span.log(EventFieldsFactory.INSTANCE.createFields(eventBuilder.build()));
                    // Callbacks may run on a thread other than the one that ran interceptCall, so
                    // the span is activated again just for the delegate call.
                    try (Scope scope = tracer.activateSpan(span)) {
                        delegate().onMessage(message);
                    }
                }

                @Override
                public void onHalfClose() {
                    CustomEvent.Builder eventBuilder = CustomEvent.newBuilder();
                    eventBuilder.putField("event", "server-call-listener-on-half-close");
                    eventBuilder.putField("message", "Server received all messages");
                    span.log(EventFieldsFactory.INSTANCE.createFields(eventBuilder.build()));
                    try (Scope scope = tracer.activateSpan(span)) {
                        delegate().onHalfClose();
                    }
                }

                @Override
                public void onCancel() {
                    CustomEvent.Builder eventBuilder = CustomEvent.newBuilder();
                    eventBuilder.putField("event", "server-call-listener-on-cancel");
                    eventBuilder.putField("message", "Server call cancelled");
                    span.log(EventFieldsFactory.INSTANCE.createFields(eventBuilder.build()));
                    // Cancellation is tagged CANCELLED directly, since close may never be called
                    // on the decorated call in this path.
                    span.setTag("grpc.status", Status.CANCELLED.getCode().name());
                    try (Scope scope = tracer.activateSpan(span)) {
                        delegate().onCancel();
                    } finally {
                        // The coverage condition is recomputed the same way as at start; work runs
                        // in finally so the span is finished even if the delegate throws.
                        boolean coverageInPreviousSpan = Boolean.parseBoolean(span.getBaggageItem("coverage.enabled"));
                        boolean coverageIsConfigured = (boolean) ScopeSettingsResolver.INSTANCE.get().getSetting("SCOPE_CODE_PATH");
                        CoverageSession currentCoverageSession = GlobalCoverageReporter.get().activeSession();
                        // Coverage is closed only if a session is still active in the global
                        // reporter, which avoids a second close when another path already ended
                        // it.
                        if ((coverageInPreviousSpan || coverageIsConfigured) && currentCoverageSession != null) {
                            CoverageSessionInfo coverageSessionInfo = currentCoverageSession.close();
                            // The closed session is analyzed into a report, then reduced to
                            // coverage data that is stored as the "service.coverage" span tag.
                            CoverageSessionReport coverageReport = CoverageSessionAnalyzer.INSTANCE.analyze(coverageSessionInfo);
                            ScopeCoverageData coverageData = ScopeCoverageExtractor.INSTANCE.analyze(coverageReport);
                            SpanUtils.INSTANCE.setTagObject(span, "service.coverage", coverageData);
                        }
                        // One of the two finish points; onComplete carries the same coverage
                        // handling and finish.
                        span.finish();
                    }
                }

                @Override
                public void onComplete() {
                    CustomEvent.Builder eventBuilder = CustomEvent.newBuilder();
                    eventBuilder.putField("event", "server-call-listener-on-complete");
                    eventBuilder.putField("message", "Server call completed");
                    span.log(EventFieldsFactory.INSTANCE.createFields(eventBuilder.build()));
                    // Same re-activation pattern as the other callbacks, done through the scope
                    // manager.
                    try (Scope scope = tracer.scopeManager().activate(span)) {
                        delegate().onComplete();
                    } finally {
                        // Mirrors the coverage shutdown in onCancel: close the active session if
                        // coverage was enabled, attach its data, then finish the span.
                        boolean coverageInPreviousSpan = Boolean.parseBoolean(span.getBaggageItem("coverage.enabled"));
                        boolean coverageIsConfigured = (boolean) ScopeSettingsResolver.INSTANCE.get().getSetting("SCOPE_CODE_PATH");
                        CoverageSession currentCoverageSession = GlobalCoverageReporter.get().activeSession();
                        if ((coverageInPreviousSpan || coverageIsConfigured) && currentCoverageSession != null) {
                            CoverageSessionInfo coverageSessionInfo = currentCoverageSession.close();
                            CoverageSessionReport coverageReport = CoverageSessionAnalyzer.INSTANCE.analyze(coverageSessionInfo);
                            ScopeCoverageData coverageData = ScopeCoverageExtractor.INSTANCE.analyze(coverageReport);
                            SpanUtils.INSTANCE.setTagObject(span, "service.coverage", coverageData);
                        }
                        span.finish();
                    }
                }

                @Override
                public void onReady() {
                    // Readiness is not logged; the span is only made active while the delegate
                    // handles it.
                    try (Scope scope = tracer.scopeManager().activate(span)) {
                        delegate().onReady();
                    }
                }
            };
        }
    }
}
