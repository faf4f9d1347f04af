package pelrabex.entity;

import java.util.HashMap;

/**
 * This class represents a Asterisk Bridge
 */
public class AstBridge
{
    //~ Instance fields ----------------------------------------------------------------------------

    private String              name;
    private boolean             closed = false;
    private final HashMap<String, AstChannel> channels = new HashMap<String, AstChannel>();

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new instance of AstBridge
     *
     * @param  name  Name of the Bridge
     */
    public AstBridge(String name)
    {
        this.name   = name;
    }

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * Returns the name of the Asterisk-Bridge
     *
     * @return
     */
    public String getName()
    {
        return name;
    }

    /**
     * Add Asterisk-Channels into the bridge.
     * The AstChannel-object will automatically create the connections between this class
     * and the object itself
     * Returns true, if the channel was added.
     *
     * @param  channel  The Channel which will be joining this bridge
     */
    public boolean addChannel(AstChannel channel)
    {
        // The closed flag is checked under the same lock close sets it with, so no add gets past a
        // close.
        synchronized(channels) {
            if(closed)
                return false;
            // Channels are keyed by caller id, so a second channel with the same caller id is
            // refused; a channel already in a bridge or without a unique id is refused too.
            if (channel == null || channel.isBridged()  || channel.getUniqueId() == null || channels.containsKey(channel.getCallerId()))
                return false;
            channels.put(channel.getCallerId(), channel);
            // The channel points at this bridge only after it is in the map, so getOtherChannel
            // already sees it.
            channel.joinBridge(this);

            // Peers are refreshed once a second channel gives each side someone to talk to; this
            // runs while the lock is held.
            if(channels.size() > 1){
                refreshChannels( getChannels() );
            }
        }
        
        return true;
    }

    /**
     * Add a Asterisk-Channels into the bridge and lets the channel leave its bridge.
     * Returns true, if the channel was added.
     *
     * @param  channel  The Channel which will be linked to this bridge
     */
    public boolean linkChannel(AstChannel channel)
    {
       synchronized (channels) {
            // Unlike addChannel this ignores the closed flag and whether the channel is bridged.
            if(channel == null || channel.getUniqueId() == null || channels.containsKey(channel.getCallerId())){
                return false;
            }
            channels.put(channel.getCallerId(), channel);
            // The channel stays in the map but its link back to this bridge is cleared.
            channel.leaveBridge(this);
            if(channels.size() > 1)
                refreshChannels( getChannels() );

            return true;
        }
    }

    /**
     * Closes the bridge, so no further channels can be added, and hands all its channels
     * to linkChannel
     *
     * @return
     */
    public boolean close()
    {
        // Only the flag is set under the lock; the channels are handed to linkChannel afterwards,
        // and the lock is reacquired there for each one.
        synchronized (channels) {
            closed = true;
        }
        AstChannel[]  all  = getChannels();
        for (AstChannel channel : all) {
            // A channel already in the map is refused by the caller-id check, so this loop does
            // not add or unlink it.
            linkChannel(channel);
        }
        return true;
    }

    /**
     * Returns all channels in an array
     *
     * <p>The returned array can be used to address all involved channels</p>
     * 
     * @return Array of AstChannel objects
     */
    private AstChannel[] getChannels()
    {
        // Reads the map without the lock; callers outside addChannel and linkChannel get whatever
        // state is current.
        AstChannel[]  result  = new AstChannel[channels.size()];

        return channels.values().toArray(result);
    }

    /**
     * Refresh the channel-data, since we switched from not-joined to joined
     *
     * @param channels
     */
    private void refreshChannels(AstChannel[] channels)
    {
        if ( channels != null && channels.length > 0 )
            for (AstChannel channel : channels)
		channel.notifyPeer();
    }

    /**
     * Seach the "other" Channel within the bridge
     *
     * @param channel
     * @return
     */
    public AstChannel getOtherChannel(AstChannel channel)
    {
        // Returns the first channel other than the given one; with more than two channels, which
        // one comes back depends on map order.
        for (AstChannel other : getChannels() )
            if ( channel != other )
                return other;
        return null;
    }
}
