/*
 * Runs a flow 'shell' action. The command text is written to a temporary file, which goes to the
 * action's interpreter or, if it has none, to the flow-wide interpreter from the current scope.
 * Output and error output are merged, read in full and sent to the UI as one message before the
 * exit code is checked. Afterwards the script is deleted, unless the command's keep-temp-files
 * argument is true, in which case its location is logged.
 */
package com.dradedex.liquibase.ext.flow.action;

import com.dradedex.liquibase.ext.command.FlowCommandStep;
import com.dradedex.liquibase.ext.flow.file.FlowVariableExpander;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import liquibase.Scope;
import liquibase.command.CommandResultsBuilder;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;
import liquibase.util.StringUtil;

/**
 * A "shell" action: runs its command through a temporary script with the flow's interpreter. An
 * action that gives exitCode ends the flow after it ran (a non-zero code fails it).
 */
public class FlowShellCommandAction extends Action {

    private String command;
    private String interpreter;
    private Integer exitCode;
    private String exitMessage;
    private int commandReturnCode;

    @Override
    public String getType() {
        return "shell";
    }

    @Override
    public String getCommand() {
        return command;
    }

    public int getCommandReturnCode() {
        return commandReturnCode;
    }

    @Override
    public Action fromAction(Map<String, Object> actionMap, Map<String, Object> variables) {
        FlowShellCommandAction action = new FlowShellCommandAction();
        Map<String, Object> expanded = FlowVariableExpander.expandVariables(actionMap, variables, true);
        // Values are read from the map after ${...} expansion; the command is turned into text, so
        // a number in the YAML still gives a command.
        action.command = expanded.get("command") == null ? null : String.valueOf(expanded.get("command"));
        action.interpreter = (String) expanded.get("interpreter");
        // exitCode may come as a number or as text: ' 3 ' becomes 3, while text that is no integer
        // makes Integer.valueOf throw NumberFormatException.
        action.exitCode = expanded.get("exitCode") == null ? null : Integer.valueOf(String.valueOf(expanded.get("exitCode")).trim());
        action.exitMessage = (String) expanded.get("exitMessage");
        // User metadata is expanded from the raw action map with the two-argument expander.
        addUserMetadata(FlowVariableExpander.expandVariables((Map<String, Object>) actionMap.get("userMetadata"), variables), action);
        return action;
    }

    @Override
    public void validate(String flowFileArg) throws CommandExecutionException {
        if (StringUtil.isEmpty(command)) {
            throw new CommandValidationException("Command cannot be empty.");
        }
    }

    @Override
    public void execute(CommandResultsBuilder resultsBuilder) throws CommandExecutionException {
        String shell = interpreter != null ? interpreter : Scope.getCurrentScope().get(FlowCommandStep.FLOW_SHELL_INTERPRETER.getName(), String.class);
        // Boolean.TRUE.equals treats an unset argument (null) as false.
        boolean keepTempFiles = Boolean.TRUE.equals(resultsBuilder.getCommandScope().getArgumentValue(FlowCommandStep.FLOW_SHELL_KEEP_TEMP_FILES));
        File script = null;
        try {
            script = File.createTempFile("liquibase-flow-", ".script");
            Files.write(script.toPath(), command.getBytes(StandardCharsets.UTF_8));
            List<String> commandLine = FlowVariableExpander.interpreterCommand(shell);
            // the interpreter runs the script file instead of a command string
            commandLine.remove(commandLine.size() - 1);
            // A cmd interpreter gets /c before the script path, which makes it run the file and
            // exit.
            if (commandLine.get(0).toLowerCase().startsWith("cmd")) {
                commandLine.add("/c");
            }
            commandLine.add(script.getAbsolutePath());
            Process process = new ProcessBuilder(commandLine).redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Reading all output before waitFor keeps the child from blocking on a full pipe.
            process.getInputStream().transferTo(output);
            commandReturnCode = process.waitFor();
            String text = output.toString(StandardCharsets.UTF_8);
            Scope.getCurrentScope().getUI().sendMessage(text);
            // This exception is not caught below, so the finally block still handles the script,
            // and getCommandReturnCode still reports the code.
            if (commandReturnCode != 0) {
                throw new CommandExecutionException("Shell command '" + command + "' exited with code " + commandReturnCode);
            }
            // Reached only after a zero return code, so a failed command never reports the
            // configured exit code.
            if (exitCode != null) {
                resultsBuilder.addResult("exitCode", exitCode);
                resultsBuilder.addResult("exitMessage", exitMessage);
            }
        } catch (IOException e) {
            // An I/O failure while creating the file, writing it or starting the process leaves no
            // process code, so it is recorded as 1.
            commandReturnCode = 1;
            throw new CommandExecutionException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CommandExecutionException(e);
        } finally {
            if (script != null) {
                if (keepTempFiles) {
                    Scope.getCurrentScope().getLog(getClass()).info("Shell script kept at " + script.getAbsolutePath());
                } else {
                    script.delete();
                }
            }
        }
    }

    @Override
    public String toString() {
        return String.format("'%s' %s", getType(), getCommand());
    }
}
