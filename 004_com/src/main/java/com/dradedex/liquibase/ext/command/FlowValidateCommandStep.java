/*
 * Validates a flow file without running it. If an already loaded flow file object is passed it is
 * used; otherwise the file is loaded from its path. Each action of every named stage and of the
 * end stage is then asked to validate itself. Failures are collected instead of being thrown one
 * by one, so a single exception lists them all; on success the step sends a message and adds two
 * results.
 */
package com.dradedex.liquibase.ext.command;

import com.dradedex.liquibase.ext.flow.action.Action;
import com.dradedex.liquibase.ext.flow.file.FlowFile;
import com.dradedex.liquibase.ext.flow.file.FlowFileLoad;
import com.dradedex.liquibase.ext.flow.file.Stage;
import com.dradedex.liquibase.ext.util.ProStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liquibase.Scope;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.exception.CommandExecutionException;
import liquibase.exception.CommandValidationException;

/**
 * "flow validate": loads a flow file and validates each of its actions without running them.
 * Results: "validated" (Boolean) and "flowFilePath" (the {@link FlowFileLoad}).
 */
public class FlowValidateCommandStep extends AbstractFlowCommand {

    public static final String[] COMMAND_NAME = {"flow", "validate"};

    public static final CommandArgumentDefinition<String> FLOW_FILE;
    public static final CommandArgumentDefinition<Boolean> FLOW_FILE_STRICT_PARSING;
    public static final CommandArgumentDefinition<FlowFile> FLOW_FILE_DTO;

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        // The default file name comes from FlowCommandStep, so both commands look for the same
        // file when none is given.
        FLOW_FILE = builder.argument("flowFile", String.class).defaultValue(FlowCommandStep.DEFAULT_FLOW_FILE_NAME)
                .description("The path to the flow file to validate.").build();
        // Strict parsing is on unless the caller turns it off.
        FLOW_FILE_STRICT_PARSING = builder.argument("flowFileStrictParsing", Boolean.class).defaultValue(Boolean.TRUE)
                .description("Allow only flow-file specific properties and structure.").build();
        // A hidden argument through which a caller can hand over an already parsed FlowFile, which
        // skips file loading.
        FLOW_FILE_DTO = builder.argument("flowFileDTO", FlowFile.class).hidden()
                .description("An already loaded FlowFile object").build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) throws Exception {
        CommandScope commandScope = resultsBuilder.getCommandScope();
        String flowFilePath = commandScope.getArgumentValue(FLOW_FILE);
        FlowFile dto = commandScope.getArgumentValue(FLOW_FILE_DTO);
        // When a DTO is given, the path only labels it and the strict-parsing flag is not read.
        FlowFileLoad load = dto != null ? new FlowFileLoad(flowFilePath, dto)
                : loadFlowFile(flowFilePath, commandScope.getArgumentValue(FLOW_FILE_STRICT_PARSING));

        List<String> errors = new ArrayList<>();
        for (Map.Entry<String, Stage> stage : load.flowFile.getStages().entrySet()) {
            validateStage(stage.getKey(), stage.getValue(), flowFilePath, errors);
        }
        // The end stage is checked after the named stages under the label endStage; validateStage
        // skips it when it is null.
        validateStage("endStage", load.flowFile.getEndStage(), flowFilePath, errors);
        if (!errors.isEmpty()) {
            // Each collected error follows the header on its own line, in the form Stage 'name',
            // action X: message.
            throw new CommandValidationException("Flow file '" + flowFilePath + "' is not valid:" + System.lineSeparator()
                    + String.join(System.lineSeparator(), errors));
        }
        Scope.getCurrentScope().getUI().sendMessage("Flow file '" + flowFilePath + "' is valid.");
        resultsBuilder.addResult("validated", Boolean.TRUE);
        // The result named flowFilePath holds the FlowFileLoad object, not the path string.
        resultsBuilder.addResult("flowFilePath", load);
    }

    private void validateStage(String name, Stage stage, String flowFilePath, List<String> errors) {
        if (stage == null) {
            return;
        }
        for (Action action : stage.getActions()) {
            try {
                action.validate(flowFilePath);
            } catch (CommandExecutionException e) {
                errors.add("Stage '" + name + "', action " + action + ": " + e.getMessage());
            }
        }
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        super.adjustCommandDefinition(commandDefinition);
        commandDefinition.setShortDescription(ProStringUtil.markWithPro("Validate a flow file without running it."));
    }
}
