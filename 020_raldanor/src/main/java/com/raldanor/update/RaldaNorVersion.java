package com.raldanor.update;

/**
 * The version of the running build, from the jar manifest's Implementation-Version.
 */
public final class RaldaNorVersion {
    private RaldaNorVersion() {
    }

    /** "0.0.0-dev" when the program does not run from a versioned jar. */
    public static String current() {
        String version = RaldaNorVersion.class.getPackage().getImplementationVersion();
        return version == null || version.isBlank() ? "0.0.0-dev" : version.trim();
    }
}
