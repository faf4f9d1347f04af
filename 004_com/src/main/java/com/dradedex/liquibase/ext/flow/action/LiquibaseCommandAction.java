/*
 * Represents one Liquibase command step of a flow file and carries it through parsing, validation
 * and execution. fromAction builds an instance from the parsed action map, expanding variables
 * into the command args, global args and user metadata. validate and execute each register
 * temporary configuration providers that expose the flow's variables, global args and an optional
 * defaults file, then unregister them in a finally block. Both build a CommandScope through
 * createActionCommandScope, which resolves the command name against the registered commands and
 * turns cmdArgs into arguments, including list-style parameters and backtick shell commands.
 * During execution, output goes to a cached file stream when the output file is set through the
 * flow's global args, and otherwise to the results builder's stream.
 */
package com.dradedex.liquibase.ext.flow.action;

import com.dradedex.liquibase.ext.command.FlowCommandStep;
import com.dradedex.liquibase.ext.config.LiquibaseFlowConfiguration;
import com.dradedex.liquibase.ext.flow.file.FlowVariableExpander;
import com.dradedex.liquibase.ext.flow.provider.AbstractFlowGlobalArgsValueProvider;
import com.dradedex.liquibase.ext.flow.provider.ActionDefaultsFileValueProvider;
import com.dradedex.liquibase.ext.flow.provider.ActionGlobalArgsValueProvider;
import com.dradedex.liquibase.ext.integration.spring.SpringPropertiesForFlow;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import liquibase.Scope;
import liquibase.changelog.FastCheckService;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandFactory;
import liquibase.command.CommandResults;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.command.core.helpers.DatabaseChangelogCommandStep;
import liquibase.command.core.helpers.DbUrlConnectionArgumentsCommandStep;
import liquibase.configuration.AbstractMapConfigurationValueProvider;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.configuration.ProvidedValue;
import liquibase.configuration.core.EnvironmentValueProvider;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;
import liquibase.integration.commandline.LiquibaseCommandLineConfiguration;
import liquibase.resource.OpenOptions;
import liquibase.resource.PathHandlerFactory;
import liquibase.resource.Resource;
import liquibase.util.LogUtil;
import liquibase.util.ObjectUtil;
import liquibase.util.StringUtil;

import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Holder for the "action->command" portion of a flow file.
 */
@Setter
public class LiquibaseCommandAction extends Action {

    /**
     * A string cmdArg equal to this literal is skipped rather than passed on, so a flow file can
     * leave an argument unset explicitly.
     */
    public static final String NULL_STRING_VALUE = "null";

    /**
     * The command name as written in the flow file; getActualCommandName resolves it to a
     * registered definition before use.
     */
    private String command;
    private static final String CMD_ARGS = "cmdArgs";
    private static final String GLOBAL_ARGS = "globalArgs";
    /**
     * Scope key under which the running command's space-joined name is visible to code running
     * inside execute's child scope.
     */
    public static final String FLOW_CURRENT_COMMAND_NAME = "flowCurrentCommandName";

    /**
     * Values may be plain objects, strings, backtick-wrapped shell commands or a single list-style
     * placeholder; createActionCommandScope replaces this map with its expanded form.
     */
    private Map<String, Object> cmdArgs = new HashMap<>();
    private Map<String, Object> globalArgs = new HashMap<>();
    /**
     * Replaced by setParentVariables with a self-expanded copy, which feeds the two flow value
     * providers and the child scope in validate and execute.
     */
    private Map<String, Object> parentVariables = new HashMap<>();
    private static final Set<String[]> forbiddenCommandNames = Collections.emptySet();

    /**
     * Static and keyed by output file path, so every action in the same JVM that names the same
     * output file writes to one stream instead of opening the file again.
     */
    public static final Map<String, OutputStream> OPENED_OUTPUT_STREAMS = new HashMap<>();

