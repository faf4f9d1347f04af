/*
 * Checks that the agent's Netty rules tag each channel with the coverage session active when it is
 * registered, and record a statistics entry when the channel is later used while a different
 * session is active.
 */
package com.pelbedor.scope.coverage.session.distributed.instrumentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbedor.scope.agent.AgentInstalled;
import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.coverage.GlobalCoverageReporter;
import com.pelbedor.scope.statistics.Statistics;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.util.AttributeKey;
import org.junit.jupiter.api.Test;

class NettyChannelRulesTest {
    @Test
    void channelCarriesRegisteringSessionAndMismatchIsRecorded() {
        AgentInstalled.ensure();
        CoverageSession registering = GlobalCoverageReporter.get().startSession();
        // EmbeddedChannel registers itself in its constructor, so the attribute is already set
        // once the constructor returns.
        EmbeddedChannel channel = new EmbeddedChannel();
        assertEquals(registering.getSessionId(),
                channel.attr(AttributeKey.<String>valueOf("coverage-session-active-on-registration")).get());
        registering.close();

        CoverageSession reading = GlobalCoverageReporter.get().startSession();
        // The read and the activeSession call both happen while the second session is open, so the
        // thread's session differs from the one stored on the channel.
        channel.read();
        GlobalCoverageReporter.get().activeSession();
        reading.close();
        channel.close();

        String report = Statistics.INSTANCE.getReport();
        // The report line names the thread's session first and the registration session second.
        assertTrue(report.contains("TLS [" + reading.getSessionId() + "] != ChannelReg [" + registering.getSessionId() + "]"), report);
    }
}
