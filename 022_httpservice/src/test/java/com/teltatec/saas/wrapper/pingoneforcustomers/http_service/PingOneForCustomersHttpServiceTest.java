/*
 * Tests the HTTP service's status handling end to end. A JDK HttpServer on loopback answers each
 * GET with the status named in its path, a body from the body query parameter and a Retry-After
 * header from retry, so a request such as /429?retry=3 yields a 429 with Retry-After 3. Each test
 * checks the returned body or the exception's type, message and retry fields. Full requests map
 * errors to resource exceptions that carry the resource's identifier. Service-only requests map
 * them to service exceptions.
 */
package com.teltatec.saas.wrapper.pingoneforcustomers.http_service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.teltatec.integrations.provisioner.pingoneforcustomers.ResourceFieldKey;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceCollisionException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceNotFoundException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceNotModifiedException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ResourceUnknownStateException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceAuthenticationException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceUnavailableException;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceUnknownStateException;
import com.teltatec.io.cpl.pingoneforcustomers.resource.User;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.shaded.pingoneforcustomers.apache.client.methods.HttpGet;

/**
 * Runs the service against a loopback server that answers /STATUS with that status; the body is
 * taken from the "body" query parameter and Retry-After from "retry".
 */
class PingOneForCustomersHttpServiceTest {

