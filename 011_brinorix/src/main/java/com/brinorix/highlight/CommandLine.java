/*
 * Turns the command-line arguments into an Analysis and hands it to AnalysisPipeline. jopt-simple
 * parses the options declared in the fields, and check enforces the rules between them. run then
 * downloads a git repository into the source folder if asked, builds the Perl environment from
 * perlCmd, perlInstallDir and the analyzer's lib folder, copies every option into a new Analysis
 * and starts the pipeline with or without upload. Help skips both the checks and the run.
 */
package com.brinorix.highlight;

import com.brinorix.highlight.util.CommandLineFormater;
import com.brinorix.highlight.util.ConsoleListenerToLog;
import com.brinorix.highlight.util.GitDownloader;
import com.brinorix.highlight.util.PerlEnv;
import com.brinorix.highlight.util.ProcessCaller;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import joptsimple.OptionException;
import joptsimple.OptionParser;
import joptsimple.OptionSet;
import joptsimple.OptionSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses the command line into an Analysis and runs the pipeline. A parse error prints the usage
 * and ends with status 2.
 */
public class CommandLine {

    /**
     * Names given to CommandLineFormater when printing usage; these options are declared further
     * down without a description.
     */
    private static final String[] HIDDEN_OPTIONS = {"debugHttp", "dbgMatchPatternDetail", "dbgFramework", "dbgSourceList"};

    private final Logger consoleLogger = LoggerFactory.getLogger("console");

    /**
     * The OptionSpec fields below register their options on this parser as the instance is built,
     * so parser must be declared before them.
     */
    private final OptionParser parser = new OptionParser();
    private final OptionSpec<Void> help = parser.accepts("help", "Print this help").forHelp();
    private final OptionSpec<Void> printTechnos = parser.accepts("printAvailableTechnos", "Print the technologies the analyzer knows");
    /**
     * withValuesSeparatedBy(',') splits one argument into several files: --sourceDir a,b gives two
     * sources and the multi-source layout.
     */
    private final OptionSpec<File> sourceDir = parser.accepts("sourceDir", "Source folder(s) to scan, comma separated for several")
            .withRequiredArg().ofType(File.class).withValuesSeparatedBy(',');
    /**
     * Defaults to highlight-automation under java.io.tmpdir; whatever folder is given is deleted
     * and recreated by Analysis.cleanOutputDirectory.
     */
    private final OptionSpec<File> workingDir = parser.accepts("workingDir", "Folder for the discovery and analysis results (emptied first)")
            .withRequiredArg().ofType(File.class).defaultsTo(new File(System.getProperty("java.io.tmpdir"), "highlight-automation"));
    private final OptionSpec<File> analyzerDir = parser.accepts("analyzerDir", "Folder of the Perl analyzer")
            .withRequiredArg().ofType(File.class);
    private final OptionSpec<String> perlInstallDir = parser.accepts("perlInstallDir", "Perl installation folder").withRequiredArg();
    private final OptionSpec<String> perlCmd = parser.accepts("perlCmd", "Perl command").withRequiredArg();
    /**
     * Kept as one raw string, unlike technosPreferences, which is split on commas into a list.
     */
    private final OptionSpec<String> technos = parser.accepts("technos", "Technologies to look for, comma separated").withRequiredArg();
    private final OptionSpec<String> technosPreferences = parser.accepts("technosPreferences", "Preferred technologies, comma separated")
            .withRequiredArg().withValuesSeparatedBy(',');
    private final OptionSpec<String> ignoreDirectories = parser.accepts("ignoreDirectories", "Folder names to skip, comma separated").withRequiredArg();
    private final OptionSpec<String> ignoreFiles = parser.accepts("ignoreFiles", "File names to skip, comma separated").withRequiredArg();
    private final OptionSpec<String> ignorePaths = parser.accepts("ignorePaths", "Paths to skip, comma separated").withRequiredArg();
    private final OptionSpec<String> keywordScan = parser.accepts("keywordScan", "Keyword files, comma separated")
            .withRequiredArg().withValuesSeparatedBy(',');
    private final OptionSpec<Void> analyzeBigFiles = parser.accepts("analyzeBigFiles", "Analyze big files too");
    private final OptionSpec<Void> allowGeneratedCode = parser.accepts("allowGeneratedCode", "Analyze generated code too");
    private final OptionSpec<Void> includeAllDependencies = parser.accepts("includeAllDependencies", "Report all dependencies");
    private final OptionSpec<String> mavenRepository = parser.accepts("mavenRepository", "Maven repository address").withRequiredArg();
    private final OptionSpec<String> nugetRepository = parser.accepts("nugetRepository", "NuGet repository address").withRequiredArg();
    private final OptionSpec<String> packageManager = parser.accepts("packageManager", "Package manager to query").withRequiredArg();
    /**
     * The default 0 means Analysis.unzipArchive extracts nothing, and ofType(Integer.class) makes
     * a non-number a parse error.
     */
    private final OptionSpec<Integer> archivedFileScanDepth = parser.accepts("archivedFileScanDepth", "Extract archives found in the sources to this depth (-1: all)")
            .withRequiredArg().ofType(Integer.class).defaultsTo(0);
    private final OptionSpec<String> dockerImage = parser.accepts("dockerImage", "Docker image name:tag to scan instead of sources").withRequiredArg();
    private final OptionSpec<String> zipResult = parser.accepts("zipResult", "Write the results to this zip file").withRequiredArg();
    private final OptionSpec<File> uploadZipFile = parser.accepts("uploadZipFile", "Upload this result zip and stop").withRequiredArg().ofType(File.class);
    private final OptionSpec<Void> skipUpload = parser.accepts("skipUpload", "Do not upload the results");
    private final OptionSpec<Void> skipSubmit = parser.accepts("skipSubmit", "Upload without submitting the result for processing");
    private final OptionSpec<Void> appendResult = parser.accepts("appendResult", "Append to the application's current result");
    private final OptionSpec<String> serverUrl = parser.accepts("serverUrl", "Results server address").withRequiredArg();
    private final OptionSpec<String> companyId = parser.accepts("companyId", "Company id on the results server").withRequiredArg();
    private final OptionSpec<String> applicationId = parser.accepts("applicationId", "Application id on the results server").withRequiredArg();
    private final OptionSpec<String> tokenAuth = parser.accepts("tokenAuth", "Bearer token").withRequiredArg();
    private final OptionSpec<String> basicAuth = parser.accepts("basicAuth", "Base64 of login:password").withRequiredArg();
    private final OptionSpec<String> login = parser.accepts("login", "Login").withRequiredArg();
    private final OptionSpec<String> password = parser.accepts("password", "Password").withRequiredArg();
    private final OptionSpec<String> gitUrl = parser.accepts("gitUrl", "Download this repository into the source folder first").withRequiredArg();
    private final OptionSpec<String> gitToken = parser.accepts("gitToken", "Access token of the repository").withRequiredArg();
    private final OptionSpec<String> gitBranch = parser.accepts("gitBranch", "Branch of the repository").withRequiredArg();
    private final OptionSpec<String> gitType = parser.accepts("gitType", "github or gitlab, for a self-hosted service").withRequiredArg();
    private final OptionSpec<Void> debugHttp = parser.accepts("debugHttp");
    private final OptionSpec<Void> dbgMatchPatternDetail = parser.accepts("dbgMatchPatternDetail");
    private final OptionSpec<Void> dbgFramework = parser.accepts("dbgFramework");
    private final OptionSpec<String> dbgSourceList = parser.accepts("dbgSourceList").withRequiredArg();

