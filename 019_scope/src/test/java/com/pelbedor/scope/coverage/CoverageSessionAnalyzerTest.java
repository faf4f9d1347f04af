/*
 * Checks that the analyzer and the extractor together turn raw session payloads into UCCF data:
 * payloads are grouped by class into one source file, and repeated hits on a line raise that
 * line's count.
 */
package com.pelbedor.scope.coverage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelbedor.scope.coverage.extractor.model.ScopeCoverageData;
import com.pelbedor.scope.coverage.extractor.model.ScopeCoverageFile;
import java.io.File;
import org.junit.jupiter.api.Test;

class CoverageSessionAnalyzerTest {
    @Test
    void sessionPayloadsBecomeUccfBoundariesPerSourceFile() {
        CoverageSessionInfo info = new CoverageSessionInfo();
        info.addPayload("sample/SampleApp;10");
        info.addPayload("sample/SampleApp;11");
        info.addPayload("sample/SampleApp;17");
        info.addPayload("sample/SampleApp;17");

        CoverageSessionReport report = CoverageSessionAnalyzer.INSTANCE.analyze(info);
        ScopeCoverageData data = ScopeCoverageExtractor.INSTANCE.analyze(report);

        assertEquals("com.pelbedor.uccf", data.getType());
        assertEquals(1, data.getFiles().size());
        ScopeCoverageFile file = data.getFiles().get(0);
        assertEquals("src/test/java/sample/SampleApp.java".replace('/', File.separatorChar), file.getFilename());
        int[][] expected = {{10, 1, 1}, {12, 0, -1}, {17, 1, 2}, {18, 0, -1}};
        assertArrayEquals(expected, file.getBoundaries().toArray(new int[0][]));
    }
}
