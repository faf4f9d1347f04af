/*
 * Adds rate-limit handling to the HTTP crawler. A CrawlerDelayWorkException blocks the current
 * username and password in the shared cache from getBlockedCredentials, puts the job's message
 * back on the queue and acknowledges the original; other crawler errors simply fail the job. When
 * every credential of the job is blocked, the thread raises shouldBlockAllThreads and sleeps for
 * waitDurationForRateLimit before clearing it.
 */
package com.torrotro.agatha.crawlers;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrotro.agatha.crawlers.api.IngestionApi;
import com.torrotro.agatha.crawlers.exceptions.CrawlerDelayWorkException;
import com.torrotro.agatha.crawlers.exceptions.CrawlerWorkException;
import com.torrotro.impact.api.CrawlerJobResult;
import com.torrotro.agatha.crawlers.messages.CrawlerJobWrapper;
import com.torrotro.impact.api.CrawlerCredentialsDTO;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractHttpCrawlerRateLimited extends AbstractHttpCrawler implements RateLimitApplicable {

    private static final Logger logger = LoggerFactory.getLogger(AbstractHttpCrawlerRateLimited.class);

    public AbstractHttpCrawlerRateLimited(String pluginId, AuthenticationTypes authenticationType) {
        super(pluginId, authenticationType);
    }

    public AbstractHttpCrawlerRateLimited(String pluginId, AuthenticationTypes authenticationType, Function<ObjectMapper, IngestionApi> ingestionApiProvider) {
        super(pluginId, authenticationType, ingestionApiProvider);
    }

    @Override
    protected CrawlerJobResult handleCrawlerException(CrawlerJobWrapper crawlerJob, CrawlerWorkException e) {
        if (isRateLimitException(e)) return handleRateLimit(crawlerJob, e);
        else return CrawlerJobResult.fail(e.getMessage());
    }

    private boolean isRateLimitException(CrawlerWorkException e) {
        return e instanceof CrawlerDelayWorkException;
    }

    /**
     * A credential counts as available while the cache holds no equal key; once its entry leaves
     * the cache it is offered again.
     */
    protected Stream<CrawlerCredentialsDTO.CredentialsWrapper> getAvailableCredentialsStream(List<CrawlerCredentialsDTO.CredentialsWrapper> credentialsList) {
        return credentialsList.stream().filter(c -> getBlockedCredentials().getIfPresent(c) == null);
    }

    private CrawlerJobResult handleRateLimit(CrawlerJobWrapper crawlerJob, CrawlerWorkException e) {
        try {
            logger.warn("{} rate limit reached, blocking current credentials [user - {}] until rate limit timeout ({} ms)..", getClass().getSimpleName(), username, waitDurationForRateLimit());
            // Blocks only the pair in use now; the job's other credentials stay usable.
            getBlockedCredentials().put(new CrawlerCredentialsDTO.CredentialsWrapper().setUsername(username).setPassword(passwordOrToken), true);
            // Sending comes before the ack, so a failed send skips the ack and returns a failed
            // result.
            sendCrawlerTaskMessage(crawlerJob.getMessage());
            ackMessage(crawlerJob);
            if (getAvailableCredentialsStream(crawlerJob.getCredentialsPackage().getCredentials()).count() == 0) {
                logger.warn("No credentials left to use, sleeping thread for {} ms..", waitDurationForRateLimit());
                shouldBlockAllThreads.set(true);
                Thread.sleep(waitDurationForRateLimit());
                shouldBlockAllThreads.set(false);
            }
            // A requeued job yields no result; the fail below is reached only after an interrupt
            // or a failed send.
            return null;
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            logger.warn("Exception while trying to sleep: {}", ie);
        } catch (CrawlerWorkException we) {
            logger.error("Exception while sending task[{}] to queue: {}", crawlerJob.getMessage(), we);
        }
        return CrawlerJobResult.fail(e.getMessage());
    }

}
