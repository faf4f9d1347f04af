/*
 * Expands flow-file value maps in two separate passes: ${NAME} in string values is filled from a
 * variables map and, optionally, from the current Liquibase configuration, and a value wrapped
 * whole in backticks is replaced by its command output. Both map passes build a new LinkedHashMap
 * in the input's key order and pass non-string values through unchanged. shellExec reads its
 * interpreter from the current Scope, builds the command line with interpreterCommand and collects
 * the output with readAll. Nothing is kept between calls.
 */
package com.dradedex.liquibase.ext.flow.file;

import com.dradedex.liquibase.ext.command.FlowCommandStep;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import liquibase.Scope;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.exception.UnexpectedLiquibaseException;

/**
 * Replaces ${NAME} references in flow-file values and runs `backtick` shell expansions.
 */
public class FlowVariableExpander {

    /**
     * Captures the text between "${" and the next "}", so "jdbc:${HOST}:${PORT}" yields HOST and
     * PORT; each name is trimmed before lookup, so "${ HOST }" also finds HOST.
     */
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)}");

    private FlowVariableExpander() {
    }

    public static Map<String, Object> expandVariables(Map<String, Object> map, Map<String, Object> variables) {
        return expandVariables(map, variables, false);
    }

    /**
     * Returns a copy of the map with ${NAME} in its string values replaced from the variables and,
     * with lookupConfiguration, from the Liquibase configuration (properties, environment). Unknown
     * names stay as written. A null map gives null.
     */
    public static Map<String, Object> expandVariables(Map<String, Object> map, Map<String, Object> variables, boolean lookupConfiguration) {
        if (map == null) {
            return null;
        }
        Map<String, Object> expanded = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                value = expandString((String) value, variables, lookupConfiguration);
            }
            expanded.put(entry.getKey(), value);
        }
        return expanded;
    }

    public static String expandString(String text, Map<String, Object> variables, boolean lookupConfiguration) {
        if (text == null || !text.contains("${")) {
            return text;
        }
        Matcher matcher = VARIABLE.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            String name = matcher.group(1).trim();
            // A null variables map counts as empty, and a name present in it wins over any
            // configured value.
            Object value = variables == null ? null : variables.get(name);
            if (value == null && lookupConfiguration) {
                value = Scope.getCurrentScope().getSingleton(LiquibaseConfiguration.class)
                        .getCurrentConfiguredValue(null, null, name).getValue();
            }
            // quoteReplacement keeps "$" and "\" in the value literal, since appendReplacement
            // would otherwise read them as group references. With no value the whole match goes
            // back in, so {PORT=5432} turns "p=${PORT} ${X}" into "p=5432 ${X}".
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : String.valueOf(value)));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Replaces each value written in backticks by the output of running it as a shell command.
     */
    public static Map<String, Object> execShellCommandsToExpand(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Map<String, Object> expanded = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // The whole value must be wrapped: "`echo hi`" runs "echo hi", while "a `b`" stays as
            // text. The length check keeps a lone "`" from counting as both ends.
            if (value instanceof String && ((String) value).length() > 1 && ((String) value).startsWith("`") && ((String) value).endsWith("`")) {
                value = shellExec(((String) value).substring(1, ((String) value).length() - 1));
            }
            expanded.put(entry.getKey(), value);
        }
        return expanded;
    }

    /**
     * Runs the command with the flow's shell interpreter and returns its trimmed standard output; a
     * non-zero exit fails.
     */
    public static String shellExec(String command) {
        List<String> commandLine = interpreterCommand(Scope.getCurrentScope().get(FlowCommandStep.FLOW_SHELL_INTERPRETER.getName(), String.class));
        commandLine.add(command);
        try {
            // Merging stderr into stdout leaves one stream to drain. Reading that stream to its
            // end before waitFor keeps a child with much output from blocking on a full pipe.
            Process process = new ProcessBuilder(commandLine).redirectErrorStream(true).start();
            String output = readAll(process.getInputStream());
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                throw new UnexpectedLiquibaseException("Shell command '" + command + "' exited with code " + exitCode + ": " + output.trim());
            }
            // Trimming drops the trailing newline, so echo's "hi\n" becomes "hi".
            return output.trim();
        } catch (IOException e) {
            throw new UnexpectedLiquibaseException("Unable to run shell command '" + command + "': " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new UnexpectedLiquibaseException(e);
        }
    }

    /**
     * The interpreter and the option that makes it run one command string: "sh -c" by default,
     * "cmd /c" on Windows.
     */
    public static List<String> interpreterCommand(String interpreter) {
        List<String> commandLine = new ArrayList<>();
        // A null or blank interpreter falls back to cmd when os.name starts with "windows" in any
        // case, and to sh otherwise.
        if (interpreter == null || interpreter.trim().isEmpty()) {
            interpreter = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows") ? "cmd" : "sh";
        }
        commandLine.add(interpreter.trim());
        String name = interpreter.trim().toLowerCase(Locale.ROOT);
        // Picks the option from the lower-cased name: "cmd" or a name ending in "cmd.exe" gets /c,
        // a name containing "powershell" or starting with "pwsh" gets -Command, and any other
        // name, such as bash, gets -c.
        commandLine.add(name.equals("cmd") || name.endsWith("cmd.exe") ? "/c" : (name.contains("powershell") || name.startsWith("pwsh") ? "-Command" : "-c"));
        return commandLine;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
