package pelrabex.server.commands;

import pelrabex.util.LOGGER;

import java.util.Vector;

/**
 * Peer commands associates with the Set-Action
 * 
 * 
 */
public class PeerSetCommands extends PeerCommands {
	/**
	 * Constructor of the PeerSetCommands class
	 * 
	 * @param ch
	 *            CommandHandler this belongs to
	 */
	public PeerSetCommands(CommandHandler ch) {
	// Position of the commandWord
		super(ch, "set", PeerSetCommands.class);
		// Word 3, for example "queue" or "DND", selects the method, such as "setqueue" or
		// "setdnd".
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
		v.add("set Peer <peer> queue <queue> state <state>" + tabs + "Sets the state for a queue button. <queue> is the number of the queue \n\t"+
				  "you can also use '*' for all queue buttons that are configured. \n\t"+
				  "Valid values for <state> are 'on' and 'off'.");
		v.add("set Peer <peer> Diversion update" + tabs + "Force update of diversion state for the peer.");
		v.add("set Peer <peer> DND update" + tabs + "Force update of DND state for the peer.");
		v.add("set Peer <peer> MissedCalls update" + tabs + "Force update of missed calles for the peer.");
		v.add("set Peer <peer> MissedQueueCalls update" + tabs + "Force update of missed queue calles for the peer.");
		v.add("set Peer <peer> PickupGroups update" + tabs + "Force update of pickup groups  for the peer.");
		v.add("set Peer <peer> UserGroup update" + tabs + "Force update of usergroups for the peer.");
		v.add("set Peer <peer> DynInvite Id <InviteID> Value <value> State <state>" + tabs + "Change value and state of a dynamic InviteButton.");
		v.add("set Peer <peer> CLIR update" + tabs + "Force update of CLIR state for the peer.");
		v.add("set Peer <peer> CLIP update" + tabs + "Force update of CLIP state for the peer.");
		return v;
	}
	
