package com.raldanor.core.scripts;

/**
 * A runtime handle the script controller owns while a remote script runs: revalidated every 45
 * seconds and closed when the script ends.
 */
public interface ScriptRuntimeResource extends AutoCloseable {
    /**
     * A failing validation makes the controller stop the script.
     */
    void validate() throws Exception;

    /**
     * Narrowed to throw no checked exception.
     */
    @Override
    void close();
}
