/*
 * The subclass's map is fetched on the first resolve and then kept; resolve is synchronized, so
 * that fetch happens only once. The shared fallback factory describes InetSocketAddress values and
 * puts the text of other address types into the address field.
 */
package com.pelbedor.scope.socketaddress;

import com.pelbedor.scope.socketaddress.factory.AbstractScopeSocketAddressFactory;
import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Map;

/**
 * Picks the factory for a socket address by its class name; classes without a specific factory get
 * the internet-address one.
 */
public abstract class AbstractScopeSocketAddressFactoryResolver {
    protected static final ScopeSocketAddressFactory INET_FACTORY = new AbstractScopeSocketAddressFactory() {
        @Override
        public ScopeSocketAddress create0(SocketAddress socketAddress) {
            if (!(socketAddress instanceof InetSocketAddress)) {
                return new ScopeSocketAddress(null, null, socketAddress.toString(), null);
            }
            InetSocketAddress inet = (InetSocketAddress) socketAddress;
            String address = inet.getAddress() != null ? inet.getAddress().getHostAddress() : inet.getHostString();
            String ipv4 = inet.getAddress() instanceof Inet4Address ? address : null;
            return new ScopeSocketAddress(inet.getHostString(), inet.getPort(), address, ipv4);
        }
    };

    private Map<String, ScopeSocketAddressFactory> factories;

    protected abstract Map<String, ScopeSocketAddressFactory> specificFactoriesByClassName();

    public synchronized ScopeSocketAddressFactory resolve(SocketAddress socketAddress) {
        if (factories == null) {
            factories = specificFactoriesByClassName();
        }
        // A null address gets the fallback factory, whose create returns null for it.
        ScopeSocketAddressFactory factory = socketAddress != null ? factories.get(socketAddress.getClass().getName()) : null;
        return factory != null ? factory : INET_FACTORY;
    }
}
