package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

/**
 * Diese Klasse ist die Oberklasse der Tasten. Sie enthält alle
 * Informationen, welche Tasten benötigen.
 */
public class PhoneButton {
    /**
     * Der Wert welcher dieser Taste zugeordnet ist, bspw. die
     * Endstellennummer, Twinstellennummer oder ein Gruppenname.
     */
    protected String buttonValue;
    /**
     * Besitzer dieser Taste
     */
    protected AstPeer buttonOwner;
    /**
     * label may be null; several subclasses substitute a default label in that case.
     */
    protected PhoneButtonType type;
    protected String label;
    /**
     * Holds one of the LED_ constants, or -1, which onPress treats as "do not send".
     */
    protected int state;
    /**
     * Der Name dieser Taste.
     */
    protected String name;
    /**
     * Eine nicht definierte Taste.
     */
    public static final int LED_UNDEFINED = -9;
    /**
     * Der Staus einer unbeleuchteten Taste
     */
    public static final int LED_OFF = 0;
    /**
     * Der Staus einer beleuchteten Taste
     */
    public static final int LED_ON = 1;
    /**
     * Further light states used by subclasses, e.g. LED_PICKUP for a ringing pickup group.
     */
    public static final int LED_HOLD = 2;
    public static final int LED_PICKUP = 3;
    public static final int LED_PARK = 4;
    public static final int LED_MESSAGE = 5;
    public static final int LED_OFFLINE = 6;
    public static final int LED_ERROR = 7;
    
    /**
     * Erstellt einen neue Taste.
     * 
     * @param name 
     *          Ein String, der diese Taste identifiziert.
     * @param type 
     *          Der {@link PhoneButtonType Typ} dieser Taste.
     * @param owner 
     *          Der Besitzer dieser Taste ({@link AstPeer}).
     * @param value 
     *          Der Wert dieser Taste, bspw. die Rufnummer
     * @param label 
     *          Ein Label für diese Taste. Eine undefinierte Angabe ist
     *          durch null möglich.
     * @param status 
     *          Der aktulleler Status dieser Taste
     */
    public PhoneButton(final String name, final PhoneButtonType type, final AstPeer owner, final String value, final String label, int status) {
        this.name = name;
        buttonOwner = owner;
        buttonValue = value;
        this.state = status;
        this.type = type;
        this.label = label;
    }
    
    /**
     * Gibt den aktuellen Status des Tastenlichts zurück. Ist die
     * LED ausgeschaltet wird {@link PhoneButton#LED_OFF 0} zurückgegeben,
     * eine eingeschaltete LED ergibt als Rückgabe {@link PhoneButton#LED_ON 1}.
     *
     * @return den Status der LED.
     */
    public int getState() {
        return state;
    }
    
        /**
         * Liest den im Konstruktor gesetzten Namen aus.
         *
         * @return den Namen dieser Taste.
         */
        public String getName() {
            return name;
        }
        
    /**
     * Sendet diese Taste an das Telefon des Besitzers, sofern der
     * Status nicht -1 ist.
     */
    public void onPress() {
        // A state of -1 keeps the button from being sent to the phone.
        if (state != -1)
            buttonOwner.sendButtonToPhone(this);
    }
    
    /**
     * The display name comes from the owner's button set for this button. Group pickup buttons are
     * not sent while it is null.
     */
    public String getDisplayName() { return buttonOwner.getButtonSet(this); }
    
    /**
     * Standardmäßig ohne Funktion.
     */
    public void onRelease() {
        return;
    }
    
    /**
     * Funktion um den Tasentyp zu bekommen.
     *
     * @return der globale Typ dieser Taste
     */
    public PhoneButtonType getType() {
        return type;
    }
    
    /**
     * Funktion um den Inhalt dieser Taste zu bekommen, bspw. eine
     * Rufnummer.
     *
     * @return der Wert dieser Taste.
     */
    public String getButtonValue() {
        return buttonValue;
    }
    
    /**
     * Liest das Label dieser Taste aus.
     *
     * @return entweder null oder das Label dieser Taste.
     */
    public String getLabel() {
        return label;
    }
    
    /**
     * Auslesen des {@link AstPeer Besitzers dieser Taste}.
     * 
     * @return the {@link AstPeer Besitzer dieser Taste}
     */
    public AstPeer getOwner() {
        return buttonOwner;
    }
    
}
