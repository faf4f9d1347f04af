package pelrabex.entity.phone;

import pelrabex.entity.AstPeer;
import pelrabex.entity.DisplayMessage;
import pelrabex.entity.buttontypes.PhoneButton;
import pelrabex.entity.profile.Softkey;
import pelrabex.util.LOGGER;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import org.asteriskjava.manager.action.MessageSendAction;

/**
 * Base for phone models; the hooks here do nothing or return null, and model subclasses override
 * them.
 */
public abstract class Phone {

    public enum ContentType {
        TEXT, BUTTON
    }

    protected String type;
    
    protected AstPeer aPeer;

    protected Hashtable<String, Softkey> softkeys;
    protected String mac;

    protected String displayCache = null;

    protected Vector<PhoneExpansion> expansions;

    protected String pbxPath;

    public Phone(AstPeer aPeer, String type) {
        this.aPeer = aPeer;
        this.type = type;

        this.softkeys = new Hashtable<String, Softkey>();
        this.expansions = new Vector<PhoneExpansion>();

        // A peer without a server or config throws NullPointerException, so the fixed fallback
        // path is used instead.
        try {
            this.pbxPath = aPeer.getHost().getServerConnection().getSettings().getContextPath();
        } catch (NullPointerException e) {
            this.pbxPath = "/locaphone";
        }

    }

    /**
     * Returns whether this phone type has timer based or event based
     * keys/leds; the default is true
     * @return
     */
    public boolean isTimed() {
        return true;
    }

    public void addSoftkey(Softkey sk) {
        // contains() looks at values, not names, so a different softkey with the same name
        // replaces the old one.
        if (!softkeys.contains(sk)) {
            softkeys.put(sk.getName(), sk);
        }
    }

    /**
     * This replaces the whole table rather than merging, so softkeys added before are dropped.
     */
    public void addSoftkeys(Hashtable softkeys) {
        this.softkeys = softkeys;
    }

    public void setMacAddress(String mac) {
        this.mac = mac;
    }

    public void setDisplayCache(String display) {
        this.displayCache = display;
    }

    public void resetDisplayCache() {
        this.displayCache = null;
    }

    public Hashtable getSoftkeys() {
        return this.softkeys;
    }

    public Softkey getKeyByName(String name) {
        return softkeys.get(name);
    }

    public String getButtonSet(PhoneButton button) {
        return null;
    }

    public String getDisplayMessage(DisplayMessage message) {
        return null;
    }

    public String getMacAddress() {
        return this.mac;
    }

    public String getType() {
        return this.type;
    }

    public String getDisplayCache() {
        return this.displayCache;
    }


     /**
      * Compares with the cache and stores the new text, so a second call with the same text
      * returns false.
      */
     public boolean displayNeedsUpdate(String display) {

        // Null never counts as a change and leaves the cache as it is.
        if(display == null)
            return false;

        if(displayCache == null){
           displayCache = display;
            return true;
        }

        if(displayCache.equals(display))
            return false;

        displayCache = display;
        return true;
    }

    public void cleanupKey(PhoneButton key) {
    }

    public void flushKeys(PhoneButton[] keys) {
    }

    /**
     * The softkeys must be loaded before the buttons are built from them.
     */
    public void reloadKeys() {
        addSoftkeys(aPeer.getSoftkeys(getClass()));
        makeButtonsFromSoftkeys();
    }

    /**
     * Hook for subclasses to build their buttons from the loaded softkeys
     */
    protected void makeButtonsFromSoftkeys() {
    }

    public String[] getSipMessageButton(Vector<String> caller_pars) {
        return null;
    }

    public String getSipMessageDisplay(String display_message) {
        return null;
    }

