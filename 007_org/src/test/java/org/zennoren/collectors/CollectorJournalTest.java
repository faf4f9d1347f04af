/*
 * Checks that a collector journal record wrapping an OpenTelemetry logs payload, plus collector
 * metadata fields, survives protobuf serialization unchanged.
 */
package org.zennoren.collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.opentelemetry.proto.logs.v1.LogRecord;
import io.opentelemetry.proto.logs.v1.LogsData;
import io.opentelemetry.proto.logs.v1.ResourceLogs;
import io.opentelemetry.proto.logs.v1.ScopeLogs;
import org.junit.jupiter.api.Test;
import org.zennoren.inputs.otel.OTelJournal;

class CollectorJournalTest {
    @Test
    void recordWithOtelRecordRoundTrips() throws Exception {
        // A distinct timestamp and severity let the nested log record be compared by value after
        // parsing.
        LogRecord log = LogRecord.newBuilder().setTimeUnixNano(42L).setSeverityText("INFO").build();
        OTelJournal.Record otel = OTelJournal.Record.newBuilder()
                .setLogs(LogsData.newBuilder().addResourceLogs(ResourceLogs.newBuilder()
                        .addScopeLogs(ScopeLogs.newBuilder().addLogRecords(log))))
                .build();
        CollectorJournal.Record record = CollectorJournal.Record.newBuilder()
                .setOtelRecord(otel)
                .setCollectorInstanceUid("uid-1")
                .setCollectorReceiverType("filelog")
                .setCollectorSourceId("source-1")
                .setCollectorFleetId("fleet-1")
                .build();

        // Going through toByteArray and parseFrom exercises the real wire encoding, not an
        // in-memory copy.
        CollectorJournal.Record parsed = CollectorJournal.Record.parseFrom(record.toByteArray());

        assertEquals(record, parsed);
        assertEquals("fleet-1", parsed.getCollectorFleetId());
        // Index 0 at each level, because every repeated list was built with exactly one element.
        assertEquals(log, parsed.getOtelRecord().getLogs().getResourceLogs(0).getScopeLogs(0).getLogRecords(0));
        // The full name includes the proto package, so a change to the schema's package fails this
        // assertion.
        assertEquals("org.zennoren.collectors.Record", CollectorJournal.Record.getDescriptor().getFullName());
    }
}
