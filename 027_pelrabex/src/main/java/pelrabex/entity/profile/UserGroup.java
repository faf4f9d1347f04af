/*
 * Models a tree of user groups, each of which may be bound to a SoftkeyProfile and holds a set of
 * AstPeer members. A softkey lookup first recurses up the parent chain and then applies each
 * level's profile on the way back down, so a group's own profile overrides entries it inherits
 * from ancestors. Change events flow the other way: a group listens to its profile and passes each
 * event on to its child groups and peers. The child and peer sets are each guarded by
 * synchronizing on the set, and setParentGroup keeps a parent's child set in step with the child's
 * parentGroup link.
 */
package pelrabex.entity.profile;

import pelrabex.entity.AstPeer;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class UserGroup implements SoftkeyProfileChangedListener, UserGroupChangedListener {        
    private Integer groupNumber;
    private String groupName;
    private String description;
    private UserGroup parentGroup = null;
    private SoftkeyProfile softkeyProfile = null;
    

    /**
     * Each child also points back here through its parentGroup, and the HashSet keeps a child from
     * being listed twice.
     */
    private HashSet<UserGroup> childGroups;
    private HashSet<AstPeer> peers;
    
    /**
     * The parent is linked before this group's own sets exist, which works because addChildGroup
     * touches only the parent's set. The profile is attached without notification, since there are
     * no children or peers to tell yet.
     */
    public UserGroup(Integer groupNumber, String groupName, String description, UserGroup parent,
                     SoftkeyProfile profile) {
        this.groupNumber = groupNumber;
        this.groupName = groupName;
        this.description = description;
        this.parentGroup = parent;
        if(parentGroup != null)
            parentGroup.addChildGroup(this);
        setSoftkeyProfile(profile, false);
        
        childGroups = new HashSet<UserGroup>();
        peers = new HashSet<AstPeer>();
    }

    /**
     * If the profile is the same object, nothing happens. Otherwise the listener registration
     * moves from the old profile to the new one, and a SOFTKEYS_CHANGED event goes down this
     * group's subtree.
     */
    public void setSoftkeyProfile(SoftkeyProfile newProfile) {
        if(softkeyProfile == newProfile)
            return;

        if(softkeyProfile != null)
            softkeyProfile.removeListener(this);
        
        softkeyProfile = newProfile;

        if(softkeyProfile != null)
            softkeyProfile.addListener(this);

        onSoftkeyProfileChanged(new SoftkeyProfileChangedEvent(softkeyProfile,
                                                               SoftkeyProfileChangedEvent.SOFTKEYS_CHANGED));
    }

    /**
     * Works like the one-argument form but sends the event only when notify is true; the
     * constructor and the removal handler pass false.
     */
    public void setSoftkeyProfile(SoftkeyProfile newProfile, boolean notify) {
        if(softkeyProfile == newProfile)
            return;

        if(softkeyProfile != null)
            softkeyProfile.removeListener(this);
        
        softkeyProfile = newProfile;

        if(softkeyProfile != null)
            softkeyProfile.addListener(this);

        if(notify)
            onSoftkeyProfileChanged(new SoftkeyProfileChangedEvent(softkeyProfile,
                                                                   SoftkeyProfileChangedEvent.SOFTKEYS_CHANGED));
    }

    /**
     * Detaches from the old parent when it differs from the new one, then registers with the new
     * parent. Passing the current parent again re-adds this group to a HashSet that already holds
     * it, and passing null leaves the group without a parent.
     */
    public void setParentGroup(UserGroup parent) {
        if(parentGroup != null && parentGroup != parent) {
            parentGroup.removeChildGroup(this);
            parentGroup = null;
        }                    

        parentGroup = parent;
        
        if(parentGroup != null) {
            this.parentGroup = parentGroup;
            this.parentGroup.addChildGroup(this);
        }
    }

    public void setGroupName(String name) {
        groupName = name;
    }

    public void setDescription(String descr) {
        description = descr;
    }
    
    public Integer getGroupNumber() {
        return groupNumber;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public SoftkeyProfile getSoftkeyProfile() {
        return softkeyProfile;
    }

    /**
     * Returns a new empty table to use as the starting point for fillSoftkeys or
     * fillSoftkeysOfType.
     */
    public Hashtable emptySoftkeyTable() {
        return new Hashtable();
    }
    
    /**
     * Ignores null and this group itself; only that direct self-reference is rejected.
     */
    public void addChildGroup(UserGroup child) {
        if(child != null && child != this)
            synchronized(childGroups) {
                childGroups.add(child);
            }
    }

    public void removeChildGroup(UserGroup child) {
        if(child != null)
            synchronized(childGroups) {
                childGroups.remove(child);
            }
    }
    
    public void addPeer(AstPeer peer) {
        if(peer != null)
            synchronized(peers) {
                peers.add(peer);
            }
    }

    public void removePeer(AstPeer peer) {
        if(peer != null)
            synchronized(peers) {
                peers.remove(peer);
            }
    }

    /**
     * Recurses to the root first, and then each profile from the top down writes into the same
     * table, so for a given type and key the entry from the nearest group that has a profile wins.
     * Example: the root maps (T, "1") to A and its child maps it to B, so child.fillSoftkeys
     * returns B.
     */
    public Hashtable fillSoftkeys(Hashtable table) {
        if(parentGroup != null)
            table = parentGroup.fillSoftkeys(table);

        if(softkeyProfile != null)
            table = softkeyProfile.fillSoftkeys(table);
        
        return table;
    }

    /**
     * Uses the same parent-first layering for a single type and produces a flat table from key to
     * Softkey.
     */
    public Hashtable fillSoftkeysOfType(Class type, Hashtable table) {
        if(parentGroup != null)
            table = parentGroup.fillSoftkeysOfType(type, table);

        if(softkeyProfile != null)
            table = softkeyProfile.fillSoftkeysOfType(type, table);
        
        return table;
    }
    
    /**
     * Sends a SOFTKEYS_CHANGED event down this group's subtree without going through the profile's
     * listener set.
     */
    public void notifySoftkeyProfileChanged() {
        onSoftkeyProfileChanged(new SoftkeyProfileChangedEvent(softkeyProfile,
                                                               SoftkeyProfileChangedEvent.SOFTKEYS_CHANGED));
    }

    /**
     * Sends a SOFTKEYPROFILE_CHANGED group event to this group's peers and, recursively, to its
     * descendants.
     */
    public void notifyUserGroupChanged() {
        onUserGroupChanged(new UserGroupChangedEvent(this, UserGroupChangedEvent.SOFTKEYPROFILE_CHANGED));
    }

    @Override
    public void onSoftkeyProfileChanged(SoftkeyProfileChangedEvent event) {
        // A SOFTKEYS_REMOVED event from this group's own profile silently drops the reference and
        // the listener, and the event is still forwarded below so children and peers learn of the
        // removal. Events from an ancestor's profile don't match softkeyProfile and are only
        // forwarded.
        if(event.getSource() != null && event.getSource() == softkeyProfile &&
           event.getState() == SoftkeyProfileChangedEvent.SOFTKEYS_REMOVED)
            setSoftkeyProfile(null, false);

        // Because the children are called while this set's lock is held, each child's locks are
        // taken inside its parent's, nesting from the top of the tree down.
        synchronized(childGroups) {
            Iterator i = childGroups.iterator();
        
            while(i.hasNext())
                ((UserGroup) i.next()).onSoftkeyProfileChanged(event);
        }

        synchronized(peers) {
            Iterator i = peers.iterator();

            while(i.hasNext())
                ((AstPeer) i.next()).onSoftkeyProfileChanged(event);
        }
    }


    @Override
    public void onUserGroupChanged(UserGroupChangedEvent event) {
        synchronized(peers) {
            Iterator i = peers.iterator();

            while(i.hasNext())
                ((AstPeer) i.next()).onUserGroupChanged(event);
        }

        synchronized(childGroups) {
            Iterator i = childGroups.iterator();
        
            while(i.hasNext())
                ((UserGroup) i.next()).onUserGroupChanged(event);
        }
    }

    /**
     * Collects depth-first into the set passed in: the peers of descendant groups first, then this
     * group's own peers; duplicates collapse because the result is a set.
     */
    public HashSet collectPeers(HashSet otherPeers) {
        synchronized(childGroups) {
            Iterator i = childGroups.iterator();
            
            while(i.hasNext()) {
                UserGroup next = (UserGroup) i.next();
                if(next != null)
                    otherPeers = next.collectPeers(otherPeers);
            }
        }

        synchronized(peers) {
            Iterator i = peers.iterator();

            while(i.hasNext()) {
                AstPeer next = (AstPeer) i.next();
                if(next != null)
                    otherPeers.add(next);
            }
        }

        return otherPeers;
    }

    public HashSet collectGroups(HashSet otherGroups) {
        synchronized(childGroups) {
            Iterator i = childGroups.iterator();
            
            while(i.hasNext()) {
                UserGroup next = (UserGroup) i.next();
                if(next != null)
                    otherGroups = next.collectPeers(otherGroups);
            }
        }

        otherGroups.add(this);

        return otherGroups;
    }

    /**
     * Removes this group from the tree. Each child is re-attached to this group's parent, or
     * becomes a root when there is none, and receives a USERGROUP_REMOVED event. Each peer is then
     * unassigned through setUserGroup(null, true). The child set is copied first because
     * setParentGroup calls removeChildGroup on this group inside the loop, and the peer set is
     * copied the same way.
     */
    public void dissolve() {
        UserGroupChangedEvent event = new UserGroupChangedEvent(this, UserGroupChangedEvent.USERGROUP_REMOVED);
        UserGroup[] childArray;
        
        synchronized(childGroups) {
            childArray = new UserGroup[childGroups.size()];        
            childGroups.toArray(childArray);
        }

        for(int i = 0; i < childArray.length; i++) {
            childArray[i].setParentGroup(parentGroup);
            childArray[i].onUserGroupChanged(event);
        }

        AstPeer[] peerArray;

        synchronized(peers) {
            peerArray = new AstPeer[peers.size()];
            peers.toArray(peerArray);
        }

        for(int i = 0; i < peerArray.length; i++)
            peerArray[i].setUserGroup((UserGroup) null, true);
        
        // Runs last, because the children read parentGroup to re-attach themselves.
        setParentGroup(null);
    }
}
