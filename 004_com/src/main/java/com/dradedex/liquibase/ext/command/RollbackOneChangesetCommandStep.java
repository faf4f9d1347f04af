/*
 * Implements an internal command that rolls back a single deployed changeset. It finds the
 * changeset in the changelog of a Liquibase object passed as a hidden argument, runs its rollback
 * against the database dependency, removes its ran record and commits. The rolled-back changeset
 * is then reported to the MDC log unless that is turned off, to the UI, and as the command result.
 */
package com.dradedex.liquibase.ext.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import liquibase.Liquibase;
import liquibase.Scope;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.command.AbstractCommandStep;
import liquibase.command.CommandArgumentDefinition;
import liquibase.command.CommandBuilder;
import liquibase.command.CommandDefinition;
import liquibase.command.CommandResultsBuilder;
import liquibase.command.CommandScope;
import liquibase.database.Database;
import liquibase.exception.CommandExecutionException;
import liquibase.logging.mdc.customobjects.ChangesetsRolledback;

/**
 * Rolls back one deployed changeset, found by id, author and path in the changelog of the given
 * Liquibase, and removes it from the changelog table. Result: "processedChangesets".
 */
public class RollbackOneChangesetCommandStep extends AbstractCommandStep {

    public static final String[] COMMAND_NAME = {"rollbackOneChangeset"};

    public static final CommandArgumentDefinition<Liquibase> LIQUIBASE_ARG;
    public static final CommandArgumentDefinition<String> CHANGE_SET_ID;
    public static final CommandArgumentDefinition<String> CHANGE_SET_AUTHOR;
    public static final CommandArgumentDefinition<String> CHANGE_SET_PATH;
    public static final CommandArgumentDefinition<Boolean> FORCE;
    public static final CommandArgumentDefinition<Boolean> SHOULD_LOG_MDC_CHANGESETS_ROLLED_BACK;

    static {
        CommandBuilder builder = new CommandBuilder(COMMAND_NAME);
        // Required but hidden, so the Liquibase object must be supplied by the calling code rather
        // than typed by a user.
        LIQUIBASE_ARG = builder.argument("liquibase", Liquibase.class).required().hidden().build();
        CHANGE_SET_ID = builder.argument("changeSetId", String.class).required().description("Id of the changeset").build();
        CHANGE_SET_AUTHOR = builder.argument("changeSetAuthor", String.class).required().description("Author of the changeset").build();
        CHANGE_SET_PATH = builder.argument("changeSetPath", String.class).required().description("Path of the changeset's changelog").build();
        FORCE = builder.argument("force", Boolean.class).defaultValue(false).description("Roll back without asking").build();
        SHOULD_LOG_MDC_CHANGESETS_ROLLED_BACK = builder.argument("shouldLogMdcChangesetsRolledBack", Boolean.class)
                .defaultValue(true).hidden().build();
    }

    @Override
    public String[][] defineCommandNames() {
        return new String[][]{COMMAND_NAME};
    }

    @Override
    public List<Class<?>> requiredDependencies() {
        // Declaring Database here makes the command framework run a step that provides it before
        // this one, so getDependency below has a value.
        return Collections.singletonList(Database.class);
    }

    @Override
    public void adjustCommandDefinition(CommandDefinition commandDefinition) {
        super.adjustCommandDefinition(commandDefinition);
        // Marked internal, so the command is kept out of the user-facing command set.
        commandDefinition.setInternal(true);
    }

    @Override
    public void run(CommandResultsBuilder resultsBuilder) throws Exception {
        CommandScope commandScope = resultsBuilder.getCommandScope();
        Database database = (Database) commandScope.getDependency(Database.class);
        DatabaseChangeLog changeLog = commandScope.getArgumentValue(LIQUIBASE_ARG).getDatabaseChangeLog();
        String id = commandScope.getArgumentValue(CHANGE_SET_ID);
        String author = commandScope.getArgumentValue(CHANGE_SET_AUTHOR);
        String path = commandScope.getArgumentValue(CHANGE_SET_PATH);

        // The lookup takes path, author and id in that order, while the error message prints them
        // as path::id::author.
        ChangeSet changeSet = changeLog.getChangeSet(path, author, id);
        if (changeSet == null) {
            throw new CommandExecutionException(String.format("Changeset %s::%s::%s was not found in the changelog.", path, id, author));
        }
        // The steps run in order: rollback first, then removal of the ran record, then commit. If
        // rollback throws, the changeset stays recorded as ran and nothing is committed.
        changeSet.rollback(database);
        database.removeRanStatus(changeSet);
        database.commit();

        List<ChangeSet> processed = new ArrayList<>();
        processed.add(changeSet);
        // Boolean.TRUE.equals treats a null value as false; the argument's default is true.
        if (Boolean.TRUE.equals(commandScope.getArgumentValue(SHOULD_LOG_MDC_CHANGESETS_ROLLED_BACK))) {
            Scope.getCurrentScope().addMdcValue("changesetsRolledback", ChangesetsRolledback.fromChangesetList(processed));
        }
        Scope.getCurrentScope().getUI().sendMessage("Rolled back changeset " + changeSet);
        // The result is a list holding just this one changeset, the same list that was passed to
        // the MDC value.
        resultsBuilder.addResult("processedChangesets", processed);
    }
}
