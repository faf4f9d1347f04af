/*
 * Checks two ways options can be given outside their usual place. First, the CommandLineDecorator
 * instances that ServiceLoader finds let an option declared on the root command be matched after
 * the subcommand. Second, an environment-variable recognizer and value provider map short
 * LIQUIBASE_ names onto command arguments.
 */
package com.dradedex.liquibase.ext.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradedex.liquibase.ext.configuration.ProCrossPositionEnvValueProvider;
import com.dradedex.liquibase.ext.configuration.ProCrossPositionEnvVarRecognizer;

import java.util.ServiceLoader;

import liquibase.configuration.ProvidedValue;
import liquibase.integration.commandline.CommandLineDecorator;

import org.junit.jupiter.api.Test;

import picocli.CommandLine;
import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.Model.OptionSpec;

class ProCrossPositionDecoratorTest {

    @Test
    void globalOptionIsAcceptedAfterTheSubcommand() {
        // update declares only --changelog-file and the root only --url, so --url after "update"
        // is not one of the subcommand's own options.
        CommandSpec update = CommandSpec.create().name("update")
                .addOption(OptionSpec.builder("--changelog-file").type(String.class).build());
        CommandSpec root = CommandSpec.create()
                .addOption(OptionSpec.builder("--url").type(String.class).build());
        CommandLine commandLine = new CommandLine(root);
        commandLine.addSubcommand("update", new CommandLine(update));
        String[] args = {"update", "--changelog-file=c.xml", "--url=jdbc:h2:mem:x"};

        // what a Liquibase command line with the decorator hook does before parsing
        for (CommandLineDecorator decorator : ServiceLoader.load(CommandLineDecorator.class)) {
            // decorate runs before prepareForArgs, and both run before parseArgs. If ServiceLoader
            // finds no decorator the loop does nothing and the assertions below fail.
            decorator.decorate(commandLine);
            decorator.prepareForArgs(commandLine, args);
        }

        CommandLine.ParseResult result = commandLine.parseArgs(args);
        // The value is read from the subcommand's parse result, which shows that --url was
        // accepted as an option of update.
        assertEquals("jdbc:h2:mem:x", result.subcommand().matchedOptionValue("--url", null));
        assertEquals("c.xml", result.subcommand().matchedOptionValue("--changelog-file", null));
    }

    @Test
    void shortEnvironmentVariablesNameCommandArguments() {
        ProCrossPositionEnvVarRecognizer recognizer = new ProCrossPositionEnvVarRecognizer();
        // A name counts only as LIQUIBASE_ followed by a command argument name. CHANGELOG_FILE
        // qualifies, but LOG_LEVEL and the long LIQUIBASE_COMMAND_ form do not.
        assertTrue(recognizer.recognizes("LIQUIBASE_CHANGELOG_FILE"));
        assertFalse(recognizer.recognizes("LIQUIBASE_LOG_LEVEL"));
        assertFalse(recognizer.recognizes("LIQUIBASE_COMMAND_CHANGELOG_FILE"));

        // lookupEnv is overridden so the result does not depend on the real environment; only
        // LIQUIBASE_CHANGELOG_FILE has a value.
        ProCrossPositionEnvValueProvider provider = new ProCrossPositionEnvValueProvider() {
            @Override
            protected String lookupEnv(String envName) {
                return envName.equals("LIQUIBASE_CHANGELOG_FILE") ? "changelog.xml" : null;
            }
        };
        // The full key liquibase.command.changelogFile is answered from the short variable, and
        // getActualKey reports which variable supplied it.
        ProvidedValue value = provider.getProvidedValue("liquibase.command.changelogFile");
        assertEquals("changelog.xml", value.getValue());
        assertEquals("LIQUIBASE_CHANGELOG_FILE", value.getActualKey());
    }
}
