/*
 * Runs a pool of crawler instances and resizes it from the server's answer to periodic resource
 * reports. The constructor builds as many crawlers as configured, starts a once-a-minute metrics
 * task and registers a shutdown hook that stops every crawler and both executors. execute then
 * submits the crawlers to a fixed pool of 64 threads. Each metrics run sends memory and thread
 * counts through the first crawler's IngestionApi and applies the returned thread number via
 * setThreadsCrawler, which stops or starts crawlers to match.
 */
package com.torrotro.agatha.crawlers;

import com.torrotro.agatha.AgathaConfiguration;
import com.torrotro.agatha.crawlers.api.IngestionApi;
import com.torrotro.agatha.crawlers.api.IngestionHttpClient;
import com.torrotro.impact.api.CrawlerResourcesMetrics;
import com.torrotro.impact.api.PluginRuntimeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrawlerExecutor {

    /**
     * Pool size and the upper clamp in setThreadsCrawler, so a resized crawler count never exceeds
     * the pool's threads.
     */
    public final static int MAX_THREADS = 64;
    private static Logger logger = LoggerFactory.getLogger(CrawlerExecutor.class);
    private List<AbstractCrawler> crawlers = new ArrayList<>();
    private ExecutorService executorService;
    private boolean firstStart = true;

    public CrawlerExecutor(Supplier<? extends AbstractCrawler> crawlerSupplier) {
        int threads = AgathaConfiguration.getCrawlerThreads();
        IngestionApi ingestionApi = null;
        String pluginId = null;
        for (int i = 0; i < threads; i++) {
            AbstractCrawler crawler = crawlerSupplier.get();
            // The ingestion API and plugin id come from the first crawler only; with zero
            // configured threads both stay null.
            if (ingestionApi == null) {
                ingestionApi = crawler.getIngestionApi();
                pluginId = crawler.getPluginId();
            }
            crawlers.add(crawler);
        }
        ScheduledExecutorService scheduledExecutorService = collectMetrics(crawlerSupplier, ingestionApi, pluginId);
        executorService = Executors.newFixedThreadPool(MAX_THREADS);

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            logger.info("Got shutdown hook");
            for (AbstractCrawler cr : crawlers) {
                cr.stop();
            }
            IngestionHttpClient.shutdown();
            scheduledExecutorService.shutdownNow();
            executorService.shutdownNow();
        }));
    }

    private void setThreadsCrawler(Supplier<? extends AbstractCrawler> crawlerSupplier, int n) {
        int currentCrawlersSize = crawlers.size();
        // -1 or the current count leaves the pool unchanged; otherwise the count is clamped to
        // 1..64, so 0 gives 1 and 100 gives 64.
        if (n == -1 || n == currentCrawlersSize) {
            return;
        }

        int value = Math.max(1, Math.min(n, MAX_THREADS));

        if (value < currentCrawlersSize) {
            // Removes from the end backwards so the indexes still to visit do not shift during the
            // loop.
            for (int i = currentCrawlersSize - 1; i >= value; i--) {
                crawlers.get(i).stop();
                crawlers.remove(i);
            }
            logger.info("Crawler threads decreased from {} to {}", currentCrawlersSize, value);
        } else if (value > currentCrawlersSize) {
            for (int i = currentCrawlersSize; i < value; i++) {
                AbstractCrawler crawler = crawlerSupplier.get();
                // New crawlers start at once, whether or not execute has been called.
                executorService.execute(crawler);
                crawlers.add(crawler);
            }
            logger.info("Crawler threads increased from {} to {}", currentCrawlersSize, value);
        }
    }

    private ScheduledExecutorService collectMetrics(Supplier<? extends AbstractCrawler> crawlerSupplier, IngestionApi ingestionApi, String pluginId) {
        ScheduledExecutorService metricEs = Executors.newSingleThreadScheduledExecutor();
        // scheduleWithFixedDelay waits one minute before the first run and one minute after each
        // run ends. Exceptions are caught so a failed report does not cancel later runs.
        metricEs.scheduleWithFixedDelay(() -> {
            try {
                CrawlerResourcesMetrics crawlerResourcesMetrics = getCrawlerResourcesMetrics(pluginId, firstStart);
                // firstStart is true only in the first report built.
                firstStart = false;
                logger.info("Resources metrics {} ", crawlerResourcesMetrics);
                PluginRuntimeConfig pluginRuntimeConfig = ingestionApi.pushCrawlerResourcesMetrics(crawlerResourcesMetrics);
                setThreadsCrawler(crawlerSupplier, pluginRuntimeConfig.getThreadsNumber());
            } catch (Exception ex) {
                logger.error("Exception happened during metric collection", ex);
            }
        }, 1, 1, TimeUnit.MINUTES);
        return metricEs;
    }

    /**
     * Submits the crawlers built in the constructor; call it once, since each call submits every
     * crawler again.
     */
    public void execute() {
        crawlers.forEach(crawler -> executorService.execute(crawler));
    }


    /**
     * Thread.activeCount counts live threads in the current thread group, not just crawlers.
     */
    private static CrawlerResourcesMetrics getCrawlerResourcesMetrics(String plugin, boolean firstStart) {
        return new CrawlerResourcesMetrics()
                .setPluginId(plugin)
                .setTenantId(AgathaConfiguration.getTenantId())
                .setNetworkId(AgathaConfiguration.getNetworkId())
                .setFreeMemory(Runtime.getRuntime().freeMemory())
                .setMaxMemory(Runtime.getRuntime().maxMemory())
                .setFirstStart(firstStart)
                .setActiveThreads(Thread.activeCount());
    }
}
