/*
 * Base for the Sql commands, passing the verb, "Sql" and the subclass to Commands.
 */
package pelrabex.server.commands;

public class SqlCommands extends Commands {
    public SqlCommands(CommandHandler handler, String command, Class commandClass) {
        super(handler, command, "Sql", commandClass);
    }
}
