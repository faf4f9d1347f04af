/*
 * Handles "reload System" by calling Pelrabex's reload through the handler's socket connection and
 * listener.
 */
package pelrabex.server.commands;

import java.util.Vector;

public class SystemReloadCommand extends SystemCommands {
    public SystemReloadCommand(CommandHandler handler) {
        super(handler, "reload", SystemReloadCommand.class);
        super.CommandPosition = 1;
    }

    @Override
    public Vector help() {
        Vector lines = new Vector();
        String tabs = super.ch.getSocketConnection().getTabs();
        lines.add("reload System" + tabs + "Reinitializes all connections and\n\t" + "reloads the whole configuration.");
        return lines;
    }

    /**
     * Returns 0 whenever reload returns normally. The command text is never inspected.
     */
    public Integer reloadSystem(String command) {
        super.ch.getSocketConnection().getSocketListener().getPelrabex().reload();
        return new Integer(0);
    }
}
