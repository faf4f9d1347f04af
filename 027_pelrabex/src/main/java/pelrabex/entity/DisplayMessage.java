package pelrabex.entity;

/**
 * Simple interface to help sort out what screen message we show on idle
 * buttons.
 * */
public interface DisplayMessage extends Comparable {
	
	/**
	 * builds the screen message for a peer
	 * 
	 * @param thePeer ast peer we display message for
	 * @return formatted message for peer view, or null if not relevant
	 * */
	public String describeFor(AstPeer thePeer);
	
	/**
	 * kind of message, used for ordering
	 * 
	 * @return message type number
	 * */
	public int getMessageType();

}