    /**
     * Matched ignoring case against globalArgs keys during validation; any match is reported as an
     * error.
     */
    private static final String[] forbiddenGlobalArgs = new String[]{
            "CLASSPATH",
            "SEARCHPATH",
            "PROMPT_FOR_NON_LOCAL_DATABASE",
            "INCLUDE_SYSTEM_CLASSPATH",
            "LOG_LEVEL",
            "LOG_CHANNELS",
            "LOG_FILE",
            "SHOULD_RUN",
            "ARGUMENT_CONVERTER",
            "MONITOR_PERFORMANCE",
            "SHOW_BANNER"
    };

    @Override
    public String getType() {
        // Used by toString's short form, e.g. "'liquibase' update".
        return "liquibase";
    }

    @Override
    public String getCommand() {
        return command;
    }

    public Map<String, Object> getCmdArgs() {
        return cmdArgs;
    }

    public Map<String, Object> getGlobalArgs() {
        return globalArgs;
    }

    public Map<String, Object> getParentVariables() {
        return parentVariables;
    }

    public void setParentVariables(Map<String, Object> parentVariables) {
        // Expands the map against itself so that variables referring to other variables are
        // resolved before providers or scopes see them; because this setter is written by hand,
        // Lombok does not generate one for this field.
        this.parentVariables = FlowVariableExpander.expandVariables(parentVariables, parentVariables);
    }

    @Override
    public Action fromAction(Map<String, Object> actionMap, Map<String, Object> variables) {
        LiquibaseCommandAction liquibaseCommandAction = new LiquibaseCommandAction();
        // Variables are resolved among themselves first, so cmdArgs, userMetadata and globalArgs
        // are expanded against already-resolved values.
        Map<String, Object> expandedVariables = FlowVariableExpander.expandVariables(variables, variables, true);
        liquibaseCommandAction.setCommand((String) actionMap.get("command"));
        liquibaseCommandAction.setCmdArgs(
                FlowVariableExpander.expandVariables((Map<String, Object>) actionMap.get("cmdArgs"), expandedVariables, true)
        );

        final Map<String, Object> userMetadata = FlowVariableExpander
                .expandVariables((Map<String, Object>) actionMap.get("userMetadata"), expandedVariables);
        addUserMetadata(userMetadata, liquibaseCommandAction);

        // Shell commands in global args run here, at parse time, whereas backtick values in
        // cmdArgs run later in getArgValue when the command scope is built.
        final Map<String, Object> expandedGlobalArgs = FlowVariableExpander
                .execShellCommandsToExpand(FlowVariableExpander.expandVariables((Map<String, Object>) actionMap.get("globalArgs"), expandedVariables));

        liquibaseCommandAction.setGlobalArgs(expandedGlobalArgs);
        // The raw variables are passed, and the setter performs its own expansion.
        liquibaseCommandAction.setParentVariables(variables);
        return liquibaseCommandAction;
    }

