/*
 * A holder for a peer's hostname, address, port and IPv4 address, filled by the address extractor;
 * any field may be null.
 */
package com.pelbedor.scope.utils.network;

public class InetAddressInfo {
    private final String hostname;
    private final String address;
    /**
     * The port is an Integer so that an unknown port can be null.
     */
    private final Integer port;
    private final String ipv4;

    public InetAddressInfo(String hostname, String address, Integer port, String ipv4) {
        this.hostname = hostname;
        this.address = address;
        this.port = port;
        this.ipv4 = ipv4;
    }

    public String getHostname() {
        return hostname;
    }

    public String getAddress() {
        return address;
    }

    public Integer getPort() {
        return port;
    }

    public String getIpv4() {
        return ipv4;
    }
}
