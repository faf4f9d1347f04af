/*
 * Implements the "flow" command, which runs the stages of a YAML flow file in order and then
 * always runs its end stage. validate() must run first: it runs the nested flow-validate command
 * and stores whether the file validated and the loaded flow file, and run() reads both. run()
 * registers a shared CommandResultsValueProvider, so each action's results can be looked up by
 * later actions. Each stage runs in a child scope with its own global-argument and stage value
 * providers, and removes them afterwards. Failures are turned into exit codes, MDC log entries and
 * rethrown CommandFailedExceptions.
 */
package com.dradedex.liquibase.ext.command;

import com.dradedex.liquibase.ext.flow.action.Action;
import com.dradedex.liquibase.ext.flow.action.FlowShellCommandAction;
import com.dradedex.liquibase.ext.flow.action.LiquibaseCommandAction;
import com.dradedex.liquibase.ext.flow.condition.Condition;
import com.dradedex.liquibase.ext.flow.condition.FlowStringUtil;
import com.dradedex.liquibase.ext.flow.file.FlowFile;
import com.dradedex.liquibase.ext.flow.file.FlowFileLoad;
import com.dradedex.liquibase.ext.flow.file.Stage;
import com.dradedex.liquibase.ext.flow.provider.CommandResultsValueProvider;
import com.dradedex.liquibase.ext.flow.provider.StageGlobalArgsValueProvider;
import com.dradedex.liquibase.ext.flow.provider.StageValueProvider;
import com.dradedex.liquibase.ext.logging.structured.mdc.customobjects.FlowFileRoot;
import com.dradedex.liquibase.ext.util.ProStringUtil;

import java.io.OutputStream;
import java.time.Instant;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedSet;

import liquibase.Scope;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandFailedException;
import liquibase.command.CommandResults;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.configuration.ConfigurationValueProvider;
import liquibase.configuration.ConfiguredValue;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;
import liquibase.logging.mdc.MdcObject;
import liquibase.util.CollectionUtil;
import liquibase.util.ExceptionUtil;
import liquibase.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.WordUtils;

/**
 * Instances carry state from validate() to run() through the validated and flowFileLoad fields, so
 * the same instance must receive both calls in that order.
 */
public class FlowCommandStep extends AbstractFlowCommand {

    public static final String[] COMMAND_NAME = {"flow"};

    /**
     * Argument definitions are built once in the static block below, from a single CommandBuilder
     * keyed by COMMAND_NAME.
     */
    public static final CommandArgumentDefinition<String> FLOW_FILE;
    public static final CommandArgumentDefinition<String> FLOW_INTEGRATION;
    public static final CommandArgumentDefinition<Boolean> FLOW_FILE_STRICT_PARSING;
    public static final CommandArgumentDefinition<String> FLOW_SHELL_INTERPRETER;
    public static final CommandArgumentDefinition<Boolean> FLOW_SHELL_KEEP_TEMP_FILES;
    public static final CommandArgumentDefinition<FlowFile> FLOW_FILE_DTO;

    public static final String DEFAULT_FLOW_FILE_NAME = "liquibase.flowfile.yaml";

    /**
     * Constant used to build a long string for info messages
     */
    public static final String BANNER = "******************************************************************************";
    /**
     * Result key that run() sets to 0 on every path that returns normally, including the early
     * returns for an unvalidated or missing flow file.
     */
    public static final String STATUS_CODE = "statusCode";
    /**
     * Value of the flowFileOutcome MDC entry: FAIL when a failed stage name is known, SUCCESS
     * otherwise.
     */
    public static final String FAIL = "Fail";
    public static final String SUCCESS = "Success";
    /**
     * Stays null until validate() stores the nested result; run() treats null the same as false
     * and does nothing.
     */
    private Boolean validated;
    /**
     * Holds the "flowFilePath" result of the nested validation. Its flowFile is what run()
     * executes, and addFlowInfoToMdc passes it into the FlowFileRoot log object.
     */
    private FlowFileLoad flowFileLoad;

