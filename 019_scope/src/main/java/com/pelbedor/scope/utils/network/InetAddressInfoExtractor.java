/*
 * Converts a socket address into address info through a resolver that has no specific factories,
 * so every address goes to the shared internet-address factory.
 */
package com.pelbedor.scope.utils.network;

import com.pelbedor.scope.socketaddress.AbstractScopeSocketAddressFactoryResolver;
import com.pelbedor.scope.socketaddress.ScopeSocketAddress;
import com.pelbedor.scope.socketaddress.ScopeSocketAddressFactory;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.Map;

public enum InetAddressInfoExtractor {
    INSTANCE;

    private static final AbstractScopeSocketAddressFactoryResolver RESOLVER = new AbstractScopeSocketAddressFactoryResolver() {
        @Override
        protected Map<String, ScopeSocketAddressFactory> specificFactoriesByClassName() {
            return Collections.emptyMap();
        }
    };

    /**
     * Host, address, port and IPv4 of a peer; all null when the address is unknown.
     */
    public InetAddressInfo extractInfo(SocketAddress socketAddress) {
        ScopeSocketAddress address = RESOLVER.resolve(socketAddress).create(socketAddress);
        // Only a null input address gives a null result here, and that becomes info with all four
        // fields null.
        if (address == null) {
            return new InetAddressInfo(null, null, null, null);
        }
        return new InetAddressInfo(address.getHostname(), address.getAddress(), address.getPort(), address.getIpv4());
    }
}
