/*
 * Starts a local release host and points the update client at its manifest URL through a system
 * property. It then checks that fetching the manifest fails with the signature-rejected message.
 */
package com.raldanor.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.client.AppException;
import com.raldanor.auth.AuthConfig;
import org.junit.jupiter.api.Test;

import stub.update.UpdateHost;

/** The update check against the loopback release host, whose manifest carries no valid signature. */
class UpdateClientTest {
    @Test
    void unsignedManifestIsRefused() throws Exception {
        UpdateHost host = new UpdateHost(0, null, 1, 1);
        host.start();
        try {
            // Set before the client is built and cleared in the finally block, so the override
            // does not leak into other tests running in the same JVM.
            System.setProperty("raldanor.update.manifestUrl", host.manifestUrl());
            UpdateClient client = new UpdateClient(AuthConfig.fromEnvironment());
            AppException refused = assertThrows(AppException.class, client::fetchManifest);
            assertEquals("Update manifest signature was rejected.", refused.getMessage());
        } finally {
            System.clearProperty("raldanor.update.manifestUrl");
            host.stop();
        }
    }
}