    static {
        // add arguments to this command
        final CommandBuilder commandBuilder = new CommandBuilder(COMMAND_NAME);
        // Relative default, so without this argument the file is looked up in the current working
        // directory.
        FLOW_FILE = commandBuilder.argument("flowFile", String.class).defaultValue(DEFAULT_FLOW_FILE_NAME).description("The path to the configuration yaml file which contains one or more 'stages' of commands to be executed in a liquibase flow operation. Defaults to yaml file named \"" + DEFAULT_FLOW_FILE_NAME + "\" in the current working directory.").build();
        // Hidden from help output; identifies the caller and defaults to "cli".
        FLOW_INTEGRATION = commandBuilder.argument("flowIntegration", String.class).hidden().defaultValue("cli").description("Name of the integration that is executing flow").build();
        FLOW_FILE_STRICT_PARSING = commandBuilder.argument("flowFileStrictParsing", Boolean.class).defaultValue(Boolean.TRUE).description("Parse flow-file YAML to allow only Liquibase flow-file specific properties, indentations, and structure.").build();
        FLOW_SHELL_INTERPRETER = commandBuilder.argument("flowShellInterpreter", String.class).description("The default interpreter used to execute shell commands. EXAMPLES: bash, sh, cmd.").build();
        FLOW_SHELL_KEEP_TEMP_FILES = commandBuilder.argument("flowShellKeepTempFiles", Boolean.class).defaultValue(Boolean.FALSE).description("Do not delete temporary files created by the shell command execution").build();
        FLOW_FILE_DTO = commandBuilder.argument("flowFileDTO", FlowFile.class).description("An already loaded FlowFile object").hidden().build();
    }

