package com.dradedex.liquibase.ext.command;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import liquibase.Scope;
import liquibase.command.CommandResults;
import liquibase.command.CommandScope;
import liquibase.command.CommandScopeValidationFilter;
import liquibase.exception.CommandExecutionException;

public class InternalCommandScopeValidationFilter implements CommandScopeValidationFilter {
    public final static String SKIP_VALUE_PROVIDER_VALIDATION_KEY = "com.dradedex.liquibase.ext.command.skipValueProviderValidation";

    @Override
    public boolean skipValueProviderValidation(CommandScope commandScope) {
        // Reads the flag from the current Scope, so it is set only inside a Scope.child created by
        // executeAsNested or another caller using this key; absent outside such a child.
        AtomicBoolean skipValueProviderValidation = Scope.getCurrentScope().get(SKIP_VALUE_PROVIDER_VALIDATION_KEY, AtomicBoolean.class);
        // A missing flag or one holding false both mean validation runs.
        if (skipValueProviderValidation != null && skipValueProviderValidation.get()) {
            return true;
        }
        return false;
    }

    /**
     * Executes a CommandScope in a child Scope with a flag set that makes this filter skip ValueProvider validation.
     *
     * @param nestedScope the command scope to execute
     * @return The results from the commandScope
     * @throws CommandExecutionException if the command fails; other checked exceptions are wrapped in it
     */
    public static CommandResults executeAsNested(CommandScope nestedScope) throws CommandExecutionException {
        try {
            return Scope.child(Collections.singletonMap(
                    SKIP_VALUE_PROVIDER_VALIDATION_KEY, new AtomicBoolean(true)
            ), nestedScope::execute);
        } catch (CommandExecutionException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is wrapped to fit this method's signature.
            throw new CommandExecutionException(e);
        }
    }
}