    /**
     * Each non-null message goes out as its own manager action with its own random action id.
     */
    public void sendMessage(String[] messages, ContentType type) {
        if (messages != null) {
            for (int i = 0; i < messages.length; i++) {
                if (messages[i] != null) {
                    try {
                        // An empty message is sent with an empty body rather than skipped.
                        String messageStr = "";
                        if (messages[i] != null && messages[i].length() > 0) {
                            // The text is sent as UTF-8 bytes in base64, so any characters survive
                            // the manager protocol.
                            messageStr = DatatypeConverter.printBase64Binary(messages[i].getBytes("UTF8"));
                        }

                        MessageSendAction msgSAct = new MessageSendAction();
                        msgSAct.setBase64body(messageStr);
                        msgSAct.setFrom("notifier");
                        msgSAct.setTo("sip:" + aPeer.getPeerName());
                        msgSAct.setActionId(UUID.randomUUID().toString());

                        // Subclasses can add content variables for each content type; null means
                        // none.
                        final Map contentAdditionalVars = getContentVarMap(type);
                        if (contentAdditionalVars != null) {
                            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) contentAdditionalVars.entrySet()) {
                                msgSAct.setVariable(entry.getKey(), entry.getValue());
                            }
                        }
                        aPeer.getHost().getManagerClient().sendAction(msgSAct);

                    } catch (UnsupportedEncodingException ex) {
                    }
                }
            }

        }
    }

    public void sendButtonSetToPhone(PhoneButton button) {
    }

    public void sendAllButtons(PhoneButton[] btns, boolean addons) {
    }

    protected Map<String, String> getContentVarMap(ContentType type) {
        return null;
    }

    /**
     * Hook to clean up the display
     */
    public void cleanupDisplay() {
    }
    
    /**
     * Hook to mark all (softkey) buttons as empty
     * @param keysOnly
     */
    public void setTotalButtonSet(PhoneButton[] buttons, boolean keysOnly){
    }

    /**
     * Returns the set of buttons that are currently empty; none by default
     */
    public HashSet getAllEmptyButtons() {
        return new HashSet();
    }

    /**
     * Replaces the extension, user name and host wildcards
     * @param s
     * @return
     */
    public String wildcardFindReplace(String s) {
        // Order: extension, then user name, then host.
        s = this.replaceUserExtension(s);
        s = this.replaceUserName(s);
        s = this.replaceHostIp(s);

        return s;
    }

    /**
     * Method to replace the {GS_P_USER} wildcard 
     * @param s
     * @return
     */
    private String replaceUserName(String s) {

        String username = aPeer.getCallerNumber();

        if (username != null) {
            // Optional dots right before or after the wildcard are removed with it, so
            // "a.{GS_P_USER}.b" with user "bob" becomes "abobb".
            Pattern p = Pattern.compile("\\.?(\\{GS_P_USER\\})\\.?");
            Matcher m = p.matcher(s);

            s = m.replaceAll(username);
        }

        return s;
    }

    /**
     * Method to replace the {GS_P_EXTEN} wildcard
     * @param s
     * @return
     */
    private String replaceUserExtension(String s) {

        // Unlike the user name and host, the extension is not checked for null before replaceAll.
        String extension = aPeer.getPeerName();

        Pattern p = Pattern.compile("\\.?(\\{GS_P_EXTEN\\})\\.?");
        Matcher m = p.matcher(s);
        if (m.matches()) {

        }

        s = m.replaceAll(extension);

        return s;
    }
    
    /** Method to replace the {GS_P_HOST} wildcard
     *
     * @param s
     * @return
     */
    private String replaceHostIp(String s) {

        String hostname = aPeer.getHostName();

        if (hostname != null) {
            Pattern p = Pattern.compile("\\.?(\\{GS_P_HOST\\})\\.?");
            Matcher m = p.matcher(s);

            s = m.replaceAll(hostname);
        }

        return s;
    }

    /**
     * Nothing calls this in the shown code, and it puts the host in place of the MAC.
     */
    private String replaceMac(String s) {

        String mac = aPeer.getMac();

        if(mac != null) {
            Pattern p = Pattern.compile("\\.?(\\{GS_P_MAC\\})\\.?");
            Matcher m = p.matcher(s);

            s = m.replaceAll(aPeer.getHostName());
        }
        return s;
    }

     /**
     * This function creates a new PhoneExpansion for every
     * name in the String Array param
     * @param array
     */
    public void addExpansionModules(String[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {

                LOGGER.out(1, aPeer.getPeerName() + " found Expansion " + array[i], this);

               addExpansionClassByName(array[i]);
            }
        }
    }

    public void addExpansionClassByName(String type){

        // the module type is not resolved, so an unknown expansion is used
        PhoneExpansion phoneEx = new PhoneExpansionUnknown(type, this.expansions.size());

        this.addExpansion(phoneEx);
    }

     /**
     * Method to add an Expansion instance to the Vector list, which Phone knows about them
     * @param expansion
     */
    protected void addExpansion(PhoneExpansion expansion){
        this.expansions.add(expansion);
    }

     /**
     * This method returns the PhoneExpansion object, or null if not found
     * @param index - zero based index value
     * @return
     */
    public PhoneExpansion getExpansion(int index) {
        // An index past the end or below zero gives null rather than an exception.
        try {
            return this.expansions.elementAt(index);
        } catch (ArrayIndexOutOfBoundsException ex) {

        }
        return null;
    }

     /**
     * Return all Expansion that has been tracked on this phone object
     * @return
     */
    public PhoneExpansion[] getAllExpansions(){
        //get how many elements we have
        int amount = this.expansions.size();

        // The array is sized to fit, so toArray fills it and returns it without making a new one.
        PhoneExpansion[] exArray = new PhoneExpansion[amount];

        this.expansions.toArray(exArray);

        return exArray;
    }

}
