/*
 * Runs one unary call through an in-process gRPC server wrapped by GrpcServerScopeInterceptor,
 * then checks the span finished on the global mock tracer: its operation name, kind, component,
 * status and the presence of a coverage tag.
 */
package com.pelbedor.scope.rules.server.interceptor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.pelbedor.scope.ScopeGlobalTracer;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.ServerCalls;
import io.opentracing.mock.MockSpan;
import io.opentracing.mock.MockTracer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class GrpcServerScopeInterceptorTest {
    /**
     * Marshals plain strings as UTF-8 bytes in both directions, so the call needs no generated
     * message classes.
     */
    private static final MethodDescriptor.Marshaller<String> STRING = new MethodDescriptor.Marshaller<String>() {
        @Override
        public InputStream stream(String value) {
            return new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String parse(InputStream stream) {
            try {
                return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // Marshaller.parse cannot throw checked exceptions, so a read failure is wrapped
                // unchecked.
                throw new UncheckedIOException(e);
            }
        }
    };

    /**
     * The span looked for below is named "gRPC " followed by this full method name, so the two
     * must change together.
     */
    private static final MethodDescriptor<String, String> ECHO = MethodDescriptor.<String, String>newBuilder()
            .setType(MethodDescriptor.MethodType.UNARY)
            .setFullMethodName("test.Echo/Say")
            .setRequestMarshaller(STRING)
            .setResponseMarshaller(STRING)
            .build();

    @Test
    void eachCallGetsAServerSpanWithCoverageAttached() throws Exception {
        ServerServiceDefinition service = ServerServiceDefinition.builder("test.Echo")
                .addMethod(ECHO, ServerCalls.asyncUnaryCall((request, observer) -> {
                    observer.onNext("echo " + request);
                    observer.onCompleted();
                }))
                .build();
        // A generated unique name keeps this server apart from other in-process servers in the
        // same JVM; directExecutor on both sides runs the handler and callbacks on the threads
        // that trigger them.
        String name = InProcessServerBuilder.generateName();
        Server server = InProcessServerBuilder.forName(name).directExecutor()
                .addService(ServerInterceptors.intercept(service, new GrpcServerScopeInterceptor())).build().start();
        ManagedChannel channel = InProcessChannelBuilder.forName(name).directExecutor().build();
        try {
            assertEquals("echo hi", ClientCalls.blockingUnaryCall(channel, ECHO, io.grpc.CallOptions.DEFAULT, "hi"));

            // The cast holds because ScopeGlobalTracer always hands out its single MockTracer.
            MockTracer tracer = (MockTracer) ScopeGlobalTracer.get();
            MockSpan span = null;
            // The span may be finished only after the client already has its response, so the loop
            // polls every 20 ms for up to 10 seconds; the tracer is shared, so other spans are
            // skipped by name, and the last matching one in the list wins.
            for (long end = System.currentTimeMillis() + 10000; span == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                List<MockSpan> finished = tracer.finishedSpans();
                for (MockSpan candidate : finished) {
                    if (candidate.operationName().equals("gRPC test.Echo/Say")) {
                        span = candidate;
                    }
                }
            }
            assertNotNull(span);
            assertEquals("server", span.tags().get("span.kind"));
            assertEquals("java-grpc", span.tags().get("component"));
            assertEquals("OK", span.tags().get("grpc.status"));
            // Only the presence of the coverage tag is checked, not its content.
            assertNotNull(span.tags().get("service.coverage"));
        } finally {
            // Both shutdowns sit in finally so channel and server are released even when an
            // assertion fails; each waits at most 5 seconds.
            channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
            server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
        }
    }
}
