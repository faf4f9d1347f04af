/*
 * Tests JSON handling of EventProcessorExecutionJob.Config: a round trip under snake_case names
 * with a test-only polymorphic parameters type, and a failure when required properties are
 * missing.
 */
package org.zennoren.events.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.ValueInstantiationException;
import org.junit.jupiter.api.Test;

class EventProcessorExecutionJobConfigTest {
    /**
     * Its logical name, test-parameters, is what Jackson writes into the "type" property the
     * interface declares.
     */
    @JsonTypeName("test-parameters")
    record TestParameters(@JsonProperty("query") String query) implements EventProcessorParametersWithTimerange {
    }

    /**
     * Each test instance gets its own mapper with the subtype registered by the initializer below.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    {
        // Without this registration Jackson cannot map the "type" value back to this record when
        // reading.
        mapper.registerSubtypes(TestParameters.class);
    }

    @Test
    void configIsWrittenAndReadUnderItsJsonNames() throws Exception {
        EventProcessorExecutionJob.Config config = EventProcessorExecutionJob.Config.builder()
                .eventDefinitionId("def-1")
                .parameters(new TestParameters("source:web"))
                .processingWindowSize(60000)
                .processingHopSize(30000)
                .build();

        String json = mapper.writeValueAsString(config);
        JsonNode node = mapper.readTree(json);
        assertEquals("def-1", node.get("event_definition_id").asText());
        assertEquals(60000, node.get("processing_window_size").asLong());
        // is_cron is never set on the builder, yet it must be present in the output with the value
        // false.
        assertEquals(false, node.get("is_cron").asBoolean());

        // Records compare by components, so equality shows every property, including the
        // polymorphic parameters, was read back.
        assertEquals(config, mapper.readValue(json, EventProcessorExecutionJob.Config.class));
    }

    @Test
    void readingConfigWithoutRequiredFieldsFails() {
        // Jackson wraps the failure raised while constructing the value in
        // ValueInstantiationException.
        ValueInstantiationException e = assertThrows(ValueInstantiationException.class,
                () -> mapper.readValue("{\"event_definition_id\":\"def-1\"}", EventProcessorExecutionJob.Config.class));
        // The message must name the three missing properties in this order.
        assertEquals(true, e.getMessage().contains("parameters processingWindowSize processingHopSize"));
    }
}
