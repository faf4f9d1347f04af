/*
 * Every Fivetran task extends this class to inherit the rendered API credentials and the single
 * request helper. The helper builds a Basic-auth HTTP call against the base address and sends it
 * with the shared client. It turns any HTTP error or any answer whose code is not Success into an
 * IOException. Subclasses pass an API path and an optional JSON body, and read the returned JSON
 * tree.
 */
package io.calneno.plugin.fivetran;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.calneno.core.models.annotations.PluginProperty;
import io.calneno.core.models.tasks.Task;
import io.calneno.core.runners.RunContext;
import io.micronaut.core.annotation.Introspected;
import io.swagger.v3.oas.annotations.media.Schema;
import jakarta.validation.constraints.NotNull;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base of the Fivetran tasks: holds the API credentials and calls the REST API. The API address is
 * the system property fivetran.api.url, by default the public service.
 */
@Introspected
public abstract class AbstractFivetranConnection extends Task {

    /**
     * Both are static, so all task instances in the JVM share one mapper and one HTTP client.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    @Schema(title = "API key")
    @PluginProperty(dynamic = true)
    @NotNull
    private String apiKey;

    @Schema(title = "API secret")
    @PluginProperty(dynamic = true)
    @NotNull
    private String apiSecret;

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    /** Sends one call; a body makes it a POST. Answers the response's JSON, whose code must be Success. */
    protected JsonNode request(RunContext runContext, String path, String body) throws IOException, InterruptedException {
        // Both credentials are rendered on every call, so they may hold expressions. For example,
        // key k and secret s give k:s, which Base64 encodes as azpz.
        String credentials = runContext.render(apiKey) + ":" + runContext.render(apiSecret);
        // The base address is read from the system property on each call and the path is appended
        // as is, so path must start with a slash.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(System.getProperty("fivetran.api.url", "https://api.fivetran.com") + path))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))
                .header("Accept", "application/json");
        // Without a body, the builder's default GET is sent.
        if (body != null) {
            request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body));
        }
        HttpResponse<String> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
        // The body is parsed before the status is checked, so a non-JSON answer fails here with
        // Jackson's parse exception, itself an IOException, rather than with the message below.
        JsonNode json = MAPPER.readTree(response.body());
        if (response.statusCode() >= 400 || !"Success".equals(json.path("code").asText())) {
            // When the answer has no message field, the raw body is put in the message instead.
            throw new IOException("Fivetran call " + path + " failed with " + response.statusCode() + ": " + json.path("message").asText(response.body()));
        }
        return json;
    }
}
