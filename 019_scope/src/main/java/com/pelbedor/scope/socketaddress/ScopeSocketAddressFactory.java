/*
 * Turns a socket address into its host, port, address and IPv4.
 */
package com.pelbedor.scope.socketaddress;

import java.net.SocketAddress;

public interface ScopeSocketAddressFactory {
    ScopeSocketAddress create(SocketAddress socketAddress);
}
