/*
 * Checks the key layouts that KeyValueStorageMock builds. A credentials key must parse back into
 * its plugin and data source ids but be refused as a manifest path, and a stored metadata object
 * must read back with both of its fields.
 */
package com.torrotro.agatha.service.keyvaluestorage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrotro.impact.api.CrawlerJobMetadata;
import com.torrotro.impact.api.DataSourceTypeEnum;

import org.junit.jupiter.api.Test;

class KeyValueStorageServiceTest {

    @Test
    void keyLayoutsAndJsonRoundTrip() {
        KeyValueStorageMock storage = new KeyValueStorageMock(new ObjectMapper());

        // Data keys join the tenant, the literal segment data, the source type, the plugin, the
        // data source and the artefact with '/'.
        String dataKey = storage.makeDataKey("t1", DataSourceTypeEnum.TICKET, "p1", "ds1", "a1");
        assertEquals("t1/data/TICKET/p1/ds1/a1", dataKey);
        String credentialsKey = storage.makePluginCredentialsKey("t1", "p1", "ds1");
        KeyValueStorageService.UnifiedModelCoords coords = storage.getCoordsFromPluginCredentialsPath(credentialsKey);
        assertEquals("p1", coords.getPluginId());
        assertEquals("ds1", coords.getDataSourceId());
        assertThrows(IllegalArgumentException.class, () -> storage.getCoordsFromPluginManifestPath(credentialsKey));

        storage.put(dataKey, new CrawlerJobMetadata().setFailures(2).setErrorMessage("boom"));
        // getAs returns an Optional, so a missing key would make this line throw
        // NoSuchElementException.
        CrawlerJobMetadata read = storage.getAs(dataKey, CrawlerJobMetadata.class).orElseThrow();
        assertEquals(2, read.getFailures());
        assertEquals("boom", read.getErrorMessage());
    }
}
