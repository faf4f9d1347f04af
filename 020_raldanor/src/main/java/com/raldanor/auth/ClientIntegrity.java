package com.raldanor.auth;

import app.client.JarFingerprint;
import app.client.JvmAgentGuard;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * What the auth API is told about this client's build, and the signs of tampering that make
 * the client ignore its setting overrides.
 */
public final class ClientIntegrity {
    private ClientIntegrity() {
    }

    /** SHA-256 of the running jar; "development" when not running from a jar. */
    public static String clientHash() {
        Path jar = JarFingerprint.locateJar().orElse(null);
        if (jar == null) {
            return "development";
        }
        try {
            return JarFingerprint.sha256Hex(jar);
        } catch (IOException unreadable) {
            return "unreadable";
        }
    }

    public static List<String> integrityIssues() {
        List<String> issues = new ArrayList<>();
        for (String agent : JvmAgentGuard.agents()) {
            issues.add("JVM instrumentation: " + agent);
        }
        return issues;
    }

    public static List<String> issues() {
        return integrityIssues();
    }
}
