/*
 * A helper step that reads the rollbackOnError argument, false by default, and publishes its value
 * as a dependency keyed by this class. Later steps in the same command can then read the flag from
 * the scope without defining the argument themselves.
 */
package com.dradedex.liquibase.ext.command.helpers;

import java.util.Collections;
import java.util.List;

import liquibase.command.core.helpers.AbstractHelperCommandStep;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;

/**
 * Provides the rollback-on-error flag to the steps that depend on it.
 */
public class RollbackOnErrorArgument extends AbstractHelperCommandStep {

    protected static final String[] COMMAND_NAME = {"rollbackOnErrorArgument"};

    public static final CommandArgumentDefinition<Boolean> ROLLBACK_ON_ERROR_ARG;

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        ROLLBACK_ON_ERROR_ARG = builder.argument("rollbackOnError", Boolean.class).defaultValue(false)
                .description("Roll back the changesets of a deployment when one of them fails").build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public List<Class<?>> providedDependencies() {
        // The class itself is the dependency key, the same key that run uses when it provides the
        // value.
        return Collections.singletonList(RollbackOnErrorArgument.class);
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) throws Exception {
        CommandScope commandScope = resultsBuilder.getCommandScope();
        // The value provided under this key is the Boolean flag, not an instance of this class.
        commandScope.provideDependency(RollbackOnErrorArgument.class, commandScope.getArgumentValue(ROLLBACK_ON_ERROR_ARG));
    }
}
