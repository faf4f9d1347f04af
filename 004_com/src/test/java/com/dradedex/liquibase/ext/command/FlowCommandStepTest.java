/*
 * Runs the flow command end to end on YAML flow files written to a temp directory. The cases are a
 * flow that deploys a changelog to in-memory H2, a flow whose first action fails, a missing file
 * and a misspelled property. Shell actions append to a marker file, whose content records which
 * actions ran and in what order. The H2 database is read back to see what update applied.
 */
package com.dradedex.liquibase.ext.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import liquibase.command.CommandResults;
import liquibase.command.CommandScope;
import liquibase.exception.CommandExecutionException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlowCommandStepTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the flow's own connection closes,
     * so the test's later connection sees the same DATABASECHANGELOG.
     */
    private static final String URL = "jdbc:h2:mem:flowtest;DB_CLOSE_DELAY=-1";

    @Test
    void runsStagesActionsConditionsAndEndStage(@TempDir Path dir) throws Exception {
        Path marker = dir.resolve("marker.txt");
        Path flowFile = dir.resolve("test.flowfile.yaml");
        // Deploy runs update, then a shell action guarded by "${exitCode} == 0". Skipped is left
        // out because "1 > 2" is false, and endStage runs last. ${URL} and ${MARKER} come from
        // globalVariables.
        Files.writeString(flowFile, String.join("\n",
                "globalVariables:",
                "  URL: \"" + URL + "\"",
                "  MARKER: \"" + marker + "\"",
                "stages:",
                "  Deploy:",
                "    actions:",
                "      - type: liquibase",
                "        command: update",
                "        cmdArgs: {url: \"${URL}\", changelog-file: flowtest/changelog.xml}",
                "      - type: shell",
                "        if: \"${exitCode} == 0\"",
                "        command: echo deployed >> ${MARKER}",
                "  Skipped:",
                "    if: \"1 > 2\"",
                "    actions:",
                "      - type: shell",
                "        command: echo skipped >> ${MARKER}",
                "endStage:",
                "  actions:",
                "    - type: shell",
                "      command: echo end >> ${MARKER}",
                ""));

        // The flow file is the only argument; the database URL and changelog come from the flow
        // itself.
        CommandResults results = new CommandScope(FlowCommandStep.COMMAND_NAME)
                .addArgumentValue(FlowCommandStep.FLOW_FILE, flowFile.toString())
                .execute();

        assertEquals(0, results.getResult(FlowCommandStep.STATUS_CODE));
        // The exact content shows order and skipping: "deployed" from Deploy, nothing from
        // Skipped, then "end".
        assertEquals("deployed\nend\n", Files.readString(marker));
        try (Connection connection = DriverManager.getConnection(URL);
             ResultSet rs = connection.createStatement().executeQuery("select count(*) from DATABASECHANGELOG")) {
            rs.next();
            // Two rows means update applied two changesets from flowtest/changelog.xml.
            assertEquals(2, rs.getInt(1));
        }
    }

    @Test
    void failingActionFailsTheFlowButEndStageStillRuns(@TempDir Path dir) throws Exception {
        Path marker = dir.resolve("marker.txt");
        Path flowFile = dir.resolve("fail.flowfile.yaml");
        // "exit 3" fails the first action, so the second action in the same stage must not run,
        // while endStage still must.
        Files.writeString(flowFile, String.join("\n",
                "stages:",
                "  Broken:",
                "    actions:",
                "      - type: shell",
                "        command: exit 3",
                "      - type: shell",
                "        command: echo not-reached >> " + marker,
                "endStage:",
                "  actions:",
                "    - type: shell",
                "      command: echo end >> " + marker,
                ""));

        // The failing action surfaces as a CommandExecutionException from execute.
        assertThrows(CommandExecutionException.class, () -> new CommandScope(FlowCommandStep.COMMAND_NAME)
                .addArgumentValue(FlowCommandStep.FLOW_FILE, flowFile.toString())
                .execute());
        // Only "end" is present, so the stage stopped at the failure and endStage ran anyway; the
        // marker file exists only because of endStage's echo.
        assertEquals("end\n", Files.readString(marker));
    }

    @Test
    void missingFlowFileIsReported(@TempDir Path dir) {
        CommandExecutionException e = assertThrows(CommandExecutionException.class, () -> new CommandScope(FlowCommandStep.COMMAND_NAME)
                .addArgumentValue(FlowCommandStep.FLOW_FILE, dir.resolve("nope.yaml").toString())
                .execute());
        // The message is also the assertion's failure text, so a mismatch shows what was reported.
        assertTrue(e.getMessage().contains("Unable to locate flow file"), e.getMessage());
    }

    @Test
    void strictParsingRejectsUnknownProperties(@TempDir Path dir) throws Exception {
        Path flowFile = dir.resolve("strict.flowfile.yaml");
        // "actoins" is a misspelling of actions. Strict parsing must reject it rather than ignore
        // it and run a stage with no actions.
        Files.writeString(flowFile, "stages:\n  One:\n    actoins: []\n");
        CommandExecutionException e = assertThrows(CommandExecutionException.class, () -> new CommandScope(FlowCommandStep.COMMAND_NAME)
                .addArgumentValue(FlowCommandStep.FLOW_FILE, flowFile.toString())
                .execute());
        assertTrue(e.getMessage().contains("Unknown property 'actoins'"), e.getMessage());
    }
}
