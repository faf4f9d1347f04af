package app.client;

import com.raldanor.core.scripts.ScriptRuntimeResource;

public interface RemoteRuntime extends ScriptRuntimeResource {
    /**
     * A failing poll makes the runner stop the script.
     */
    void poll() throws LicenseException;

    /** The controller's revalidation is the same poll. */
    @Override
    default void validate() throws LicenseException {
        poll();
    }

    /**
     * Narrowed to throw no checked exception, so callers need no try block.
     */
    @Override
    void close();
}