    /**
     * The nested validation also loads the flow file, so run() never parses it again.
     */
    @Override
    public void validate(CommandScope commandScope) throws CommandValidationException {
        super.validate(commandScope);
        try {
            // The loop forwards only values the user actually configured, letting the nested
            // command apply its own defaults for the rest. Example: if flowFile was left at its
            // default, no flowFile value is added here.
            CommandScope commandScopeValidate = new CommandScope(FlowValidateCommandStep.COMMAND_NAME);
            for (Map.Entry<String, CommandArgumentDefinition<?>> argumentToCheck : commandScopeValidate.getCommand().getArguments().entrySet()) {
                ConfiguredValue<?> configuredValue = commandScope.getConfiguredValue(argumentToCheck.getValue());
                if (!configuredValue.wasDefaultValueUsed()) {
                    commandScopeValidate.addArgumentValue(argumentToCheck.getKey(), configuredValue.getValue());
                }
            }
            // The nested command reports through its results map, keyed "validated" and
            // "flowFilePath". A missing key casts to null, which makes run() return early.
            CommandResults commandResults = InternalCommandScopeValidationFilter.executeAsNested(commandScopeValidate);
            this.validated = (Boolean) commandResults.getResult("validated");
            this.flowFileLoad = (FlowFileLoad) commandResults.getResult("flowFilePath");
        } catch (CommandExecutionException e) {
            Scope.getCurrentScope().getLog(getClass()).severe("Error during validation", e);
            throw new CommandValidationException("Error during validation: " + e.getMessage());
        }
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) throws Exception {
        // Nothing is executed unless validation explicitly succeeded.
        if (this.validated == null || !this.validated) {
            resultsBuilder.addResult(STATUS_CODE, 0);
            return;
        }
        FlowFile flowFile = this.flowFileLoad != null ? this.flowFileLoad.flowFile : null;
        if (flowFile == null) {
            resultsBuilder.addResult(STATUS_CODE, 0);
            return;
        }
        final CommandScope commandScope = resultsBuilder.getCommandScope();
        final LinkedHashMap<String, Stage> stages = flowFile.getStages();
        // ISO-8601 UTC text from Instant.toString(). addFlowInfoToMdc logs it as flowStart.
        final String startTimeString = Instant.ofEpochMilli(new Date().getTime()).toString();
        int exitStatus = 0;
        CommandExecutionException commandExecutionException = null;
        // Set to each stage's name just before that stage runs, so when an exception is caught it
        // names the stage that was running.
        String failedStage = null;

        //Set up global userMetadata for all stages
        final Map<String, Object> flowUserMetadata = CollectionUtil.createIfNull(flowFile.getUserMetadata());
        // Flow-level metadata goes into the MDC only when the file declares some; stages and
        // actions later add their combined metadata.
        if (!flowUserMetadata.isEmpty()) {
            Scope.getCurrentScope().addMdcValue("userMetadata", flowUserMetadata);
        }

        LiquibaseConfiguration liquibaseConfiguration = Scope.getCurrentScope().getSingleton(LiquibaseConfiguration.class);
        ConfigurationValueProvider previousProvider = null;
        CommandResultsValueProvider flowResultsProvider = new CommandResultsValueProvider();
        Integer exitCode = null;
        String exitMessage = null;

        try {
            // Any provider already registered in place of this one is taken out and put back in
            // the finally block, so this run's results don't mix with earlier ones.
            previousProvider = liquibaseConfiguration.getProvider(flowResultsProvider);
            if (previousProvider != null) {
                liquibaseConfiguration.removeProvider(previousProvider);
            }
            liquibaseConfiguration.registerProvider(flowResultsProvider);
            if (stages != null && !stages.isEmpty()) {
                FlowFileLoad parentFlowFileLoad = this.flowFileLoad;
                // Stages run in the file's declaration order, because getStages() is a
                // LinkedHashMap.
                for (Map.Entry<String, Stage> stageMap : stages.entrySet()) {
                    failedStage = stageMap.getKey();
                    executeStage(stageMap.getValue(), failedStage, resultsBuilder, flowResultsProvider, flowFile);
                    // A non-null exitCode result means an action asked to end the flow. Example:
                    // exitCode 0 with message "done" gives "Exit code: 0 - done", breaks the loop
                    // and is printed after the end stage. Exit code 3 throws a
                    // CommandFailedException carrying 3, which the catch below handles.
                    exitCode = (Integer) resultsBuilder.getResult("exitCode");
                    if (exitCode != null) {
                        exitMessage = (String) resultsBuilder.getResult("exitMessage");
                        if (StringUtils.isNotEmpty(exitMessage)) {
                            exitMessage = "Exit code: " + exitCode + " - " + exitMessage;
                        } else {
                            exitMessage = "Exit code: " + exitCode;
                        }
                        if (exitCode != 0) {
                            throw new CommandFailedException(null, exitCode, exitMessage, true);
                        }
                        break;
                    }
                }
                // Puts back the load captured before the loop, so the MDC summary reports the
                // top-level flow file. This line is skipped when the loop throws.
                this.flowFileLoad = parentFlowFileLoad;
            } else {
                Scope.getCurrentScope().getUI().sendMessage("No stages found.");
            }
        } catch (CommandExecutionException e) {
            exitStatus = findExitCode(e);
            commandExecutionException = e;
            showExceptionMessageOnConsole(commandExecutionException);
            handleCommandExecutionException(flowFile, commandScope, stages, startTimeString, failedStage, false, e);
        } finally {
            try {
                // The end stage runs after success, after an early exit and after a failure. A
                // null end stage just prints an "Empty stage" banner. flowFile is known to be
                // non-null here.
                executeStage(flowFile.getEndStage(), "endStage", resultsBuilder, flowResultsProvider, flowFile);
            } catch (CommandExecutionException ce) {
                int commandExitCode = findExitCode(ce);
                // Decides which failure to report. Example: stages failed with code 2 and the end
                // stage with 1, so the end-stage error is only printed and the stage failure is
                // rethrown. With no earlier failure, or a higher end-stage code, the end-stage
                // exception wins. An exception thrown here replaces the one pending from the
                // catch.
                if (commandExitCode <= exitStatus && commandExecutionException != null) {
                    showExceptionMessageOnConsole(ce);
                } else {
                    commandExecutionException = ce;
                }
                handleCommandExecutionException(flowFile, commandScope, stages, startTimeString, failedStage, true, commandExecutionException);
            } finally {
                // Each stream opened by Liquibase command actions is closed separately, so one
                // failed close is logged and does not stop the others from closing.
                for (Map.Entry<String, OutputStream> entry : LiquibaseCommandAction.OPENED_OUTPUT_STREAMS.entrySet()) {
                    OutputStream outputStream = entry.getValue();
                    String file = entry.getKey();
                    try {
                        outputStream.close();
                    } catch (final Exception e) {
                        Scope.getCurrentScope().getLog(getClass()).warning("Failed to close output stream for file " + file, e);
                    }
                }
            }
            // Puts the configuration back as it was before run(): the shared results provider is
            // removed and any displaced provider is registered again.
            liquibaseConfiguration.unregisterProvider(flowResultsProvider);
            if (previousProvider != null) {
                liquibaseConfiguration.registerProvider(previousProvider);
            }
        }
        // Reached only when no exception escaped. failedStage is passed as null, so the outcome is
        // logged as SUCCESS.
        addFlowInfoToMdc(flowFile, commandScope, stages, startTimeString, null, null);
        //If we get here the flow succeeded
        resultsBuilder.addResult(STATUS_CODE, 0);
        // A zero exit code requested by an action is reported after the end stage. A non-zero code
        // has already been thrown.
        if (exitCode != null) {
            if (exitCode == 0 && exitMessage != null) {
                Scope.getCurrentScope().getUI().sendMessage(String.format("%s%n", exitMessage));
            }
        }
    }