    @Override
    public void execute(CommandResultsBuilder resultsBuilder) throws CommandExecutionException {
        Scope.getCurrentScope().getLog(LiquibaseCommandAction.class).info("Executing command '" + command + "'");
        // The scope is built before the flow providers are registered, so any configuration lookup
        // made while resolving list-style parameters sees only the configuration that is already
        // present.
        CommandScope actionCommandScope = createActionCommandScope(resultsBuilder);
        LiquibaseConfiguration liquibaseConfiguration = Scope.getCurrentScope().getSingleton(LiquibaseConfiguration.class);

        Logger liquibaseLogger = Logger.getLogger("liquibase");
        // Captured so the finally block can restore the level if the command changes the
        // "liquibase" logger.
        Level originalLogLevel = liquibaseLogger.getLevel();
        ActionGlobalArgsValueProvider flowValueProvider = new ActionGlobalArgsValueProvider(globalArgs);

        ActionDefaultsFileValueProvider actionDefaultsFileValueProvider = getActionDefaultsFileValueProvider(
                flowValueProvider);
        FlowLiquibasePropertyValueProvider flowLiquibasePropertyValueProvider = new FlowLiquibasePropertyValueProvider(getParentVariables());
        FlowEnvironmentValueProvider flowEnvironmentVariableValueProvider = new FlowEnvironmentValueProvider(getParentVariables());

        try {
            // Cleared before each action so that state cached by an earlier action in the same
            // flow is not reused.
            Scope.getCurrentScope().getSingleton(FastCheckService.class).clearCache();
            // All providers registered here are removed in the finally block, so one action's
            // settings never carry over into the next action or the surrounding run.
            liquibaseConfiguration.registerProvider(flowValueProvider);
            if (actionDefaultsFileValueProvider != null) {
                liquibaseConfiguration.registerProvider(actionDefaultsFileValueProvider);
            }
            liquibaseConfiguration.registerProvider(flowLiquibasePropertyValueProvider);
            liquibaseConfiguration.registerProvider(flowEnvironmentVariableValueProvider);

            // Must follow registration, because getOutputStream reads OUTPUT_FILE from the current
            // configuration, which contains the flow's global args only while flowValueProvider is
            // registered.
            handleOutputStream(resultsBuilder, actionCommandScope);

            Map<String,Object> scopedValues = new HashMap<>();
            scopedValues.put("flowFileInheritedVariables",getParentVariables());
            // Inherited variables are exposed both as a single map and as individual scope keys.
            scopedValues.putAll(getParentVariables());

            String commandName = StringUtil.join(actionCommandScope.getCommand().getName(), " ");
            scopedValues.put(FLOW_CURRENT_COMMAND_NAME, commandName);
            scopedValues.put("com.dradedex.liquibase.ext.command.skipValueProviderValidation", new AtomicBoolean(true));

            Scope.child(scopedValues, () -> {
                final CommandResults results = actionCommandScope.execute();

                // For command "update", the status code is stored under "statusCode:update" and
                // the full results under "UPDATE".
                if (resultsBuilder != null && results.getResult("statusCode") != null) {
                    resultsBuilder.addResult("statusCode:" + getCommand().toLowerCase(), results.getResult("statusCode"));
                }

                if (resultsBuilder != null) {
                    resultsBuilder.addResult(getCommand().toUpperCase(), results);
                }
            });
            Scope.getCurrentScope().getUI().sendMessage("Liquibase command '"+commandName+"' was executed successfully.");
        } catch (Exception e) {
            // Every failure, including validation errors raised by execute, reaches the caller as
            // a CommandExecutionException.
            throw new CommandExecutionException(e);
        } finally {
            flowValueProvider.removeHandler();
            liquibaseConfiguration.unregisterProvider(flowValueProvider);
            if (actionDefaultsFileValueProvider != null) {
                liquibaseConfiguration.unregisterProvider(actionDefaultsFileValueProvider);
            }
            liquibaseConfiguration.unregisterProvider(flowLiquibasePropertyValueProvider);
            liquibaseConfiguration.unregisterProvider(flowEnvironmentVariableValueProvider);
            liquibaseLogger.setLevel(originalLogLevel);

            // Resets MDC keys the command persisted, so they do not tag later log output.
            LogUtil.setPersistedMdcKeysToEmptyString();
        }
    }

    private ActionDefaultsFileValueProvider getActionDefaultsFileValueProvider(ActionGlobalArgsValueProvider flowValueProvider) throws CommandExecutionException {
        // Reads defaults-file only from this action's own global args, not from the whole
        // configuration, so a provider is created only when the flow file names a defaults file; a
        // missing key or a null value yields null.
        ProvidedValue defaultsFileProvidedValue = flowValueProvider.getProvidedValue(LiquibaseCommandLineConfiguration.DEFAULTS_FILE.getKey());
        if (defaultsFileProvidedValue == null) {
            return null;
        }

        Object defaultsFile = defaultsFileProvidedValue.getValue();
        try {
            if (defaultsFile == null) {
                return null;
            }

            // Resolved through PathHandlerFactory, so the path is looked up the same way as other
            // Liquibase resources.
            Resource resource = Scope.getCurrentScope().getSingleton(PathHandlerFactory.class).getResource((String) defaultsFile);

            // An IOException while opening the file is wrapped as a CommandExecutionException.
            return new ActionDefaultsFileValueProvider(resource.openInputStream(), "Defaults file specified in flow file");
        } catch (IOException e) {
            throw new CommandExecutionException(e);
        }
    }

