package liquibase.integration.commandline;

import picocli.CommandLine;

/**
 * An extension point to enable adjusting the `CommandLine` when command line mode is enabled.
 */
public interface CommandLineDecorator {

    /**
     * An endpoint where one can adjust the {@link CommandLine} object.
     * @param commandLine the command line the extension will be able to adjust based on its needs.
     */
    void decorate(CommandLine commandLine);

    /**
     * Similar to {@link #decorate(CommandLine)} this is called to allow for adjustments to the {@link CommandLine}.
     * It lets one perform something to the command line based on the incoming `args`.
     * Does nothing by default.
     * @param commandLine the command line the extension will be able to adjust based on its needs.
     * @param args the args passed to the command line.
     */
    default void prepareForArgs(CommandLine commandLine, String[] args) {

    }
}
