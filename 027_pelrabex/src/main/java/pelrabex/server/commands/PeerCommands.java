package pelrabex.server.commands;

/**
 * Base class for all peer commands
 *
 */
public class PeerCommands extends Commands {
	/**
	 * Constructor for the PeerCommands class
	 * 
	 * @param ch
	 *            CommandHandler this belongs to
	 * @param action
	 *            Action for command (show, set, ...)
	 * @param initClass
	 *            Class used to initialize with the commandset
	 */
	public PeerCommands(CommandHandler ch, String action, Class initClass) {
		super(ch, action, "Peer", initClass);
	}
}