    @Override
    public void validate(String flowFileArg) throws CommandExecutionException {
        // Problems with arguments are collected in a StringBuilder and thrown together, so the
        // user sees every unresolved or forbidden argument in one message.
        LiquibaseConfiguration liquibaseConfiguration = Scope.getCurrentScope().getSingleton(LiquibaseConfiguration.class);
        ActionDefaultsFileValueProvider actionDefaultsFileValueProvider = null;
        ActionGlobalArgsValueProvider flowValueProvider = null;
        FlowLiquibasePropertyValueProvider flowLiquibasePropertyValueProvider = null;
        FlowEnvironmentValueProvider flowEnvironmentVariableValueProvider = null;

        try {
            if (StringUtil.isEmpty(getCommand())) {
                throw new CommandValidationException("Command cannot be empty.");
            }

            StringBuilder builder = new StringBuilder();
            flowLiquibasePropertyValueProvider = new FlowLiquibasePropertyValueProvider(getParentVariables());
            flowEnvironmentVariableValueProvider = new FlowEnvironmentValueProvider(getParentVariables());

            // Registered before the global args are expanded, so expandListOfParameters can fall
            // back to a configuration lookup that includes the flow variables.
            liquibaseConfiguration.registerProvider(flowLiquibasePropertyValueProvider);
            liquibaseConfiguration.registerProvider(flowEnvironmentVariableValueProvider);
            if (globalArgs != null) {
                // Overwrites the field with the expanded map, so a later execute uses the
                // already-expanded globals.
                globalArgs = expandListOfParameters(globalArgs);
                checkForForbiddenGlobals(builder);
                flowValueProvider = new ActionGlobalArgsValueProvider(globalArgs);
                // Opened here so an unreadable defaults file fails validation, and so its values
                // take part in command validation.
                actionDefaultsFileValueProvider = getActionDefaultsFileValueProvider(flowValueProvider);
                if (actionDefaultsFileValueProvider != null) {
                    liquibaseConfiguration.registerProvider(actionDefaultsFileValueProvider);
                }
            }

            if (cmdArgs != null) {
                checkForUnexpandedVariables(cmdArgs, "command", builder);
            }
            if (globalArgs != null) {
                checkForUnexpandedVariables(globalArgs, "global", builder);
            }
            if (builder.length() > 0) {
                throw new CommandValidationException(builder.toString());
            }

            // A null builder means no output stream is set; this call also expands the cmdArgs
            // field in place.
            CommandScope commandScope = createActionCommandScope(null);
            checkForForbiddenCommand(commandScope);

            // Skipped when no flow file argument is given.
            checkForCircularReference(flowFileArg, commandScope);

            Map<String, Object> scopedValues = new HashMap<>();
            scopedValues.put("flowFileInheritedVariables", getParentVariables());

            try {
                // Runs in a child scope that carries the inherited variables, matching the scope
                // the command will see during execute.
                Scope.child(scopedValues, () -> {
                    commandScope.validate();
                });
            } catch (Exception e) {
                throw new CommandValidationException(e.getMessage(), e);
            }
        } finally {
            if (flowValueProvider != null) {
                // Here flowValueProvider is only read directly, never registered, so only its
                // handler is removed.
                flowValueProvider.removeHandler();
            }
            if (actionDefaultsFileValueProvider != null) {
                liquibaseConfiguration.unregisterProvider(actionDefaultsFileValueProvider);
            }
            if (flowLiquibasePropertyValueProvider != null) {
                liquibaseConfiguration.unregisterProvider(flowLiquibasePropertyValueProvider);
            }
            if (flowEnvironmentVariableValueProvider != null) {
                liquibaseConfiguration.unregisterProvider(flowEnvironmentVariableValueProvider);
            }
        }
    }

