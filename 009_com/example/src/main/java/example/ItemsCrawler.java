/*
 * Crawls a paged items endpoint one page per job. The page number travels in the message context,
 * the fetched JSON's items are pushed to ingestion, and a non-null next value becomes the context
 * of a new job for the same data source. Rate limiting is wired through a static
 * blocked-credentials cache whose entries expire after the same wait the crawler reports, so a
 * blocked user becomes usable again once that wait has passed. The base class picks the
 * credentials and endpoint before handleJob runs and acks or retries after it returns.
 */
package example;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.torrotro.agatha.crawlers.AbstractHttpCrawlerRateLimited;
import com.torrotro.agatha.crawlers.exceptions.CrawlerDelayWorkException;
import com.torrotro.agatha.crawlers.exceptions.CrawlerWorkException;
import com.torrotro.agatha.crawlers.messages.CrawlerJobWrapper;
import com.torrotro.impact.api.BaseCrawlerMessage;
import com.torrotro.impact.api.CrawlerCredentialsDTO;
import com.torrotro.impact.api.CrawlerJobMetadata;
import com.torrotro.impact.api.CrawlerJobResult;
import com.torrotro.impact.api.DataSourceTypeEnum;
import com.torrotro.impact.api.PushCrawlerUMDataHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Example crawler: fetches one page of the source's /items per job, pushes the items to ingestion
 * and queues the next page. A 429 from the source is a rate limit: the credentials are blocked
 * for a while and the job goes back to the queue.
 */
public class ItemsCrawler extends AbstractHttpCrawlerRateLimited {

    public static final String PLUGIN_ID = "items-plugin";
    /**
     * Serves both as the reported wait and as the cache expiry, so the two always agree.
     */
    static final long RATE_LIMIT_WAIT_MS = 2_000;

    /**
     * Static, so every crawler instance in the JVM shares one view of blocked users;
     * switchCredentials reads it with getIfPresent, so the loader never creates an entry on those
     * reads.
     */
    private static final LoadingCache<CrawlerCredentialsDTO.CredentialsWrapper, Boolean> BLOCKED = CacheBuilder.newBuilder()
            .expireAfterWrite(RATE_LIMIT_WAIT_MS, TimeUnit.MILLISECONDS)
            .build(CacheLoader.from(() -> Boolean.TRUE));

    private final ObjectMapper mapper = new ObjectMapper();

    public ItemsCrawler() {
        super(PLUGIN_ID, AuthenticationTypes.AUTH_USERNAME_PASSWORD);
    }

    @Override
    public long waitDurationForRateLimit() {
        return RATE_LIMIT_WAIT_MS;
    }

    @Override
    public LoadingCache<CrawlerCredentialsDTO.CredentialsWrapper, Boolean> getBlockedCredentials() {
        return BLOCKED;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected CrawlerJobResult handleJob(CrawlerJobWrapper crawlerJob) throws CrawlerWorkException {
        BaseCrawlerMessage message = crawlerJob.getMessage();
        Map<String, String> context = message.getContext() == null ? Collections.emptyMap() : message.getContext();
        // A message without a context or without a page key starts at page 1; a non-numeric page
        // throws NumberFormatException, which execute turns into a failed result and a delayed
        // retry.
        int page = Integer.parseInt(context.getOrDefault("page", "1"));
        HttpUrl url = HttpUrl.get(endpoint.toString()).newBuilder()
                .addPathSegment("items")
                .addQueryParameter("page", Integer.toString(page))
                .build();
        Request request = new Request.Builder().url(url).get().build();
        String body;
        try {
            body = getResponseBody(request);
        } catch (CrawlerWorkException e) {
            // The status is only visible in the exception text, so a 429 is recognised by matching
            // that text; String.valueOf keeps a null message from throwing. Any other failure is
            // rethrown unchanged.
            if (String.valueOf(e.getMessage()).contains("Response status: 429")) {
                // username is the login switchCredentials chose for this job, so the message tells
                // which login hit the limit.
                throw new CrawlerDelayWorkException("Source rate limit reached for " + username);
            }
            throw e;
        }
        JsonNode json;
        try {
            json = mapper.readTree(body);
        } catch (IOException e) {
            throw new CrawlerWorkException(e);
        }
        // A missing items field gives null from json.get, and the push then carries null items.
        Object items = mapper.convertValue(json.get("items"), Object.class);
        // Each page is pushed under its own id, e.g. page-2, so successive pages never share one.
        getIngestionApi().pushUMData(PushCrawlerUMDataHelper.prepareCrawlerData(message, items, DataSourceTypeEnum.TICKET,
                "page-" + page, "1", message.getTenantId(), getPluginId()));
        // hasNonNull treats both a missing next and an explicit JSON null as the last page, which
        // ends the chain of jobs.
        if (json.hasNonNull("next")) {
            // The follow-up keeps the tenant and data source but gets fresh metadata, so failure
            // counts from this job do not carry over.
            sendCrawlerTaskMessage(new BaseCrawlerMessage()
                    .setTenantId(message.getTenantId())
                    .setPluginId(getPluginId())
                    .setDataSourceDetails(message.getDataSourceDetails())
                    .setMetadata(new CrawlerJobMetadata().setRunTimestamp(System.currentTimeMillis()))
                    .setContext(Collections.singletonMap("page", json.get("next").asText())));
        }
        return CrawlerJobResult.success();
    }
}
