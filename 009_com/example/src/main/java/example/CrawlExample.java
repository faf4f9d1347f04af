package example;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrotro.agatha.AgathaConfiguration;
import com.torrotro.agatha.crawlers.CrawlerExecutor;
import com.torrotro.impact.api.BaseCrawlerMessage;
import com.torrotro.impact.api.CrawlerCredentialsDTO;
import com.torrotro.impact.api.CrawlerDataSourceDetails;
import com.torrotro.impact.api.CrawlerJobMetadata;

import java.util.Collections;

import stubs.ingestion.IngestionServer;
import stubs.source.SourceServer;

/**
 * Starts the ingestion and source stand-ins on loopback, queues a crawl of the source and runs
 * the example crawler with the SDK's CrawlerExecutor until every page is pushed and acked.
 */
public class CrawlExample {

    public static final String API_USER = "admin";
    public static final String API_PASSWORD = "example-secret";

    public static void main(String[] args) throws Exception {
        // The page count comes from the first argument and defaults to 3; a non-numeric argument
        // throws NumberFormatException before any server starts.
        int pages = args.length > 0 ? Integer.parseInt(args[0]) : 3;
        try (IngestionServer ingestion = new IngestionServer(0, API_USER, API_PASSWORD);
             SourceServer source = new SourceServer(0, pages, 2).addUser("alice", "a-pass").addUser("bob", "b-pass")) {
            configure(ingestion);
            queueCrawl(ingestion, source);

            // execute returns while the crawler threads keep running, which is why the loop below
            // polls for results.
            new CrawlerExecutor(ItemsCrawler::new).execute();

            long deadline = System.currentTimeMillis() + 60_000;
            // Waits for one push per page: with 3 pages the loop ends after the third push, or
            // after 60 s if the crawl stalls, and the report below then shows the shortfall.
            while (ingestion.getData().size() < pages && System.currentTimeMillis() < deadline) {
                Thread.sleep(200);
            }
            System.out.println("Pages pushed to ingestion: " + ingestion.getData().size() + " of " + pages);
            for (JsonNode data : ingestion.getData()) {
                System.out.println("  " + data);
            }
            System.out.println("Jobs acked: " + ingestion.getAcked().size() + ", source requests: " + source.getRequestLog().size());
        }
        // Exits explicitly because the crawler threads would otherwise keep the JVM alive after
        // both servers are closed.
        System.exit(0);
    }

    /** Points the SDK at the ingestion stand-in (the settings the XLINSIGHT_* variables would give). */
    public static void configure(IngestionServer ingestion) {
        AgathaConfiguration.getEnvironmentVariables().put("INGESTION_REST_HOST", "127.0.0.1");
        AgathaConfiguration.getEnvironmentVariables().put("INGESTION_REST_PORT", Integer.toString(ingestion.getPort()));
        AgathaConfiguration.getEnvironmentVariables().put("API_USERNAME", API_USER);
        AgathaConfiguration.getEnvironmentVariables().put("API_PASSWORD", API_PASSWORD);
        // putIfAbsent keeps a sleep interval that is already set; only when none is set does it
        // become 100 ms, so idle polls repeat quickly.
        AgathaConfiguration.getEnvironmentVariables().putIfAbsent("CRAWLER_SLEEP_MS", "100");
    }

    /** Queues the first page of the source with a credentials package of the source's two users. */
    @SuppressWarnings("rawtypes")
    public static void queueCrawl(IngestionServer ingestion, SourceServer source) {
        ObjectMapper mapper = new ObjectMapper();
        // The context entry page=1 makes the first job fetch page 1; every later page is queued by
        // the crawler itself.
        BaseCrawlerMessage message = new BaseCrawlerMessage()
                .setTenantId(AgathaConfiguration.getTenantId())
                .setPluginId(ItemsCrawler.PLUGIN_ID)
                .setDataSourceDetails(new CrawlerDataSourceDetails().setDataSourceId("items-source"))
                .setMetadata(new CrawlerJobMetadata().setRunTimestamp(System.currentTimeMillis()))
                .setContext(Collections.singletonMap("page", "1"));
        CrawlerCredentialsDTO credentials = new CrawlerCredentialsDTO()
                .setEndpointFromString(source.getUrl())
                .addCredential(new CrawlerCredentialsDTO.CredentialsWrapper().setUsername("alice").setPassword("a-pass"))
                .addCredential(new CrawlerCredentialsDTO.CredentialsWrapper().setUsername("bob").setPassword("b-pass"));
        // Both objects are stored as JSON trees under the plugin id, which is the id the crawler
        // pulls with.
        ingestion.enqueue(ItemsCrawler.PLUGIN_ID, mapper.valueToTree(message), mapper.valueToTree(credentials));
    }
}