    private void checkForCircularReference(String flowFileArg, CommandScope commandScope)
            throws CommandValidationException {
        if (flowFileArg == null) {
            return;
        }
        // Only nested flow commands are checked, by exact string equality between the nested
        // flow-file argument and the current flow file.
        if (Arrays.equals(commandScope.getCommand().getName(), FlowCommandStep.COMMAND_NAME)) {
            String actionFlowFileArg = commandScope.getArgumentValue(FlowCommandStep.FLOW_FILE);
            if (flowFileArg.equals(actionFlowFileArg)) {
                throw new CommandValidationException("Circular references between flow files are not allowed.");
            }
        }
    }

    private void checkForForbiddenCommand(CommandScope commandScope) throws CommandValidationException {
        CommandDefinition forbiddenCommand = commandScope.getCommand();
        if (forbiddenCommandNames.contains(forbiddenCommand.getName())) {
            throw new CommandValidationException(
                    "Command " +
                            StringUtil.join(forbiddenCommand.getName(), " ") +
                            " is not allowed in flow files.");
        }
    }

    @Override
    public String toString() {
        // In verbose mode every field is dumped on separate lines; otherwise only the type and
        // command are printed.
        if (LiquibaseFlowConfiguration.FLOW_VERBOSE_TO_STRING.getCurrentValue()) {
            return ReflectionToStringBuilder.toString(this, ToStringStyle.MULTI_LINE_STYLE);
        } else {
            return String.format("'%s' %s", getType(), getCommand());
        }
    }

    /**
     * A stream from getOutputStream takes priority; with a null builder and no such stream, the
     * scope's output is left as createActionCommandScope set it.
     */
    private void handleOutputStream(CommandResultsBuilder resultsBuilder, CommandScope actionCommandScope){
        OutputStream outputStream;
        if((outputStream = getOutputStream(resultsBuilder)) != null){
            actionCommandScope.setOutput(outputStream);
        } else if(resultsBuilder != null) {
            actionCommandScope.setOutput(resultsBuilder.getOutputStream());
        }
    }
    /**
     * Any value containing both "${" and "}" counts as unresolved; for example,
     * "jdbc:${DB_HOST}/db" left as is by expansion is listed under its key. String.valueOf lets
     * non-string values, including null, be tested as text.
     */
    private void checkForUnexpandedVariables(Map<String, Object> args, String type, StringBuilder builder) {
        final Map<String, String> unexpandedVariables = new HashMap<>();
        args.forEach((k, v) -> {
            String value = String.valueOf(v);
            if (value.contains("${") && value.contains("}")) {
                unexpandedVariables.put(k, value);
            }
        });
        if (!unexpandedVariables.isEmpty()) {
            builder.append(System.lineSeparator());
            builder.append(String.format("The following %s arguments for the command '%s' were not resolved:%n", type, getCommand()));
            unexpandedVariables.forEach((k, v) -> builder.append(String.format("    %s : %s%n", k, v)));
        }
    }

    private void checkForForbiddenGlobals(StringBuilder builder) {
        final List<String> allThatMatched = new ArrayList<>();
        globalArgs.forEach((k, v) -> {
            // Comparison ignores case only, so the key "log_level" matches LOG_LEVEL.
            List<String> matched = Arrays.stream(forbiddenGlobalArgs).filter(forbidden -> forbidden.equalsIgnoreCase(k)).collect(Collectors.toList());
            allThatMatched.addAll(matched);
        });

        if (!allThatMatched.isEmpty()) {
            // Sends an empty message to the UI before the error is built.
            Scope.getCurrentScope().getUI().sendMessage("");

            String message = String.format("The following global arguments cannot be set within the flow file.%n" +
                    "They must be set in the flow command, such as 'liquibase --the-global-arg=<somevalue> flow'.");
            builder.append(System.lineSeparator());
            builder.append(message);
            builder.append(System.lineSeparator());

            for (String s : allThatMatched) {
                builder.append(String.format("    %s%n", s));
            }
        }
    }