    public void run(String[] args) {
        OptionSet options = null;
        try {
            // jopt-simple errors (unknown option, missing or non-integer value) and the
            // IllegalArgumentException from check go to the same handler: message, usage, then
            // RTExceptionWithStatus.errParse.
            options = parser.parse(args);
            check(options);
        } catch (OptionException | IllegalArgumentException e) {
            consoleLogger.error(e.getMessage());
            printUsage();
            RTExceptionWithStatus.errParse(e);
        }
        // Help is handled only after check, which lets it through without any other option.
        if (options.has(help)) {
            printUsage();
            return;
        }
        if (options.has(gitUrl)) {
            // check has made sure exactly one sourceDir exists here; gitToken, gitBranch and
            // gitType are null when they are not given.
            GitDownloader.downloadGitRepository(options.valueOf(gitUrl), options.valueOf(gitToken), options.valueOf(gitBranch),
                    options.valueOf(sourceDir).getAbsolutePath(), options.valueOf(gitType));
        }
        // With uploadZipFile and no analyzerDir the parent passed to File is null, and
        // java.io.File then builds the relative path lib.
        PerlEnv perlEnv = new PerlEnv()
                .withPerlCommand(options.valueOf(perlCmd))
                .withPerlInstallDir(options.valueOf(perlInstallDir))
                .withPerl5lib(new File(options.valueOf(analyzerDir), "lib").getPath());
        Analysis analysis = analysis(options);
        analysis.setPerlCmd(perlEnv.getEntrypoint());
        // Same condition as the first half of check's upload rule, so the server fields have been
        // validated whenever this is true.
        boolean doUpload = options.has(serverUrl) && !options.has(skipUpload);
        // The same PerlEnv given to ProcessCaller also supplied the entry point stored in the
        // Analysis above.
        new AnalysisPipeline(analysis, doUpload, new ProcessCaller(perlEnv, new ConsoleListenerToLog())).process();
    }

