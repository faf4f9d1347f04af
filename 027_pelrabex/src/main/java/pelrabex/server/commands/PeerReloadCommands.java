package pelrabex.server.commands;

import java.util.Vector;

/**
 * Peer commands associates with the Reload-Action
 * 
 * 
 */
public class PeerReloadCommands extends PeerCommands {
	/**
	 * Constructor of the PeerReloadCommands class
	 * 
	 * @param ch
	 *            CommandHandler this belongs to
	 */
	public PeerReloadCommands(CommandHandler ch) {
		super(ch, "reload", PeerReloadCommands.class);
		// Word 3 of "reload Peer <peer> All" selects the method "reloadall".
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
		v.add("reload Peer <peer> All" + tabs + "Reload the configuration for a special peer.");
		return v;
	}

	/**
	 * Reload configuration of a peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid, else the result
	 *         of the daemon
	 */
	public Integer reloadAll(String cmd) {
		int ret = -1;
		String[] parms = cmd.split(" ");
		// Exactly four tokens are accepted, so any trailing word makes the command illegal.
		if(parms.length != 4)
			return new Integer(ch.ILLEGAL_PARMS);
		else{
			String p_peer = parms[2];
			// The daemon's result is returned unchanged to the caller.
			return ch.getSocketConnection().getSocketListener().getPelrabex().reloadPeer(p_peer); 
		}
	}
}
