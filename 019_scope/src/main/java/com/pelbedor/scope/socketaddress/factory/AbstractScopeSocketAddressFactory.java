/*
 * Base factory that returns null for a null address and otherwise hands the address to create0, so
 * subclasses never receive null.
 */
package com.pelbedor.scope.socketaddress.factory;

import com.pelbedor.scope.socketaddress.ScopeSocketAddress;
import com.pelbedor.scope.socketaddress.ScopeSocketAddressFactory;
import java.net.SocketAddress;

public abstract class AbstractScopeSocketAddressFactory implements ScopeSocketAddressFactory {
    @Override
    public ScopeSocketAddress create(SocketAddress socketAddress) {
        return socketAddress != null ? create0(socketAddress) : null;
    }

    public abstract ScopeSocketAddress create0(SocketAddress socketAddress);
}