    private OutputStream getOutputStream(CommandResultsBuilder resultsBuilder){
        // Only an output file that came from a flow global-args provider is opened here; if it
        // came from anywhere else, the results builder's stream is used.
        ProvidedValue providedValue = LiquibaseCommandLineConfiguration.OUTPUT_FILE.getCurrentConfiguredValue().getProvidedValue();
        if(providedValue.getProvider() instanceof AbstractFlowGlobalArgsValueProvider) {
            String outputFile = String.valueOf(providedValue.getValue());
            OutputStream outputStream = null;
            try {
                if (outputFile != null) {
                    // A second action naming the same path receives the cached stream instead of a
                    // newly opened one.
                    OutputStream cachedOutputStream = OPENED_OUTPUT_STREAMS.get(outputFile);
                    if(cachedOutputStream == null){
                        outputStream = Scope.getCurrentScope().getSingleton(PathHandlerFactory.class).openResourceOutputStream(outputFile, new OpenOptions().setCreateIfNeeded(true));
                        OPENED_OUTPUT_STREAMS.put(outputFile, outputStream);
                    } else {
                        return cachedOutputStream;
                    }
                }

            } catch (IOException e) {
                // On an IOException this returns null, and handleOutputStream then falls back to
                // the results builder's stream.
                return outputStream;
            }
            return outputStream;
        }


        if(resultsBuilder != null) {
            return resultsBuilder.getOutputStream();
        }
        return null;
    }

    private CommandScope createActionCommandScope(CommandResultsBuilder resultsBuilder) throws CommandExecutionException {
        // Throws a CommandExecutionException if no registered command matches, so both validate
        // and execute fail early on a misspelled command.
        String[] commandName = getActualCommandName(getCommand());

        CommandScope actionCommandScope = new CommandScope(commandName);
        if (cmdArgs != null) {
            // Expanded first, so a single list-style placeholder becomes real key/value arguments
            // before they are added.
            cmdArgs = expandListOfParameters(cmdArgs);

            for (Entry<String, Object> entry : cmdArgs.entrySet()) {
                Object argValue = getArgValue(actionCommandScope, entry);

                // Only non-empty strings reach the "null" check; empty strings and non-string
                // values fall through to the else branch and are added unchanged.
                if (argValue instanceof String && StringUtils.isNotEmpty((String) argValue)) {
                    // a non-empty "null" string means the argument is left unset
                    if (!argValue.equals(NULL_STRING_VALUE)) {
                        actionCommandScope.addArgumentValue(entry.getKey(), argValue);
                    }
                } else {
                    actionCommandScope.addArgumentValue(entry.getKey(), argValue);
                }
            }
        }

        // Applied after cmdArgs and only fills gaps, so explicit flow arguments always win over
        // Spring-supplied values.
        applySpringPropertiesIfPresent(actionCommandScope);

        // This is the default output; handleOutputStream in execute may replace it with a file
        // stream.
        if(resultsBuilder != null) {
            actionCommandScope.setOutput(resultsBuilder.getOutputStream());
        }
        return actionCommandScope;
    }

    private void applySpringPropertiesIfPresent(CommandScope actionCommandScope) {
        SpringPropertiesForFlow springProps = Scope.getCurrentScope().get(
                SpringPropertiesForFlow.SCOPE_KEY,
                SpringPropertiesForFlow.class);

        if (springProps == null) {
            return;
        }

        // Any of the four changelog spellings in cmdArgs counts as explicit and suppresses the
        // Spring changelog.
        if (!hasChangelogInCmdArgs() && springProps.getChangelogFile() != null) {
            actionCommandScope.addArgumentValue(
                    DatabaseChangelogCommandStep.CHANGELOG_FILE_ARG.getName(),
                    springProps.getChangelogFile());
        }

        // The presence of any one of url, username, user or password suppresses the Spring
        // database value, even when url itself is missing.
        if (!hasDatabaseCredentialsInCmdArgs() && springProps.getDatabase() != null) {
            actionCommandScope.addArgumentValue(
                    DbUrlConnectionArgumentsCommandStep.DATABASE_ARG.getName(),
                    springProps.getDatabase());
        }
    }

