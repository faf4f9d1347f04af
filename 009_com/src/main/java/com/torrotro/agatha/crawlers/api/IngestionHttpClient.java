/*
 * Builds IngestionApi instances that talk to the ingestion service over HTTP with OkHttp and
 * Jackson. Each instance fixes its base URL and Basic authorization header from
 * AgathaConfiguration when it is created. Every method funnels into post, which sends a POST to
 * the base path plus a method-specific segment, fails on a non-2xx status and decodes the JSON
 * reply. All instances share one static OkHttpClient, so its timeouts, connection pool and
 * shutdown apply to the whole process.
 */
package com.torrotro.agatha.crawlers.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrotro.agatha.AgathaConfiguration;
import com.torrotro.agatha.crawlers.CrawlerInputStream;
import com.torrotro.impact.api.AckUmMessagesVM;
import com.torrotro.impact.api.CheckWhichUMArtefactsAreKnownRequestVM;
import com.torrotro.impact.api.CheckWhichUMArtefactsAreKnownResponseVM;
import com.torrotro.impact.api.CrawlerResourcesMetrics;
import com.torrotro.impact.api.PluginRuntimeConfig;
import com.torrotro.impact.api.PullMessagesWithStreamingRequestVM;
import com.torrotro.impact.api.PullMessagesWithStreamingResponseVM;
import com.torrotro.impact.api.PushCrawlerUMDataResponseVM;
import com.torrotro.impact.api.PushCrawlerUMMessagesRequestVM;
import com.torrotro.impact.api.PushProbeUMStatusRequestVM;
import com.torrotro.impact.api.ReportCrawlerLogMessageRequestVM;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * The ingestion API over REST (JSON) at XLINSIGHT_INGESTION_REST_HOST/PORT, basic auth with
 * XLINSIGHT_API_USERNAME/API_PASSWORD. All crawlers of a process share one HTTP client.
 */
