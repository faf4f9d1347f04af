// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rules;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs an operating-system command for a rule.
 */
public class CommandExec {

    /**
     * Runs the command (program and arguments) and returns its output lines, standard error
     * merged in, followed by the exit code as the last element.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static List sysExec(List<String> command) {
        List result = new ArrayList();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    result.add(line);
                }
            }
            result.add(process.waitFor());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot run " + command, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted running " + command, e);
        }
        return result;
    }
}
