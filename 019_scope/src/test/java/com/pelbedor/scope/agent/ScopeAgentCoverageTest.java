/*
 * Checks, against sample.SampleApp, that classes loaded after the agent is installed report one
 * "internalName;line" payload per executed line into the session that is open while they run.
 */
package com.pelbedor.scope.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.coverage.GlobalCoverageReporter;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class ScopeAgentCoverageTest {
    @Test
    void instrumentedClassesReportLineHitsIntoTheActiveSession() throws Exception {
        AgentInstalled.ensure();
        CoverageSession session = GlobalCoverageReporter.get().startSession();

        // The class is first loaded and run only after the session has started, so all of its line
        // hits land in that session.
        Class.forName("sample.SampleApp").getMethod("main", String[].class).invoke(null, (Object) new String[0]);

        List<String> payloads = session.close().getPayloads();
        // Exact counts are checked rather than presence, so every execution of a line must add its
        // own payload, and unexecuted lines add none.
        assertEquals(1, Collections.frequency(payloads, "sample/SampleApp;10"));
        assertEquals(11, Collections.frequency(payloads, "sample/SampleApp;17"));
        assertEquals(0, Collections.frequency(payloads, "sample/SampleApp;27"));
        assertTrue(payloads.stream().noneMatch(p -> p.startsWith("sample/excluded/")), payloads.toString());
    }
}
