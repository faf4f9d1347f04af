package pelrabex.server.commands;

import pelrabex.util.LOGGER;

import java.util.Vector;

/**
 * PeerRemove commands associates with the Remove-Action
 * 
 * 
 */
public class PeerRemoveCommands extends PeerCommands {
	/**
	 * Constructor of the PeerRemoveCommands class
	 * 
	 * @param ch
	 *            CommandHandler this belongs to
	 */
	public PeerRemoveCommands(CommandHandler ch) {
	// Position of the commandWord
		super(ch, "remove", PeerRemoveCommands.class);
		// Word 3 of "remove peer <peer> entity" selects the method "removeentity".
		CommandPosition = 3; // dirty
	}

	/**
	 * Gets the help-messages
	 * 
	 * @return the help
	 */
	@Override
	public Vector help() {
		Vector v = new Vector();
		String tabs = ch.getSocketConnection().getTabs();
		v.add("remove peer <peer> entity" + tabs + "Remove a peer from the daemon.");
		return v;
	}
	/**
	 * Remove a peer from the daemon
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer removeEntity(String cmd) {
		LOGGER.out(3, "Peer Remove Command called: " + cmd, this);
		String[] parms = cmd.split(" ");
		// Extra tokens after the fourth word are ignored.
		if (parms.length < 4) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_name = parms[2];
		// Dispatch already matched the target case-insensitively, so this check only fails if the
		// line is reached some other way.
		if (!parms[1].toLowerCase().equals("peer")){
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		return ch.getSocketConnection().getSocketListener().getPelrabex().removePeer(p_name);
	}
}
