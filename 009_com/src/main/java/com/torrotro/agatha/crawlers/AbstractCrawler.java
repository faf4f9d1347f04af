/*
 * Base loop for a crawler thread. Each pass pulls at most one message for the plugin from
 * ingestion, wraps it with its credentials package, picks usable credentials and lets the subclass
 * refresh its client and crawl. After that it closes any streamed resource and acks the message. A
 * failed result is first pushed again with a raised failure count and a delay, and it is flagged
 * for the dead letter queue once failures exceed the configured maximum. Credentials, endpoint and
 * client live in instance fields that the loop rewrites for each job, while shouldBlockAllThreads
 * is static and pauses every instance while it is set. An error in a pass is logged and followed
 * by a sleep; an interrupt stops the loop.
 */
package com.torrotro.agatha.crawlers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.cache.LoadingCache;
import com.torrotro.agatha.AgathaConfiguration;
import com.torrotro.agatha.crawlers.api.IngestionApi;
import com.torrotro.agatha.crawlers.api.IngestionHttpClient;
import com.torrotro.agatha.crawlers.exceptions.CrawlerWorkException;
import com.torrotro.agatha.crawlers.messages.CrawlerJobWrapper;
import com.torrotro.impact.api.AckUmMessagesVM;
import com.torrotro.impact.api.BaseCrawlerMessage;
import com.torrotro.impact.api.CrawlerCredentialsDTO;
import com.torrotro.impact.api.CrawlerJobMetadata;
import com.torrotro.impact.api.CrawlerJobResult;
import com.torrotro.impact.api.CrawlerMessageWithCredentials;
import com.torrotro.impact.api.PerformaceStats;
import com.torrotro.impact.api.PullMessagesWithStreamingResponseVM;
import com.torrotro.impact.api.PushCrawlerUMMessagesRequestVM;

import java.io.Closeable;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Crawler thread: polls the ingestion work queue, crawls each job with its credentials package and
 * acks it; a failed job is pushed back delayed (or to the dead letter queue after the last retry).
 *
 * @param <C> client used against the crawled source
 * @param <M> crawler message type
 * @param <R> open remote resource of a streamed response
 */
