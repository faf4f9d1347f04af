/*
 * Checks two helpers through their singletons. For a socket address, the resolver picks a factory
 * by address type and the factory builds a ScopeSocketAddress. A Netty EmbeddedChannel address
 * comes out with hostname "embedded", while an InetSocketAddress keeps its port and IPv4 text.
 * Statistics must list a registered sender thread count and an undetected class in its text
 * report.
 */
package com.pelbedor.scope.rules.socketaddress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbedor.scope.socketaddress.ScopeSocketAddress;
import com.pelbedor.scope.statistics.Statistics;
import io.netty.channel.embedded.EmbeddedChannel;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import org.junit.jupiter.api.Test;

class SocketAddressAndStatisticsTest {
    @Test
    void nettyEmbeddedAddressIsTaggedEmbeddedAndOthersByInetAddress() {
        SocketAddress embedded = new EmbeddedChannel().remoteAddress();
        // The calls must run in this order: resolve chooses a factory for the address, then create
        // builds from that same address.
        ScopeSocketAddress scopeAddress = NettyAbstractScopeSocketAddressFactoryResolver.INSTANCE.resolve(embedded).create(embedded);
        assertEquals("embedded", scopeAddress.getHostname());

        SocketAddress inet = new InetSocketAddress("127.0.0.1", 8080);
        ScopeSocketAddress inetAddress = NettyAbstractScopeSocketAddressFactoryResolver.INSTANCE.resolve(inet).create(inet);
        assertEquals(Integer.valueOf(8080), inetAddress.getPort());
        assertEquals("127.0.0.1", inetAddress.getIpv4());
    }

    @Test
    void reportCountsSenderSettingsAndUndetectedClasses() {
        // Statistics is a shared singleton, so its report may also hold data from other tests; the
        // assertions only check that these lines appear, and pass the full report as the failure
        // message.
        Statistics.INSTANCE.registerSenderThreadsNum(3);
        Statistics.INSTANCE.registerCoverageNotDetectedExecutableLines("x.Unknown");
        String report = Statistics.INSTANCE.getReport();
        assertTrue(report.contains("Sender Threads Num: 3 threads."), report);
        assertTrue(report.contains("-------- x.Unknown"), report);
    }
}
