/*
 * Base for the System commands, passing the verb, the fixed word "System" and the subclass to
 * Commands.
 */
package pelrabex.server.commands;

public class SystemCommands extends Commands {
    public SystemCommands(CommandHandler handler, String command, Class commandClass) {
        super(handler, command, "System", commandClass);
    }
}