    private boolean hasChangelogInCmdArgs() {
        if (cmdArgs == null) {
            return false;
        }
        return cmdArgs.containsKey("changelogFile")
                || cmdArgs.containsKey("changelog-file")
                || cmdArgs.containsKey("changeLogFile")
                || cmdArgs.containsKey("change-log-file");
    }

    private boolean hasDatabaseCredentialsInCmdArgs() {
        if (cmdArgs == null) {
            return false;
        }
        return cmdArgs.containsKey("url")
                || cmdArgs.containsKey("username")
                || cmdArgs.containsKey("user")
                || cmdArgs.containsKey("password");
    }

    /**
     * Handles a map whose only key has no value as a placeholder for a comma-separated list. For
     * example, { "${ARGS}": null } with ARGS = "changelogFile=a.xml, url=jdbc:h2:mem:x" becomes {
     * changelogFile=a.xml, url=jdbc:h2:mem:x }.
     */
    private Map<String, Object> expandListOfParameters(Map<String, Object> map) throws CommandExecutionException {
        if (map.isEmpty()) {
            return map;
        }

        Entry<String, Object> firstEntry = map.entrySet().iterator().next();
        if (map.entrySet().size() == 1 && firstEntry.getValue() == null) {
            // Strips every "${" and "}" so that only the variable name remains for the lookup.
            String key = firstEntry.getKey().replace("${", "").replace("}", "");

            // Parent variables come first; their values are cast to String, so a non-string value
            // would fail here.
            String fromParent = (String) getParentVariables().get(key);
            if (fromParent == null) {
                // Falls back to the Liquibase configuration, which during validate also sees the
                // flow's own providers.
                fromParent = (String) Scope.getCurrentScope().getSingleton(LiquibaseConfiguration.class).getCurrentConfiguredValue(null, null, key).getValue();
            }

            if (fromParent == null) {
                throw new CommandExecutionException("No value supplied for variable '" + key + "'.");
            }
            map = convertStringToMap(key, fromParent);
        }
        return map;
    }

    private Map<String, Object> convertStringToMap(String key, String data) throws CommandExecutionException {
        Map<String, Object> map = new HashMap<>();
        // Values cannot contain commas, since tokens are split on them; the split limit of 2 keeps
        // any '=' inside a value, e.g. "url=jdbc:x?a=b" gives key url and value "jdbc:x?a=b".
        StringTokenizer tokenizer = new StringTokenizer(data, ",");
        while (tokenizer.hasMoreTokens()) {
            String[] keyValue = tokenizer.nextToken().split("=", 2);
            // A token with no '=' makes the whole value invalid; an empty string produces no
            // tokens and therefore an empty map.
            if (keyValue.length < 2) {
                throw new CommandExecutionException(String.format("The value for parameter '%s' is not formed correctly: '%s'", key, data));
            }
            map.put(keyValue[0].trim(), keyValue[1].trim());
        }
        return map;
    }

