/*
 * Handles "cleanup System" by asking Pelrabex to clean up its channels and turning the boolean
 * answer into a status code.
 */
package pelrabex.server.commands;

import java.util.Vector;

public class SystemCleanupCommands extends SystemCommands {
    public SystemCleanupCommands(CommandHandler handler) {
        super(handler, "cleanup", SystemCleanupCommands.class);
        super.CommandPosition = 1;
    }

    @Override
    public Vector help() {
        Vector lines = new Vector();
        String tabs = super.ch.getSocketConnection().getTabs();
        lines.add("cleanup System" + tabs + "This command requests a list of all active channels and \n\t" + "removes all channels that are not active afterwards.");
        return lines;
    }

    /**
     * The command text is ignored. cleanupChannels returning true gives 0, and false gives 9.
     */
    public Integer cleanupSystem(String command) {
        return super.ch.getSocketConnection().getSocketListener().getPelrabex().cleanupChannels()?new Integer(0):new Integer(9);
    }
}
