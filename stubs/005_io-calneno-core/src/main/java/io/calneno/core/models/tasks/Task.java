/* Stand-in for the workflow engine's plug-in API (the engine can't be had): the properties every task has. */
package io.calneno.core.models.tasks;

import com.fasterxml.jackson.annotation.JsonIgnore;
import io.calneno.core.models.tasks.retrys.AbstractRetry;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;
import java.time.Duration;
import org.slf4j.event.Level;

public abstract class Task {

    @NotNull
    @NotBlank
    @Pattern(regexp = "^[a-zA-Z0-9][a-zA-Z0-9_-]*")
    private String id;

    @NotNull
    @NotBlank
    @Pattern(regexp = "\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*(\\.\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*)*")
    private String type;

    private String description;

    @Valid
    private AbstractRetry retry;

    private Duration timeout;

    private Boolean disabled = false;

    @Valid
    private WorkerGroup workerGroup;

    private Level logLevel;

    private boolean allowFailure = false;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public AbstractRetry getRetry() {
        return retry;
    }

    public Duration getTimeout() {
        return timeout;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public WorkerGroup getWorkerGroup() {
        return workerGroup;
    }

    public Level getLogLevel() {
        return logLevel;
    }

    public boolean isAllowFailure() {
        return allowFailure;
    }

    @JsonIgnore
    public boolean isFlowable() {
        return false;
    }

    @JsonIgnore
    public boolean isSendToWorkerTask() {
        return false;
    }
}