    /**
     * The regex is greedy: it removes from the first "liquibase" + any character + "exception"
     * through the last ": ". Example: "liquibase.exception.DatabaseException: Table missing"
     * becomes "ERROR: Table missing". Null or empty messages print nothing.
     */
    private void showExceptionMessageOnConsole(CommandExecutionException commandExecutionException) {
        String message = commandExecutionException.getMessage();
        if (StringUtil.isNotEmpty(message)) {
            message = "ERROR: " + message.replaceAll("liquibase.exception.*: ", "");
            Scope.getCurrentScope().getUI().sendErrorMessage(message);
        }
    }

    /**
     * Walks the cause chain, starting with e itself, to the first CommandFailedException and
     * returns its exit code. Returns 0 when the chain has none.
     */
    private int findExitCode(CommandExecutionException e) {
        Exception exception = e;
        while (!(exception instanceof CommandFailedException) && exception != null) {
            exception = (Exception) exception.getCause();
        }
        if (exception != null) {
            return ((CommandFailedException) exception).getExitCode();
        }
        return 0;
    }

    /**
     * Always ends by throwing. It first logs the failure to the MDC with the stage name and
     * message, and logs the stack trace when ExceptionUtil allows it.
     */
    private void handleCommandExecutionException(FlowFile flowFile, CommandScope commandScope, LinkedHashMap<String, Stage> stages, String startTimeString, String failedStage, boolean modifyErroneousExceptionMessage, CommandExecutionException commandExecutionException) throws CommandExecutionException, CommandFailedException {
        addFlowInfoToMdc(flowFile, commandScope, stages, startTimeString, failedStage, commandExecutionException.getMessage());

        if (ExceptionUtil.showExceptionInLog(commandExecutionException)) {
            Scope.getCurrentScope().getLog(FlowCommandStep.class).warning("Exception occurred", commandExecutionException);
        }
        // Unlike findExitCode, this search skips the outer exception itself, so an outer
        // CommandFailedException with no such cause is rethrown unchanged by the else branch.
        CommandFailedException commandFailedException = findCommandFailedException(commandExecutionException);

        if (commandFailedException != null) {
            String message = commandFailedException.getMessage();
            // Used for end-stage failures. The reluctant "(.*?) command" pattern replaces every
            // "<text> command" run. Example: "Update command failed" becomes "Flow command
            // failed". The results and exit code are kept.
            if (modifyErroneousExceptionMessage) {
                //Replace the leading command name with "Flow command"
                message = message.replaceAll("(.*?) command", "Flow command");
                throw new CommandFailedException(commandFailedException.getResults(), commandFailedException.getExitCode(), message, true);
            } else {
                throw commandFailedException;
            }
        } else {
            throw commandExecutionException;
        }
    }

