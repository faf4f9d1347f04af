/*
 * Runs the Sync task through TaskRunner against a local HTTP service that is started once for the
 * whole class. Its address reaches AbstractFivetranConnection through the fivetran.api.url system
 * property. Connectors added to the service stay registered across tests, so each test uses its
 * own connector names.
 */
package io.calneno.plugin.fivetran.connectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.micronaut.core.beans.BeanIntrospection;
import jakarta.validation.ConstraintViolationException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stub.calneno.TaskRunner;
import stub.fivetran.FivetranStandIn;

class SyncTest {

    private static FivetranStandIn service;

    @BeforeAll
    static void start() throws Exception {
        // The service is created with port 0, and the port it actually listens on is read back
        // through port().
        service = new FivetranStandIn(0);
        System.setProperty("fivetran.api.url", "http://127.0.0.1:" + service.port());
    }

    @AfterAll
    static void stop() {
        service.stop();
    }

    /**
     * Builds the task definition as JSON. A null connectorId leaves the property out, and more is
     * appended raw, so it must begin with a comma. For example, task("quick", "") ends with
     * ,"connectorId":"quick"}.
     */
    private static String task(String connectorId, String more) {
        return "{\"id\":\"sync\",\"type\":\"" + Sync.class.getName() + "\",\"apiKey\":\"key\",\"apiSecret\":\"secret\""
                + (connectorId == null ? "" : ",\"connectorId\":\"" + connectorId + "\"") + more + "}";
    }

    @Test
    void runStartsTheSyncAndReturns() throws Exception {
        FivetranStandIn.Connector connector = service.add("orders", 60_000, false);
        // The connector id is the expression {{ connector }}, which is rendered to orders from the
        // variables map before the request.
        Sync.Output output = (Sync.Output) TaskRunner.run(task("{{ connector }}", ",\"wait\":false"), Map.of("connector", "orders"));
        assertEquals(new Sync.Output("orders", "syncing"), output);
        assertEquals(1, connector.syncsStarted());
    }

    @Test
    void waitPollsUntilTheSyncEndsWithinMaxDuration() throws Exception {
        service.add("quick", 1500, false);
        assertEquals("succeeded", ((Sync.Output) TaskRunner.run(task("quick", ""), Map.of())).status());

        service.add("broken", 500, true);
        Exception failed = assertThrows(Exception.class, () -> TaskRunner.run(task("broken", ""), Map.of()));
        assertTrue(failed.getMessage().contains("sync failed"));

        // With maxDuration PT2S, the task is expected to give up with TimeoutException while this
        // connector is still syncing.
        service.add("slow", 60_000, false);
        assertThrows(TimeoutException.class, () -> TaskRunner.run(task("slow", ",\"maxDuration\":\"PT2S\""), Map.of()));
    }

    @Test
    void forceStopsARunningSyncAndRerunsIt() throws Exception {
        FivetranStandIn.Connector connector = service.add("busy", 60_000, false);
        TaskRunner.run(task("busy", ",\"wait\":false"), Map.of());
        // A second start without force on a connector that is already syncing does not start
        // another sync. The forced run then stops the running sync and starts a new one.
        TaskRunner.run(task("busy", ",\"wait\":false"), Map.of());
        assertEquals(1, connector.syncsStarted());
        TaskRunner.run(task("busy", ",\"wait\":false,\"force\":true"), Map.of());
        assertEquals(2, connector.syncsStarted());
        assertEquals(1, connector.syncsStopped());
    }

    @Test
    void missingConnectorIdIsRefusedByValidation() {
        ConstraintViolationException refused = assertThrows(ConstraintViolationException.class,
                () -> TaskRunner.build(task(null, "")));
        // Only the @NotNull on connectorId is violated, so the first violation names that
        // property.
        assertEquals("connectorId", refused.getConstraintViolations().iterator().next().getPropertyPath().toString());
    }

    @Test
    void introspectionListsTheTaskProperties() {
        List<String> names = List.of(BeanIntrospection.getIntrospection(Sync.class).getPropertyNames());
        // The introspection must include the properties inherited from Task and from
        // AbstractFivetranConnection, not only those declared in Sync.
        assertTrue(names.containsAll(List.of("id", "type", "apiKey", "apiSecret", "connectorId", "force", "wait", "maxDuration")), names.toString());
    }
}
