/*
 * Handles the "set System ..." commands that force an update of the user groups or of one softkey
 * profile. Both handlers require the literal word "update", in any case, at a fixed word position.
 * Each returns the Integer that the matching Pelrabex update method gives back.
 */
package pelrabex.server.commands;

import pelrabex.util.LOGGER;

import java.util.Vector;

public class SystemSetCommands extends SystemCommands {
    public SystemSetCommands(CommandHandler handler) {
        super(handler, "set", SystemSetCommands.class);
        super.CommandPosition = 2;
    }

    @Override
    public Vector help() {
        Vector lines = new Vector();
        String tabs = super.ch.getSocketConnection().getTabs();
        lines.add("set System Usergroups update" + tabs + "Force update of the usergroups.");
        lines.add("set System SoftkeyProfile <provile_id> update" + tabs + "Force update of a softkey profile.");
        return lines;
    }

    /**
     * Expects "set System Usergroups update". Fewer than four words are logged and return 4. A
     * fourth word other than "update" is logged and returns 1.
     */
    public Integer setUsergroups(String command) {
        String[] parts = command.split(" ");
        if(parts.length < 4) {
            LOGGER.out(3, "Error 7: " + command, this);
            return new Integer(4);
        } else {
            String action = parts[3];
            if(!parts[3].toLowerCase().equals("update")) {
                LOGGER.out(3, "Error (not a command): " + command, this);
                return new Integer(1);
            } else {
                return super.ch.getSocketConnection().getSocketListener().getPelrabex().updateUsergroups();
            }
        }
    }

    /**
     * For "set System SoftkeyProfile 12 update", parts[3] is "12" and parts[4] is "update". The
     * action word is checked before the id is parsed, so "abc foo" returns 1. By contrast, "abc
     * update" returns 4, and "0 update" also returns 4.
     */
    public Integer setSoftkeyprofile(String command) {
        String[] parts = command.split(" ");
        if(parts.length < 5) {
            LOGGER.out(3, "Error 7: " + command, this);
            return new Integer(4);
        } else {
            String profile = parts[3];
            String action = parts[4];
            if(!parts[4].toLowerCase().equals("update")) {
                LOGGER.out(3, "Error (not a command): " + command, this);
                return new Integer(1);
            } else {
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
                    return super.ch.getSocketConnection().getSocketListener().getPelrabex().updateSoftkeyProfile(parsedId);
                }
            }
        }
    }
}
