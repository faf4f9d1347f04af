/*
 * Stand-in for the GBAS tools Platform class (not served by any public repository): tells which
 * operating system the JVM runs on, from the os.name property.
 */
package br.com.brilezo.gbas.tools;

public final class Platform {

    private static final String OS = System.getProperty("os.name", "").toLowerCase();

    private Platform() {
    }

    public static boolean isLinux() {
        return OS.contains("linux");
    }

    public static boolean isMac() {
        return OS.contains("mac");
    }

    public static boolean isWindows() {
        return OS.contains("windows");
    }
}
