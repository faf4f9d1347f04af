/*
 * Lists the calls a crawler makes to the ingestion service. The REST implementation in
 * IngestionHttpClient sends each one as a POST to its own path segment and maps the JSON reply to
 * the return type; the void methods ignore the reply body.
 */
package com.torrotro.agatha.crawlers.api;

import com.torrotro.impact.api.AckUmMessagesVM;
import com.torrotro.impact.api.CheckWhichUMArtefactsAreKnownRequestVM;
import com.torrotro.impact.api.CheckWhichUMArtefactsAreKnownResponseVM;
import com.torrotro.impact.api.CrawlerResourcesMetrics;
import com.torrotro.impact.api.PluginRuntimeConfig;
import com.torrotro.impact.api.PullMessagesWithStreamingResponseVM;
import com.torrotro.impact.api.PushCrawlerUMDataResponseVM;
import com.torrotro.impact.api.PushCrawlerUMMessagesRequestVM;
import com.torrotro.impact.api.PushProbeUMStatusRequestVM;
import com.torrotro.impact.api.ReportCrawlerLogMessageRequestVM;

import java.io.Reader;
import java.util.Map;

/**
 * The ingestion service as seen by a crawler: work queue, data push, acks, metrics and logs.
 */
public interface IngestionApi {

    /**
     * The REST implementation always asks for a single message (n = 1) and takes the tenant from
     * configuration, not from the caller.
     */
    PullMessagesWithStreamingResponseVM pullUMMessage(String pluginId, String networkId);

    PluginRuntimeConfig pushCrawlerResourcesMetrics(CrawlerResourcesMetrics resourcesMetrics);

    void pushUMMessage(PushCrawlerUMMessagesRequestVM messages);

    void ackUmMessages(AckUmMessagesVM ackUmMessages);

    PushCrawlerUMDataResponseVM pushUMData(Map<String, Object> payload);

    /**
     * Unlike pushUMData, the REST implementation streams this body instead of building it in
     * memory, so the reader's content never has to fit in one array.
     */
    PushCrawlerUMDataResponseVM pushUMDataAsSource(Map<String, Object> payload, Reader reader);

    void pushProbeUmStatus(PushProbeUMStatusRequestVM pushProbeUMStatusRequestVM);

    CheckWhichUMArtefactsAreKnownResponseVM checkWhichUMArtefactsAreKnown(CheckWhichUMArtefactsAreKnownRequestVM knownRequestVM);

    void reportCrawlerLog(ReportCrawlerLogMessageRequestVM msg);

    /**
     * In the REST implementation this shuts down the HTTP client shared by every instance, not
     * only this one.
     */
    void shutdown();
}
