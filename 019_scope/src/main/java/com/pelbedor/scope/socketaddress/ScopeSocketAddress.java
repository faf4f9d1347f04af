package com.pelbedor.scope.socketaddress;

/**
 * Host, port, address and IPv4 of a socket address, as they go into span tags.
 */
public class ScopeSocketAddress {
    private final String hostname;
    private final Integer port;
    private final String address;
    private final String ipv4;

    public ScopeSocketAddress(String hostname, Integer port, String address, String ipv4) {
        this.hostname = hostname;
        this.port = port;
        this.address = address;
        this.ipv4 = ipv4;
    }

    public String getHostname() {
        return hostname;
    }

    public Integer getPort() {
        return port;
    }

    public String getAddress() {
        return address;
    }

    public String getIpv4() {
        return ipv4;
    }
}
