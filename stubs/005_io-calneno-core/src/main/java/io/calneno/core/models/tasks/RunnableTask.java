/* Stand-in for the workflow engine's plug-in API (the engine can't be had): a task the engine runs itself. */
package io.calneno.core.models.tasks;

import io.calneno.core.runners.RunContext;

public interface RunnableTask<T extends Output> {
    T run(RunContext runContext) throws Exception;
}