	/**
	 * Set queue state of specified peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer setQueue(String cmd) {
		String[] parms = cmd.split(" ");
		// Layout is "set Peer <peer> queue <queue> state <state>", so at least seven tokens are
		// needed for index 6.
		if (parms.length < 7) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_peer   = parms[2];
		// The queue is passed through unchecked; the help text allows "*" for all queues.
		String p_queue  = parms[4];
		String p_rank_s = parms[6];
		// All three keywords are matched case-insensitively, and a mismatch is reported as
		// NOT_A_COMMAND_ERROR rather than ILLEGAL_PARMS.
		if ((parms[1].toLowerCase().equals("peer") && parms[3].toLowerCase().equals("queue") && parms[5].toLowerCase().equals("state")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[3] + "/" + parms[5], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		int p_rank = -1;
		// "on" maps to 1 and "off" to 0, in any case; any other value stays -1 and is rejected
		// below.
		if(p_rank_s.toLowerCase().equals("on"))
			p_rank = 1;
		else if(p_rank_s.toLowerCase().equals("off"))
			p_rank = 0;
		else{
			p_rank = -1;
		}
		if (p_rank == -1){
			LOGGER.out(3, "Error (illegal parms): " + cmd, this);
			return ch.ILLEGAL_PARMS;
		}
		return ch.getSocketConnection().getSocketListener().getPelrabex().setQueueState(p_peer, p_queue, p_rank);
	
	}
	
	/**
	 * Force update diversion for a peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer setDiversion(String cmd) {
		String[] parms = cmd.split(" ");
		// Layout is "set Peer <peer> Diversion update", so the operation word sits at index 4 and
		// five tokens are the minimum.
		if (parms.length < 5) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_peer   = parms[2];
		String p_op     = parms[4];
		if ((parms[1].toLowerCase().equals("peer")) == false){
			// This log line reads parms[5], which is only present when the line has six or more
			// tokens; with exactly five it throws ArrayIndexOutOfBoundsException, which runCommand
			// catches and reports as COMMAND_NOT_FOUND_ERROR.
			LOGGER.out(3, parms[1] + "/" + parms[3] + "/" + parms[5], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		// Only "update", in any case, is accepted; any other operation word is ILLEGAL_PARMS.
		if (p_op.toLowerCase().equals("update"))
			return ch.getSocketConnection().getSocketListener().getPelrabex().updateDiversion(p_peer);
		else{
			LOGGER.out(3, "Error (illegal parms): " + cmd, this);
			return ch.ILLEGAL_PARMS;
		}
	}

	/**
	 * Force update DND for a peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer setDND(String cmd) {
		String[] parms = cmd.split(" ");
		// Same layout and rules as setDiversion: "set Peer <peer> DND update".
		if (parms.length < 5) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_peer   = parms[2];
		String p_op     = parms[4];
		if ((parms[1].toLowerCase().equals("peer")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[3] + "/" + parms[5], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		if (p_op.toLowerCase().equals("update"))
			return ch.getSocketConnection().getSocketListener().getPelrabex().updateDND(p_peer);
		else{
			LOGGER.out(3, "Error (illegal parms): " + cmd, this);
			return ch.ILLEGAL_PARMS;
		}
	}

	/**
	 * Force update CLIR for a peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer setCLIR(String cmd) {
		String[] parms = cmd.split(" ");
		// Same layout and rules as setDiversion: "set Peer <peer> CLIR update".
		if (parms.length < 5) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_peer   = parms[2];
		String p_op     = parms[4];
		if ((parms[1].toLowerCase().equals("peer")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[3] + "/" + parms[5], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		if (p_op.toLowerCase().equals("update"))
			return ch.getSocketConnection().getSocketListener().getPelrabex().updateCLIR(p_peer);
		else{
			LOGGER.out(3, "Error (illegal parms): " + cmd, this);
			return ch.ILLEGAL_PARMS;
		}
	}
	
	/**
	 * Force update CLIP for a peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer setCLIP(String cmd) {
		String[] parms = cmd.split(" ");
		// Same layout and rules as setDiversion: "set Peer <peer> CLIP update".
		if (parms.length < 5) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_peer   = parms[2];
		String p_op     = parms[4];
		if ((parms[1].toLowerCase().equals("peer")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[3] + "/" + parms[5], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		if (p_op.toLowerCase().equals("update"))
			return ch.getSocketConnection().getSocketListener().getPelrabex().updateCLIP(p_peer);
		else{
			LOGGER.out(3, "Error (illegal parms): " + cmd, this);
			return ch.ILLEGAL_PARMS;
		}
	}

	/**
	 * Force update of Missed Calls for a peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer setMissedCalls(String cmd) {
		String[] parms = cmd.split(" ");
		// Same layout and rules as setDiversion: "set Peer <peer> MissedCalls update".
		if (parms.length < 5) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_peer = parms[2];
		String p_op   = parms[4];
		if ((parms[1].toLowerCase().equals("peer")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[3] + "/" + parms[5], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		if (p_op.toLowerCase().equals("update"))
			return ch.getSocketConnection().getSocketListener().getPelrabex().updateMissedCalls(p_peer);
		else{
			LOGGER.out(3, "Error (illegal parms): " + cmd, this);
			return ch.ILLEGAL_PARMS;
		}

	}

	/**
	 * Force update of Missed Queue Calls for a peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer setMissedQueueCalls(String cmd) {
		String[] parms = cmd.split(" ");
		// Same layout and rules as setDiversion: "set Peer <peer> MissedQueueCalls update".
		if (parms.length < 5) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_peer = parms[2];
		String p_op   = parms[4];
		if ((parms[1].toLowerCase().equals("peer")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[3] + "/" + parms[5], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		if (p_op.toLowerCase().equals("update"))
			return ch.getSocketConnection().getSocketListener().getPelrabex().updateMissedQueueCalls(p_peer);
		else{
			LOGGER.out(3, "Error (illegal parms): " + cmd, this);
			return ch.ILLEGAL_PARMS;
		}

	}
	
	/**
	 * Force update of PickupGroups for a peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer setPickupGroups(String cmd) {
		String[] parms = cmd.split(" ");
		// Same layout and rules as setDiversion: "set Peer <peer> PickupGroups update".
		if (parms.length < 5) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_peer = parms[2];
		String p_op   = parms[4];
		if ((parms[1].toLowerCase().equals("peer")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[3] + "/" + parms[5], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		if (p_op.toLowerCase().equals("update"))
			return ch.getSocketConnection().getSocketListener().getPelrabex().updatePickupGroups(p_peer);
		else{
			LOGGER.out(3, "Error (illegal parms): " + cmd, this);
			return ch.ILLEGAL_PARMS;
		}

	}

	/**
	 * Force update of user groups for a peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer setUserGroup(String cmd) {
		String[] parms = cmd.split(" ");
		// Same layout and rules as setDiversion: "set Peer <peer> UserGroup update".
		if (parms.length < 5) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_peer = parms[2];
		String p_op   = parms[4];
		if ((parms[1].toLowerCase().equals("peer")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[3] + "/" + parms[5], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		if (p_op.toLowerCase().equals("update"))
			return ch.getSocketConnection().getSocketListener().getPelrabex().updateUserGroup(p_peer);
		else{
			LOGGER.out(3, "Error (illegal parms): " + cmd, this);
			return ch.ILLEGAL_PARMS;
		}

	}
	
	/**
	 * Change value and state of a dynamic invite button of a peer
	 * 
	 * @param cmd
	 *            Command to run
	 * @return ch.ILLEGAL_PARMS if the command is not valid,
	 *         ch.NOT_A_COMMAND_ERROR if it is not a command, else the result
	 *         of the daemon
	 */
	public Integer setDynInvite(String cmd) {
		String[] parms = cmd.split(" ");
		// Layout is "set Peer <peer> DynInvite Id <id> Value <value> State <state>", which is ten
		// tokens reaching index 9. The values must not contain spaces, because splitting would
		// shift their positions.
		if (parms.length < 10) {
			LOGGER.out(3, "Error 7: " + cmd, this);
			return new Integer(ch.ILLEGAL_PARMS);
		}
		String p_peer  = parms[2];
		// Id, value and state are forwarded as raw strings; unlike setQueue, the state is not
		// checked here.
		String p_id    = parms[5];
		String p_value = parms[7];
		String p_op    = parms[9];
		if ((parms[1].toLowerCase().equals("peer")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[5] + "/" + parms[7] + "/" + parms[9], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		// Each keyword is checked separately, but every mismatch gives the same
		// NOT_A_COMMAND_ERROR.
		if ((parms[4].toLowerCase().equals("id")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[5] + "/" + parms[7] + "/" + parms[9], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		if ((parms[6].toLowerCase().equals("value")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[5] + "/" + parms[7] + "/" + parms[9], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		if ((parms[8].toLowerCase().equals("state")) == false){
			LOGGER.out(3, parms[1] + "/" + parms[5] + "/" + parms[7] + "/" + parms[9], this);
			LOGGER.out(3, "Error (not a command): " + cmd, this);
			return ch.NOT_A_COMMAND_ERROR;
		}
		
		return ch.getSocketConnection().getSocketListener().getPelrabex().setDynInvite(p_peer, p_id, p_value, p_op);
	}
}