public final class IngestionHttpClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Reads and writes get 180 seconds each. A streamed upload or a slow reply that stalls longer
     * fails with a timeout, which is an IOException and is rethrown unchecked by post.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(180, TimeUnit.SECONDS)
            .writeTimeout(180, TimeUnit.SECONDS)
            .build();

    private IngestionHttpClient() {
    }

    /**
     * Each call builds a new instance, which reads host, port and credentials at that moment.
     */
    public static IngestionApi create(ObjectMapper objectMapper) {
        return new RestIngestionApi(objectMapper);
    }

    /** Releases the shared HTTP client's threads and connections. */
    public static void shutdown() {
        // Stops the dispatcher's executor and closes the idle pooled connections. Because HTTP is
        // static, this affects every instance created here.
        HTTP.dispatcher().executorService().shutdown();
        HTTP.connectionPool().evictAll();
    }

    private static class RestIngestionApi implements IngestionApi {

        private final ObjectMapper objectMapper;
        private final HttpUrl baseUrl;
        private final String authorization;

        RestIngestionApi(ObjectMapper objectMapper) {
            this.objectMapper = objectMapper;
            // addPathSegments splits on '/', so the base path ends in the two segments api and
            // crawler. Method paths such as probe-status are appended after them.
            this.baseUrl = new HttpUrl.Builder().scheme("http")
                    .host(AgathaConfiguration.getIngestionRestHost())
                    .port(AgathaConfiguration.getIngestionRestPort())
                    .addPathSegments("api/crawler")
                    .build();
            // The header is computed once, so credentials changed in the configuration later are
            // not picked up by this instance.
            this.authorization = Credentials.basic(AgathaConfiguration.getDefaultApiUsername(), AgathaConfiguration.getDefaultApiPassword());
        }

        /**
         * Sends one POST and closes the response in every outcome. A transport or decoding failure
         * comes out as UncheckedIOException.
         */
        private <T> T post(String path, RequestBody body, Class<T> responseType) {
            Request request = new Request.Builder()
                    .url(baseUrl.newBuilder().addPathSegments(path).build())
                    .header("Authorization", authorization)
                    .post(body)
                    .build();
            try (Response response = HTTP.newCall(request).execute()) {
                // Any status outside 2xx raises IllegalStateException naming the path and the
                // code, and the body is not read.
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("Ingestion call " + path + " failed with HTTP " + response.code());
                }
                // Void callers skip decoding, so an empty or non-JSON reply body is accepted for
                // them.
                if (responseType == Void.class) {
                    return null;
                }
                // Jackson reads straight from the body stream. Malformed JSON surfaces as an
                // IOException, which the catch below wraps.
                return objectMapper.readValue(response.body().byteStream(), responseType);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /**
         * Serializes the whole payload into a byte array before sending. A payload Jackson cannot
         * serialize fails with IllegalArgumentException before any request is made.
         */
        private <T> T postJson(String path, Object payload, Class<T> responseType) {
            try {
                return post(path, RequestBody.create(objectMapper.writeValueAsBytes(payload), JSON), responseType);
            } catch (JsonProcessingException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public PullMessagesWithStreamingResponseVM pullUMMessage(String pluginId, String networkId) {
            return postJson("pull", new PullMessagesWithStreamingRequestVM()
                    .setTenantId(AgathaConfiguration.getTenantId())
                    .setPluginId(pluginId)
                    .setNetworkId(networkId)
                    .setN(1), PullMessagesWithStreamingResponseVM.class);
        }

        @Override
        public PluginRuntimeConfig pushCrawlerResourcesMetrics(CrawlerResourcesMetrics resourcesMetrics) {
            return postJson("metrics", resourcesMetrics, PluginRuntimeConfig.class);
        }

        @Override
        public void pushUMMessage(PushCrawlerUMMessagesRequestVM messages) {
            postJson("messages", messages, Void.class);
        }

        @Override
        public void ackUmMessages(AckUmMessagesVM ackUmMessages) {
            postJson("ack", ackUmMessages, Void.class);
        }

        @Override
        public PushCrawlerUMDataResponseVM pushUMData(Map<String, Object> payload) {
            return postJson("data", payload, PushCrawlerUMDataResponseVM.class);
        }

        @Override
        public PushCrawlerUMDataResponseVM pushUMDataAsSource(Map<String, Object> payload, Reader reader) {
            // The payload holds the data stream marker where the reader's text goes, as a JSON string.
            final String template;
            try {
                // Serializing the template up front makes a bad payload fail before the body is
                // handed to OkHttp.
                template = objectMapper.writeValueAsString(payload);
            } catch (JsonProcessingException e) {
                throw new IllegalArgumentException(e);
            }
            // contentLength is not overridden, so the length is unknown (-1). OkHttp then sends
            // the body with chunked transfer encoding and never needs the full text in memory.
            RequestBody body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return JSON;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // CrawlerInputStream combines the template and the reader, and its bytes are
                    // copied to the connection as they are read. The stream and the source are
                    // closed once writing ends or fails.
                    try (InputStream in = new CrawlerInputStream(template, reader); Source source = Okio.source(in)) {
                        sink.writeAll(source);
                    }
                }
            };
            return post("data", body, PushCrawlerUMDataResponseVM.class);
        }

        @Override
        public void pushProbeUmStatus(PushProbeUMStatusRequestVM pushProbeUMStatusRequestVM) {
            postJson("probe-status", pushProbeUMStatusRequestVM, Void.class);
        }

        @Override
        public CheckWhichUMArtefactsAreKnownResponseVM checkWhichUMArtefactsAreKnown(CheckWhichUMArtefactsAreKnownRequestVM knownRequestVM) {
            return postJson("known", knownRequestVM, CheckWhichUMArtefactsAreKnownResponseVM.class);
        }

        @Override
        public void reportCrawlerLog(ReportCrawlerLogMessageRequestVM msg) {
            postJson("logs", msg, Void.class);
        }

        @Override
        public void shutdown() {
            // This closes the shared client, so every other IngestionApi from create also loses
            // its executor and idle connections.
            IngestionHttpClient.shutdown();
        }
    }
}