public abstract class AbstractCrawler<C, M extends BaseCrawlerMessage, R extends Closeable> implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(AbstractCrawler.class);

    /** Set while a rate-limited thread waits with no credentials left; all threads pause. */
    protected static final AtomicBoolean shouldBlockAllThreads = new AtomicBoolean(false);

    /**
     * Cleared by stop. The loop checks it only between passes, so a job in progress runs to its
     * end first.
     */
    protected final AtomicBoolean isRunning = new AtomicBoolean(true);
    protected C client;
    /**
     * Held while a response is streamed; it is closed and reset to null after each job in execute
     * and on shutdown.
     */
    protected R remoteSource;
    /**
     * The current login is kept across jobs, so switchCredentials can stay on it while it is not
     * blocked.
     */
    protected String username;
    protected String passwordOrToken;
    protected CrawlerCredentialsDTO crawlerCredentialsPackage;
    protected URL endpoint;
    /**
     * Set from outside through setThrottleFactor; this class only stores it.
     */
    protected double throttleFactor = 1.0;

    private final String pluginId;
    private final IngestionApi ingestionApi;

    public AbstractCrawler(String pluginId) {
        this(pluginId, IngestionHttpClient::create);
    }

    /**
     * The provider gets a fresh ObjectMapper and is called once, here, so the ingestion client is
     * fixed for the life of the crawler.
     */
    public AbstractCrawler(String pluginId, Function<ObjectMapper, IngestionApi> ingestionApiProvider) {
        this.pluginId = pluginId;
        this.ingestionApi = ingestionApiProvider.apply(new ObjectMapper());
    }

    /** Creates the client on first use, else puts the current credentials into it. */
    public abstract void initOrUpdateClient();

    /** Crawls one job; returns success or failure, or throws when the work could not be done. */
    protected abstract CrawlerJobResult handleJob(CrawlerJobWrapper crawlerJob) throws CrawlerWorkException;

    @Override
    public void run() {
        while (isRunning.get()) {
            try {
                // While the global block is set, this thread pulls no messages; it only sleeps and
                // checks again.
                if (shouldBlockAllThreads.get()) {
                    Thread.sleep(AgathaConfiguration.getCrawlerSleepMs());
                    continue;
                }
                Optional<CrawlerMessageWithCredentials> pollResponse = pollWorkQueue();
                // A message without a crawler payload is acked inside handlePollResponse and
                // yields empty, so it is handled like an empty poll.
                Optional<CrawlerJobWrapper> crawlerJob = pollResponse.flatMap(this::handlePollResponse);
                if (crawlerJob.isPresent()) {
                    crawlerCredentialsPackage = crawlerJob.get().getCredentialsPackage();
                    // An empty package throws into the generic handler below, which logs and
                    // sleeps; this class neither retries nor acks that job.
                    if (crawlerCredentialsPackage.getCredentials().isEmpty()) {
                        throw new CrawlerWorkException("Crawler credentials wrapper doesn't include any credentials!");
                    }
                    // The endpoint and credentials are set before initOrUpdateClient because the
                    // client is built or updated from these fields.
                    endpoint = crawlerCredentialsPackage.getEndpointAsUrl();
                    switchCredentials(crawlerCredentialsPackage.getCredentials());
                    initOrUpdateClient();
                    execute(crawlerJob.get());
                } else {
                    Thread.sleep(AgathaConfiguration.getCrawlerSleepMs());
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and ends the loop; no further pass starts.
                Thread.currentThread().interrupt();
                stop();
            } catch (Exception e) {
                logger.error("Crawler loop error", e);
                // Backs off for one sleep interval after any other error, so a failure that keeps
                // recurring does not spin the loop.
                try {
                    Thread.sleep(AgathaConfiguration.getCrawlerSleepMs());
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    stop();
                }
            }
        }
    }

    protected Optional<CrawlerMessageWithCredentials> pollWorkQueue() {
        // Only the first message of a pull is handled; any others in the same response are not
        // handled by this pass.
        PullMessagesWithStreamingResponseVM response = ingestionApi.pullUMMessage(pluginId, AgathaConfiguration.getNetworkId());
        if (response == null || response.getMessages() == null || response.getMessages().isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(response.getMessages().get(0));
    }

    protected Optional<CrawlerJobWrapper> handlePollResponse(CrawlerMessageWithCredentials pollResponse) {
        if (pollResponse.getMessage() == null) {
            logger.warn("Pulled message {} has no crawler message, acking it", pollResponse.getMessageId());
            ackMessage(pollResponse.getMessageId(), pollResponse.getTenantId(), pluginId, pollResponse.getDataSourceId(),
                    AgathaConfiguration.getNetworkId());
            return Optional.empty();
        }
        return Optional.of(new CrawlerJobWrapper(pollResponse.getMessageId(), pollResponse.getMessage(), pollResponse.getCredentials()));
    }

    /** Takes the next credentials of the package that are not blocked by a rate limit. */
    @SuppressWarnings("unchecked")
    protected void switchCredentials(List<CrawlerCredentialsDTO.CredentialsWrapper> credentials) {
        List<CrawlerCredentialsDTO.CredentialsWrapper> available = credentials;
        if (this instanceof RateLimitApplicable) {
            LoadingCache<CrawlerCredentialsDTO.CredentialsWrapper, Boolean> blocked = ((RateLimitApplicable) this).getBlockedCredentials();
            // A user counts as blocked only while the cache holds an entry for it; getIfPresent
            // never runs the loader.
            available = credentials.stream().filter(c -> blocked.getIfPresent(c) == null).collect(Collectors.toList());
            if (available.isEmpty()) {
                // If every user is blocked, the full list is used so that the job still gets
                // credentials.
                available = credentials;
            }
        }
        CrawlerCredentialsDTO.CredentialsWrapper current = new CrawlerCredentialsDTO.CredentialsWrapper()
                .setUsername(username).setPassword(passwordOrToken);
        // Stays on the current user when it is in the available list. Otherwise (on the first job,
        // or when the current user is blocked) indexOf gives -1 and the first available user is
        // taken. For example, with alice current and blocked, available is [bob], so bob is
        // chosen. This relies on wrappers being equal by username and password.
        int next = Math.max(0, available.indexOf(current));
        username = available.get(next).getUsername();
        passwordOrToken = available.get(next).getPassword();
    }

    protected void execute(CrawlerJobWrapper crawlerJob) {
        CrawlerJobResult result;
        try {
            // Every outcome reaches the finally block, so a streamed resource is closed even when
            // handleJob throws.
            result = handleJob(crawlerJob);
        } catch (CrawlerWorkException e) {
            result = handleCrawlerException(crawlerJob, e);
        } catch (RuntimeException e) {
            // Unchecked errors become a plain failure and take the same retry path as a failed
            // result.
            logger.error("Crawler job failed", e);
            result = CrawlerJobResult.fail(String.valueOf(e));
        } finally {
            closeRemoteSource();
        }
        // A null result skips both the retry push and the ack.
        if (result == null) {
            return;
        }
        if (!result.isSuccess()) {
            // The failed job is pushed again before the original is acked, so the ack never
            // removes the only copy.
            retryLater(crawlerJob.getMessage(), result.getErrorMessage());
        }
        ackMessage(crawlerJob);
    }

    protected CrawlerJobResult handleCrawlerException(CrawlerJobWrapper crawlerJob, CrawlerWorkException e) {
        logger.warn("Crawler job failed: {}", e.getMessage());
        return CrawlerJobResult.fail(e.getMessage());
    }

    private void retryLater(BaseCrawlerMessage message, String errorMessage) {
        // Metadata is created when absent and changed in place when present, so the pushed message
        // carries the new count.
        CrawlerJobMetadata metadata = message.getMetadata() == null ? new CrawlerJobMetadata() : message.getMetadata();
        metadata.setFailures(metadata.getFailures() + 1)
                .setErrorMessage(errorMessage)
                .setDelayUntil(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AgathaConfiguration.getCrawlerRetryDelayMin()));
        message.setMetadata(metadata);
        message.setDelayedUntil(0);
        // The comparison is strictly greater: with a maximum of 3, failures 1 to 3 are retried and
        // the fourth push is flagged for the dead letter queue.
        boolean dlq = metadata.getFailures() > AgathaConfiguration.getCrawlerMaxRetry();
        logger.warn("Crawler job failed ({}): {}", metadata.getFailures(), errorMessage);
        ingestionApi.pushUMMessage(pushRequest(message).setDlq(dlq));
    }

    public void sendCrawlerTaskMessage(BaseCrawlerMessage message) throws CrawlerWorkException {
        // Runtime errors from the push are wrapped, so a call made inside handleJob fails the job
        // through the CrawlerWorkException path in execute.
        try {
            ingestionApi.pushUMMessage(pushRequest(message));
        } catch (RuntimeException e) {
            throw new CrawlerWorkException(e);
        }
    }

    private PushCrawlerUMMessagesRequestVM pushRequest(BaseCrawlerMessage message) {
        // Falls back to the configured tenant when the message has none; a message without data
        // source details gives a null id instead of failing.
        return new PushCrawlerUMMessagesRequestVM()
                .setTenantId(message.getTenantId() == null ? getTenantId() : message.getTenantId())
                .setPluginId(pluginId)
                .setNetworkId(AgathaConfiguration.getNetworkId())
                .setDataSourceId(message.getDataSourceDetails() == null ? null : message.getDataSourceDetails().getDataSourceId())
                .setMessages(Collections.singletonList(message));
    }

    protected void ackMessage(CrawlerJobWrapper crawlerJob) {
        BaseCrawlerMessage message = crawlerJob.getMessage();
        ackMessage(crawlerJob.getMessageId(),
                message.getTenantId() == null ? getTenantId() : message.getTenantId(),
                pluginId,
                message.getDataSourceDetails() == null ? null : message.getDataSourceDetails().getDataSourceId(),
                AgathaConfiguration.getNetworkId());
    }

    protected void ackMessage(String messageId, String tenantId, String pluginId, String dataSourceId, String networkId) {
        // Acks exactly one id and attaches whatever getPerformanceStats returns.
        ingestionApi.ackUmMessages(new AckUmMessagesVM()
                .setMessageIds(Collections.singletonList(messageId))
                .setTenantId(tenantId)
                .setPluginId(pluginId)
                .setDataSourceId(dataSourceId)
                .setNetworkId(networkId)
                .setPerformaceStats(getPerformanceStats()));
    }

    /**
     * Hook for subclasses; by default null is returned, so no stats go with acks.
     */
    protected PerformaceStats getPerformanceStats() {
        return null;
    }

    private void closeRemoteSource() {
        if (remoteSource != null) {
            try {
                remoteSource.close();
            } catch (IOException e) {
                logger.warn("Could not close remote source", e);
            }
            // Reset to null so that a second call, such as shutdown after execute, does nothing.
            remoteSource = null;
        }
    }

    public void setThrottleFactor(double throttleFactor) {
        this.throttleFactor = throttleFactor;
    }

    public void stop() {
        isRunning.set(false);
    }

    public void shutdown() {
        // Unlike stop, this also closes a resource that is still open.
        stop();
        closeRemoteSource();
    }

    public IngestionApi getIngestionApi() {
        return ingestionApi;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getTenantId() {
        return AgathaConfiguration.getTenantId();
    }
}
