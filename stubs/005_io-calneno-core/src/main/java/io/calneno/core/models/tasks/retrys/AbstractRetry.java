/* Stand-in for the workflow engine's plug-in API (the engine can't be had): a task's retry policy. */
package io.calneno.core.models.tasks.retrys;

public abstract class AbstractRetry {
}
