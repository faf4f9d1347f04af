/*
 * Builds the environment and executable path for launching a Perl process. Builder-style setters
 * record the command, install directory and library root. copyEnvTo edits a caller-owned variable
 * map, prepending the library root to PERL5LIB and, on Windows, a bin directory derived from the
 * install directory to PATH. getEntrypoint picks the executable, and logEnvironment reports it
 * with a fixed set of variables. On Windows, copyEnvTo throws IllegalStateException unless
 * withPerlInstallDir was called first.
 */
package com.brinorix.highlight.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PerlEnv implements ProcessEnv {
    /***
     * Entrypoint command: perl or perl.exe eg.
     */
    private String cmd;
    private String installDir;
    private String perl5lib;

    private final Logger consoleLogger = LoggerFactory.getLogger("console");

    public PerlEnv withPerlInstallDir(String perlInstallDir) {
        this.installDir = perlInstallDir;
        return this;
    }

    public PerlEnv withPerlCommand(String perlCommand) {
        this.cmd = perlCommand;
        return this;
    }

    public PerlEnv withPerl5lib(String perl5lib) {
        this.perl5lib = perl5lib;
        return this;
    }

    /**
     * The isDirectory check is an assert, so it runs only with assertions enabled; otherwise a
     * missing directory still yields its absolute path.
     */
    private String getRelativeToInstallDir(String subDir) {
        if (null != installDir) {
            File subDirectory = new File(installDir, subDir);
            assert subDirectory.isDirectory();
            return subDirectory.getAbsolutePath();
        }
        throw new IllegalStateException("Perl install dir not set!");
    }

    @Override
    public void copyEnvTo(Map<String, String> env) {

        if(perl5lib != null) {
            File root = new File(perl5lib);
            if(root.isDirectory()) {
                final String sep = File.pathSeparator;
                final String existing = env.getOrDefault("PERL5LIB", "");
                List<String> toAdd = new ArrayList<>();
                toAdd.add(root.getAbsolutePath());
                String add1 = String.join(sep, toAdd);
                // The root is only added when absent, so repeated calls do not duplicate it; e.g.
                // existing "/a" and root "/x" give "/x:/a" on Unix.
                if (existing.isBlank()) {
                    env.put("PERL5LIB", add1);
                }
                else if(!existing.contains(add1)) {
                    env.put("PERL5LIB", add1 + sep + existing);
                }
            }
        }

        final String sep = File.pathSeparator;
        // Windows maps may hold "Path", so the key is found case-insensitively and reused, making
        // the put overwrite it rather than add a second entry.
        final String pathKey = env.keySet()
                .stream()
                .filter(key -> "PATH".equalsIgnoreCase(key))
                .findFirst()
                .orElse("PATH");
        // Falls back to the JVM's own PATH when the map lacks one.
        final String existingPath = env.getOrDefault(pathKey, System.getenv("PATH"));
        // PATH_BIS keeps the value from before any change below.
        env.put("PATH_BIS", existingPath == null ? "" : existingPath);
        if (isWindows()) {
            // "..\c\bin" resolves to a sibling of the install directory.
            String perlBin = getRelativeToInstallDir("..\\c\\bin");
            if (!perlBin.isBlank()) {
                if (existingPath == null || existingPath.isBlank()) {
                    env.put(pathKey, perlBin);
                }
                else if (!existingPath.contains(perlBin)) {
                    env.put(pathKey, perlBin + sep + existingPath);
                }
                else
                    env.put(pathKey, existingPath);
            }
            else
                env.put(pathKey, existingPath == null ? "" : existingPath);
        }
        else {
            // If PATH was inherited from the JVM, this copies it into the map.
            if(existingPath != null &&  !existingPath.isBlank())
                env.put(pathKey, existingPath);

        }
    }

    private boolean isWindows() {
        return SystemUtils.IS_OS_WINDOWS;
    }

    @Override
    public String getEntrypoint() {
        String perl = this.cmd;
        // An explicit command always wins; only without one is a default chosen per platform.
        if (null == this.cmd) {
            if (isWindows()) {
                if(null != installDir) {
                    perl = new File(getRelativeToInstallDir("bin"), "perl.exe").getAbsolutePath();
                }
                else {
                    perl = "perl.exe";
                }
            } else {
                perl = "perl";
            }

        }
        return perl;
    }

    List<String> exportedEnv = Arrays.asList(new String[]{
            "PATH",
            "PERL_NDEBUG",
            "PROCESSOR_ARCHITECTURE",
            "PROCESSOR_IDENTIFIER",
            "JAVA_HOME",
            "NDEBUG",
            "PERL5LIB",
            "OS",
            "PROCESSOR_REVISION"
    });
    public void logEnvironment(Map<String, String> env) {
        consoleLogger.info("Perl Executable " + this.getEntrypoint());
        env.entrySet().stream()
                .filter(e -> exportedEnv.contains(e.getKey().toUpperCase()))
                .forEach(e -> consoleLogger.info("Environement: " + e.getKey() + "=" + e.getValue()));
    }
}
