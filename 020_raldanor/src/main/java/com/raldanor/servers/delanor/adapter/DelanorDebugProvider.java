package com.raldanor.servers.delanor.adapter;

import com.raldanor.core.adapter.RuneLiteDebugProvider;

/**
 * Debug overlay data read from the embedded Delanor client's RuneLite Client.
 */
final class DelanorDebugProvider extends RuneLiteDebugProvider {
    DelanorDebugProvider(ClassLoader loader, Object client) {
        super(loader, client);
    }
}
