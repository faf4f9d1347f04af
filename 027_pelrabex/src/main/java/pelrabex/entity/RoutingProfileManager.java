package pelrabex.entity;

import pelrabex.entity.buttontypes.PhoneButtonInProfile;

import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Dieses Objekt verwaltet mehrere Routingprofile.
 */
public class RoutingProfileManager implements DisplayMessage{
    /**
     * Mode 0 means no profile is active. Any other value is a profile number, and while it is
     * nonzero this manager is shown as a display message on every registered peer.
     */
    private int mode = 0;
    private final Vector<PhoneButtonInProfile> profiles = new Vector<PhoneButtonInProfile>();
    private final Vector<AstPeer> peers = new Vector<AstPeer>();
    private final HashMap<Integer, String> names = new HashMap<Integer, String>();
    
    /**
     * Fügt ein Profil hinzu.
     *
     * @param profile Das hinzuzufügende {@link PhoneButtonInProfile}
     * @return <code>false</code> wenn das Profil schon verwaltet wird.
     */
    public boolean addProfile(PhoneButtonInProfile profile) {
        
        // The check and the add run under the profiles lock, so concurrent callers can never add
        // one profile twice.
        synchronized (profiles) {
            
            if (!profiles.contains(profile)) {
                
                profiles.add(profile);
                // The back link to this manager is set only for a newly added profile. A duplicate
                // call leaves it untouched.
                profile.setProfileManager(this);
                
                return true;
            }
            
            return false;
        }
    }
    
    /**
     * Löscht ein Profil aus der Verwaltung.
     *
     * @param profile Das zu löschende {@link PhoneButtonInProfile}
     * @return <code>false</code> wenn dieses Profil nicht verwaltet wird.
     */
    public boolean removeProfile(PhoneButtonInProfile profile) {
        synchronized (profiles) {
            
            if (profiles.contains(profile)) {
                
                profiles.remove(profile);
                return true;
            }
            
            return false;
        }
    }
    
    
    
    /**
     * Prüft ob ein Profil vom Manager verwaltet wird.
     *
     * @param profile Das zu suchende {@link PhoneButtonInProfile}
     * @return <code>true</code> wenn das Profil verwaltet wird.
     */
    public boolean containsProfile(PhoneButtonInProfile profile) {
        return profiles.contains(profile);
    }
    
    /**
     * Aktualisiert alle Profilbuttons.
     *
     * @return immer <code>true</code>.
     */
    public boolean refreshProfiles() {
        
        // The loop holds the profiles lock, so addProfile and removeProfile cannot change the
        // Vector while updateState runs.
        synchronized (profiles) {
            
            for (PhoneButtonInProfile profile : profiles) {
                profile.updateState();
            }
        }
        
        return true;
    }
    
    /**
     * Setzt das Telefon auf registriert oder nicht registriert, je
     * nach dem welchen Wert <code>registered</code> hat. Bei
     * erfolgreicher Registrierung wird automatisch der aktuelle Modus an
     * das Keyset gesendet.
     *
     * @param peer       Das {@link AstPeer} Objekt, welches sich an
     *                   diesem Profilmanager an- oder abgemeldet hat.
     * @param registered <code>true</code> wenn das Telefon registiert
     *                   werden soll und <code>false</code> wenn das Telefon gelöscht
     *                   werden soll.
     */
    public synchronized void setPeerRegistered(AstPeer peer, boolean registered) {
        
        if (registered) {
            
            if (!peers.contains(peer)) {
                
                peers.add(peer);
                    
                // A peer that registers while a profile is active gets the message at once. With
                // mode 0 it gets nothing until setMode switches a profile on.
                if (mode != 0) peer.prependMessage(this);
            }
            
        } else {
            
            if (peers.contains(peer)) {
                
                peers.remove(peer);
                peer.removeMessage(this);
            }
            
        }
    }
    
    /**
     * Liest den aktuelen Modus dieses Profilemanagers.
     *
     * @return Den aktuellen Modus.
     */
    public int getMode() {
        
        return mode;
        
    }
    
    /**
     * Setzt den Modus aller am Manager registrierten Telefone. Modus 0
     * bedeutet keine gesetzten Profile.
     *
     * @param m Ein Wert, welcher den gewünschten Modus, also
     *          das Profil, angibt.
     */
    public void setMode(int m) {
        
        // Setting the current mode again does nothing, so no peer receives the message twice.
        if (mode == m) return;
        
        boolean changed = true;
        
        /* Profilmenü ein oder ausschalten */
        if (m == 0) {
            // Switching to 0 takes the message off every peer, and switching from 0 to a profile
            // puts it on. Moving between two nonzero profiles leaves the messages in place and
            // changes only the text describeFor returns.
            for (AstPeer peer: toPeerArray()) {
                peer.removeMessage(this);
            }
        } else if (mode == 0) {
            for (AstPeer peer: toPeerArray()) {
                peer.prependMessage(this);
            }
        }
        
        mode = m;
        
        // changed is always true here, so every real mode change refreshes all profile buttons.
        if (changed) refreshProfiles();
    }
    
    public synchronized void setName(int profile, String name) {
        
        // A null name removes the entry, so describeFor falls back to the generic text for that
        // profile.
        if (name == null) {
            if (names.containsKey(profile))
                names.remove(profile);
        } else {
            names.put(profile, name);
        }
        
    }
    
    public String getName(int profile) {
        return names.get(profile);
    }
            
    
    /**
     * The peers are copied into an array, so the loops in setMode run over a snapshot while peers
     * register or leave.
     */
    private AstPeer[] toPeerArray() {
        
        final AstPeer[] result = new AstPeer[peers.size()];
        return peers.toArray(result);
        
    }
    
    @Override
    public String describeFor(final AstPeer peer) {
        
        // A stored name wins. Otherwise the text is the bundle entry "Profil" in the peer's locale
        // followed by the number, e.g. that entry plus " 3" for mode 3.
        final String name = getName(mode);
        if(name != null)return name;
        
        final ResourceBundle bundle = ResourceBundle.getBundle("pelrabex/properties/default", peer.getLocale());
        
        return bundle.getString("Profil") + " " + mode;
    }
    
    @Override
    public int getMessageType() {
        // Type 5 sorts this message after messages of lower type in compareTo; group pickup
        // buttons use 0.
        return 5;
    }
    
    @Override
    public int compareTo(final Object obj) {
        
        // Any object that is not a DisplayMessage sorts before this one.
        if (!(obj instanceof DisplayMessage)) return -1;
        
        final DisplayMessage msg = (DisplayMessage) obj;
        
        if (getMessageType() < msg.getMessageType())
            return -1;
        
        if(getMessageType() > msg.getMessageType())
            return 1;
        
        return 0;
    }
}
