/*
 * Starts a sync of one connector through the Fivetran API and, unless wait is off, polls the
 * connector until the sync ends or maxDuration passes. The connector data fetched before the start
 * is kept as a baseline. The run counts as ended when the connector is no longer syncing and its
 * failed_at or succeeded_at value differs from that baseline. A change in failed_at raises an
 * exception, and a change in succeeded_at returns an Output with status succeeded.
 */
package io.calneno.plugin.fivetran.connectors;

import com.fasterxml.jackson.databind.JsonNode;
import io.calneno.core.models.annotations.Example;
import io.calneno.core.models.annotations.Plugin;
import io.calneno.core.models.annotations.PluginProperty;
import io.calneno.core.models.tasks.RunnableTask;
import io.calneno.core.runners.RunContext;
import io.calneno.plugin.fivetran.AbstractFivetranConnection;
import io.micronaut.core.annotation.Introspected;
import io.swagger.v3.oas.annotations.media.Schema;
import jakarta.validation.constraints.NotNull;

import java.time.Duration;
import java.time.Instant;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;

@Introspected
@Schema(title = "Run a sync on a connection")
@Plugin(examples = {
    @Example(code = {"apiKey: \"<apiKey>\"", "apiSecret: \"<apiKey>\"", "connectorId: \"<connectorId>\""})
})
public class Sync extends AbstractFivetranConnection implements RunnableTask<Sync.Output> {

    // Every poll sleeps first, so the first status read comes one interval after the start
    // request.
    private static final Duration POLL_INTERVAL = Duration.ofSeconds(1);

    @Schema(title = "The connector id to sync")
    @PluginProperty(dynamic = true)
    @NotNull
    private String connectorId;

    @Schema(
        title = "Force with running sync.",
        description = "If `force` is true and the connector is currently syncing, it will stop "
            + "the sync and re-run it. If force is `false`, the connector will sync only if "
            + "it isn't currently syncing"
    )
    @PluginProperty
    private Boolean force = false;

    @Schema(title = "Wait for the end of the job.", description = "Allowing to capture job status & logs")
    @PluginProperty
    private Boolean wait = true;

    @Schema(title = "The max total wait duration")
    @PluginProperty
    private Duration maxDuration = Duration.ofMinutes(60);

    public String getConnectorId() {
        return connectorId;
    }

    public Boolean getForce() {
        return force;
    }

    public Boolean getWait() {
        return wait;
    }

    public Duration getMaxDuration() {
        return maxDuration;
    }

    @Override
    public Output run(RunContext runContext) throws Exception {
        Logger logger = runContext.logger();
        String connector = runContext.render(connectorId);
        String path = "/v1/connectors/" + connector;

        JsonNode before = request(runContext, path, null).path("data");
        // force is sent as a JSON literal, and a null force counts as false.
        JsonNode started = request(runContext, path + "/sync", "{\"force\":" + Boolean.TRUE.equals(force) + "}");
        logger.info("Connector '{}': {}", connector, started.path("message").asText());
        // A null wait also counts as false, so in that case the task returns straight after
        // starting the sync.
        if (!Boolean.TRUE.equals(wait)) {
            return new Output(connector, "syncing");
        }

        Instant deadline = Instant.now().plus(maxDuration);
        String lastState = null;
        while (true) {
            Thread.sleep(POLL_INTERVAL.toMillis());
            JsonNode data = request(runContext, path, null).path("data");
            String state = data.path("status").path("sync_state").asText();
            // Only changes of sync_state are logged, so a long sync writes one line per state
            // rather than one per poll.
            if (!state.equals(lastState)) {
                logger.info("Connector '{}' sync state: {}", connector, state);
                lastState = state;
            }
            // Suppose the state is no longer syncing but both timestamps still equal the baseline,
            // for example before the started sync shows up. The loop then keeps polling. Failure
            // is checked first, so if both timestamps changed the task fails.
            if (!"syncing".equals(state)) {
                // A missing field reads as null on both sides, so a connector that has never
                // failed matches until failed_at first appears.
                if (!Objects.equals(before.path("failed_at").asText(null), data.path("failed_at").asText(null))) {
                    throw new Exception("Connector '" + connector + "' sync failed at " + data.path("failed_at").asText());
                }
                if (!Objects.equals(before.path("succeeded_at").asText(null), data.path("succeeded_at").asText(null))) {
                    logger.info("Connector '{}' sync succeeded at {}", connector, data.path("succeeded_at").asText());
                    return new Output(connector, "succeeded");
                }
            }
            // The deadline is checked after each poll, so the last poll can fall just past
            // maxDuration, and a sync that ended in that poll is still reported.
            if (Instant.now().isAfter(deadline)) {
                throw new TimeoutException("Connector '" + connector + "' sync did not end within " + maxDuration);
            }
        }
    }

    /** The connector synced and the state its sync was left in. */
    public record Output(String connectorId, String status) implements io.calneno.core.models.tasks.Output {
    }
}
