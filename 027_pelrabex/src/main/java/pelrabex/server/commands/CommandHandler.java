package pelrabex.server.commands;

import pelrabex.server.SocketConnection;
import pelrabex.util.LOGGER;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Dispatches a command line of the form "<action> <target> ...". Commands are indexed first by
 * lower-cased target, then by lower-cased action, and each entry holds one Commands object.
 */
public class CommandHandler {
	// Descriptions of Return-Values
	public static final int NO_ERROR = 0; // No error occured
	public static final int NOT_A_COMMAND_ERROR = 1; // Given String was no command
	public static final int COMMAND_NOT_FOUND_ERROR = 2; // Command was not found
	public static final int TARGET_NOT_FOUND_ERROR = 3; // Target was not found
	public static final int ILLEGAL_PARMS = 4; // Illegal given parms
	public static final int DATABASE_ERROR = 5;
	public static final int KEY_EXIST_ERROR = 6; // Key exists in Database
	public static final int DB_IS_UPTODATE_ERROR = 7; // The rank of the db is
														// up to date
	public static final int NO_SUCH_PEER = 8; // No such peer
	public static final int CLEANUP_STILL_RUNNING = 9;
	public static final int NO_CONNECTION_AVAILABLE = 10;

	/**
	 * Maps a lower-cased target to a table of lower-cased action names, each pointing to its
	 * Commands object.
	 */
	private Hashtable<String, Hashtable> commandsByTarget;
	private SocketConnection socketConnection;

	// Add the commandclasses to this table
	private final Class[] commandClasses = { PeerSetCommands.class,
			SystemReloadCommand.class, PeerShowCommands.class,
			PeerReloadCommands.class, SystemShowCommands.class,
			SystemRemoveCommands.class, PeerRemoveCommands.class,
			SystemCleanupCommands.class, SystemSetCommands.class };

	/**
	 * Constructor for the command handler
	 * 
	 * @param s
	 *            SocketConnection this commandhandler belongs to
	 */
	public CommandHandler(SocketConnection s) {
		socketConnection = s;
		commandsByTarget = new Hashtable<String, Hashtable>();
		addCommands(commandClasses);
	}

	/**
	 * Private method to add different command-classes to the commandhandler
	 * 
	 * @param c
	 *            Class-Items to add
	 */
	private void addCommands(Class[] c) {
		if (c == null)
			return;
		// Two classes with the same target and action overwrite each other; the one listed later
		// wins.
		for (int i = 0; i < c.length; i++) {
			Commands cmds = null;
			try {
				// The lookup needs an exact parameter type match, so a constructor declared for a
				// supertype of CommandHandler is not found.
				cmds = ((Commands) ((Class) c[i]).getConstructor(
						new Class[] { getClass() }).newInstance(
						new Object[] { this }));
				if (cmds == null)
					LOGGER.out(1,
							"Tried to make a Command-Object, but it seems to be null",
							this);
			} catch (Exception ex) {
				LOGGER.out(1, "Could not read commandset", this);
			}
			// If construction failed, cmds is still null here, so a single bad class makes this
			// line throw and aborts the handler's constructor.
			if (!commandsByTarget.containsKey(cmds.getTarget().toLowerCase())) {
				Hashtable targets = new Hashtable();
				commandsByTarget.put(cmds.getTarget().toLowerCase(), targets);
				targets.put(cmds.getAction().toLowerCase(), cmds);
				LOGGER
						.out(4, "Put " + cmds.getAction().toLowerCase()
								+ " in new Hashtable " + cmds.getTarget(), this);
			} else {
				((Hashtable) commandsByTarget.get(cmds.getTarget()
						.toLowerCase())).put(cmds.getAction().toLowerCase(),
						cmds);
				LOGGER.out(4, "Put " + cmds.getAction().toLowerCase()
						+ " in Hashtable "
						+ cmds.getTarget().toLowerCase(), this);
			}
		}
	}

	/**
	 * Call the command and return return-value of the command
	 * 
	 * @param cmd
	 *            Command
	 * @return error-value see class-top
	 */
	public int callCommand(String cmd) {
		// The split is on single spaces, so doubled spaces produce empty tokens and shift every
		// position. For "set Peer 100 DND update", parms[0] is the action "set" and parms[1] is
		// the target "Peer".
		String[] parms = cmd.split(" ");
		Commands cmds = null;
		// A lone word, or an empty string, cannot name both an action and a target.
		if (parms.length < 2)
			return NOT_A_COMMAND_ERROR;
		// The target is checked before the action, so an unknown target reports
		// TARGET_NOT_FOUND_ERROR even when the action is also unknown.
		if (!commandsByTarget.containsKey(parms[1].toLowerCase()))
			return TARGET_NOT_FOUND_ERROR;
		Hashtable targets = (Hashtable) commandsByTarget.get(parms[1]
				.toLowerCase());
		if (!targets.containsKey(parms[0].toLowerCase()))
			return COMMAND_NOT_FOUND_ERROR;
		cmds = (Commands) targets.get(parms[0].toLowerCase());
		if (cmds == null) {
			LOGGER.out(4, "Command is null", this);
			return COMMAND_NOT_FOUND_ERROR;
		}
		// The whole original line is passed on unchanged, so each command parses its own
		// positions.
		return cmds.runCommand(cmd);
	}

	/**
	 * @return socketconnection for this command handler
	 */
	public SocketConnection getSocketConnection() {
		return socketConnection;
	}

	/**
	 * Get all possible commands for this command handler
	 * 
	 * @return Vector containing the helptexts of every possible command
	 */
	public Vector getHelp() {
		Vector help = new Vector();
		// Hashtable enumeration order is unspecified, so the order of help lines can change
		// between runs.
		for (Enumeration e1 = commandsByTarget.elements(); e1
				.hasMoreElements();) {
			Hashtable cmdTable = (Hashtable) e1.nextElement();
			for (Enumeration e2 = cmdTable.elements(); e2.hasMoreElements();) {
				Commands cmds = (Commands) e2.nextElement();
				Method m = null;
				try {
					// Commands declares help(), so this lookup always succeeds; a subclass
					// override is picked up through the runtime class.
					m = cmds.getClass().getMethod("help");
				} catch (Exception ex) {
					continue;
				}
				try {
					help.addAll((Vector) m.invoke(cmds));
				} catch (Exception ex) {
					LOGGER.out(3, ex.toString(), this);
				}
			}
		}
		return help;
	}

	/**
	 * Gets the help
	 * @return the help for each class
	 */
	public Vector getHelpFromClasses(){
		return getHelp();
	}
}
