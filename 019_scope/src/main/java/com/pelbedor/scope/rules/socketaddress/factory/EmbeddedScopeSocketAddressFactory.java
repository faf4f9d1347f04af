/*
 * Turns any socket address passed to create0 into the same fixed ScopeSocketAddress labelled
 * "embedded", without reading the input. One shared factory instance is exposed.
 */
package com.pelbedor.scope.rules.socketaddress.factory;

import com.pelbedor.scope.socketaddress.ScopeSocketAddress;
import com.pelbedor.scope.socketaddress.factory.AbstractScopeSocketAddressFactory;

import java.net.SocketAddress;

/**
 * {@link com.pelbedor.scope.socketaddress.ScopeSocketAddressFactory} implementation for an embedded address (Netty)
 */
public class EmbeddedScopeSocketAddressFactory extends AbstractScopeSocketAddressFactory {

    /**
     * Built once and returned by every call, so every result is this one object.
     */
    protected static final ScopeSocketAddress EMBEDDED_SOCKET_ADDRESS = new ScopeSocketAddress("embedded", null, "embedded", null);

    public static final EmbeddedScopeSocketAddressFactory INSTANCE;

    static {
        INSTANCE = new EmbeddedScopeSocketAddressFactory();
    }

    @Override
    public ScopeSocketAddress create0(SocketAddress socketAddress) {
        return EMBEDDED_SOCKET_ADDRESS;
    }
}