    /**
     * Returns the first CommandFailedException among the causes, not counting the starting
     * exception. Returns null for a null input or when none is found.
     */
    private CommandFailedException findCommandFailedException(Exception exception) {
        if (exception != null) {
            while (exception.getCause() != null) {
                Throwable cause = exception.getCause();
                if (cause instanceof CommandFailedException) {
                    return (CommandFailedException) cause;
                } else {
                    exception = (Exception) cause;
                }

            }
        }
        return null;
    }

    /**
     * With no stages, nothing is logged. Otherwise the MDC is cleared, so the summary carries only
     * flow-level values, which are then removed again when the try block ends.
     */
    private void addFlowInfoToMdc(FlowFile flowFile, CommandScope commandScope, LinkedHashMap<String, Stage> stages, String startTimeString, String failedStage, String errorMessage) {
        if (stages == null || stages.isEmpty()) {
            return;
        }
        String stopTimeString = Instant.ofEpochMilli(new Date().getTime()).toString();
        Scope.getCurrentScope().getMdcManager().clear();
        String flowFileConfigFilePath = commandScope.getConfiguredValue(FLOW_FILE).getValue();
        Stage endStage = flowFile.getEndStage();
        FlowFileRoot flowFileRoot = new FlowFileRoot(
                flowFileConfigFilePath,
                this.flowFileLoad,
                stages,
                endStage
        );

        // The MDC values stay attached only while the single info line is written. A null resource
        // from handleFlowFileError is allowed by try-with-resources and simply not closed.
        try (final MdcObject ignored1 = Scope.getCurrentScope().addMdcValue("flowStart", startTimeString);
             final MdcObject ignored2 = Scope.getCurrentScope().addMdcValue("flowFileRoot", flowFileRoot);
             final MdcObject ignored3 = Scope.getCurrentScope().addMdcValue("flowStop", stopTimeString);
             final MdcObject ignored4 = Scope.getCurrentScope().addMdcValue("flowFileOutcome", (failedStage != null ? FAIL : SUCCESS));
             final MdcObject ignored5 = handleFlowFileError(failedStage, errorMessage)
        ) {
            String message = "Flow command complete";
            Scope.getCurrentScope().getLog(getClass()).info(message);
        }
    }

    /**
     * Returns null on success. On failure it adds the failed stage name and the error message.
     */
    private MdcObject handleFlowFileError(String failedStage, String errorMessage) {
        if (failedStage == null) {
            return null;
        }
        Scope.getCurrentScope().addMdcValue("flowFileFailedStage", failedStage);
        return Scope.getCurrentScope().addMdcValue("flowFileFailedMessage", errorMessage);
    }