    private static HttpServer server;
    private static String base;
    /**
     * A new service per test instance, while the HTTP server is shared by all tests.
     */
    private final PingOneForCustomersHttpService service =
            new PingOneForCustomersHttpService(new PingOneForCustomersValidator(), new PingOneForCustomersHttpClientFactory());
    /**
     * JUnit creates a new instance per test, so the user name set in badRequestListsEachDetail
     * does not leak into other tests.
     */
    private final User user = new User();

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 binds a free loopback port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The path after the slash must be a number; for example, /409 answers with status
            // 409.
            int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
            String body = "";
            String query = exchange.getRequestURI().getQuery();
            if (query != null) {
                for (String part : query.split("&")) {
                    if (part.startsWith("body=")) {
                        // getQuery returns the decoded query, so a body sent percent-encoded
                        // arrives here as plain text; a body that decodes to contain & is cut at
                        // that point.
                        body = part.substring(5);
                    } else if (part.startsWith("retry=")) {
                        exchange.getResponseHeaders().add("Retry-After", part.substring(6));
                    }
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body, and 0 would mean chunked encoding. A 204 must never
            // carry a body, and an empty body also takes -1.
            exchange.sendResponseHeaders(status, status == 204 || bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0 && status != 204) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            // Closing the exchange ends the response even when no body stream was opened.
            exchange.close();
        });
        server.start();
        // Uses the port actually bound, since 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    private HttpGet get(int status, String query) {
        return new HttpGet(base + status + (query == null ? "" : "?" + query));
    }

    private static String json(String text) {
        // URLEncoder turns spaces into +, which the query decoder keeps as a plus, so they become
        // %20; for example, database down is sent as database%20down and arrives intact.
        return java.net.URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    @Test
    void fullRequestReturnsBodyOnSuccess() throws Exception {
        // 200 and 201 return the body text as is, and 204 returns an empty string rather than
        // null.
        assertEquals("{\"id\":\"1\"}", service.executeFullRequest(user, get(200, "body=" + json("{\"id\":\"1\"}"))));
        assertEquals("created", service.executeFullRequest(user, get(201, "body=created")));
        assertEquals("", service.executeFullRequest(user, get(204, null)));
    }

    @Test
    void serviceOnlyRequestReturnsBodyAndRaisesOnlyServiceErrors() throws Exception {
        assertEquals("token", service.executeServiceOnlyRequest(user, get(200, "body=token")));
        // For service-only calls, 400 is an authentication failure whose message ends with the raw
        // body.
        ServiceAuthenticationException badRequest = assertThrows(ServiceAuthenticationException.class,
                () -> service.executeServiceOnlyRequest(user, get(400, "body=invalid_grant")));
        assertTrue(badRequest.getMessage().endsWith("invalid_grant"), badRequest.getMessage());
        // Here 404 means an unknown service state, whereas a full request reports it as resource
        // not found.
        assertThrows(ServiceUnknownStateException.class, () -> service.executeServiceOnlyRequest(user, get(404, null)));
        ServiceUnavailableException limited = assertThrows(ServiceUnavailableException.class,
                () -> service.executeServiceOnlyRequest(user, get(429, "retry=3")));
        // A Retry-After of 3 seconds becomes 3000 ms.
        assertEquals(3000L, limited.getSuggestedMillisBeforeRetry());
    }

    @Test
    void authenticationAndAvailabilityStatusesMapToServiceExceptions() {
        // Full requests also raise authentication errors for 401 and 403, and the 403 message ends
        // with the body.
        assertThrows(ServiceAuthenticationException.class, () -> service.executeFullRequest(user, get(401, null)));
        ServiceAuthenticationException forbidden = assertThrows(ServiceAuthenticationException.class,
                () -> service.executeFullRequest(user, get(403, "body=denied")));
        assertTrue(forbidden.getMessage().endsWith("denied"));
        ServiceUnavailableException serverError = assertThrows(ServiceUnavailableException.class,
                () -> service.executeFullRequest(user, get(500, "body=" + json("{\"message\":\"database down\"}"))));
        // With a JSON error body, the message ends with its message field, not with the raw JSON.
        assertTrue(serverError.getMessage().endsWith("database down"), serverError.getMessage());
        ServiceUnavailableException unavailable = assertThrows(ServiceUnavailableException.class,
                () -> service.executeFullRequest(user, get(503, null)));
        // Without a body, the message ends with the status code instead.
        assertTrue(unavailable.getMessage().endsWith("503"), unavailable.getMessage());
    }

    @Test
    void badRequestListsEachDetail() {
        // This user name becomes the exception's identifier, which is checked below.
        user.getResourceAttributes().setValueOf(ResourceFieldKey.USERNAME.getLabel(), "jdoe");
        String body = "{\"message\":\"invalid\",\"details\":[{\"code\":\"INVALID_VALUE\",\"target\":\"email\",\"message\":\"bad email\"},"
                + "{\"code\":\"REQUIRED\",\"target\":\"name\",\"message\":\"missing\"}]}";
        ResourceNotModifiedException e = assertThrows(ResourceNotModifiedException.class,
                () -> service.executeFullRequest(user, get(400, "body=" + json(body))));
        // Each detail is formatted as [code][target: message], and the details are joined in body
        // order by a comma and a space.
        assertTrue(e.getMessage().endsWith("[INVALID_VALUE][email: bad email], [REQUIRED][name: missing]"), e.getMessage());
        assertEquals("jdoe", e.getIdentifier());
    }

    @Test
    void resourceStatusesMapToResourceExceptions() {
        assertThrows(ResourceNotFoundException.class, () -> service.executeFullRequest(user, get(404, null)));
        ResourceCollisionException conflict = assertThrows(ResourceCollisionException.class,
                () -> service.executeFullRequest(user, get(409, "body=" + json("{\"details\":[{\"code\":\"UNIQUENESS\",\"target\":\"username\",\"message\":\"taken\"}]}"))));
        assertTrue(conflict.getMessage().endsWith("[UNIQUENESS][username: taken]"), conflict.getMessage());
        ResourceNotModifiedException limited = assertThrows(ResourceNotModifiedException.class,
                () -> service.executeFullRequest(user, get(429, "retry=120")));
        // On full requests, 429 is a resource not-modified error: retry=120 gives 120000 ms, with
        // one attempt remaining.
        assertEquals(120000L, limited.getSuggestedMillisBeforeRetry());
        assertEquals(1, limited.getRemainingAttempts());
        // 202 matches no specific case, so it ends up as unknown state, and its message says what
        // the service responded.
        ResourceException other = assertThrows(ResourceUnknownStateException.class,
                () -> service.executeFullRequest(user, get(202, null)));
        assertEquals("Unknown Resource type", assertThrows(ResourceUnknownStateException.class,
                () -> service.executeFullRequest(new com.teltatec.io.cpl.pingoneforcustomers.resource.Resource(), get(422, null))).getIdentifier());
        assertTrue(other.getMessage().contains("PingOneForCustomers responded"));
    }
}
