/* Stand-in for the workflow engine's plug-in API (the engine can't be had): the group of workers a task is sent to. */
package io.calneno.core.models.tasks;

public class WorkerGroup {

    private String key;

    public String getKey() {
        return key;
    }
}