    /**
     * This method will attempt to identify the correct command out of the ones
     * that are registered with {@link CommandFactory}. The provided name is
     * converted to camel case if it isn't already in that format. On
     * success, this method will return the actual command name that should be
     * used to execute the command. It will throw a
     * {@link CommandExecutionException} if it does not find the command.
     *
     * @param command the command name to search for
     * @return the actual command name to use for execution
     * @throws CommandExecutionException on failure to find the command
     */
    public static String[] getActualCommandName(final String command) throws CommandExecutionException {
        CommandFactory commandFactory = Scope.getCurrentScope().getSingleton(CommandFactory.class);
        // The camel-cased name is split on spaces into parts, which are compared one by one with
        // each definition's name parts.
        String[] pipelineName = StringUtil.toCamelCase(command).split(" ");

        List<CommandDefinition> actualDef = commandFactory.getCommands(true).stream().filter(
                commandDefinition -> {
                    String[] commandDefNames = commandDefinition.getName();
                    boolean allNamePartsMatch = true;
                    // Every definition part must equal the input part at the same index, ignoring
                    // case, and a definition part beyond the end of the input fails the match.
                    // Extra input parts are never checked, so the input ["init","project"] matches
                    // both ["init","project"] and a definition named just ["init"].
                    for (int i = 0; i < commandDefNames.length; i++) {
                        String commandDefName = commandDefNames[i];
                        if (pipelineName.length > i) {
                            if (allNamePartsMatch) {
                                allNamePartsMatch = commandDefName.equalsIgnoreCase(pipelineName[i]);
                            }
                        } else {
                            allNamePartsMatch = false;
                        }
                    }
                    return allNamePartsMatch;
                }
        ).collect(Collectors.toList());

        if (actualDef.isEmpty()) {
            // Names beginning with "checks " get a dedicated message; every other miss reports the
            // parsed name parts.
            if (command.startsWith("checks ")) {
                throw new CommandExecutionException(
                    String.format("%n%s",
                        "The Liquibase Checks Extension 2.0.0 or higher is required to execute checks commands. Visit https://docs.ralvizo.com/pro-extensions to acquire the Checks Extension."
                ));
            } else {
                throw new CommandExecutionException("Unable to locate command "+Arrays.toString(pipelineName));
            }
        }
        // When several definitions match, the first one in the list returned by getCommands
        // decides which command runs.
        return actualDef.get(0).getName();
    }

    private Object getArgValue(CommandScope actionCommandScope, Entry<String, Object> entry) throws CommandExecutionException {
        // Non-string values are returned unchanged.
        if (!(entry.getValue() instanceof String)) {
            return entry.getValue();
        }

        String s;
        // A value wrapped in backticks is run as a shell command after every backtick is removed,
        // and the command's output replaces the value; for example, "`echo hi`" runs "echo hi".
        if ((s = ObjectUtil.convert(entry.getValue(), String.class)).startsWith("`") && s.endsWith("`")) {
            AtomicReference<String> reference = new AtomicReference<>(s);
            Map<String, Object> scopedValues = new HashMap<>();

            // pass interpreter from flow args into scope.
            scopedValues.put(FlowCommandStep.FLOW_SHELL_INTERPRETER.getName(), actionCommandScope.getArgumentValue(FlowCommandStep.FLOW_SHELL_INTERPRETER));

            try {
                Scope.child(scopedValues, () -> {
                    reference.set(FlowVariableExpander.shellExec(reference.get().replace("`", "")));
                });
            } catch (Exception e) {
                // A failed shell command aborts building the scope.
                throw new CommandExecutionException(e);
            }

            s = reference.get();
        }
        return s;
    }

    /**
     * Exposes the flow variables as a properties-style configuration source with precedence 250.
     */
    private static class FlowLiquibasePropertyValueProvider extends AbstractMapConfigurationValueProvider {
        private final Map<String, Object> variables;

        public FlowLiquibasePropertyValueProvider(Map<String, Object> variables) {
            this.variables = variables;
        }
        @Override
        public int getPrecedence() {
            return 250;
        }

        @Override
        protected Map<?, ?> getMap() {
            return variables;
        }

        @Override
        protected String getSourceDescription() {
            return "Variables provided through flow execution in liquibase.properties-style";
        }
    }

    /**
     * Reuses environment-variable key matching but reads the flow variables instead of the process
     * environment; at precedence 255 it outranks the properties-style view when both supply the
     * same setting.
     */
    private static class FlowEnvironmentValueProvider extends EnvironmentValueProvider {
        private final Map<String, Object> variables;

        public FlowEnvironmentValueProvider(Map<String, Object> variables) {
            this.variables = variables;
        }

        @Override
        public int getPrecedence() {
            return 255;
        }

        @Override
        protected Map<?, ?> getMap() {
            return variables;
        }

        @Override
        protected String getSourceDescription() {
            return "Variables provided through flow execution in environment variable-style";
        }
    }
}
