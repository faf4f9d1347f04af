/*
 * Holds a numbered, named set of Softkey objects, grouped first by the Class that
 * Softkey.getType() returns and then by each softkey's key, and tells registered
 * SoftkeyProfileChangedListener objects about changes. addSoftkey builds this two-level table as
 * softkeys arrive. getSoftkeys and getSoftkey read it. The two fill methods copy its entries into
 * a Hashtable the caller supplies, which lets UserGroup layer the profiles of several groups into
 * one result. The listener set is guarded by synchronizing on the set itself.
 */
package pelrabex.entity.profile;

import pelrabex.entity.AstPeer;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class SoftkeyProfile {
    private Integer profileNumber;
    private String profileName;
    private AstPeer peer;
    /**
     * The outer key is the softkey type Class and each value is a Hashtable from softkey key to
     * Softkey, so a second softkey with the same type and key replaces the first.
     */
    private Hashtable<Class, Hashtable> softkeysByType;
    private HashSet<SoftkeyProfileChangedListener> listeners;
    
    public SoftkeyProfile(Integer profileNumber, String profileName, AstPeer peer) {
        this.profileNumber = profileNumber;
        this.profileName = profileName;
        this.peer = peer;
        softkeysByType = new Hashtable<Class, Hashtable>();
        listeners = new HashSet<SoftkeyProfileChangedListener>();
    }        

    public Integer getProfileNumber() {
        return profileNumber;
    }

    public String getProfileName() {
        return profileName;
    }

    /**
     * The inner table for a type is created the first time a softkey of that type is added;
     * getType() and getKey() must not return null, because Hashtable throws NullPointerException
     * on null keys.
     */
    public void addSoftkey(Softkey softkey) {
		Class realType = softkey.getType();
        
		Hashtable table = softkeysByType.get(realType);    
        
        if(table == null) {
            table = new Hashtable();
            softkeysByType.put(realType, table);
        }

        table.put(softkey.getKey(), softkey);
    }

    /**
     * Returns a new Vector built from the softkeys of exactly this type, or null, not an empty
     * Vector, when no softkey of that type has been added.
     */
    public Vector getSoftkeys(Class type) {
        Hashtable table = (Hashtable) softkeysByType.get(type);
        
        if(table == null)
            return null;

        return new Vector(table.values());
    }

    /**
     * Looks a softkey up by exact type and key, returning null when either level is missing.
     */
    public Softkey getSoftkey(Class type, String number) {
        Hashtable table = (Hashtable) softkeysByType.get(type);
        
        if(table == null)
            return null;
        else
            return (Softkey) table.get(number);
    }

    /** Table keys are softkey classes, entries are Hashtables of Softkey objects */
    public Hashtable fillSoftkeys(Hashtable table) {
        // Copies every softkey into the given table in the same two-level layout, creating inner
        // tables as needed and overwriting entries with the same type and key; this overwrite lets
        // UserGroup apply a child's profile after its parent's. The outer keys are first copied to
        // an array and each softkey is fetched again through getSoftkey.
        Object[] realTypes = new Object[softkeysByType.size()];
        softkeysByType.keySet().toArray(realTypes);
        
        for(int i = 0; i < realTypes.length; i++) {            
            Class realType = (Class) realTypes[i];
            Hashtable softkeys = (Hashtable) softkeysByType.get(realType);
            
            // Can be null when clearSoftkeys has replaced softkeysByType after the key array above
            // was taken.
            if(softkeys == null)
                continue;
            
            Object[] keys = new Object[softkeys.size()];
            softkeys.keySet().toArray(keys);
            
            for(int j = 0; j < keys.length; j++) {
                // The cast requires every inner key to be a String, matching getSoftkey's
                // parameter.
                String label = (String) keys[j];
                Softkey found = getSoftkey(realType, label);
                
                if(found != null) {
                    Hashtable t2 = (Hashtable) table.get(realType);
                    
                    if(t2 == null) {
                        t2 = new Hashtable();
                        table.put(realType, t2);
                    }           
                    
                    t2.put(found.getKey(), found);
                }
            }
        }
        
        return table;
    }        

    /**
     * Fills a flat table from key to Softkey for a single type and returns the caller's table
     * unchanged when the type is absent. Example: softkeys "1" and "2" of type T put exactly those
     * two keys into the table, replacing any earlier values under them.
     */
    public Hashtable fillSoftkeysOfType(Class type, Hashtable table) {
    	Hashtable realType = softkeysByType.get(type);
        
        if(realType == null)
            return table;
        
        // toArray into a String[] throws ArrayStoreException if any inner key is not a String.
        String[] keys = new String[realType.size()];
        realType.keySet().toArray(keys);
        
        for(int i = 0; i < keys.length; i++) {            
            String label = keys[i];
            Softkey found = getSoftkey(type, label);
            
            if(found != null)
                table.put(label, found);
        }
        
        return table;
    }

    public void addListener(SoftkeyProfileChangedListener newListener) {
        synchronized(listeners) {
            listeners.add(newListener);
        }
    }

    public void removeListener(SoftkeyProfileChangedListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Listeners are called while the lock is held, so on another thread addListener or
     * removeListener waits until every listener has been notified.
     */
    public void notifyListeners(int how) {
        SoftkeyProfileChangedEvent event = new SoftkeyProfileChangedEvent(this, how);

        synchronized(listeners) {
            Iterator i = listeners.iterator();
            
            while(i.hasNext())
                ((SoftkeyProfileChangedListener) i.next()).onSoftkeyProfileChanged(event);
        }
    }

    /**
     * Replaces the table with a new empty one instead of clearing it, and notifies no listener
     * itself.
     */
    public void clearSoftkeys() {
        softkeysByType = new Hashtable<Class, Hashtable>();
    }

    /**
     * Copies the listener set under the lock and then notifies outside it. UserGroup answers
     * SOFTKEYS_REMOVED from its own profile by calling setSoftkeyProfile(null, false), which calls
     * removeListener on this profile while this loop is running.
     */
    public void notifySoftkeysRemoved() {
        SoftkeyProfileChangedEvent event = new SoftkeyProfileChangedEvent(this, SoftkeyProfileChangedEvent.SOFTKEYS_REMOVED);
        SoftkeyProfileChangedListener[] listenerArray;

        synchronized(listeners) {
            listenerArray = new SoftkeyProfileChangedListener[listeners.size()];
            listeners.toArray(listenerArray);
        }

        for(int i = 0; i < listenerArray.length; i++)
            listenerArray[i].onSoftkeyProfileChanged(event);
    }
}
