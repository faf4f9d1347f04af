package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrotro.agatha.crawlers.CrawlerExecutor;
import com.torrotro.agatha.logging.AgathaLogger;
import com.torrotro.impact.api.CrawlerConfig;
import com.torrotro.impact.api.CrawlerCredentialsDTO;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubs.ingestion.IngestionServer;
import stubs.source.SourceServer;

// The executor test runs last: its crawler threads keep running until the JVM ends.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ItemsCrawlerTest {

    /**
     * The header text that, per the rate-limit assertions, marks requests sent with the same
     * credentials as the first page.
     */
    private static final String ALICE = "Basic YWxpY2U6YS1wYXNz";

    @Test
    void crawlPullsFetchesWithPreAuthPushesAndAcks() throws Exception {
        try (IngestionServer ingestion = new IngestionServer(0, CrawlExample.API_USER, CrawlExample.API_PASSWORD);
             SourceServer source = new SourceServer(0, 3, 2).addUser("alice", "a-pass").addUser("bob", "b-pass")) {
            CrawlExample.configure(ingestion);
            CrawlExample.queueCrawl(ingestion, source);

            // Runs on the test thread, so the assertions below read the servers only after it
            // returns.
            new ItemsCrawler().runLimited(8);

            // Three pages give three pushes: queueCrawl supplies the first job, and each page that
            // has a next value queues the one after it. The failure message shows the source log
            // and the queue state.
            assertEquals(3, ingestion.getData().size(), source.getRequestLog() + " pending " + ingestion.pendingJobs() + " acked " + ingestion.getAcked());
            // Each of the three jobs is acked once and none is left pending.
            assertEquals(3, ingestion.getAcked().size());
            assertEquals(0, ingestion.pendingJobs());
            // Pushes arrive in page order, so the third push must hold the items of page 3.
            assertTrue(ingestion.getData().get(2).toString().contains("item-3-2"));
            // No request reaches the source without Basic credentials.
            assertTrue(source.getRequestLog().stream().allMatch(r -> r.contains(" Basic ")));
        }
    }

    @Test
    void rateLimitBlocksCredentialsAndRetriesWithTheNextOnes() throws Exception {
        try (IngestionServer ingestion = new IngestionServer(0, CrawlExample.API_USER, CrawlExample.API_PASSWORD);
             SourceServer source = new SourceServer(0, 2, 1).addUser("alice", "a-pass").addUser("bob", "b-pass").setRequestLimit(1)) {
            CrawlExample.configure(ingestion);
            CrawlExample.queueCrawl(ingestion, source);
            ItemsCrawler crawler = new ItemsCrawler();
            // The blocked cache is static and shared across instances, so entries left by another
            // test within the expiry are cleared; otherwise the first login could be skipped from
            // the start.
            crawler.getBlockedCredentials().invalidateAll();

            crawler.runLimited(8);

            List<String> requests = source.getRequestLog();
            // Expected log: page 1 with the first login, page 2 refused with the same login, then
            // page 2 again with the other login after the job is requeued.
            assertEquals(3, requests.size(), requests.toString());
            assertTrue(requests.get(1).endsWith(ALICE), "second page first tried with the same credentials");
            assertTrue(requests.get(2).startsWith("/items?page=2") && !requests.get(2).endsWith(ALICE), "then retried with the other credentials");
            // The lookup builds a fresh but equal wrapper, so this only passes if cache keys
            // compare by username and password.
            assertNotNull(crawler.getBlockedCredentials().getIfPresent(
                    new CrawlerCredentialsDTO.CredentialsWrapper().setUsername("alice").setPassword("a-pass")));
            assertEquals(2, ingestion.getData().size());
            assertEquals(0, ingestion.pendingJobs());
        }
    }

    @Test
    void loggerReportsMessagesAtOrAboveTheLevel() throws Exception {
        try (IngestionServer ingestion = new IngestionServer(0, CrawlExample.API_USER, CrawlExample.API_PASSWORD)) {
            CrawlExample.configure(ingestion);
            AgathaLogger log = AgathaLogger.getLogger(new ItemsCrawler(), ItemsCrawlerTest.class)
                    .setLogReportingEnabled(true)
                    .setCurrentLogReportLevel(CrawlerConfig.LogReportLevel.WARNING);
            log.setDataSourceDetails(ItemsCrawler.PLUGIN_ID, "", "items-source");

            log.info("not reported");
            log.warn("page {} slow", 7);
            log.error("failed");

            assertEquals(2, ingestion.getLogs().size());
            assertEquals("WARNING", ingestion.getLogs().get(0).path("logLevel").asText());
            // The placeholder is filled before the report is sent: "page {}" with 7 becomes "page
            // 7 slow".
            assertEquals("page 7 slow", ingestion.getLogs().get(0).path("logContent").asText());
            // The data source id comes from setDataSourceDetails above.
            assertEquals("items-source", ingestion.getLogs().get(1).path("dataSourceId").asText());
        }
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void executorRunsThreadsPushesMetricsAndResizesFromTheReply() throws Exception {
        try (IngestionServer ingestion = new IngestionServer(0, CrawlExample.API_USER, CrawlExample.API_PASSWORD);
             SourceServer source = new SourceServer(0, 2, 1).addUser("alice", "a-pass").addUser("bob", "b-pass")) {
            CrawlExample.configure(ingestion);
            // Ingestion replies with three threads; the assertion message expects the pool to grow
            // from one to three, which the factory counts.
            ingestion.setThreadsNumber(3);
            CrawlExample.queueCrawl(ingestion, source);
            AtomicInteger created = new AtomicInteger();

            new CrawlerExecutor(() -> {
                created.incrementAndGet();
                return new ItemsCrawler();
            }).execute();

            long deadline = System.currentTimeMillis() + 90_000;
            // Waits until a metrics push has arrived and the factory has built three crawlers, or
            // at most 90 s.
            while ((ingestion.getMetrics().isEmpty() || created.get() < 3) && System.currentTimeMillis() < deadline) {
                Thread.sleep(250);
            }
            assertEquals(2, ingestion.getData().size());
            assertEquals(ItemsCrawler.PLUGIN_ID, ingestion.getMetrics().get(0).path("pluginId").asText());
            // The first metrics push is expected to be flagged as a first start.
            assertTrue(ingestion.getMetrics().get(0).path("firstStart").asBoolean());
            assertEquals(3, created.get(), "pool grown from 1 to the 3 threads ingestion asked for");
        }
    }
}
