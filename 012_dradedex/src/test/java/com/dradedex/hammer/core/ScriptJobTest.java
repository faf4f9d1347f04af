/*
 * Writes a two-statement SQL file and runs it through psql via the script runner service. It then
 * checks the return code and that the new note table holds one row. The test is skipped, not
 * failed, when psql cannot be found on PATH.
 */
package com.dradedex.hammer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dradedex.hammer.core.scripts.service.ScriptOutputStream;
import com.dradedex.hammer.core.scripts.service.ScriptResult;
import com.dradedex.hammer.core.services.ServiceFactory;

class ScriptJobTest {

    @TempDir
    Path dir;

    @Test
    void dmlScriptRunsThroughPsql() throws Exception {
        assumeTrue(DbExternalTools.checkAndGetFromPATHEnvVar("psql") != null, "psql is not installed");
        try (PgProject pg = new PgProject(dir)) {
            File script = dir.resolve("data.sql").toFile();
            // The doubled quote in 'it''s me' is SQL escaping for one apostrophe, so the script
            // also exercises quoting.
            Files.write(script.toPath(), "create table note (txt varchar(20));\ninsert into note values ('it''s me');\n"
                    .getBytes(StandardCharsets.UTF_8));
            // Standard output and error both write into this one buffer, which becomes the failure
            // message below.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // ON_ERROR_STOP=1 makes psql stop at the first failing statement and exit non-zero, so
            // a broken script shows as a non-success return code instead of a partial run.
            ScriptResult result = ServiceFactory.INSTANCE.getScriptRunnerService().run(dir.toFile(),
                    Arrays.asList("psql", DbExternalTools.psqlConnectionString(pg.dbDef, "postgres"),
                            "-v", "ON_ERROR_STOP=1", "-f", script.getAbsolutePath()),
                    new ScriptOutputStream(null, Collections.singletonList(out)),
                    new ScriptOutputStream(null, Collections.singletonList(out)));
            assertEquals(ScriptResult.SCRIPT_SUCCESS, result.getReturnCode(), out.toString());
            assertEquals(1, pg.count("select count(*) from note"));
        }
    }
}
