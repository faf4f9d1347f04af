/*
 * Fetches remote data over HTTP for crawler jobs through one OkHttp client per crawler. The
 * client's interceptors add an Authorization header to each request and count requests and time.
 * runLimited drives each job: it polls the queue, loads the job's credentials package and
 * endpoint, switches credentials, then calls initOrUpdateClient before execute, so the client and
 * header match the current job. Each successful response feeds its latency into
 * calculateAndSetDelay, and the resulting sleep is applied in ackMessage after an acknowledged
 * message. Bodies come back whole as a ResponseEntity or as an open Reader whose response is kept
 * in remoteSource.
 */
package com.torrotro.agatha.crawlers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrotro.agatha.AgathaConfiguration;
import com.torrotro.agatha.crawlers.api.IngestionApi;
import com.torrotro.agatha.crawlers.exceptions.CrawlerWorkException;
import com.torrotro.agatha.crawlers.messages.CrawlerJobWrapper;
import com.torrotro.impact.api.BaseCrawlerMessage;
import com.torrotro.impact.api.CrawlerMessageWithCredentials;
import com.torrotro.impact.api.PerformaceStats;

import java.io.IOException;
import java.io.Reader;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Agatha crawler supporting HTTP server crawling
 */
public abstract class AbstractHttpCrawler extends AbstractCrawler<OkHttpClient, BaseCrawlerMessage, Response> {

    /**
     * Chooses how PreAuthenticatingInterceptor builds its header: a Basic header from username and
     * password, or the token value as given.
     */
    public enum AuthenticationTypes {
        AUTH_USERNAME_PASSWORD,
        AUTH_TOKEN;

        public boolean isTokenBased() {
            return this.equals(AUTH_TOKEN);
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(AbstractHttpCrawler.class);
    /**
     * Cap on the chars kept from one body in getResponseAsEntity; longer bodies are truncated, not
     * rejected.
     */
    private static final int MAX_DOWNLOAD_BYTES = 200_000_000;
    /**
     * Clamp bounds in milliseconds for the smoothed delay, applied before the throttle factor
     * multiplies it.
     */
    private static final int SLEEP_MS_MAX = 20_000;
    private static final int SLEEP_MS_MIN = 100;
    /**
     * Read once when the class loads and used as the divisor of response latency in
     * calculateAndSetDelay.
     */
    private static final int CONCURRENCY = AgathaConfiguration.getCrawlerThreads();
    private final AuthenticationTypes authenticationType;

    /**
     * Kept so later credential changes can swap the header inside the existing client instead of
     * rebuilding it.
     */
    private PreAuthenticatingInterceptor authenticator;
    private StatsInterceptor statsInterceptor;

    /**
     * Subclasses can set this false to skip the sleep in ackMessage.
     */
    protected boolean autoThrottleEnabled = true;

    /**
     * Smoothed delay from the previous response, starting at 0; calculatedSleepTime is that delay
     * times the throttle factor, rounded to whole milliseconds, and stays 0 until the first
     * successful response, so no sleep happens before then.
     */
    private double oldDelay;
    private int calculatedSleepTime;

    public AbstractHttpCrawler(String pluginId, AuthenticationTypes authenticationType) {
        super(pluginId);
        this.authenticationType = authenticationType;
    }

    public AbstractHttpCrawler(String pluginId, AuthenticationTypes authenticationType,
                               Function<ObjectMapper, IngestionApi> ingestionApiProvider) {
        super(pluginId, ingestionApiProvider);
        this.authenticationType = authenticationType;
    }

    /**
     * Expects username, passwordOrToken and crawlerCredentialsPackage to be set already, as
     * runLimited does through switchCredentials. The first call builds the client; later calls
     * only replace the header value in the same interceptor, so the client is reused. The throttle
     * factor is refreshed on every call.
     */
    @Override
    public void initOrUpdateClient() {
        if (client == null) {
            authenticator = authenticationType.isTokenBased() ?
                    new PreAuthenticatingInterceptor(passwordOrToken) : new PreAuthenticatingInterceptor(username, passwordOrToken);
            statsInterceptor = new StatsInterceptor();
            client = createHttpClient(authenticator, statsInterceptor);
        } else {
            if (authenticationType.isTokenBased()) {
                authenticator.updateCredentials(passwordOrToken);
            } else {
                authenticator.updateCredentials(username, passwordOrToken);
            }
        }
        setThrottleFactor(crawlerCredentialsPackage.getThrottleFactor());
    }

    /**
     * Timeouts are 30 s to connect and write and 180 s to read. The auth interceptor is added
     * before the stats interceptor, so it runs first on each call.
     */
    protected OkHttpClient createHttpClient(Interceptor authInterceptor, Interceptor statsInterceptor) {
        OkHttpClient.Builder serverBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .addInterceptor(authInterceptor)
                .addInterceptor(statsInterceptor);
        if (AgathaConfiguration.isSelfSignedCertsTrustedWhileCrawling()) {
            try {
                // Create a trust manager that does not validate certificate chains
                final TrustManager[] trustAllCerts = new TrustManager[]{
                        new X509TrustManager() {
                            public void checkClientTrusted(X509Certificate[] chain, String authType)
                                    throws CertificateException {
                            }

                            public void checkServerTrusted(X509Certificate[] chain, String authType)
                                    throws CertificateException {
                            }

                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[0];
                            }
                        }
                };

                // Install the all-trusting trust manager
                final SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustAllCerts, new SecureRandom());
                // Create an ssl socket factory with our all-trusting manager
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                serverBuilder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
                serverBuilder.hostnameVerifier((hostname, session) -> true);
            } catch (Exception e) {
                throw new IllegalStateException("Error creating HTTP client trusting all certs: " + e);
            }
        }
        return serverBuilder.build();
    }

