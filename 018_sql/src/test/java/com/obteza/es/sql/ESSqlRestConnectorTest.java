/*
 * Checks ESSqlRestConnector's scroll paging against a SearchStandIn server holding 25 customer
 * documents in xodemo/customers. With pages of 10 the scroll gives 10, 10 and 5 hits and then an
 * empty page; fetchAllHits gathers every page, fetchHits and fetchHitsAsString each return one
 * page of an open scroll, and getTotalHits only counts.
 */
package com.obteza.es.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stub.search.SearchStandIn;

class ESSqlRestConnectorTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Selects only msisdn, so each hit's JSON holds that field and not segment.
     */
    private static final String QUERY = "msisdn FROM xodemo/customers";
    private static SearchStandIn server;
    private static String url;

    @BeforeAll
    static void start() throws Exception {
        List<JsonNode> docs = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // msisdn is "5550" followed by i, so i = 0 gives 55500 and i = 24 gives 555024, the
            // values the first and last hits are checked against.
            docs.add(MAPPER.createObjectNode().put("msisdn", "5550" + i).put("segment", "MA"));
        }
        server = new SearchStandIn(0, Map.of("xodemo/customers", docs));
        url = "http://127.0.0.1:" + server.port();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void fetchAllHitsPagesThroughTheScroll() throws Exception {
        // Pages of 10 over 25 documents take three pages, and the document order is kept across
        // them.
        List<String> hits = new ESSqlRestConnector().fetchAllHits(url, QUERY, 10, 60000);
        assertEquals(25, hits.size());
        assertEquals("{\"msisdn\":\"55500\"}", hits.get(0));
        assertEquals("{\"msisdn\":\"555024\"}", hits.get(24));
    }

    @Test
    void fetchHitsLeadsWithTheScrollIdAndStringFormIsOneJsonObject() throws Exception {
        ESSqlRestConnector connector = new ESSqlRestConnector();
        String scrollId = connector.getScrollId(url, QUERY, 10, 60000);
        List<String> page = connector.fetchHits(url, scrollId, true);
        assertEquals(scrollId, page.get(0));
        // With true the scroll id leads the list, so a full page of 10 hits makes 11 entries.
        assertEquals(11, page.size());

        JsonNode second = MAPPER.readTree(connector.fetchHitsAsString(url, scrollId, true));
        assertEquals(scrollId, second.get("_scroll_id").asText());
        // This call continues the same scroll, so it starts at the eleventh document, 555010.
        assertEquals("555010", second.get("_source").get(0).get("msisdn").asText());
        JsonNode last = MAPPER.readTree(connector.fetchHitsAsString(url, scrollId, false));
        // Third page: the 5 documents left.
        assertEquals(5, last.get("_source").size());
        JsonNode empty = MAPPER.readTree(connector.fetchHitsAsString(url, scrollId, false));
        // The scroll is used up, so _source is an empty array.
        assertTrue(empty.get("_source").isEmpty());
    }

    @Test
    void getTotalHitsCountsWithoutOpeningAScroll() throws Exception {
        // The query is only the FROM clause, and the count covers all 25 documents.
        assertEquals(25, new ESSqlRestConnector().getTotalHits(url, " FROM xodemo/customers"));
    }
}
