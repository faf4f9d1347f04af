package com.brinorix.highlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stub.results.GitArchiveStandIn;
import stub.results.ResultsStandIn;

/** Runs the command line as main does, with the stand-in Perl analyzer and the stand-in servers. */
class CommandLineTest {

    /**
     * Resolved against the test process's directory and made absolute, so it does not depend on
     * the --workingDir value.
     */
    private static final String ANALYZER = Paths.get("../stubs/011_brinorix-analyzer").toAbsolutePath().normalize().toString();
    private static ResultsStandIn server;

    /**
     * A fresh folder for each test, so the work folder and its analysis outputs never carry over
     * between tests.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void startServer() throws IOException {
        server = new ResultsStandIn(0, "secret-token", "ana:pw");
        server.addApplication("acme", 42);
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    private Path sources(String name) throws IOException {
        Path src = Files.createDirectories(dir.resolve(name).resolve("src"));
        // Shop.java imports a Spring class, which the framework file is expected to list.
        // report.py is the file that tests either ignore or expect as Python.
        Files.writeString(src.resolve("Shop.java"), "package shop;\n\nimport org.springframework.stereotype.Service;\n\n// a shop\nclass Shop {}\n");
        Files.writeString(src.resolve("report.py"), "import flask\nprint('report')\n");
        // Returns the project folder that holds src, not src itself, so reported paths begin with
        // src/.
        return src.getParent();
    }

    private void run(String... args) {
        // These two options come first on every run, and the test's own arguments follow them.
        List<String> all = new ArrayList<>(List.of("--analyzerDir", ANALYZER, "--workingDir", dir.resolve("work").toString()));
        all.addAll(List.of(args));
        new CommandLine().run(all.toArray(new String[0]));
    }

    private String analysisFile(String folder, String name) throws IOException {
        return Files.readString(dir.resolve("work").resolve(folder).resolve(name));
    }

    @Test
    void printsTheAvailableTechnologies() throws IOException {
        run("--printAvailableTechnos");
        // The technology listing is checked in the log file the test run writes, not in standard
        // output.
        assertTrue(Files.readString(Paths.get("target/highlight-test.log")).contains("out: Python"));
    }

    @Test
    void scansOneSourceFolderIntoMergedResults() throws IOException {
        // Ignoring report.py leaves no Python file to count, hence no Python.csv below.
        run("--sourceDir", sources("one").toString(), "--ignoreFiles", "report.py");
        String frameworks = analysisFile("analysis", "framework.validated.csv");
        assertTrue(frameworks.startsWith("#Framework"));
        assertTrue(frameworks.contains("org.springframework;unknown;src/Shop.java"));
        assertTrue(analysisFile("analysis", "Java.csv").contains("src/Shop.java;6;3;1;2"));
        assertFalse(Files.exists(dir.resolve("work/analysis/Python.csv")));
    }

    @Test
    void scansSeveralSourcesAndArchivesFoundInThem() throws IOException {
        Path second = sources("two");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(second.resolve("lib.zip")))) {
            zip.putNextEntry(new ZipEntry("tools/clean.sh"));
            zip.write("rm -rf /tmp/cache\n".getBytes(StandardCharsets.UTF_8));
        }
        // Two comma-separated sources give one output folder each, analysis_0 and analysis_1.
        // Depth 1 makes the entries of lib.zip get scanned under highlight_archives_tmp/lib.zip.
        run("--sourceDir", sources("one") + "," + second, "--archivedFileScanDepth", "1");
        assertTrue(analysisFile("analysis_0", "Java.csv").contains("src/Shop.java"));
        assertTrue(analysisFile("analysis_1", "Shell.csv").contains("highlight_archives_tmp/lib.zip/tools/clean.sh"));
        // The temporary extraction folder is expected to be gone once the run ends.
        assertFalse(Files.exists(second.resolve("highlight_archives_tmp")));
    }

    @Test
    void zipsTheResultsWithTheReadinessFile() throws IOException {
        Path zip = dir.resolve("result.zip");
        run("--sourceDir", sources("one").toString(), "--zipResult", zip.toString());
        try (ZipFile result = new ZipFile(zip.toFile())) {
            // Entries sit at the root of the result zip, without the analysis folder name.
            assertTrue(result.getEntry("agentic_readiness.json") != null);
            assertTrue(result.getEntry("framework.validated.csv") != null);
            assertTrue(result.getEntry("Python.csv") != null);
        }
    }

    @Test
    void uploadsResultsWithEachAuthentication() throws IOException {
        String upload = "--serverUrl=http://127.0.0.1:" + server.port();
        // Three runs use the three login modes in turn: token, Basic with the base64 of the
        // server's user:password, and login plus password.
        run("--sourceDir", sources("one").toString(), upload, "--companyId", "acme", "--applicationId", "42", "--tokenAuth", "secret-token");
        ResultsStandIn.Result single = server.result("acme", 42);
        assertTrue(single.submitted);
        assertTrue(single.files.containsKey("framework.validated.csv"));

        run("--sourceDir", sources("one") + "," + sources("two"), upload, "--companyId", "acme", "--applicationId", "42",
                "--basicAuth", java.util.Base64.getEncoder().encodeToString("ana:pw".getBytes(StandardCharsets.UTF_8)));
        ResultsStandIn.Result multi = server.result("acme", 42);
        assertEquals(2, multi.sources.size());
        assertTrue(multi.submitted);

        Path zip = Files.createTempFile(dir, "results", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("Java.csv"));
            out.write("File;Lines\n".getBytes(StandardCharsets.UTF_8));
        }
        run("--uploadZipFile", zip.toString(), upload, "--companyId", "acme", "--applicationId", "42",
                "--login", "ana", "--password", "pw", "--skipSubmit");
        // Only the entry of the uploaded zip is expected, and --skipSubmit leaves the result
        // unsubmitted.
        assertEquals(List.of("Java.csv"), List.copyOf(server.result("acme", 42).files.keySet()));
        assertFalse(server.result("acme", 42).submitted);

        // A token the server does not know makes the run throw with status 5.
        RTExceptionWithStatus refused = org.junit.jupiter.api.Assertions.assertThrows(RTExceptionWithStatus.class, () -> run("--uploadZipFile",
                zip.toString(), upload, "--companyId", "acme", "--applicationId", "42", "--tokenAuth", "wrong"));
        assertEquals(5, refused.getErrStatus());
    }

    @Test
    void downloadsARepositoryArchiveBeforeScanning() throws IOException {
        GitArchiveStandIn git = new GitArchiveStandIn(0, sources("repo"));
        try {
            Path target = Files.createDirectories(dir.resolve("checkout"));
            run("--sourceDir", target.toString(), "--gitUrl", "http://127.0.0.1:" + git.port() + "/acme/shop",
                    "--gitType", "github", "--gitBranch", "main");
            assertTrue(new File(target.toFile(), "acme-shop-main/src/Shop.java").isFile());
            assertTrue(analysisFile("analysis", "Java.csv").contains("acme-shop-main/src/Shop.java"));
        } finally {
            git.stop();
        }
    }

    @Test
    void aBadOptionEndsWithStatusTwo() {
        // An unknown option ends the run with status 2.
        RTExceptionWithStatus error = org.junit.jupiter.api.Assertions.assertThrows(RTExceptionWithStatus.class,
                () -> run("--sourceDir", dir.toString(), "--noSuchOption"));
        assertEquals(2, error.getErrStatus());
    }
}