    /**
     * Runs the stage inside a child scope. A null stage, a stage with no actions, or a false
     * condition each print a banner and return before any provider is registered.
     */
    private void executeStage(Stage stage, String stageName, CommandResultsBuilder resultsBuilder, CommandResultsValueProvider flowResultsProvider, FlowFile flowFile) throws Exception {
        Scope.child(Collections.emptyMap(), () -> {
            if (stage == null) {
                Scope.getCurrentScope().getUI().sendMessage(createBanner("Empty stage '" + stageName + "' found"));
                return;
            }
            //Set up stage specific userMetadata for all actions
            Map<String, Object> stageUserMetadata = CollectionUtil.createIfNull(stage.getCombinedUserMetadata(flowFile.getUserMetadata()));
            if (!stageUserMetadata.isEmpty()) {
                Scope.getCurrentScope().addMdcValue("userMetadata", stageUserMetadata);
            }
            if (stage.getActions() == null || stage.getActions().isEmpty()) {
                Scope.getCurrentScope().getUI().sendMessage(createBanner("No actions found for Stage: " + stageName));
                return;
            } else if (stage.getCondition() != null && !stage.getCondition().evaluate()) {
                Scope.getCurrentScope().getUI().sendMessage(createBanner("Skipping stage: " + stageName + " because condition '" + stage.getCondition().getRawConditionText() + "' evaluated to false."));

                return;
            }
            LiquibaseConfiguration liquibaseConfiguration = Scope.getCurrentScope().getSingleton(LiquibaseConfiguration.class);
            StageGlobalArgsValueProvider globalArgsValueProvider = new StageGlobalArgsValueProvider(stage.getGlobalArgs());

            // The new provider gets a precedence above any stage provider already registered, so
            // its values win over outer ones.
            StageValueProvider stageValueProvider = getStageValueProvider(liquibaseConfiguration.getProviders());

            // Both providers last only for this stage; the finally block removes them even when an
            // action throws.
            try {
                liquibaseConfiguration.registerProvider(globalArgsValueProvider);
                liquibaseConfiguration.registerProvider(stageValueProvider);
                Scope.getCurrentScope().getUI().sendMessage(createBanner("Executing Stage: " + stageName));

                for (Action action : stage.getActions()) {
                    //Executes the action and sets the results for this action
                    runAction(resultsBuilder, action, stage, flowFile, stageValueProvider);
                    // An exitCode result stops the remaining actions. Otherwise the action's
                    // results are stored under its upper-cased command name for later lookups.
                    // Example: command "update" is stored under "UPDATE".
                    Integer exitCode = (Integer) resultsBuilder.getResult("exitCode");
                    if (exitCode == null) {
                        String actionName = action.getCommand().toUpperCase();
                        flowResultsProvider.addResults(actionName, (CommandResults) resultsBuilder.getResult(actionName));
                    } else {
                        break;
                    }
                }
            } finally {
                liquibaseConfiguration.unregisterProvider(globalArgsValueProvider);
                liquibaseConfiguration.unregisterProvider(stageValueProvider);
            }
        });
    }

    /**
     * Precedence is the highest existing StageValueProvider precedence plus one, or 252 when none
     * exists. Example: an existing 252 gives 253. Each new provider starts with exit code 0. The
     * parameter is the configuration's provider set.
     */
    private static StageValueProvider getStageValueProvider(SortedSet<ConfigurationValueProvider> liquibaseConfiguration) {
        StageValueProvider stageValueProvider;
        Integer savedPrecedence = liquibaseConfiguration.stream().filter(StageValueProvider.class::isInstance).map(ConfigurationValueProvider::getPrecedence).max(Comparator.naturalOrder()).orElse(251);
        stageValueProvider = new StageValueProvider(savedPrecedence + 1);
        stageValueProvider.addExitCode(0);
        return stageValueProvider;
    }

