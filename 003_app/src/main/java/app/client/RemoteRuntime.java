package app.client;

public interface RemoteRuntime extends AutoCloseable {
    /**
     * A failing poll makes the runner stop the script.
     */
    void poll() throws LicenseException;
    /**
     * Narrowed to throw no checked exception, so callers need no try block.
     */
    @Override
    void close();
}
