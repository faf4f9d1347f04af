/*
 * Handles the "remove System ..." commands, which remove a pickup group, a user group or a softkey
 * profile. The target is named by the fourth space-separated word of the command. Each handler
 * logs and returns 4 when fewer than four words arrive. Otherwise it hands the name or id to
 * Pelrabex and returns a status derived from its answer.
 */
package pelrabex.server.commands;

import pelrabex.util.LOGGER;

import java.util.Vector;

public class SystemRemoveCommands extends SystemCommands {
    public SystemRemoveCommands(CommandHandler handler) {
        super(handler, "remove", SystemRemoveCommands.class);
        super.CommandPosition = 2;
    }

    @Override
    public Vector help() {
        Vector lines = new Vector();
        String tabs = super.ch.getSocketConnection().getTabs();
        lines.add("remove System PickupGroup <pgroup>" + tabs + "Removes a pickupgroup from the system.");
        lines.add("remove System UserGroup <ugroup>" + tabs + "Removes a usergroup from the system.");
        lines.add("remove System SoftkeyProfile <profile>" + tabs + "Removes a softkey profile from the system.");
        return lines;
    }

    /**
     * For example, "remove System PickupGroup sales" removes "sales". Any words after the fourth
     * are ignored. A false result from Pelrabex gives 3, and true gives 0.
     */
    public Integer removePickupGroup(String command) {
        String[] parts = command.split(" ");
        if(parts.length < 4) {
            LOGGER.out(3, "Error 7: " + command, this);
            return new Integer(4);
        } else {
            String group = parts[3];
            return (Integer)(!super.ch.getSocketConnection().getSocketListener().getPelrabex().removePickupGroup(group)?new Integer(3):new Integer(0));
        }
    }

    /**
     * Follows the same word layout and the same 3/0 mapping as removePickupGroup, using
     * removeUserGroup.
     */
    public Integer removeUserGroup(String command) {
        String[] parts = command.split(" ");
        if(parts.length < 4) {
            LOGGER.out(3, "Error 7: " + command, this);
            return new Integer(4);
        } else {
            String group = parts[3];
            return (Integer)(!super.ch.getSocketConnection().getSocketListener().getPelrabex().removeUserGroup(group)?new Integer(3):new Integer(0));
        }
    }

    /**
     * The id must parse as a positive int. "abc" or "0" returns 4 without calling Pelrabex. "7"
     * returns whatever Integer removeSoftkeyProfile(7) gives back.
     */
    public Integer removeSoftkeyProfile(String command) {
        String[] parts = command.split(" ");
        if(parts.length < 4) {
            LOGGER.out(3, "Error 7: " + command, this);
            return new Integer(4);
        } else {
            String profile = parts[3];
            int profileId = 0;

            int parsedId;
            try {
                parsedId = Integer.parseInt(profile);
            } catch (NumberFormatException e) {
                return new Integer(4);
            }

            if(parsedId <= 0) {
                return new Integer(4);
            } else {
                return super.ch.getSocketConnection().getSocketListener().getPelrabex().removeSoftkeyProfile(parsedId);
            }
        }
    }
}