    /**
     * A false condition skips the action without changing its exit-code variable. A failure
     * records the exit code and either continues or is rethrown, depending on continueOnError.
     */
    protected void runAction(CommandResultsBuilder resultsBuilder, Action action, Stage stage, FlowFile flowFile, StageValueProvider stageValueProvider) throws CommandExecutionException {
        Condition condition = action.getCondition();
        String originalConditionText = null;
        if (condition != null) {
            // Takes the "FlowStringUtil." qualifier out of the condition text so console messages
            // show the condition as written by the user.
            originalConditionText = condition.getOriginalConditionText().replace(FlowStringUtil.class.getSimpleName() + ".", "");
            if (!condition.evaluate()) {
                String actionToString = action.toString();
                Scope.getCurrentScope().getUI().sendMessage(createBanner("Skipping action: " + actionToString + " because condition '" + originalConditionText + "' evaluated to false."));
                return;
            }
        }
        try {
            Scope.getCurrentScope().addMdcValue("liquibaseCommandName", "flow");
            CommandScope commandScope = resultsBuilder.getCommandScope();
            // Gives the child scope the configured flowShellInterpreter value under the argument's
            // name, so the action can read it from the scope.
            Map<String, Object> scopeValues = new HashMap<>();
            scopeValues.put(
                    FLOW_SHELL_INTERPRETER.getName(),
                    commandScope.getArgumentValue(FLOW_SHELL_INTERPRETER)
            );

            String finalOriginalConditionText = originalConditionText;
            // Runs the action in a child scope with action-level metadata combined from the flow,
            // the stage and the action.
            Scope.child(scopeValues, () -> {
                 //Set up action and stage specific userMetadata
                Map<String, Object> actionAndStageUserMetadata = CollectionUtil.createIfNull(action.getCombinedUserMetadata(
                        flowFile.getUserMetadata(),
                        stage.getUserMetadata()
                ));
                if (!actionAndStageUserMetadata.isEmpty()) {
                    Scope.getCurrentScope().addMdcValue("userMetadata", actionAndStageUserMetadata);
                }

                if (condition != null) {
                    final String conditionedMessage = String.format("Executing %s because condition '%s' evaluated to true.", action, finalOriginalConditionText);
                    Scope.getCurrentScope().getUI().sendMessage(createBanner(conditionedMessage));
                } else {
                    Scope.getCurrentScope().getUI().sendMessage(createBanner(String.format("Executing %s", action)));
                }
                // This will throw if an action fails
                action.execute(resultsBuilder);
                // After a successful action, its exit-code variable is set back to 0, so later
                // conditions see a success.
                Scope.getCurrentScope().getUI().sendMessage("");
                stageValueProvider.addExitCode(0);
            });
        } catch (Exception e) {
            addExitCodeToVariables(action, e, stageValueProvider);
            if (action.getContinueOnError()) {
                sendContinueOnErrorMessage(action, e);
            } else {
                throw new CommandExecutionException(e);
            }
        }
    }


    /**
     * The exit code comes from the shell return code for shell actions. Otherwise it comes from a
     * CommandFailedException in the cause chain, and is 1 when neither is available.
     */
    private void addExitCodeToVariables(Action action, Exception e, StageValueProvider stageValueProvider) {
        //add the liquibase command's exit code to our variables context
        if (action instanceof FlowShellCommandAction) {
            int exitCode = ((FlowShellCommandAction) action).getCommandReturnCode();
            stageValueProvider.addExitCode(exitCode);
        } else {
            CommandFailedException commandFailedException = findCommandFailedException(e);
            if (commandFailedException != null) {
                stageValueProvider.addExitCode(commandFailedException.getExitCode());
            } else {
                Scope.getCurrentScope().getLog(getClass()).warning("Could not determine action's exit code! Liquibase encountered an error so we are defaulting the exit code to '1'.");
                stageValueProvider.addExitCode(1);
            }
        }
    }

    /**
     * Reports the error with its exception but lets the stage go on to the next action; the blank
     * lines set it apart from other output.
     */
    private static void sendContinueOnErrorMessage(Action action, Exception e) {
        Scope.getCurrentScope().getUI().sendMessage("");
        final String message = String.format("Error executing %s! Continuing flow execution because continueOnError was set to true.", action);
        Scope.getCurrentScope().getUI().sendErrorMessage(message, e);
        Scope.getCurrentScope().getUI().sendMessage("");
    }

    /**
     * Prints the message between two BANNER lines with "* " margin lines; the message is wrapped
     * at 76 columns.
     */
    private String createBanner(String message) {
        return String.format("%s%n* %n* %s%n* %n%s%n", BANNER, WordUtils.wrap(message, 76), BANNER);
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        super.adjustCommandDefinition(commandDefinition);
        // The short description is marked by ProStringUtil.markWithPro.
        commandDefinition.setShortDescription(ProStringUtil.markWithPro("Run a series of commands contained in one or more stages, as configured in a liquibase flow-file."));
    }
}
