/* Stand-in for the workflow engine's plug-in API (the engine can't be had): what a task run hands back. */
package io.calneno.core.models.tasks;

public interface Output {
}