    /**
     * @param request - Source.
     * @return Response body
     */
    public String getResponseBody(Request request) throws CrawlerWorkException {
        ResponseEntity responseEntity = getResponseAsEntity(request);
        return responseEntity.asString();
    }

    public char[] getResponseBodyAsChars(Request request) throws CrawlerWorkException {
        return getResponseAsEntity(request).getChars();
    }

    /**
     * Any status outside 200-299 fails before the delay is updated, so only successful calls shape
     * the throttle.
     */
    public ResponseEntity getResponseAsEntity(Request request) throws CrawlerWorkException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful())
                throw new CrawlerWorkException(String.format("Error in HTTP call [%s] | Response status: %s", request, response.code()));
            // Latency is the time in milliseconds from sending the request to receiving the
            // response.
            calculateAndSetDelay(response.receivedResponseAtMillis() - response.sentRequestAtMillis(), response.isSuccessful());
            try (BufferedSource source = response.body().source();
                 Reader charReader = response.body().charStream()) {
                char[] out;
                // request returns true once the buffer holds at least MAX_DOWNLOAD_BYTES bytes,
                // meaning the body reaches the cap; otherwise it has read the whole body into the
                // buffer, whose byte count sizes the array.
                if (source.request(MAX_DOWNLOAD_BYTES)) {
                    logger.warn("Response body is bigger than max allowed size, truncating to {}MBs..", MAX_DOWNLOAD_BYTES / 1_000_000);
                    out = new char[MAX_DOWNLOAD_BYTES];
                    // Keeps only the first MAX_DOWNLOAD_BYTES chars read from the decoded stream.
                    charReader.read(out, 0, MAX_DOWNLOAD_BYTES);
                } else {
                    int size = (int) source.buffer().size();
                    out = new char[size];
                    charReader.read(out);
                }
                return new ResponseEntity(out, response.headers());
            } catch (IOException ioe) {
                throw new CrawlerWorkException(ioe);
            }
        } catch (IOException | ArithmeticException e) {
            // Call failures and a sleep time too large for an int, thrown by Math.toIntExact, both
            // surface as CrawlerWorkException.
            throw new CrawlerWorkException(e);
        }
    }

    /**
     * @param request - Source.
     * @return Response body as character stream
     */
    public Reader getResponseBodyAsStream(Request request) throws CrawlerWorkException {
        // The response is stored in remoteSource and left open because the returned Reader reads
        // from its body; it is closed here only when an IOException or ArithmeticException occurs.
        try {
            remoteSource = client.newCall(request).execute();
            if (!remoteSource.isSuccessful())
                throw new CrawlerWorkException(String.format("Error in HTTP call [%s] | Response status: %s", request, remoteSource.code()));
            calculateAndSetDelay(remoteSource.receivedResponseAtMillis() - remoteSource.sentRequestAtMillis(), remoteSource.isSuccessful());
            return remoteSource.body().charStream();
        } catch (IOException | ArithmeticException e) {
            if (remoteSource != null) {
                remoteSource.close();
            }
            throw new CrawlerWorkException(e);
        }
    }

    /**
     * Example with 4 crawler threads, throttle factor 1.5 and oldDelay 0: latency 800 ms gives
     * target 200, average 100, raised to 200, inside 100..20000, so oldDelay becomes 200 and
     * calculatedSleepTime 300. A next latency of 200 ms gives target 50 and average 125, so the
     * delay falls gradually to 125 and the sleep to 188.
     */
    private void calculateAndSetDelay(long latency, boolean isSuccess) {
        double targetDelay = (double) latency / CONCURRENCY;

        // Calculate a smoothed average of 2 delays
        double newDelay = (oldDelay + targetDelay) / 2.0;

        // Never go below the target delay
        newDelay = Math.max(targetDelay, newDelay);

        // Set a minimum to not get trapped at zero
        newDelay = Math.max(SLEEP_MS_MIN, newDelay);

        // Stay under a maximum for safety
        newDelay = Math.min(SLEEP_MS_MAX, newDelay);

        // Update the delay on success, otherwise only if it gets longer
        if (isSuccess || newDelay > oldDelay) {
            // A failed call may only raise the delay, never lower it.
            oldDelay = newDelay;
            calculatedSleepTime = Math.toIntExact(Math.round(applyThrottleFactor(newDelay)));
        }
    }

    /**
     * throttleFactor is inherited state, set from the credentials package in initOrUpdateClient.
     */
    private double applyThrottleFactor(double time) {
        return time * throttleFactor;
    }


    /**
     * Sleeps after the base acknowledgement, so the message is acknowledged before the pause. An
     * interrupt ends the sleep early and restores the thread's interrupt flag.
     */
    @Override
    protected void ackMessage(String messageId, String tenantId, String pluginId, String dataSourceId, String networkId) {
        super.ackMessage(messageId, tenantId, pluginId, dataSourceId, networkId);
        if (autoThrottleEnabled && calculatedSleepTime != 0) {
            try {
                logger.info("[Auto-Throttle Mode] Sleeping for {}ms", calculatedSleepTime);
                Thread.sleep(calculatedSleepTime);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                logger.error("Thread interrupted", e);
            }
        }
    }

    /**
     * A limit of -1 keeps polling while jobs arrive but stops at the first empty poll. Any other
     * limit keeps polling, empty or not, until count exceeds it, so a limit of 2 allows three
     * polls. Leaving the loop calls shutdown.
     */
    public void runLimited(int limit) throws CrawlerWorkException {
        int count = 0;
        while (isRunning.get()) {
            count++;
            Optional<CrawlerMessageWithCredentials> pollResponse = pollWorkQueue();
            if (pollResponse.isPresent()) {
                Optional<CrawlerJobWrapper> crawlerJob = handlePollResponse(pollResponse.get());
                if (crawlerJob.isPresent()) {
                    crawlerCredentialsPackage = crawlerJob.get().getCredentialsPackage();
                    // A job without credentials ends runLimited with an exception before the
                    // client is touched.
                    if (crawlerCredentialsPackage.getCredentials().isEmpty()) {
                        throw new CrawlerWorkException("Crawler credentials wrapper doesn't include any credentials!");
                    }
                    // HttpUrl.parse returns null for a malformed endpoint, so such an endpoint
                    // fails here with a NullPointerException.
                    endpoint = HttpUrl.parse(crawlerCredentialsPackage.getEndpoint()).url();
                    switchCredentials(crawlerCredentialsPackage.getCredentials());
                    initOrUpdateClient();
                    execute(crawlerJob.get());
                }
                if(limit == -1 || count <= limit) continue;
                else break;
            }
            if(limit != -1 && count <= limit) continue;
            else break;
        }
        shutdown();
    }

    /**
     * Holds one header value shared by every call through the client; updateCredentials replaces
     * it, and the next request picks up the new value. In token mode the value is sent exactly as
     * given, so it must already contain any scheme such as Bearer.
     */
    public static class PreAuthenticatingInterceptor implements Interceptor {

        private String authHeader;

        public PreAuthenticatingInterceptor(String user, String password) {
            authHeader = Credentials.basic(user, password);
        }

        public PreAuthenticatingInterceptor(String token) {
            authHeader = token;
        }

        public void updateCredentials(String user, String password) {
            authHeader = Credentials.basic(user, password);
        }

        public void updateCredentials(String token) {
            authHeader = token;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // header replaces any Authorization header the request already had.
            Request preAuthRequest = chain.request().newBuilder()
                    .header("Authorization", authHeader)
                    .build();
            return chain.proceed(preAuthRequest);
        }
    }

    /**
     * Returns null until the first client is built. The counters are reset on each read, so each
     * report covers the time since the previous one.
     */
    @Override
    protected PerformaceStats getPerformanceStats() {
        if (statsInterceptor == null) return null;
        return new PerformaceStats()
                .setRequests(statsInterceptor.getAndResetRequests())
                .setTotalTime(statsInterceptor.getAndResetTimeSpent());
    }
}
