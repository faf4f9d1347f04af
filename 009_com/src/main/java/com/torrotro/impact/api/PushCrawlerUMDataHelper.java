/*
 * Wraps one crawler message's data and dedupe details in nested single-entry maps keyed by tenant,
 * source type, plugin, data source id and artefact id. The private constructor blocks instances,
 * so the static method is the only way in.
 */
package com.torrotro.impact.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PushCrawlerUMDataHelper {

    private PushCrawlerUMDataHelper() {

    }

    public static Map<String, Object> prepareCrawlerData(
            BaseCrawlerMessage message, Object data, DataSourceTypeEnum type,
            String artefactId, String version, String tenantId, String pluginId) {

        DedupeData dedupeData = new DedupeData().setVersion(version);
        // The run timestamp goes into exactly one of the two dedupe fields, picked by the
        // message's incremental flag.
        if (message.getMetadata().isIncremental()) {
            dedupeData.setIncrementalRunTimestamp(message.getMetadata().getRunTimestamp());
        } else {
            dedupeData.setNonIncrementalRunTimestamp(message.getMetadata().getRunTimestamp());
        }
        final Map<String, Object> payload = new HashMap<>();
        // Null data leaves the key out, so the payload then holds only dedupeData.
        if (data != null) {
            payload.put("data", data);
        }

        payload.put("dedupeData", dedupeData);

        // Tenant t1, type X, plugin p, source s and artefact a give {t1:{X:{p:{s:{a:payload}}}}};
        // the source id comes from the message, not a parameter.
        return Collections.singletonMap(tenantId,
                Collections.singletonMap(type.toString(),
                        Collections.singletonMap(pluginId,
                                Collections.singletonMap(message.getDataSourceDetails().getDataSourceId(),
                                        Collections.singletonMap(artefactId, payload)))));
    }
}
