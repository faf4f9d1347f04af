/*
 * Span tag names kept in one place: general keys at the top level, and keys describing the peer of
 * a network connection in the nested Network holder; neither class can be instantiated.
 */
package com.pelbedor.scope.utils.tag;

public final class TagKeys {
    public static final String SPAN_KIND = "span.kind";
    public static final String COMPONENT = "component";

    private TagKeys() {
    }

    public static final class Network {
        public static final String PEER_HOSTNAME = "peer.hostname";
        public static final String PEER_PORT = "peer.port";
        public static final String PEER_IPV4 = "peer.ipv4";
        public static final String PEER_SERVICE = "peer.service";

        private Network() {
        }
    }
}