    /**
     * Throws IllegalArgumentException for the first rule broken, in this order: analyzer folder,
     * source, gitUrl with one source, upload fields, then upload credentials.
     */
    private void check(OptionSet options) {
        if (options.has(help)) {
            return;
        }
        // analyzerDir may be left out only when just uploading an existing zip.
        if (!options.has(uploadZipFile) && !options.has(analyzerDir)) {
            throw new IllegalArgumentException("Option analyzerDir is required");
        }
        // A source is not needed for printing technologies, uploading a zip or scanning a Docker
        // image.
        if (!options.has(printTechnos) && !options.has(uploadZipFile) && !options.has(sourceDir) && !options.has(dockerImage)) {
            throw new IllegalArgumentException("Option sourceDir is required");
        }
        // valuesOf counts the split values, so --gitUrl with --sourceDir a,b is rejected, as is
        // gitUrl without any sourceDir.
        if (options.has(gitUrl) && options.valuesOf(sourceDir).size() != 1) {
            throw new IllegalArgumentException("Option gitUrl needs one sourceDir to download into");
        }
        // The upload rules apply when results will be sent: serverUrl without skipUpload, or a zip
        // to upload.
        if ((options.has(serverUrl) && !options.has(skipUpload)) || options.has(uploadZipFile)) {
            for (OptionSpec<String> required : List.of(serverUrl, companyId, applicationId)) {
                if (!options.has(required)) {
                    throw new IllegalArgumentException("Option " + required + " is required to upload");
                }
            }
            // Any one kind of credential is enough; login and password only count together.
            if (!options.has(tokenAuth) && !options.has(basicAuth) && !(options.has(login) && options.has(password))) {
                throw new IllegalArgumentException("Upload needs tokenAuth, basicAuth or login and password");
            }
        }
    }

    /**
     * Copies the options one to one; absent options become null, false or an empty list, except
     * archivedFileScanDepth, which falls back to 0, and workingDir, which falls back to its
     * default folder.
     */
    private Analysis analysis(OptionSet options) {
        Analysis analysis = new Analysis();
        analysis.setPrintAvailableTechnos(options.has(printTechnos));
        analysis.setPerlAnalyzerDir(options.valueOf(analyzerDir));
        analysis.setWorkingDirectory(options.valueOf(workingDir));
        // Made absolute so that later paths built from them do not depend on the current
        // directory; no sourceDir gives an empty list and a null sourceDirectory.
        analysis.setSourceDirectories(options.valuesOf(sourceDir).stream().map(File::getAbsoluteFile).collect(Collectors.toList()));
        analysis.setTechnos(options.valueOf(technos));
        analysis.setDefaultTechnosPreferences(options.valuesOf(technosPreferences));
        analysis.setIgnoreDirectories(options.valueOf(ignoreDirectories));
        analysis.setIgnoreFiles(options.valueOf(ignoreFiles));
        analysis.setIgnorePaths(options.valueOf(ignorePaths));
        // null when the option is absent, rather than an empty array.
        analysis.setKeywordsFiles(options.has(keywordScan) ? options.valuesOf(keywordScan).toArray(new String[0]) : null);
        analysis.setAnalyzeBigFiles(options.has(analyzeBigFiles));
        analysis.setAllowGeneratedCode(options.has(allowGeneratedCode));
        analysis.setIncludeAllDependencies(options.has(includeAllDependencies));
        analysis.setMavenRepository(options.valueOf(mavenRepository));
        analysis.setNugetRepository(options.valueOf(nugetRepository));
        analysis.setPackageManager(options.valueOf(packageManager));
        // Unboxed to int; the default 0 keeps valueOf from returning null here.
        analysis.setArchivedFileScanDepth(options.valueOf(archivedFileScanDepth));
        analysis.setDockerImageNameTag(options.valueOf(dockerImage));
        analysis.setZipFilePath(options.valueOf(zipResult));
        analysis.setUploadZipFile(options.valueOf(uploadZipFile));
        analysis.setSkipSubmit(options.has(skipSubmit));
        analysis.setAppendResult(options.has(appendResult));
        analysis.setServerUrl(options.valueOf(serverUrl));
        analysis.setCompanyId(options.valueOf(companyId));
        analysis.setApplicationId(options.valueOf(applicationId));
        analysis.setTokenAuth(options.valueOf(tokenAuth));
        analysis.setBasicAuth(options.valueOf(basicAuth));
        analysis.setLogin(options.valueOf(login));
        analysis.setPassword(options.valueOf(password));
        analysis.setDbgMatchPatternDetail(options.has(dbgMatchPatternDetail));
        analysis.setDbgFramework(options.has(dbgFramework));
        analysis.setDbgSourceList(options.valueOf(dbgSourceList));
        return analysis;
    }

    private void printUsage() {
        // The formatter is set on each call, before printing to standard output; an IOException
        // from printing is only logged.
        parser.formatHelpWith(new CommandLineFormater(120, 2, HIDDEN_OPTIONS));
        try {
            parser.printHelpOn(System.out);
        } catch (IOException e) {
            consoleLogger.error("Failed to print usage", e);
        }
    }
}
