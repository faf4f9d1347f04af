package pelrabex.server.commands;

import pelrabex.util.LOGGER;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Basic-Class for all commands 
 *
 */
public class Commands {
	// Target of the Command (Peer, System, ...)
	protected String target;

	// Action of the Command (show, set, ...)
	protected String action;

	// Class used to load the command methods
	protected Class initClass;
	
	// Parm Position for Command
	protected int CommandPosition;
	
	// Hashtable of the commands
	protected Hashtable<String, Method> methods;

	// CommandsHandler for this commands
	protected CommandHandler ch;

	/**
	 * Constructor for the Commands class
	 * 
	 * @param c
	 *            CommandHandler this command belongs to
	 * @param action
	 *            Action for command (show, set, ...)
	 * @param target
	 *            Target for command (Peer, System, ...)
	 * @param initClass
	 *            Class for initializing the commands
	 */
	public Commands(CommandHandler c, String action, String target,
			Class initClass) {
		ch = c;
		this.target = target;
		this.action = action;
		this.initClass = initClass;
		// Filled from initClass, keyed by action plus word; runCommand builds its keys in the same
		// form.
		methods = CommandSetLoader.getCommands(action, initClass);
	}

	/**
	 * Does the Command-Handler contain the given command?
	 * 
	 * @param cmd
	 *            Command
	 * @return answer
	 */
	public boolean containsCommand(String cmd) {
		return methods.containsKey(cmd);
	}

	/**
	 * Does the Command-Handler contain the given command?
	 * 
	 * @param m
	 *            Method
	 * @return answer
	 */
	public boolean containsCommand(Method m) {
		return methods.containsValue(m);
	}

	/**
	 * Runs the command and returs return-value of the command
	 * 
	 * @param cmd
	 *            Command to run
	 * @return return-value of command
	 */
	public int runCommand(String cmd) {
		String[] parms = cmd.split(" ");
		if (parms.length <= CommandPosition)
			return CommandHandler.COMMAND_NOT_FOUND_ERROR;
		// Only the command word is lower-cased; the action is used as given. For action "set" and
		// word "DND", the key is "setdnd", so the stored keys must be lower case as well.
		String commandString = parms[CommandPosition].toLowerCase();
		if (containsCommand(action + commandString)) {
			LOGGER.out(6, "Command " + action + commandString
					+ " is in List", this);
			Method m = methods.get(action + commandString);
			try {
				// A non-Integer return throws ClassCastException, which is caught below and
				// reported as COMMAND_NOT_FOUND_ERROR.
				return ((Integer) m.invoke(this, new Object[] { cmd }))
						.intValue();
			} catch (Exception ex) {
				LOGGER.out(3, ex.toString(), this);
			}
		} else {
			LOGGER.out(6, "Command " + action + commandString
					+ " is not in List", this);
			return CommandHandler.NOT_A_COMMAND_ERROR;
		}
		return CommandHandler.COMMAND_NOT_FOUND_ERROR;
	}

	/**
	 * @return target of the commands
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * @return action of the commands 
	 */
	public String getAction() {
		return action;
	}
	
	/**
	 * Gets the help
	 * @return the help
	 */
	public Vector help(){
		Vector v = new Vector();
		v.add("No help for: "+getTarget()+' '+getAction());
		return v;
	}
}
