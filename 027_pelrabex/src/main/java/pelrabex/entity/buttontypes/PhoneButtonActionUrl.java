package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

/**
 * Taste, deren Wert eine Action-URL ist. Wert und Status werden über
 * {@link #update(String, int)} geändert.
 */
public class PhoneButtonActionUrl extends PhoneButton {
    
    public static final PhoneButtonType TYPE = PhoneButtonType.ACTIONURL;

    /**
     * Erstellt eine neue Taste und meldet sie beim Besitzer an.
     *
     * @param name Der Name dieser Taste
     * @param ap   Der {@link AstPeer Besitzer} dieser Taste
     * @param url  Die URL dieser Taste
     * @param s    Das Label dieser Taste
     * @param led  Der Anfangszustand des Tastenlichts
     */
    public PhoneButtonActionUrl(String name, AstPeer ap, String url, String s,
            int led) {
        // The constructor registers the button with its owner immediately, so the owner must be
        // non-null.
        super(name, TYPE, ap, url, s, led);
        
        buttonOwner.updateButton(this);
    }

    public void update(String url, int state) {
        
        // If both value and state are unchanged, nothing is resent to the phone. url must not be
        // null.
        if (url.equals(buttonValue) && state == this.state) return;
        
        this.state = state;
        buttonValue = url;
        buttonOwner.updateButton(this);
        
        return;
    }
    
}
