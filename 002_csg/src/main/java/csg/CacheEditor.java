/*
 * Shows one geocache row of a CacheTableModel in a non-modal dialog with two tabs, one for the
 * cache data and logs and one for the attribute icons, and optionally writes edits back. The
 * constructor builds the widgets with initComponents, reads the find date and cache code from the
 * table row, loads the Geocache and its logs through Persistence, and then setCacheData fills
 * every widget, every icon and the attribState map. Each attribute icon has three states kept in
 * attribState: setAttribState draws a state, and attributeIconClicked cycles it on a mouse click,
 * but only after setEditable(true) has been called. OK copies the widget contents and attribute
 * states into the Geocache, saves it through Persistence and refreshes the table row, while Cancel
 * only closes the dialog. initComponents must run before setCacheData, because setCacheData writes
 * into label and field objects that initComponents creates.
 */
package csg;

import csg.datamodel.Geocache;
import csg.datamodel.Log;
import csg.exceptions.CoordinatesParseException;
import csg.persistence.Persistence;
import csg.presentation.tablemodels.CacheTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GrayFilter;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Shows the attributes of a geocache and the logs, has the option to edit the contains
 */
public class CacheEditor extends JDialog {

    //<editor-fold defaultstate="collapsed" desc="Member variables">
    private static final long serialVersionUID = -8133503709504620647L;
    /**
     * State code for an attribute whose allowed bit is set. The switch in setAttribState and the
     * one in okButtonPressed use the literal 1 for the same state.
     */
    private static final Integer ATTRIB_ALLOWED = 1;
    /**
     * State code for an attribute whose forbid bit is set, matching the literal 2 in
     * setAttribState and okButtonPressed.
     */
    private static final Integer ATTRIB_FORBIDDEN = 2;
    /**
     * State code for an attribute with neither bit set. It is shown as a greyed allowed icon, and
     * attributeIconClicked wraps from this value back to 1.
     */
    private static final Integer ATTRIB_NOTSET = 3;
    /**
     * All errors here go to the log4j root logger, so they appear wherever the root appenders are
     * configured.
     */
    private static final Logger LOGGER = Logger.getRootLogger();
    /**
     * Loaded in the constructor from the GC Code cell of the row. okButtonPressed mutates this
     * same object and passes it to Persistence and to the table model.
     */
    private final Geocache cache;
    /**
     * Starts false, so a freshly built dialog ignores attribute clicks and OK only closes it. Only
     * setEditable changes it.
     */
    private boolean isEditable;
    /**
     * Icons keyed by cache type name and by the key "unavailable", filled in setCacheData. A
     * lookup with a key that was never put returns null, and setIcon(null) leaves the label with
     * no icon.
     */
    private final Map<String, ImageIcon> iconList = new HashMap<String, ImageIcon>();
    /**
     * Rating star icons keyed by the nine half steps from 1.0 to 5.0. A rating is found only when
     * its boxed value equals one of these keys exactly; any other value yields a null icon.
     */
    private final Map<Double, ImageIcon> starsList = new HashMap<Double, ImageIcon>();
    /**
     * Attribute number to state code (1, 2 or 3). setCacheData stores an entry for every number
     * from 1 to 96 before any click can happen, which is why attributeIconClicked can unbox get()
     * without a null check.
     */
    private final Map<Integer, Integer> attribState = new HashMap<Integer, Integer>();
    /**
     * Maps a country name, exactly as getCountry() returns it, to the base name of a flag image.
     * Lookup is exact and case-sensitive, so a name spelled differently gets no flag.
     */
    private final Map<String, String> countryList = new HashMap<String, String>() {
        // The anonymous HashMap subclass is Serializable like HashMap itself, so it declares its
        // own serialVersionUID.
        private static final long serialVersionUID = 9181695135752301834L;
        {
            // Several names deliberately share one value: Faroe Islands, Greenland and Denmark use
            // the same flag, as do France and French Southern Territories, Samoa and American
            // Samoa, and Yemen and People Den Rep Yemen.
            put("Faroe Islands", "denm");
            put("French Southern Territories", "fran");
            put("Greenland", "denm");
            put("Afghanistan", "agfh");
            put("Albania", "alba");
            put("Algeria", "alge");
            put("American Samoa", "amsa");
            put("Andorra", "andr");
            put("Angola", "agla");
            put("Anguilla", "angu");
            put("Antarctica", "anta");
            put("Argentina", "arge");
            put("Armenia", "arme");
            put("Aruba", "arub");
            put("Australia", "astl");
            put("Austria", "aust");
            put("Azerbaijan", "azer");
            put("Bahamas", "bhms");
            put("Bahrain", "bhrn");
            put("Bangladesh", "bngl");
            put("Barbados", "brbd");
            put("Belarus", "blru");
            put("Belgium", "belg");
            put("Belize", "blze");
            put("Benin", "bnin");
            put("Bermuda", "berm");
            put("Bolivia", "blva");
            put("Botswana", "bots");
            put("Brazil", "braz");
            put("British Indian Ocean Territories", "brin");
            put("British Virgin Islands", "bvis");
            put("Brunei", "brun");
            put("Bulgaria", "buld");
            put("Burkina Faso", "bufa");
            put("Burundi", "buru");
            put("Cambodia", "camb");
            put("Cameroon", "came");
            put("Canada", "cana");
            put("Cape Verde", "cave");
            put("Cayman Islands", "cyis");
            put("Central African Republic", "cafr");
            put("Chad", "chad");
            put("Chile", "chil");
            put("China", "chin");
            put("Christmas Island", "chms");
            put("Cocos (Keeling) Islands", "cois");
            put("Colombia", "clmb");
            put("Comoros", "como");
            put("Congo", "cong");
            put("Cook Islands", "ckis");
            put("Costa Rica", "corc");
            put("Croatia", "croa");
            put("Cuba", "cuba");
            put("Cyprus", "cypr");
            put("Czech Republic", "czec");
            put("Democratic Republic of the Congo", "zare");
            put("Denmark", "denm");
            put("Djibouti", "djib");
            put("Dominica", "domn");
            put("Dominican Republic", "dore");
            put("Ecuador", "ecua");
            put("Egypt", "egyp");
            put("El Salvador", "elsa");
            put("Equatorial Guinea", "eqgu");
            put("Eritrea", "erit");
            put("Estonia", "estn");
            put("Ethiopia", "ethp");
            put("Falkland Islands", "fais");
            put("Fiji", "fiji");
            put("Finland", "finl");
            put("France", "fran");
            put("French Guiana", "frgu");
            put("French Polynesia", "fpol");
            put("Gabon", "gabn");
            put("Gambia", "gamb");
            put("Georgia", "geor");
            put("Germany", "germ");
            put("Ghana", "ghan");
            put("Gibraltar", "gibr");
            put("Greece", "grec");
            put("Grenada", "gren");
            put("Guadeloupe", "guad");
            put("Guam", "guam");
            put("Guatemala", "guat");
            put("Guernsey", "guer");
            put("Guinea", "guin");
            put("Haiti", "hait");
            put("Honduras", "hond");
            put("Hong Kong", "hokn");
            put("Hungary", "hung");
            put("Iceland", "icel");
            put("India", "inda");
            put("Indonesia", "indn");
            put("Iraq", "iraq");
            put("Ireland", "irel");
            put("Isle of Man", "isma");
            put("Israel", "isra");
            put("Italy", "ital");
            put("Jamaica", "jama");
            put("Japan", "japa");
            put("Jersey", "jers");
            put("Jordan", "jord");
            put("Kazakhstan", "kazk");
            put("Kiribati", "kirb");
            put("Kuwait", "kuwa");
            put("Latvia", "latv");
            put("Lesotho", "lest");
            put("Liberia", "libe");
            put("Liechtenstein", "liec");
            put("Lithuania", "lith");
            put("Luxembourg", "luxe");
            put("Macedonia", "mace");
            put("Madagascar", "mada");
            put("Malawi", "malw");
            put("Malaysia", "mals");
            put("Mali", "mali");
            put("Malta", "malt");
            put("Marshall Islands", "mais");
            put("Martinique", "mart");
            put("Mauritania", "maur");
            put("Mauritius", "mrts");
            put("Mayotte", "mayt");
            put("Mexico", "mexc");
            put("Micronesia", "micr");
            put("Moldova", "mold");
            put("Monaco", "mona");
            put("Mongolia", "mong");
            put("Montserrat", "mont");
            put("Morocco", "morc");
            put("Mozambique", "moza");
            put("Myanmar", "myan");
            put("Namibia", "namb");
            put("Nauru", "naur");
            put("Nepal", "nepa");
            put("Netherlands", "neth");
            put("New Caledonia", "nwca");
            put("New Zealand", "nwze");
            put("Nicaragua", "nica");
            put("Niger", "nigr");
            put("Nigeria", "ngra");
            put("Niue", "niue");
            put("Norfolk Island", "nfis");
            put("Northern Mariana Islands", "nmar");
            put("Norway", "norw");
            put("Oman", "oman");
            put("Pakistan", "paks");
            put("Palau", "pala");
            put("Papua New Guinea", "pang");
            put("Paraguay", "para");
            put("People Den Rep Yemen", "yemn");
            put("Peru", "peru");
            put("Philippines", "phil");
            put("Pitcairn Islands", "piis");
            put("Poland", "pola");
            put("Portugal", "port");
            put("Puerto Rico", "purc");
            put("Qatar", "qata");
            put("Romania", "rmna");
            put("Russia", "russ");
            put("Rwanda", "rwan");
            put("Saint Lucia", "stlu");
            put("Samoa", "amsa");
            put("San Marino", "sama");
            put("Saudi Arabia", "saar");
            put("Serbia", "serb");
            put("Sierra Leone", "sile");
            put("Singapore", "sing");
            put("Slovakia", "svka");
            put("Slovenia", "slva");
            put("Solomon Islands", "sois");
            put("South Africa", "soaf");
            put("South Korea", "skor");
            put("Spain", "span");
            put("Sri Lanka", "srla");
            put("Sudan", "suda");
            put("Suriname", "surn");
            put("Swaziland", "szld");
            put("Sweden", "swdn");
            put("Switzerland", "swit");
            put("Syria", "syra");
            put("Taiwan", "taiw");
            put("Tajikistan", "tajk");
            put("Tanzania", "tanz");
            put("Thailand", "thal");
            put("Togo", "togo");
            put("Tokelau", "toke");
            put("Tonga", "tong");
            put("Tunisia", "tuns");
            put("Turkey", "turk");
            put("Turkmenistan", "tkst");
            put("Tuvalu", "tuva");
            put("Uganda", "ugan");
            put("Ukraine", "ukrn");
            put("United Arab Emirates", "uaem");
            put("United Kingdom", "unkg");
            put("United States", "unst");
            put("Uruguay", "urgy");
            put("US Virgin Islands", "usvs");
            put("Uzbekistan", "uzbk");
            put("Vanuatu", "vant");
            put("Vatican City State", "vacy");
            put("Venezuela", "venz");
            put("Yemen", "yemn");
            put("Zimbabwe", "zbwe");
        }
    };
    /**
     * The table model the row came from. okButtonPressed calls its update method with rowNumber so
     * the table shows the edited cache.
     */
    private final CacheTableModel tableData;
    /**
     * The Persistence singleton. It is used once in the constructor to load the cache and its
     * logs, and again in okButtonPressed to save.
     */
    private final Persistence persistence;
    /**
     * Row index in tableData. It is used both to read the find date and code and to write the row
     * back, so it must still point at the same cache when OK is pressed.
     */
    private final Integer rowNumber;
    /**
     * Taken from the "Funddatum" column and possibly null. A null value leaves the found field
     * empty in setCacheData.
     */
    private final DateTime findDate;
    //</editor-fold>

    /**
     * Shows the attributes of a geocache and the logs, has the option to edit the contains
     * @param parent The parent frame
     * @param rowNumber The rowNumber of the clicked Geocache
     * @param tableModel The tableModel which contains the clicked row
     * @throws SQLException If there is anything wrong with the connection with the database
     */
    public CacheEditor(final Frame parent, final Integer rowNumber, final CacheTableModel tableModel)
            throws SQLException {
        // The false argument makes the dialog non-modal, so the caller's code and the main window
        // keep running while it is open.
        super(parent, false);
        // Creates every widget field. setCacheData writes into these fields, so this call must
        // come first.
        initComponents();

        this.tableData = tableModel;
        this.rowNumber = rowNumber;
        // The cast requires the "Funddatum" cell to hold a DateTime or null; any other type throws
        // ClassCastException here.
        this.findDate = (DateTime) tableModel.getValueAt(rowNumber,
                tableModel.getColumnIndex("Funddatum"));
        // Obtained before the lookups below, which depend on it.
        this.persistence = Persistence.getInstance();
        // The GC Code cell is converted with toString, so it must be non-null. The code is the key
        // for both the cache and its logs.
        this.cache = persistence.getGeocacheByCode(tableModel.getValueAt(rowNumber,
                tableModel.getColumnIndex("GC Code")).toString());
        // Appends the stored logs to the cache. Their order here decides the order of the log list
        // and the index used by the list selection listener.
        this.cache.addLogs(persistence.getLogsByCacheCode(tableModel.getValueAt(rowNumber,
                tableModel.getColumnIndex("GC Code")).toString()));
        // Runs after all final fields are assigned, because the attribute loop and the renderer
        // read the cache passed in.
        setCacheData(cache);
    }

    /**
     * Returns an ImageIcon, or null if the path was invalid.
     *
     * @param country Name of the country, the flag is searched for. Check countryList
     * @return the ImageIcon
     */
    private ImageIcon getCountryIcon(final String country) {
        // Only an IOException from ImageIO.read is caught here. The method returns null both for
        // an unknown country and for an unreadable flag.
        try {
            // An exact key match is required. For example, "Germany" maps to "germ", which the
            // next line turns into resources/flags/germ.png, relative to the package of CsgApp.
            if (countryList.containsKey(country)) {
                // The mapped name is lowercased before ".png" is appended, so the flag files must
                // be stored with lowercase names.
                final ImageIcon flagIcon = new ImageIcon(ImageIO.read(CsgApp.class.
                        getResourceAsStream("resources/flags/".concat(countryList.get(country).toLowerCase())
                        .concat(".png"))));
                return flagIcon;
            } else {
                // An unknown or null country only logs. The method then falls through to return
                // null, and countryLabel shows no flag.
                LOGGER.error("Country " + country + " not found in countryList.");
            }
        } catch (IOException ex) {
            // Reachable only inside the containsKey branch, so countryList.get(country) is
            // non-null when the file name is rebuilt for the message.
            LOGGER.error("Flagfile not found. Filename: resources/flags/".concat(
                    countryList.get(country).toLowerCase()).concat(".png, Country: ").concat(country), ex);
        }
        // Callers must accept null; setCacheData passes it straight to countryLabel.setIcon.
        return null;
    }

    /**
     * Displays the attribute icon corresponding to the state of the attribute
     * @param attribNr number of the attribute (its bit index plus 1)
     * @param state 1: attribAllowed,  2: attribForbidden, 3: attribNoSet,
     * @throws IOException If the icon was not found
     */
    private void setAttribState(final Integer attribNr, final Integer state) throws IOException {
        // The state is stored before any image is read. The entry therefore exists even if the
        // read throws or the number has no case below, and that is what keeps attributeIconClicked
        // free of null lookups.
        attribState.put(attribNr, state);
        // The Integer is unboxed for the switch, so state must be non-null. A value other than 1,
        // 2 or 3 records the state but changes no icon.
        switch (state) {
            // Allowed state: each case loads that attribute's "-yes" image from
            // resources/attributes, relative to the package of CsgApp.
            case (1):
                // ATTRIB_ALLOWED
                switch (attribNr) {
                    // Number 1 drives attribdogs in the Permissions panel. This is the only
                    // attribute label that also gets a text from the resource map. The same
                    // number-to-label pairing is repeated in the forbidden and not-set branches
                    // and in the mouse listener in initComponents, so adding an attribute means
                    // editing all four places.
                    case 1: {
                        attribdogs.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/dogs-yes.gif"))));
                        break;
                    }
                    // Number 2 drives attribfee in the Equipment panel, whose listener passes 2.
                    case 2: {
                        attribfee.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/fee-yes.gif"))));
                        break;
                    }
                    // Number 3 drives attribrappelling in the Equipment panel.
                    case 3: {
                        attribrappelling.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/rappelling-yes.gif"))));
                        break;
                    }
                    // Number 4 drives attribboat in the Equipment panel.
                    case 4: {
                        attribboat.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/boat-yes.gif"))));
                        break;
                    }
                    // Number 5 drives attribscuba, the last label in the Equipment panel's
                    // declarations but placed fourth in its row.
                    case 5: {
                        attribscuba.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/scuba-yes.gif"))));
                        break;
                    }
                    // Number 6 drives attribkids, the first icon of the upper row in the
                    // Conditions panel.
                    case 6: {
                        attribkids.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/kids-yes.gif"))));
                        break;
                    }
                    // Number 7 drives attribonehour in the upper Conditions row.
                    case 7: {
                        attribonehour.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/onehour-yes.gif"))));
                        break;
                    }
                    // Number 8 drives attribscenic in the upper Conditions row.
                    case 8: {
                        attribscenic.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/scenic-yes.gif"))));
                        break;
                    }
                    // Number 9 drives attribhiking, which sits before attribclimbing (10) in the
                    // upper Conditions row even though it is declared after it.
                    case 9: {
                        attribhiking.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hiking-yes.gif"))));
                        break;
                    }
                    // Number 10 drives attribclimbing in the upper Conditions row.
                    case 10: {
                        attribclimbing.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/climbing-yes.gif"))));
                        break;
                    }
                    // Number 11 drives attribwading in the upper Conditions row.
                    case 11: {
                        attribwading.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/wading-yes.gif"))));
                        break;
                    }
                    // Number 12 drives attribswimming in the upper Conditions row.
                    case 12: {
                        attribswimming.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/swimming-yes.gif"))));
                        break;
                    }
                    // Number 13 drives attribavailable, an attribute icon in the Conditions panel.
                    // It is a different widget from the available label that marks an unavailable
                    // cache on the first tab.
                    case 13: {
                        attribavailable.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/available-yes.gif"))));
                        break;
                    }
                    // Number 14 drives attribnight in the upper Conditions row.
                    case 14: {
                        attribnight.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/night-yes.gif"))));
                        break;
                    }
                    // Number 15 drives attribwinter in the upper Conditions row.
                    case 15: {
                        attribwinter.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/winter-yes.gif"))));
                        break;
                    }
                    // The numbering skips 16, so attribute number 16 matches no case in any
                    // branch. Its state is still recorded in attribState, but no label changes.
                    case 17: {
                        attribpoisonoak.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/poisonoak-yes.gif"))));
                        break;
                    }
                    // Number 18 drives attribdangerousanimals, the second icon in the Hazards
                    // panel.
                    case 18: {
                        attribdangerousanimals.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/dangerousanimals-yes.gif"))));
                        break;
                    }
                    // Number 19 drives attribticks in the Hazards panel.
                    case 19: {
                        attribticks.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/ticks-yes.gif"))));
                        break;
                    }
                    // Number 20 drives attribmine in the Hazards panel.
                    case 20: {
                        attribmine.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/mine-yes.gif"))));
                        break;
                    }
                    // Number 21 drives attribcliff in the Hazards panel.
                    case 21: {
                        attribcliff.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/cliff-yes.gif"))));
                        break;
                    }
                    // Number 22 drives attribhunting in the Hazards panel.
                    case 22: {
                        attribhunting.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hunting-yes.gif"))));
                        break;
                    }
                    // Number 23 drives attribdanger in the Hazards panel.
                    case 23: {
                        attribdanger.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/danger-yes.gif"))));
                        break;
                    }
                    // Number 24 drives attribwheelchair, the first icon in the Facilities panel.
                    case 24: {
                        attribwheelchair.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/wheelchair-yes.gif"))));
                        break;
                    }
                    // Number 25 drives attribparking in the Facilities panel.
                    case 25: {
                        attribparking.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/parking-yes.gif"))));
                        break;
                    }
                    // Number 26 drives attribpublic in the Facilities panel.
                    case 26: {
                        attribpublic.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/public-yes.gif"))));
                        break;
                    }
                    // Number 27 drives attribwater in the Facilities panel.
                    case 27: {
                        attribwater.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/water-yes.gif"))));
                        break;
                    }
                    // Number 28 drives attribrestrooms in the Facilities panel.
                    case 28: {
                        attribrestrooms.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/restrooms-yes.gif"))));
                        break;
                    }
                    // Number 29 drives attribphone in the Facilities panel.
                    case 29: {
                        attribphone.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/phone-yes.gif"))));
                        break;
                    }
                    // Number 30 drives attribpicnic in the Facilities panel.
                    case 30: {
                        attribpicnic.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/picnic-yes.gif"))));
                        break;
                    }
                    // Number 31 drives attribcamping in the Facilities panel.
                    case 31: {
                        attribcamping.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/camping-yes.gif"))));
                        break;
                    }
                    // Numbers 32 to 38 are the vehicle and activity icons that follow attribdogs
                    // in the Permissions panel, starting here with attribbicycles.
                    case 32: {
                        attribbicycles.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/bicycles-yes.gif"))));
                        break;
                    }
                    // Number 33 drives attribmotorcycles in the Permissions panel.
                    case 33: {
                        attribmotorcycles.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/motorcycles-yes.gif"))));
                        break;
                    }
                    // Number 34 drives attribquads in the Permissions panel.
                    case 34: {
                        attribquads.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/quads-yes.gif"))));
                        break;
                    }
                    // Number 35 drives attribjeeps in the Permissions panel.
                    case 35: {
                        attribjeeps.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/jeeps-yes.gif"))));
                        break;
                    }
                    // Number 36 drives attribsnowmobiles in the Permissions panel.
                    case 36: {
                        attribsnowmobiles.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/snowmobiles-yes.gif"))));
                        break;
                    }
                    // Number 37 drives attribhorses in the Permissions panel.
                    case 37: {
                        attribhorses.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/horses-yes.gif"))));
                        break;
                    }
                    // Number 38 drives attribcampfires, the last of the consecutive Permissions
                    // numbers.
                    case 38: {
                        attribcampfires.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/campfires-yes.gif"))));
                        break;
                    }
                    // Number 39 drives attribthorn, the last icon in the Hazards panel.
                    case 39: {
                        attribthorn.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/thorn-yes.gif"))));
                        break;
                    }
                    // Number 40 drives attribstealth in the upper Conditions row.
                    case 40: {
                        attribstealth.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/stealth-yes.gif"))));
                        break;
                    }
                    // Number 41 drives attribstroller, which sits in the Facilities panel between
                    // attribcamping and attribfuel.
                    case 41: {
                        attribstroller.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/stroller-yes.gif"))));
                        break;
                    }
                    // The numbering skips 42, which has no label and no case in any branch.
                    case 43: {
                        attribcow.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/cow-yes.gif"))));
                        break;
                    }
                    // Number 44 drives attribflashlight in the Equipment panel.
                    case 44: {
                        attribflashlight.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/flashlight-yes.gif"))));
                        break;
                    }
                    // Number 45 is skipped. Number 46 drives attribrv, the last icon in the
                    // Permissions panel.
                    case 46: {
                        attribrv.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/rv-yes.gif"))));
                        break;
                    }
                    // Number 47 drives attribfieldpuzzle, whose image base name is field_puzzle
                    // rather than the field name. The resource map key in initComponents uses the
                    // underscore form too.
                    case 47: {
                        attribfieldpuzzle.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/field_puzzle-yes.gif"))));
                        break;
                    }
                    // Number 48 drives attribUV. Its file name keeps the uppercase UV, so the
                    // resource path is case-sensitive inside a jar.
                    case 48: {
                        attribUV.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/UV-yes.gif"))));
                        break;
                    }
                    // Number 49 drives attribsnowshoes in the Equipment panel.
                    case 49: {
                        attribsnowshoes.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/snowshoes-yes.gif"))));
                        break;
                    }
                    // Number 50 drives attribskiis in the Equipment panel.
                    case 50: {
                        attribskiis.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/skiis-yes.gif"))));
                        break;
                    }
                    // Number 51 drives attribsTool, whose image base name is s-tool, while its
                    // resource map key in initComponents is attribs_tool.
                    case 51: {
                        attribsTool.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/s-tool-yes.gif"))));
                        break;
                    }
                    // Number 52 drives attribnightcache in the lower Conditions row.
                    case 52: {
                        attribnightcache.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/nightcache-yes.gif"))));
                        break;
                    }
                    // Number 53 drives attribparkngrab in the lower Conditions row.
                    case 53: {
                        attribparkngrab.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/parkngrab-yes.gif"))));
                        break;
                    }
                    // Number 54 drives attribabandonedbuilding in the lower Conditions row.
                    case 54: {
                        attribabandonedbuilding.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/abandonedbuilding-yes.gif"))));
                        break;
                    }
                    // Numbers 55 to 57 are the three hike-length icons. Their image files use
                    // underscores (hike_short, hike_med, hike_long), unlike their field names.
                    case 55: {
                        attribhikeshort.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hike_short-yes.gif"))));
                        break;
                    }
                    // Number 56 drives attribhikemed in the lower Conditions row.
                    case 56: {
                        attribhikemed.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hike_med-yes.gif"))));
                        break;
                    }
                    // Number 57 drives attribhikelong in the lower Conditions row.
                    case 57: {
                        attribhikelong.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hike_long-yes.gif"))));
                        break;
                    }
                    // Number 58 drives attribfuel in the Facilities panel.
                    case 58: {
                        attribfuel.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/fuel-yes.gif"))));
                        break;
                    }
                    // Number 59 drives attribfood, the last icon in the Facilities panel.
                    case 59: {
                        attribfood.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/food-yes.gif"))));
                        break;
                    }
                    // Number 60 drives attribwirelessbeacon in the Equipment panel.
                    case 60: {
                        attribwirelessbeacon.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/wirelessbeacon-yes.gif"))));
                        break;
                    }
                    // Number 61 is skipped. Number 62 drives attribseasonal in the lower
                    // Conditions row.
                    case 62: {
                        attribseasonal.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/seasonal-yes.gif"))));
                        break;
                    }
                    // Number 63 drives attribtouristOK, whose file name keeps the mixed-case
                    // touristOK.
                    case 63: {
                        attribtouristOK.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/touristOK-yes.gif"))));
                        break;
                    }
                    // Number 64 drives attribtreeclimbing, the last icon in the Equipment panel.
                    case 64: {
                        attribtreeclimbing.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/treeclimbing-yes.gif"))));
                        break;
                    }
                    // Number 65 drives attribfrontyard in the lower Conditions row.
                    case 65: {
                        attribfrontyard.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/frontyard-yes.gif"))));
                        break;
                    }
                    // Number 66 is the highest number with a label. setCacheData also calls this
                    // method for 67 to 96, and those calls only record a state in attribState.
                    case 66: {
                        attribteamwork.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/teamwork-yes.gif"))));
                        break;
                    }
                }
                // Without this break, an allowed state would fall into the forbidden branch and
                // overwrite the icon just loaded.
                break;
            // Forbidden state: the cases mirror the allowed branch number for number, but load the
            // "-no" image of each attribute.
            case (2):
                // ATTRIB_FORBIDDEN
                switch (attribNr) {
                    // Same pairing as the allowed branch: number 1 drives attribdogs, now with its
                    // forbidden image.
                    case 1: {
                        attribdogs.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/dogs-no.gif"))));
                        break;
                    }
                    case 2: {
                        attribfee.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/fee-no.gif"))));
                        break;
                    }
                    case 3: {
                        attribrappelling.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/rappelling-no.gif"))));
                        break;
                    }
                    case 4: {
                        attribboat.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/boat-no.gif"))));
                        break;
                    }
                    case 5: {
                        attribscuba.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/scuba-no.gif"))));
                        break;
                    }
                    case 6: {
                        attribkids.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/kids-no.gif"))));
                        break;
                    }
                    case 7: {
                        attribonehour.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/onehour-no.gif"))));
                        break;
                    }
                    case 8: {
                        attribscenic.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/scenic-no.gif"))));
                        break;
                    }
                    case 9: {
                        attribhiking.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hiking-no.gif"))));
                        break;
                    }
                    case 10: {
                        attribclimbing.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/climbing-no.gif"))));
                        break;
                    }
                    case 11: {
                        attribwading.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/wading-no.gif"))));
                        break;
                    }
                    case 12: {
                        attribswimming.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/swimming-no.gif"))));
                        break;
                    }
                    // Number 13 shows attribavailable with its "-no" image; the first-tab
                    // availability label is set separately in setCacheData.
                    case 13: {
                        attribavailable.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/available-no.gif"))));
                        break;
                    }
                    case 14: {
                        attribnight.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/night-no.gif"))));
                        break;
                    }
                    case 15: {
                        attribwinter.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/winter-no.gif"))));
                        break;
                    }
                    // As in the allowed branch there is no case 16, so a forbidden state for 16
                    // changes no label.
                    case 17: {
                        attribpoisonoak.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/poisonoak-no.gif"))));
                        break;
                    }
                    case 18: {
                        attribdangerousanimals.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/dangerousanimals-no.gif"))));
                        break;
                    }
                    case 19: {
                        attribticks.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/ticks-no.gif"))));
                        break;
                    }
                    case 20: {
                        attribmine.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/mine-no.gif"))));
                        break;
                    }
                    case 21: {
                        attribcliff.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/cliff-no.gif"))));
                        break;
                    }
                    case 22: {
                        attribhunting.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hunting-no.gif"))));
                        break;
                    }
                    case 23: {
                        attribdanger.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/danger-no.gif"))));
                        break;
                    }
                    case 24: {
                        attribwheelchair.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/wheelchair-no.gif"))));
                        break;
                    }
                    case 25: {
                        attribparking.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/parking-no.gif"))));
                        break;
                    }
                    case 26: {
                        attribpublic.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/public-no.gif"))));
                        break;
                    }
                    case 27: {
                        attribwater.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/water-no.gif"))));
                        break;
                    }
                    case 28: {
                        attribrestrooms.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/restrooms-no.gif"))));
                        break;
                    }
                    case 29: {
                        attribphone.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/phone-no.gif"))));
                        break;
                    }
                    case 30: {
                        attribpicnic.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/picnic-no.gif"))));
                        break;
                    }
                    case 31: {
                        attribcamping.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/camping-no.gif"))));
                        break;
                    }
                    case 32: {
                        attribbicycles.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/bicycles-no.gif"))));
                        break;
                    }
                    case 33: {
                        attribmotorcycles.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/motorcycles-no.gif"))));
                        break;
                    }
                    case 34: {
                        attribquads.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/quads-no.gif"))));
                        break;
                    }
                    case 35: {
                        attribjeeps.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/jeeps-no.gif"))));
                        break;
                    }
                    case 36: {
                        attribsnowmobiles.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/snowmobiles-no.gif"))));
                        break;
                    }
                    case 37: {
                        attribhorses.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/horses-no.gif"))));
                        break;
                    }
                    case 38: {
                        attribcampfires.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/campfires-no.gif"))));
                        break;
                    }
                    case 39: {
                        attribthorn.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/thorn-no.gif"))));
                        break;
                    }
                    case 40: {
                        attribstealth.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/stealth-no.gif"))));
                        break;
                    }
                    case 41: {
                        attribstroller.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/stroller-no.gif"))));
                        break;
                    }
                    // No case 42 here either; numbers 42, 45 and 61 skip every branch alike.
                    case 43: {
                        attribcow.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/cow-no.gif"))));
                        break;
                    }
                    case 44: {
                        attribflashlight.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/flashlight-no.gif"))));
                        break;
                    }
                    case 46: {
                        attribrv.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/rv-no.gif"))));
                        break;
                    }
                    // The forbidden images also use the underscore base names field_puzzle, s-tool
                    // and hike_short, hike_med and hike_long.
                    case 47: {
                        attribfieldpuzzle.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/field_puzzle-no.gif"))));
                        break;
                    }
                    case 48: {
                        attribUV.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/UV-no.gif"))));
                        break;
                    }
                    case 49: {
                        attribsnowshoes.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/snowshoes-no.gif"))));
                        break;
                    }
                    case 50: {
                        attribskiis.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/skiis-no.gif"))));
                        break;
                    }
                    case 51: {
                        attribsTool.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/s-tool-no.gif"))));
                        break;
                    }
                    case 52: {
                        attribnightcache.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/nightcache-no.gif"))));
                        break;
                    }
                    case 53: {
                        attribparkngrab.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/parkngrab-no.gif"))));
                        break;
                    }
                    case 54: {
                        attribabandonedbuilding.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/abandonedbuilding-no.gif"))));
                        break;
                    }
                    case 55: {
                        attribhikeshort.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hike_short-no.gif"))));
                        break;
                    }
                    case 56: {
                        attribhikemed.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hike_med-no.gif"))));
                        break;
                    }
                    case 57: {
                        attribhikelong.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hike_long-no.gif"))));
                        break;
                    }
                    case 58: {
                        attribfuel.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/fuel-no.gif"))));
                        break;
                    }
                    case 59: {
                        attribfood.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/food-no.gif"))));
                        break;
                    }
                    case 60: {
                        attribwirelessbeacon.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/wirelessbeacon-no.gif"))));
                        break;
                    }
                    case 62: {
                        attribseasonal.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/seasonal-no.gif"))));
                        break;
                    }
                    case 63: {
                        attribtouristOK.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/touristOK-no.gif"))));
                        break;
                    }
                    case 64: {
                        attribtreeclimbing.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/treeclimbing-no.gif"))));
                        break;
                    }
                    case 65: {
                        attribfrontyard.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/frontyard-no.gif"))));
                        break;
                    }
                    // Number 66 is again the last case; numbers above it leave the icons
                    // untouched.
                    case 66: {
                        attribteamwork.setIcon(new ImageIcon(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/teamwork-no.gif"))));
                        break;
                    }
                }
                // Prevents the forbidden branch from running into the not-set branch.
                break;
            // Not-set state: no separate image file exists, so each case reads the "-yes" image
            // and passes it through GrayFilter.createDisabledImage, which yields a greyed version
            // of the allowed icon.
            case (3):
                // ATTRIB_NOTSET
                switch (attribNr) {
                    // Number 1 shows attribdogs as a grey copy of dogs-yes.gif. Because the same
                    // file is read, a missing "-yes" file breaks both the allowed and the not-set
                    // display for that attribute.
                    case 1: {
                        attribdogs.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/dogs-yes.gif")))));
                        break;
                    }
                    case 2: {
                        attribfee.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/fee-yes.gif")))));
                        break;
                    }
                    case 3: {
                        attribrappelling.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/rappelling-yes.gif")))));
                        break;
                    }
                    case 4: {
                        attribboat.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/boat-yes.gif")))));
                        break;
                    }
                    case 5: {
                        attribscuba.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/scuba-yes.gif")))));
                        break;
                    }
                    case 6: {
                        attribkids.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/kids-yes.gif")))));
                        break;
                    }
                    case 7: {
                        attribonehour.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/onehour-yes.gif")))));
                        break;
                    }
                    case 8: {
                        attribscenic.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/scenic-yes.gif")))));
                        break;
                    }
                    case 9: {
                        attribhiking.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hiking-yes.gif")))));
                        break;
                    }
                    case 10: {
                        attribclimbing.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/climbing-yes.gif")))));
                        break;
                    }
                    case 11: {
                        attribwading.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/wading-yes.gif")))));
                        break;
                    }
                    case 12: {
                        attribswimming.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/swimming-yes.gif")))));
                        break;
                    }
                    case 13: {
                        attribavailable.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/available-yes.gif")))));
                        break;
                    }
                    case 14: {
                        attribnight.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/night-yes.gif")))));
                        break;
                    }
                    case 15: {
                        attribwinter.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/winter-yes.gif")))));
                        break;
                    }
                    // The parentheses around the case labels from here on have no effect on
                    // matching; (17) is the same label as 17.
                    case (17): {
                        attribpoisonoak.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/poisonoak-yes.gif")))));
                        break;
                    }
                    case (18): {
                        attribdangerousanimals.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/dangerousanimals-yes.gif")))));
                        break;
                    }
                    case (19): {
                        attribticks.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/ticks-yes.gif")))));
                        break;
                    }
                    case (20): {
                        attribmine.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/mine-yes.gif")))));
                        break;
                    }
                    case (21): {
                        attribcliff.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/cliff-yes.gif")))));
                        break;
                    }
                    case (22): {
                        attribhunting.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hunting-yes.gif")))));
                        break;
                    }
                    case (23): {
                        attribdanger.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/danger-yes.gif")))));
                        break;
                    }
                    case (24): {
                        attribwheelchair.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/wheelchair-yes.gif")))));
                        break;
                    }
                    case (25): {
                        attribparking.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/parking-yes.gif")))));
                        break;
                    }
                    case (26): {
                        attribpublic.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/public-yes.gif")))));
                        break;
                    }
                    case (27): {
                        attribwater.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/water-yes.gif")))));
                        break;
                    }
                    case (28): {
                        attribrestrooms.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/restrooms-yes.gif")))));
                        break;
                    }
                    case (29): {
                        attribphone.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/phone-yes.gif")))));
                        break;
                    }
                    case (30): {
                        attribpicnic.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/picnic-yes.gif")))));
                        break;
                    }
                    case (31): {
                        attribcamping.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/camping-yes.gif")))));
                        break;
                    }
                    case (32): {
                        attribbicycles.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/bicycles-yes.gif")))));
                        break;
                    }
                    case (33): {
                        attribmotorcycles.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/motorcycles-yes.gif")))));
                        break;
                    }
                    case (34): {
                        attribquads.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/quads-yes.gif")))));
                        break;
                    }
                    case (35): {
                        attribjeeps.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/jeeps-yes.gif")))));
                        break;
                    }
                    case (36): {
                        attribsnowmobiles.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/snowmobiles-yes.gif")))));
                        break;
                    }
                    case (37): {
                        attribhorses.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/horses-yes.gif")))));
                        break;
                    }
                    case (38): {
                        attribcampfires.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/campfires-yes.gif")))));
                        break;
                    }
                    case (39): {
                        attribthorn.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/thorn-yes.gif")))));
                        break;
                    }
                    case (40): {
                        attribstealth.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/stealth-yes.gif")))));
                        break;
                    }
                    case (41): {
                        attribstroller.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/stroller-yes.gif")))));
                        break;
                    }
                    // The gaps at 42, 45 and 61 match the other two branches, so those numbers
                    // never get a greyed icon either.
                    case (43): {
                        attribcow.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/cow-yes.gif")))));
                        break;
                    }
                    case (44): {
                        attribflashlight.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/flashlight-yes.gif")))));
                        break;
                    }
                    case (46): {
                        attribrv.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/rv-yes.gif")))));
                        break;
                    }
                    case (47): {
                        attribfieldpuzzle.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/field_puzzle-yes.gif")))));
                        break;
                    }
                    case (48): {
                        attribUV.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/UV-yes.gif")))));
                        break;
                    }
                    case (49): {
                        attribsnowshoes.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/snowshoes-yes.gif")))));
                        break;
                    }
                    case (50): {
                        attribskiis.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/skiis-yes.gif")))));
                        break;
                    }
                    case (51): {
                        attribsTool.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/s-tool-yes.gif")))));
                        break;
                    }
                    case (52): {
                        attribnightcache.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/nightcache-yes.gif")))));
                        break;
                    }
                    case (53): {
                        attribparkngrab.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/parkngrab-yes.gif")))));
                        break;
                    }
                    case (54): {
                        attribabandonedbuilding.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/abandonedbuilding-yes.gif")))));
                        break;
                    }
                    case (55): {
                        attribhikeshort.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hike_short-yes.gif")))));
                        break;
                    }
                    case (56): {
                        attribhikemed.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hike_med-yes.gif")))));
                        break;
                    }
                    case (57): {
                        attribhikelong.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/hike_long-yes.gif")))));
                        break;
                    }
                    case (58): {
                        attribfuel.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/fuel-yes.gif")))));
                        break;
                    }
                    case (59): {
                        attribfood.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/food-yes.gif")))));
                        break;
                    }
                    case (60): {
                        attribwirelessbeacon.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/wirelessbeacon-yes.gif")))));
                        break;
                    }
                    case (62): {
                        attribseasonal.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/seasonal-yes.gif")))));
                        break;
                    }
                    case (63): {
                        attribtouristOK.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/touristOK-yes.gif")))));
                        break;
                    }
                    case (64): {
                        attribtreeclimbing.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/treeclimbing-yes.gif")))));
                        break;
                    }
                    case (65): {
                        attribfrontyard.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/frontyard-yes.gif")))));
                        break;
                    }
                    // After the constructor every label from 1 to 66 shows one of the three
                    // images, because setCacheData calls this method for each number.
                    case (66): {
                        attribteamwork.setIcon(new ImageIcon(GrayFilter.createDisabledImage(ImageIO.read(CsgApp.class.
                                getResourceAsStream("resources/attributes/teamwork-yes.gif")))));
                        break;
                    }
                }
                // The last break of the outer switch; an unknown state code reaches the end of the
                // method silently.
                break;
        }
    }

    /**
     * Sets the new State of the Attribute. Is at the end of mouseClicked()
     * for every attribute
     * @param attrib Number of the attribute (Name of it in the correct file)
     */
    private void attributeIconClicked(final Integer attrib) {
        // When the dialog is read-only the click is ignored entirely: neither attribState nor the
        // icon changes.
        if (isEditable) {
            // The state cycles 1 to 2 to 3 and back to 1. For example, a not-set icon (3) clicked
            // once becomes allowed (1), twice forbidden (2), and three times not set again. The
            // Integer constant is unboxed for the int comparison.
            if (attribState.get(attrib).intValue() == ATTRIB_NOTSET) {
                attribState.put(attrib, 1);
            } else {
                // Only values 1 and 2 reach this branch, so adding one never leaves the range 1 to
                // 3.
                attribState.put(attrib, attribState.get(attrib) + 1);
            }
            try {
                // Redraws only the clicked label. The new state is already in attribState, and
                // okButtonPressed reads it from there.
                setAttribState(attrib, attribState.get(attrib));
            } catch (IOException ex) {
                // A failed read leaves the previous icon on screen, while attribState already
                // holds the new state.
                LOGGER.error("Imagefile not found.", ex);
            }
        }
    }

    /**
     * Decides which fields are editable
     * @param isEditable whether the cache data may be edited
     */
    public void setEditable(final Boolean isEditable) {
        // Name, coordinates, elevation and owner follow the flag. The code, hidden date,
        // description and log text are always read-only, and the found date is always editable.
        cacheName.setEditable(isEditable);
        // The code is the lookup key for the cache and its logs, so it stays read-only even when
        // editing.
        gcCode.setEditable(false);
        lat.setEditable(isEditable);
        lon.setEditable(isEditable);
        elevation.setEditable(isEditable);
        hidden.setEditable(false);
        // The found field is editable even in read-only mode, but okButtonPressed writes it only
        // when isEditable is true.
        found.setEditable(true);
        owner.setEditable(isEditable);
        // The description stays read-only, yet okButtonPressed still saves the pane's text in
        // editable mode.
        description.setEditable(false);
        logText.setEditable(false);

        // The Boolean is unboxed into the primitive field. A null argument would already have
        // failed in the first setEditable call above.
        this.isEditable = isEditable;
    }

    /**
     * Fills all the containers of the cacheEditor
     * @param geocache the geocache whose data is shown
     */
    @SuppressWarnings("unchecked")
    private void setCacheData(final Geocache geocache) {
        //<editor-fold defaultstate="collapsed" desc="Filling the ImageIcon-Lists">
        try {
            iconList.put("Traditional Cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/cacheicons/traditional.gif"))));
            iconList.put("Multi-cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/cacheicons/multicache.gif"))));
            iconList.put("Virtual Cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/cacheicons/virtual.gif"))));
            iconList.put("Letterbox Hybrid", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/cacheicons/letterbox.gif"))));
            iconList.put("Wherigo Cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/cacheicons/wherigo.gif"))));
            iconList.put("Event Cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/cacheicons/event.gif"))));
            iconList.put("Unknown Cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.getResourceAsStream(
                    "resources/cacheicons/unknown.gif"))));
            iconList.put("Webcam Cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.getResourceAsStream(
                    "resources/cacheicons/webcam.gif"))));
            iconList.put("Earthcache", new ImageIcon(
                    ImageIO.read(CsgApp.class.getResourceAsStream(
                    "resources/cacheicons/earthcache.gif"))));
            iconList.put("Cache In Trash Out Event", new ImageIcon(
                    ImageIO.read(CsgApp.class.getResourceAsStream(
                    "resources/cacheicons/CITO.gif"))));
            iconList.put("Mega-Event Cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/cacheicons/megaevent.gif"))));
            iconList.put("Locationless (Reverse) Cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.getResourceAsStream(
                    "resources/cacheicons/locationless.gif"))));
            iconList.put("GPS Adventures Exhibit", new ImageIcon(
                    ImageIO.read(CsgApp.class.getResourceAsStream(
                    "resources/cacheicons/exhibit.gif"))));
            iconList.put("Lost and Found Event Cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.getResourceAsStream(
                    "resources/cacheicons/laf.gif"))));
            iconList.put("APE Cache", new ImageIcon(
                    ImageIO.read(CsgApp.class.getResourceAsStream(
                    "resources/cacheicons/ape.gif"))));

            // The icon shown next to the cache name when isAvailable() is false.
            iconList.put("unavailable", new ImageIcon(
                    ImageIO.read(CsgApp.class.getResourceAsStream(
                    "resources/notavailable.png"))));

            iconList.put("Micro", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/sizeicons/micro.gif"))));
            iconList.put("Small", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/sizeicons/small.gif"))));
            iconList.put("Regular", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/sizeicons/regular.gif"))));
            iconList.put("Large", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/sizeicons/large.gif"))));
            iconList.put("Virtual", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/sizeicons/virtual.gif"))));
            iconList.put("Not chosen", new ImageIcon(
                    ImageIO.read(CsgApp.class.getResourceAsStream(
                    "resources/sizeicons/not_chosen.gif"))));
            iconList.put("Other", new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/sizeicons/other.gif"))));

        } catch (Exception e) {
        }

        // Difficulty and terrain share this map. As with the icon map, an exception ends the
        // filling at the failing entry and later ratings get no star image.
        try {
            starsList.put(1.0, new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/diffstars/stars1.gif"))));
            starsList.put(1.5, new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/diffstars/stars1_5.gif"))));
            starsList.put(2.0, new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/diffstars/stars2.gif"))));
            starsList.put(2.5, new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/diffstars/stars2_5.gif"))));
            starsList.put(3.0, new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/diffstars/stars3.gif"))));
            starsList.put(3.5, new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/diffstars/stars3_5.gif"))));
            starsList.put(4.0, new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/diffstars/stars4.gif"))));
            starsList.put(4.5, new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/diffstars/stars4_5.gif"))));
            starsList.put(5.0, new ImageIcon(
                    ImageIO.read(CsgApp.class.
                    getResourceAsStream("resources/diffstars/stars5.gif"))));
        } catch (Exception e) {
        }
        //</editor-fold>

        final DefaultListModel logTypesListModel = new DefaultListModel();
        // Walks bit indexes 0 to 95 and stores attribute number i + 1. For example, bit 0 becomes
        // number 1 (attribdogs) and bit 65 becomes number 66 (attribteamwork). The allowed bit is
        // tested first, so when both bits are set the attribute is shown as allowed.
        for (int i = 0; i < 96; i++) {
            // The try sits inside the loop, so one missing image logs an error and the remaining
            // attributes are still processed.
            try {
                if (geocache.getAttributesAllowed().getBit(i)) {
                    setAttribState(i + 1, ATTRIB_ALLOWED);
                } else if (geocache.getAttributesForbid().getBit(i)) {
                    setAttribState(i + 1, ATTRIB_FORBIDDEN);
                } else {
                    setAttribState(i + 1, ATTRIB_NOTSET);
                }
            } catch (IOException ex) {
                LOGGER.error("Icon not found", ex);
            }
        }

        // Replaces the title loaded from the resource map in initComponents. String.valueOf turns
        // a null code into the text "null" instead of throwing.
        setTitle(String.valueOf(geocache.getCode()).concat(" - Cachedetails"));
        // The model is attached while still empty and receives its entries in the loop at the end
        // of this method, so the list shows them as soon as they are added.
        logTypesList.setModel(logTypesListModel);
        // The renderer builds a new JLabel for every cell it paints, so no state carries over
        // between rows.
        logTypesList.setCellRenderer(new ListCellRenderer() {

            //<editor-fold defaultstate="collapsed" desc="Member variables">
            private HashMap<String, String> iconList = new HashMap<String, String>() {
                // This map shadows the outer iconList field inside the renderer. Its keys are log
                // type names and its values are resource paths, not loaded icons.
                private static final long serialVersionUID = 3925117104835272723L;

                //<editor-fold defaultstate="collapsed" desc="Put filenames">
                {
                    // The keys must match getWptLogTypeName() exactly; a log type not listed here
                    // is drawn as text only.
                    put("Temporarily Disable Listing", "resources/logicons/disable.png");
                    put("Webcam Photo Taken", "resources/logicons/phototaken.png");
                    put("Owner Maintenance", "resources/logicons/maintenance.png");
                    put("Found it", "resources/logicons/found.png");
                    put("Needs Maintenance", "resources/logicons/nm.png");
                    put("Enable Listing", "resources/logicons/enable.png");
                    put("Write note", "resources/logicons/note.png");
                    put("Needs Archived", "resources/logicons/needsarchived.png");
                    put("Attended", "resources/logicons/attended.png");
                    put("Will Attend", "resources/logicons/willattend.png");
                    put("Didn't find it", "resources/logicons/dnf.png");
                    put("Publish Listing", "resources/logicons/published.png");
                }
                //</editor-fold>
            };
            //</editor-fold>

            @Override
            public Component getListCellRendererComponent(final JList list, final Object value,
                    final int index, final boolean isSelected, final boolean cellHasFocus) {
                // The value is the log type name string that the loop at the end of setCacheData
                // added to the model.
                final JLabel c = new JLabel((String) value);
                c.setLayout(new FlowLayout());
                // The label is opaque only when selected, so the background is painted only for
                // the selected row and other rows show the list's own background.
                c.setOpaque(isSelected);
                if (isSelected) {
                    c.setBackground(new Color(183, 219, 255));
                }
                // Setting the icon for the logType
                try {
                    // The image is read from the resources each time the cell is painted, so a
                    // repaint reloads it.
                    if (iconList.containsKey((String) value)) {
                        c.setIcon(new ImageIcon(ImageIO.read(
                                CsgApp.class.getResourceAsStream(iconList.get((String) value)))));
                    }
                } catch (IOException ex) {
                    LOGGER.error("Icon not found. ", ex);
                }
                // Adding space between text and the borders
                c.setBorder(new EmptyBorder(0, 2, 0, 0));
                // The empty left border gives a two-pixel gap between the icon and the list edge.
                return c;
            }
        });

        // Connects the two log widgets: selecting a type in the list shows that log's text.
        logTypesList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(final ListSelectionEvent e) {
                // The selected index is used as an index into getGeocacheLogs(), which is valid
                // because the list model was filled from that same list in the same order.
                logText.setText(((Log) geocache.getGeocacheLogs().get(logTypesList.getSelectedIndex())).
                        getLogText());
                // Moves the caret to the start so the text area scrolls to the beginning of the
                // log rather than staying at the end after setText.
                logText.setCaretPosition(0);
            }

        });
        //<editor-fold defaultstate="collapsed" desc="Set all textcompontents to the corresponding values">
        gcCode.setText(geocache.getCode());
        // The name field is written back by okButtonPressed when editing.
        cacheName.setText(geocache.getName());
        // A null elevation is shown as "0", so okButtonPressed can still parse the field as an
        // integer.
        if (geocache.getWaypoint().getElevation() == null) {
            elevation.setText("0");
        } else {
            // The "#" pattern drops the fraction by rounding to a whole number, for example 312.6
            // becomes "313", which keeps the text parseable by Integer.parseInt in
            // okButtonPressed.
            elevation.setText(new DecimalFormat("#").format(geocache.getWaypoint().getElevation()));
        }

        // A single space keeps the label's height in the layout while only the icon carries
        // meaning.
        available.setText(" ");
        // An available cache gets no icon here, so the label stays blank.
        if (!geocache.isAvailable()) {
            available.setIcon(iconList.get("unavailable"));
        }
        cacheType.setText(" ");
        // A cache type name missing from iconList gives a null icon and an empty-looking label.
        cacheType.setIcon(iconList.get(geocache.getCacheType().getGeocacheTypeName()));
        difficulty.setText(" ");
        // Picks one of the nine star images; a rating outside the half steps shows nothing.
        difficulty.setIcon(starsList.get(geocache.getDifficulty()));
        terrain.setText(" ");
        terrain.setIcon(starsList.get(geocache.getTerrain()));
        // Printed with pattern d.M.yyyy, so day and month have no leading zeros. okButtonPressed
        // parses this field back with the pattern d.MM.yyyy.
        hidden.setText(DateTimeFormat.forPattern("d.M.yyyy").print(geocache.getUtcPlaceDate()));
        // A null find date leaves the field empty. Because the field stays editable, the user may
        // type a date there.
        found.setText(findDate == null ? "" : DateTimeFormat.forPattern("d.M.yyyy").print(findDate));
        owner.setText(geocache.getOwner().getUsername());
        countryLabel.setText(" ");
        countryLabel.setIcon(getCountryIcon(geocache.getCountry()));
        // The content type must be set before setText, so that the long description is parsed as
        // HTML rather than shown as raw markup.
        description.setContentType("text/html");
        country.setText(geocache.getCountry());
        state.setText(geocache.getState());
        description.setText(geocache.getLongDescription());
        // Scrolls the description back to its top after the text is loaded.
        description.setCaretPosition(0);
        //</editor-fold>
        lat.setText(geocache.getWaypoint().getLatDeg());
        lon.setText(geocache.getWaypoint().getLonDeg());
        // Adds one entry per log, in list order, so entry i of the list model corresponds to log
        // i; the selection listener relies on this.
        for (int i = 0; i < geocache.getGeocacheLogs().size(); i++) {
            logTypesListModel.addElement(((Log) geocache.getGeocacheLogs().get(i)).
                    getLogType().getWptLogTypeName());
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Components that only this method touches are locals. Those that setCacheData,
        // setEditable or the listeners need are fields declared at the end of the class.
        JTabbedPane jTabbedPane1 = new JTabbedPane();
        JPanel jPanel1 = new JPanel();
        JLabel jLabel1 = new JLabel();
        gcCode = new JTextField();
        JLabel jLabel2 = new JLabel();
        cacheName = new JTextField();
        JLabel jLabel3 = new JLabel();
        lat = new JTextField();
        lon = new JTextField();
        JLabel jLabel4 = new JLabel();
        elevation = new JTextField();
        JLabel jLabel5 = new JLabel();
        cacheType = new JLabel();
        available = new JLabel();
        JLabel container = new JLabel();
        difficulty = new JLabel();
        JLabel jLabel6 = new JLabel();
        JLabel jLabel7 = new JLabel();
        terrain = new JLabel();
        JLabel jLabel8 = new JLabel();
        hidden = new JTextField();
        JLabel jLabel9 = new JLabel();
        found = new JTextField();
        JLabel jLabel10 = new JLabel();
        owner = new JTextField();
        countryLabel = new JLabel();
        JScrollPane descriptionPane = new JScrollPane();
        description = new JTextPane();
        JScrollPane jScrollPane1 = new JScrollPane();
        logText = new JTextArea();
        JScrollPane jScrollPane2 = new JScrollPane();
        logTypesList = new JList();
        JLabel jLabel11 = new JLabel();
        country = new JTextField();
        JLabel jLabel12 = new JLabel();
        state = new JTextField();
        JPanel jPanel2 = new JPanel();
        JPanel panelPermissions = new JPanel();
        attribdogs = new JLabel();
        attribbicycles = new JLabel();
        attribmotorcycles = new JLabel();
        attribquads = new JLabel();
        attribjeeps = new JLabel();
        attribsnowmobiles = new JLabel();
        attribhorses = new JLabel();
        attribcampfires = new JLabel();
        attribrv = new JLabel();
        JPanel panelConditions = new JPanel();
        attribkids = new JLabel();
        attribonehour = new JLabel();
        attribscenic = new JLabel();
        attribclimbing = new JLabel();
        attribhikeshort = new JLabel();
        attribhiking = new JLabel();
        attribwading = new JLabel();
        attribavailable = new JLabel();
        attribstealth = new JLabel();
        attribhikemed = new JLabel();
        attribcow = new JLabel();
        attribswimming = new JLabel();
        attribhikelong = new JLabel();
        attribwinter = new JLabel();
        attribseasonal = new JLabel();
        attribparkngrab = new JLabel();
        attribnight = new JLabel();
        attribfieldpuzzle = new JLabel();
        attribnightcache = new JLabel();
        attribteamwork = new JLabel();
        attribtouristOK = new JLabel();
        attribfrontyard = new JLabel();
        attribabandonedbuilding = new JLabel();
        JPanel panelEquipment = new JPanel();
        attribfee = new JLabel();
        attribrappelling = new JLabel();
        attribboat = new JLabel();
        attribskiis = new JLabel();
        attribwirelessbeacon = new JLabel();
        attribtreeclimbing = new JLabel();
        attribUV = new JLabel();
        attribflashlight = new JLabel();
        attribsTool = new JLabel();
        attribsnowshoes = new JLabel();
        attribscuba = new JLabel();
        JPanel panelHazards = new JPanel();
        attribpoisonoak = new JLabel();
        attribdanger = new JLabel();
        attribthorn = new JLabel();
        attribdangerousanimals = new JLabel();
        attribhunting = new JLabel();
        attribcliff = new JLabel();
        attribmine = new JLabel();
        attribticks = new JLabel();
        JPanel panelFacilities = new JPanel();
        attribwheelchair = new JLabel();
        attribstroller = new JLabel();
        attribparking = new JLabel();
        attribrestrooms = new JLabel();
        attribpublic = new JLabel();
        attribcamping = new JLabel();
        attribphone = new JLabel();
        attribpicnic = new JLabel();
        attribwater = new JLabel();
        attribfuel = new JLabel();
        attribfood = new JLabel();
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();

        // Closing the window disposes the dialog without running okButtonPressed, so the window
        // close button behaves like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Texts, titles and icons come from the Swing Application Framework resource map for
        // CacheEditor, keyed by component name and property, for example "jLabel1.text".
        ResourceMap resourceMap = Application.getInstance(CsgApp.class).getContext().getResourceMap(CacheEditor.class);
        // Only a placeholder: setCacheData later replaces it with the cache code followed by " -
        // Cachedetails".
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setLocationByPlatform(true);
        setName("Form"); // NOI18N

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        jPanel1.setName("jPanel1"); // NOI18N

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // Resource texts for gcCode, cacheName, lat, lon and the other data fields are
        // placeholders that setCacheData overwrites.
        gcCode.setText(resourceMap.getString("gcCode.text")); // NOI18N
        gcCode.setName("gcCode"); // NOI18N

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        cacheName.setText(resourceMap.getString("cacheName.text")); // NOI18N
        cacheName.setName("cacheName"); // NOI18N

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        lat.setText(resourceMap.getString("lat.text")); // NOI18N
        lat.setName("lat"); // NOI18N

        lon.setText(resourceMap.getString("lon.text")); // NOI18N
        lon.setName("lon"); // NOI18N

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        // elevation gets no resource text and stays empty until setCacheData fills it.
        elevation.setName("elevation"); // NOI18N

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        cacheType.setText(resourceMap.getString("cacheType.text")); // NOI18N
        cacheType.setName("cacheType"); // NOI18N

        available.setText(resourceMap.getString("available.text")); // NOI18N
        available.setName("available"); // NOI18N

        container.setText(resourceMap.getString("container.text")); // NOI18N
        container.setName("container"); // NOI18N

        difficulty.setText(resourceMap.getString("difficulty.text")); // NOI18N
        difficulty.setName("difficulty"); // NOI18N

        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N

        terrain.setText(resourceMap.getString("terrain.text")); // NOI18N
        terrain.setName("terrain"); // NOI18N

        jLabel8.setText(resourceMap.getString("jLabel8.text")); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        hidden.setText(resourceMap.getString("hidden.text")); // NOI18N
        hidden.setName("hidden"); // NOI18N

        jLabel9.setText(resourceMap.getString("jLabel9.text")); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N

        found.setText(resourceMap.getString("found.text")); // NOI18N
        found.setName("found"); // NOI18N

        jLabel10.setText(resourceMap.getString("jLabel10.text")); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N

        owner.setText(resourceMap.getString("owner.text")); // NOI18N
        owner.setName("owner"); // NOI18N

        countryLabel.setText(resourceMap.getString("countryLabel.text")); // NOI18N
        countryLabel.setName("countryLabel"); // NOI18N

        descriptionPane.setName("descriptionPane"); // NOI18N

        description.setName("description"); // NOI18N
        // The description pane scrolls its text pane, which setCacheData switches to HTML content.
        descriptionPane.setViewportView(description);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Word wrapping lets long log texts flow inside the fixed-width area instead of scrolling
        // sideways.
        logText.setColumns(20);
        logText.setLineWrap(true);
        logText.setRows(5);
        logText.setWrapStyleWord(true);
        logText.setName("logText"); // NOI18N
        jScrollPane1.setViewportView(logText);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        logTypesList.setName("logTypesList"); // NOI18N
        // The log type list scrolls in its own pane to the left of the log text area.
        jScrollPane2.setViewportView(logTypesList);

        jLabel11.setText(resourceMap.getString("jLabel11.text")); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N

        country.setText(resourceMap.getString("country.text")); // NOI18N
        country.setName("country"); // NOI18N

        jLabel12.setText(resourceMap.getString("jLabel12.text")); // NOI18N
        jLabel12.setName("jLabel12"); // NOI18N

        state.setText(resourceMap.getString("state.text")); // NOI18N
        state.setName("state"); // NOI18N

        // The first tab puts the data fields in four label rows, then the description pane, then
        // the log list and log text side by side.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 1075, Short.MAX_VALUE))
                    .addComponent(descriptionPane, GroupLayout.DEFAULT_SIZE, 1247, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel9)
                            .addComponent(jLabel11))
                        .addGap(27, 27, 27)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(lat, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                                    .addComponent(gcCode, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(found))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(cacheType)
                                        .addGap(12, 12, 12)
                                        .addComponent(jLabel2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(cacheName, GroupLayout.PREFERRED_SIZE, 491, GroupLayout.PREFERRED_SIZE)
                                        .addGap(4, 4, 4)
                                        .addComponent(available))
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGap(2, 2, 2)
                                        .addComponent(lon, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(countryLabel)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel4)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(elevation, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel5)
                                        .addGap(18, 18, 18)
                                        .addComponent(jLabel6)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(difficulty)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jLabel7)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(terrain)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel8)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(hidden, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel10)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(owner, GroupLayout.PREFERRED_SIZE, 277, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(country, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel12)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(state, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE))))
                    .addComponent(container))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(gcCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(cacheType)
                    .addComponent(cacheName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(available))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(lat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(elevation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(difficulty)
                    .addComponent(jLabel7)
                    .addComponent(terrain)
                    .addComponent(countryLabel))
                .addGap(17, 17, 17)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(container)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel9)
                        .addComponent(found, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8)
                        .addComponent(hidden, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel10)
                        .addComponent(owner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(country, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(state, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20)
                .addComponent(descriptionPane, GroupLayout.PREFERRED_SIZE, 226, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The data tab is added first and therefore shows when the dialog opens.
        jTabbedPane1.addTab(resourceMap.getString("jPanel1.TabConstraints.tabTitle"), jPanel1); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        // The attribute tab has five titled panels; each holds a row of clickable attribute
        // labels.
        panelPermissions.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("panelPermissions.border.title"))); // NOI18N
        panelPermissions.setName("panelPermissions"); // NOI18N

        // The resource map icon is only a starting image: the constructor replaces every attribute
        // icon through setAttribState.
        attribdogs.setIcon(resourceMap.getIcon("attribdogs.icon")); // NOI18N
        // attribdogs is the only attribute label that also gets a text from the resource map.
        attribdogs.setText(resourceMap.getString("attribdogs.text")); // NOI18N
        attribdogs.setName("attribdogs"); // NOI18N
        // Each attribute label gets its own mouse listener that passes a fixed attribute number to
        // attributeIconClicked. The number must match the case for the same label in
        // setAttribState, or a click would redraw a different label.
        attribdogs.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(1);
            }
        });

        attribbicycles.setIcon(resourceMap.getIcon("attribbicycles.icon")); // NOI18N
        attribbicycles.setName("attribbicycles"); // NOI18N
        attribbicycles.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // The Permissions panel's remaining listeners pass 32 to 38 and 46, matching
                // bicycles through campfires and rv in setAttribState.
                attributeIconClicked(32);
            }
        });

        attribmotorcycles.setIcon(resourceMap.getIcon("attribmotorcycles.icon")); // NOI18N
        attribmotorcycles.setName("attribmotorcycles"); // NOI18N
        attribmotorcycles.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(33);
            }
        });

        attribquads.setIcon(resourceMap.getIcon("attribquads.icon")); // NOI18N
        attribquads.setName("attribquads"); // NOI18N
        attribquads.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(34);
            }
        });

        attribjeeps.setIcon(resourceMap.getIcon("attribjeeps.icon")); // NOI18N
        attribjeeps.setName("attribjeeps"); // NOI18N
        attribjeeps.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(35);
            }
        });

        attribsnowmobiles.setIcon(resourceMap.getIcon("attribsnowmobiles.icon")); // NOI18N
        attribsnowmobiles.setName("attribsnowmobiles"); // NOI18N
        attribsnowmobiles.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(36);
            }
        });

        attribhorses.setIcon(resourceMap.getIcon("attribhorses.icon")); // NOI18N
        attribhorses.setName("attribhorses"); // NOI18N
        attribhorses.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(37);
            }
        });

        attribcampfires.setIcon(resourceMap.getIcon("attribcampfires.icon")); // NOI18N
        attribcampfires.setName("attribcampfires"); // NOI18N
        attribcampfires.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(38);
            }
        });

        attribrv.setIcon(resourceMap.getIcon("attribrv.icon")); // NOI18N
        attribrv.setName("attribrv"); // NOI18N
        attribrv.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(46);
            }
        });

        // Permissions icons sit in one horizontal row; the trailing container gap absorbs the
        // extra width.
        GroupLayout panelPermissionsLayout = new GroupLayout(panelPermissions);
        panelPermissions.setLayout(panelPermissionsLayout);
        panelPermissionsLayout.setHorizontalGroup(
            panelPermissionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelPermissionsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(attribdogs)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribbicycles)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribmotorcycles)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribquads)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribjeeps)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribsnowmobiles)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribhorses)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribcampfires)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribrv)
                .addContainerGap(875, Short.MAX_VALUE))
        );
        panelPermissionsLayout.setVerticalGroup(
            panelPermissionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelPermissionsLayout.createSequentialGroup()
                .addGroup(panelPermissionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(attribdogs)
                    .addComponent(attribbicycles)
                    .addComponent(attribmotorcycles)
                    .addComponent(attribquads)
                    .addComponent(attribjeeps)
                    .addComponent(attribsnowmobiles)
                    .addComponent(attribhorses)
                    .addComponent(attribcampfires)
                    .addComponent(attribrv))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The Conditions panel holds 23 labels in two rows, the only panel with more than one row.
        panelConditions.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("panelConditions.border.title"))); // NOI18N
        panelConditions.setName("panelConditions"); // NOI18N

        attribkids.setIcon(resourceMap.getIcon("attribkids.icon")); // NOI18N
        attribkids.setName("attribkids"); // NOI18N
        attribkids.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // The Conditions listeners pass 6 to 15, 40, 43, 47, 52 to 57, 62, 63, 65 and 66,
                // each matching its label's case in setAttribState.
                attributeIconClicked(6);
            }
        });

        attribonehour.setIcon(resourceMap.getIcon("attribonehour.icon")); // NOI18N
        attribonehour.setName("attribonehour"); // NOI18N
        attribonehour.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(7);
            }
        });

        attribscenic.setIcon(resourceMap.getIcon("attribscenic.icon")); // NOI18N
        attribscenic.setName("attribscenic"); // NOI18N
        attribscenic.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(8);
            }
        });

        attribclimbing.setIcon(resourceMap.getIcon("attribclimbing.icon")); // NOI18N
        attribclimbing.setName("attribclimbing"); // NOI18N
        attribclimbing.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(10);
            }
        });

        // The resource keys and component names here use hike_short, hike_med and hike_long, while
        // the field names drop the underscore.
        attribhikeshort.setIcon(resourceMap.getIcon("attribhike_short.icon")); // NOI18N
        attribhikeshort.setName("attribhike_short"); // NOI18N
        attribhikeshort.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(55);
            }
        });

        attribhiking.setIcon(resourceMap.getIcon("attribhiking.icon")); // NOI18N
        attribhiking.setName("attribhiking"); // NOI18N
        attribhiking.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(9);
            }
        });

        attribwading.setIcon(resourceMap.getIcon("attribwading.icon")); // NOI18N
        attribwading.setName("attribwading"); // NOI18N
        attribwading.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(11);
            }
        });

        attribavailable.setIcon(resourceMap.getIcon("attribavailable.icon")); // NOI18N
        attribavailable.setName("attribavailable"); // NOI18N
        attribavailable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(13);
            }
        });

        attribstealth.setIcon(resourceMap.getIcon("attribstealth.icon")); // NOI18N
        attribstealth.setName("attribstealth"); // NOI18N
        attribstealth.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(40);
            }
        });

        attribhikemed.setIcon(resourceMap.getIcon("attribhike_med.icon")); // NOI18N
        attribhikemed.setName("attribhike_med"); // NOI18N
        attribhikemed.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(56);
            }
        });

        attribcow.setIcon(resourceMap.getIcon("attribcow.icon")); // NOI18N
        attribcow.setName("attribcow"); // NOI18N
        attribcow.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(43);
            }
        });

        attribswimming.setIcon(resourceMap.getIcon("attribswimming.icon")); // NOI18N
        attribswimming.setName("attribswimming"); // NOI18N
        attribswimming.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(12);
            }
        });

        attribhikelong.setIcon(resourceMap.getIcon("attribhike_long.icon")); // NOI18N
        attribhikelong.setName("attribhike_long"); // NOI18N
        attribhikelong.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(57);
            }
        });

        attribwinter.setIcon(resourceMap.getIcon("attribwinter.icon")); // NOI18N
        attribwinter.setName("attribwinter"); // NOI18N
        attribwinter.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(15);
            }
        });

        attribseasonal.setIcon(resourceMap.getIcon("attribseasonal.icon")); // NOI18N
        attribseasonal.setName("attribseasonal"); // NOI18N
        attribseasonal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(62);
            }
        });

        attribparkngrab.setIcon(resourceMap.getIcon("attribparkngrab.icon")); // NOI18N
        attribparkngrab.setName("attribparkngrab"); // NOI18N
        attribparkngrab.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(53);
            }
        });

        attribnight.setIcon(resourceMap.getIcon("attribnight.icon")); // NOI18N
        attribnight.setName("attribnight"); // NOI18N
        attribnight.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(14);
            }
        });

        attribfieldpuzzle.setIcon(resourceMap.getIcon("attribfield_puzzle.icon")); // NOI18N
        attribfieldpuzzle.setName("attribfield_puzzle"); // NOI18N
        attribfieldpuzzle.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(47);
            }
        });

        attribnightcache.setIcon(resourceMap.getIcon("attribnightcache.icon")); // NOI18N
        attribnightcache.setName("attribnightcache"); // NOI18N
        attribnightcache.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(52);
            }
        });

        attribteamwork.setIcon(resourceMap.getIcon("attribteamwork.icon")); // NOI18N
        attribteamwork.setName("attribteamwork"); // NOI18N
        attribteamwork.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(66);
            }
        });

        attribtouristOK.setIcon(resourceMap.getIcon("attribtouristOK.icon")); // NOI18N
        attribtouristOK.setName("attribtouristOK"); // NOI18N
        attribtouristOK.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(63);
            }
        });

        attribfrontyard.setIcon(resourceMap.getIcon("attribfrontyard.icon")); // NOI18N
        attribfrontyard.setName("attribfrontyard"); // NOI18N
        attribfrontyard.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(65);
            }
        });

        attribabandonedbuilding.setIcon(resourceMap.getIcon("attribabandonedbuilding.icon")); // NOI18N
        attribabandonedbuilding.setName("attribabandonedbuilding"); // NOI18N
        attribabandonedbuilding.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(54);
            }
        });

        GroupLayout panelConditionsLayout = new GroupLayout(panelConditions);
        panelConditions.setLayout(panelConditionsLayout);
        // The upper row runs from kids to cow and the lower row from field puzzle to teamwork.
        panelConditionsLayout.setHorizontalGroup(
            panelConditionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelConditionsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelConditionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(panelConditionsLayout.createSequentialGroup()
                        .addComponent(attribkids)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribonehour)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribscenic)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribhiking)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribclimbing)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribwading)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribswimming)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribavailable)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribnight)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribwinter)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribstealth)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribcow))
                    .addGroup(panelConditionsLayout.createSequentialGroup()
                        .addComponent(attribfieldpuzzle)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribnightcache)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribparkngrab)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribabandonedbuilding)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribhikeshort)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribhikemed)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribhikelong)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribseasonal)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribtouristOK)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribfrontyard)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(attribteamwork)))
                .addContainerGap(755, Short.MAX_VALUE))
        );
        // attribcow is placed in a parallel group of its own beside the two rows vertically, so it
        // aligns with the top of the panel.
        panelConditionsLayout.setVerticalGroup(
            panelConditionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelConditionsLayout.createSequentialGroup()
                .addGroup(panelConditionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(attribcow)
                    .addGroup(panelConditionsLayout.createSequentialGroup()
                        .addGroup(panelConditionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(attribkids)
                            .addComponent(attribonehour)
                            .addComponent(attribscenic)
                            .addComponent(attribhiking)
                            .addComponent(attribclimbing)
                            .addComponent(attribwading)
                            .addComponent(attribswimming)
                            .addComponent(attribavailable)
                            .addComponent(attribnight)
                            .addComponent(attribwinter)
                            .addComponent(attribstealth))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(panelConditionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(attribteamwork)
                            .addComponent(attribfrontyard)
                            .addComponent(attribtouristOK)
                            .addComponent(attribseasonal)
                            .addComponent(attribhikelong)
                            .addComponent(attribfieldpuzzle)
                            .addComponent(attribnightcache)
                            .addComponent(attribparkngrab)
                            .addComponent(attribabandonedbuilding)
                            .addComponent(attribhikeshort)
                            .addComponent(attribhikemed))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The Equipment panel holds 11 labels whose listeners pass 2 to 5, 44, 48 to 51, 60 and
        // 64.
        panelEquipment.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("panelEquipment.border.title"))); // NOI18N
        panelEquipment.setName("panelEquipment"); // NOI18N

        attribfee.setIcon(resourceMap.getIcon("attribfee.icon")); // NOI18N
        attribfee.setName("attribfee"); // NOI18N
        attribfee.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(2);
            }
        });

        attribrappelling.setIcon(resourceMap.getIcon("attribrappelling.icon")); // NOI18N
        attribrappelling.setName("attribrappelling"); // NOI18N
        attribrappelling.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(3);
            }
        });

        attribboat.setIcon(resourceMap.getIcon("attribboat.icon")); // NOI18N
        attribboat.setName("attribboat"); // NOI18N
        attribboat.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(4);
            }
        });

        attribskiis.setIcon(resourceMap.getIcon("attribskiis.icon")); // NOI18N
        attribskiis.setName("attribskiis"); // NOI18N
        attribskiis.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(50);
            }
        });

        attribwirelessbeacon.setIcon(resourceMap.getIcon("attribwirelessbeacon.icon")); // NOI18N
        attribwirelessbeacon.setName("attribwirelessbeacon"); // NOI18N
        attribwirelessbeacon.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(60);
            }
        });

        attribtreeclimbing.setIcon(resourceMap.getIcon("attribtreeclimbing.icon")); // NOI18N
        attribtreeclimbing.setName("attribtreeclimbing"); // NOI18N
        attribtreeclimbing.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(64);
            }
        });

        attribUV.setIcon(resourceMap.getIcon("attribUV.icon")); // NOI18N
        attribUV.setName("attribUV"); // NOI18N
        attribUV.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(48);
            }
        });

        attribflashlight.setIcon(resourceMap.getIcon("attribflashlight.icon")); // NOI18N
        attribflashlight.setName("attribflashlight"); // NOI18N
        attribflashlight.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(44);
            }
        });

        // The resource key and component name attribs_tool differ from the field name attribsTool.
        attribsTool.setIcon(resourceMap.getIcon("attribs_tool.icon")); // NOI18N
        attribsTool.setName("attribs_tool"); // NOI18N
        attribsTool.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(51);
            }
        });

        attribsnowshoes.setIcon(resourceMap.getIcon("attribsnowshoes.icon")); // NOI18N
        attribsnowshoes.setName("attribsnowshoes"); // NOI18N
        attribsnowshoes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(49);
            }
        });

        attribscuba.setIcon(resourceMap.getIcon("attribscuba.icon")); // NOI18N
        attribscuba.setName("attribscuba"); // NOI18N
        attribscuba.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(5);
            }
        });

        GroupLayout panelEquipmentLayout = new GroupLayout(panelEquipment);
        panelEquipment.setLayout(panelEquipmentLayout);
        panelEquipmentLayout.setHorizontalGroup(
            panelEquipmentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelEquipmentLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(attribfee)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribrappelling)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribboat)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribscuba)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribflashlight)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribUV)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribsnowshoes)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribskiis)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribsTool)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribwirelessbeacon)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribtreeclimbing)
                .addContainerGap(795, Short.MAX_VALUE))
        );
        panelEquipmentLayout.setVerticalGroup(
            panelEquipmentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelEquipmentLayout.createSequentialGroup()
                .addGroup(panelEquipmentLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(attribfee)
                    .addComponent(attribrappelling)
                    .addComponent(attribboat)
                    .addComponent(attribscuba)
                    .addComponent(attribflashlight)
                    .addComponent(attribUV)
                    .addComponent(attribsnowshoes)
                    .addComponent(attribskiis)
                    .addComponent(attribsTool)
                    .addComponent(attribwirelessbeacon)
                    .addComponent(attribtreeclimbing))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The Hazards panel holds 8 labels whose listeners pass 17 to 23 and 39.
        panelHazards.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("panelHazards.border.title"))); // NOI18N
        panelHazards.setName("panelHazards"); // NOI18N

        attribpoisonoak.setIcon(resourceMap.getIcon("attribpoisonoak.icon")); // NOI18N
        attribpoisonoak.setName("attribpoisonoak"); // NOI18N
        attribpoisonoak.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(17);
            }
        });

        attribdanger.setIcon(resourceMap.getIcon("attribdanger.icon")); // NOI18N
        attribdanger.setName("attribdanger"); // NOI18N
        attribdanger.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(23);
            }
        });

        attribthorn.setIcon(resourceMap.getIcon("attribthorn.icon")); // NOI18N
        attribthorn.setName("attribthorn"); // NOI18N
        attribthorn.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(39);
            }
        });

        attribdangerousanimals.setIcon(resourceMap.getIcon("attribdangerousanimals.icon")); // NOI18N
        attribdangerousanimals.setName("attribdangerousanimals"); // NOI18N
        attribdangerousanimals.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(18);
            }
        });

        attribhunting.setIcon(resourceMap.getIcon("attribhunting.icon")); // NOI18N
        attribhunting.setName("attribhunting"); // NOI18N
        attribhunting.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(22);
            }
        });

        attribcliff.setIcon(resourceMap.getIcon("attribcliff.icon")); // NOI18N
        attribcliff.setName("attribcliff"); // NOI18N
        attribcliff.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(21);
            }
        });

        attribmine.setIcon(resourceMap.getIcon("attribmine.icon")); // NOI18N
        attribmine.setName("attribmine"); // NOI18N
        attribmine.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(20);
            }
        });

        attribticks.setIcon(resourceMap.getIcon("attribticks.icon")); // NOI18N
        attribticks.setName("attribticks"); // NOI18N
        attribticks.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(19);
            }
        });

        GroupLayout panelHazardsLayout = new GroupLayout(panelHazards);
        panelHazards.setLayout(panelHazardsLayout);
        panelHazardsLayout.setHorizontalGroup(
            panelHazardsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelHazardsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(attribpoisonoak)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribdangerousanimals)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribticks)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribmine)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribcliff)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribhunting)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribdanger)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribthorn)
                .addContainerGap(915, Short.MAX_VALUE))
        );
        panelHazardsLayout.setVerticalGroup(
            panelHazardsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelHazardsLayout.createSequentialGroup()
                .addGroup(panelHazardsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(attribpoisonoak)
                    .addComponent(attribdangerousanimals)
                    .addComponent(attribticks)
                    .addComponent(attribmine)
                    .addComponent(attribcliff)
                    .addComponent(attribhunting)
                    .addComponent(attribdanger)
                    .addComponent(attribthorn))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The Facilities panel holds 11 labels whose listeners pass 24 to 31, 41, 58 and 59.
        panelFacilities.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("panelFacilities.border.title"))); // NOI18N
        panelFacilities.setName("panelFacilities"); // NOI18N

        attribwheelchair.setIcon(resourceMap.getIcon("attribwheelchair.icon")); // NOI18N
        attribwheelchair.setName("attribwheelchair"); // NOI18N
        attribwheelchair.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(24);
            }
        });

        attribstroller.setIcon(resourceMap.getIcon("attribstroller.icon")); // NOI18N
        attribstroller.setName("attribstroller"); // NOI18N
        attribstroller.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(41);
            }
        });

        attribparking.setIcon(resourceMap.getIcon("attribparking.icon")); // NOI18N
        attribparking.setName("attribparking"); // NOI18N
        attribparking.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(25);
            }
        });

        attribrestrooms.setIcon(resourceMap.getIcon("attribrestrooms.icon")); // NOI18N
        attribrestrooms.setName("attribrestrooms"); // NOI18N
        attribrestrooms.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(28);
            }
        });

        attribpublic.setIcon(resourceMap.getIcon("attribpublic.icon")); // NOI18N
        attribpublic.setName("attribpublic"); // NOI18N
        attribpublic.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(26);
            }
        });

        attribcamping.setIcon(resourceMap.getIcon("attribcamping.icon")); // NOI18N
        attribcamping.setName("attribcamping"); // NOI18N
        attribcamping.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(31);
            }
        });

        attribphone.setIcon(resourceMap.getIcon("attribphone.icon")); // NOI18N
        attribphone.setName("attribphone"); // NOI18N
        attribphone.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(29);
            }
        });

        attribpicnic.setIcon(resourceMap.getIcon("attribpicnic.icon")); // NOI18N
        attribpicnic.setName("attribpicnic"); // NOI18N
        attribpicnic.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(30);
            }
        });

        attribwater.setIcon(resourceMap.getIcon("attribwater.icon")); // NOI18N
        attribwater.setName("attribwater"); // NOI18N
        attribwater.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(27);
            }
        });

        attribfuel.setIcon(resourceMap.getIcon("attribfuel.icon")); // NOI18N
        attribfuel.setName("attribfuel"); // NOI18N
        attribfuel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(58);
            }
        });

        attribfood.setIcon(resourceMap.getIcon("attribfood.icon")); // NOI18N
        attribfood.setName("attribfood"); // NOI18N
        attribfood.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributeIconClicked(59);
            }
        });

        GroupLayout panelFacilitiesLayout = new GroupLayout(panelFacilities);
        panelFacilities.setLayout(panelFacilitiesLayout);
        panelFacilitiesLayout.setHorizontalGroup(
            panelFacilitiesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelFacilitiesLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(attribwheelchair)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribparking)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribpublic)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribwater)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribrestrooms)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribphone)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribpicnic)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribcamping)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribstroller)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribfuel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(attribfood)
                .addContainerGap(795, Short.MAX_VALUE))
        );
        panelFacilitiesLayout.setVerticalGroup(
            panelFacilitiesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelFacilitiesLayout.createSequentialGroup()
                .addGroup(panelFacilitiesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(attribwheelchair)
                    .addComponent(attribparking)
                    .addComponent(attribpublic)
                    .addComponent(attribwater)
                    .addComponent(attribrestrooms)
                    .addComponent(attribphone)
                    .addComponent(attribpicnic)
                    .addComponent(attribcamping)
                    .addComponent(attribstroller)
                    .addComponent(attribfuel)
                    .addComponent(attribfood))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The five attribute panels are stacked vertically and stretched to a common width.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(panelFacilities, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelHazards, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelEquipment, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelConditions, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(panelPermissions, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelPermissions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addComponent(panelConditions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(panelEquipment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(panelHazards, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(panelFacilities, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(129, Short.MAX_VALUE))
        );

        // The attribute tab is second, after the data tab.
        jTabbedPane1.addTab(resourceMap.getString("jPanel2.TabConstraints.tabTitle"), jPanel2); // NOI18N

        // The Swing Application Framework binds the buttons to the @Action methods by name, so
        // renaming okButtonPressed or cancelButtonPressed breaks these bindings without a compile
        // error.
        ActionMap actionMap = Application.getInstance(CsgApp.class).getContext().getActionMap(CacheEditor.class, this);
        okButton.setAction(actionMap.get("okButtonPressed")); // NOI18N
        // The text is set after setAction, so it overrides any text the action itself supplies.
        okButton.setText(resourceMap.getString("jButton1.text")); // NOI18N
        okButton.setName("jButton1"); // NOI18N

        // Cancel is bound the same way, to cancelButtonPressed.
        cancelButton.setAction(actionMap.get("cancelButtonPressed")); // NOI18N
        cancelButton.setText(resourceMap.getString("jButton2.text")); // NOI18N
        cancelButton.setName("jButton2"); // NOI18N

        // The tabbed pane has a fixed preferred height, with the OK and Cancel buttons aligned to
        // the right below it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(okButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelButton)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 573, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(okButton))
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes of the layout before the constructor fills in
        // the data.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Fired when Cancel was clicked
     */
    @Action
    public void cancelButtonPressed() {
        // Nothing is written back: edits live only in the widgets and in attribState, and both are
        // discarded with the dialog.
        setVisible(false);
        dispose();
    }

    /**
     * fired when OK was clicked
     */
    @Action
    public void okButtonPressed() {
        // In read-only mode the block is skipped, so the cache, the database and the table row
        // stay untouched and the dialog just closes.
        if (isEditable) {
            // Reads attribute numbers 1 to 95 and maps number i to bit i - 1, the inverse of the i
            // + 1 used in setCacheData. For example, a forbidden state for number 17 sets bit 16
            // of the forbid set.
            for (int i = 1; i < 96; i++) {
                if (attribState.containsKey(i)) {
                    // State 1 goes to the allowed bits and state 2 to the forbid bits; state 3
                    // takes the default branch and changes neither.
                    switch (attribState.get(i)) {
                        case 1:
                            cache.getAttributesAllowed().setBit(i - 1);
                            break;
                        case 2:
                            cache.getAttributesForbid().setBit(i - 1);
                            break;
                        default:
                            break;
                    }
                }
            }
            // The name is stored on the cache object; it reaches the database only through
            // persistence.update below.
            cache.setName(cacheName.getText());

            // Parse errors are caught and dropped, so an unparseable latitude leaves the
            // waypoint's previous latitude in place while the other fields are still saved.
            try {
                cache.getWaypoint().setLat(lat.getText());
            } catch (CoordinatesParseException e) {
            }
            // The longitude is handled the same way, independently of the latitude.
            try {
                cache.getWaypoint().setLon(lon.getText());
            } catch (CoordinatesParseException e) {
            }
            // The elevation text must be a plain integer; anything else, including an empty field,
            // throws NumberFormatException out of this method, and the dialog stays open with
            // nothing saved.
            cache.setElevation(Integer.parseInt(elevation.getText()));
            // The hidden date is read-only, but it is parsed with the pattern d.MM.yyyy. Text that
            // does not match makes Joda-Time throw IllegalArgumentException, which also leaves the
            // method before the save.
            cache.setUtcPlaceDate(DateTime.parse(hidden.getText(),
                    DateTimeFormat.forPattern("d.MM.yyyy")));
            // The country and state fields are written back even though setEditable never changes
            // whether they can be edited.
            cache.setCountry(country.getText());
            cache.setState(state.getText());
            // With the text/html content type, getText returns the document as HTML produced by
            // the pane's editor kit, not the exact original string.
            cache.setLongDescription(description.getText());
            try {
                // The cache is saved first and the find date after it. An SQLException from either
                // call is only logged, and execution continues to the table update.
                persistence.update(cache);
                // The found field is parsed with the pattern d.MM.yyyy. An empty field, as left
                // for a cache without a find date, throws IllegalArgumentException, which this
                // catch does not handle.
                persistence.setFirstFindDateOfCache(cache.getCode(),
                        DateTime.parse(found.getText(), DateTimeFormat.forPattern("d.MM.yyyy")));
            } catch (SQLException ex) {
                LOGGER.error("SQL-Error", ex);
            }
            // The table row is refreshed from the in-memory cache even when the save above failed,
            // so the table can show values that are not in the database.
            tableData.update(cache, rowNumber);
        }
        // Hides and releases the dialog in both modes, mirroring cancelButtonPressed.
        setVisible(false);
        dispose();
    }
    // <editor-fold defaultstate="collapsed" desc="Variables">
    private JLabel attribUV;
    /**
     * The attribute label fields are each created in initComponents and redrawn by setAttribState
     * for their attribute number.
     */
    private JLabel attribabandonedbuilding;
    private JLabel attribavailable;
    private JLabel attribbicycles;
    private JLabel attribboat;
    private JLabel attribcampfires;
    private JLabel attribcamping;
    private JLabel attribcliff;
    private JLabel attribclimbing;
    private JLabel attribcow;
    private JLabel attribdanger;
    private JLabel attribdangerousanimals;
    /**
     * Attribute number 1, and the only attribute label with resource text.
     */
    private JLabel attribdogs;
    private JLabel attribfee;
    private JLabel attribfieldpuzzle;
    private JLabel attribflashlight;
    private JLabel attribfood;
    private JLabel attribfrontyard;
    private JLabel attribfuel;
    private JLabel attribhikelong;
    private JLabel attribhikemed;
    private JLabel attribhikeshort;
    private JLabel attribhiking;
    private JLabel attribhorses;
    private JLabel attribhunting;
    private JLabel attribjeeps;
    private JLabel attribkids;
    private JLabel attribmine;
    private JLabel attribmotorcycles;
    private JLabel attribnight;
    private JLabel attribnightcache;
    private JLabel attribonehour;
    private JLabel attribparking;
    private JLabel attribparkngrab;
    private JLabel attribphone;
    private JLabel attribpicnic;
    private JLabel attribpoisonoak;
    private JLabel attribpublic;
    private JLabel attribquads;
    private JLabel attribrappelling;
    private JLabel attribrestrooms;
    private JLabel attribrv;
    private JLabel attribsTool;
    private JLabel attribscenic;
    private JLabel attribscuba;
    private JLabel attribseasonal;
    private JLabel attribskiis;
    private JLabel attribsnowmobiles;
    private JLabel attribsnowshoes;
    private JLabel attribstealth;
    private JLabel attribstroller;
    private JLabel attribswimming;
    private JLabel attribteamwork;
    private JLabel attribthorn;
    private JLabel attribticks;
    private JLabel attribtouristOK;
    private JLabel attribtreeclimbing;
    private JLabel attribwading;
    private JLabel attribwater;
    private JLabel attribwheelchair;
    private JLabel attribwinter;
    private JLabel attribwirelessbeacon;
    /**
     * Availability marker next to the cache name; its icon is set only for unavailable caches.
     */
    private JLabel available;
    /**
     * Editable only in edit mode; saved to the cache name on OK.
     */
    private JTextField cacheName;
    private JLabel cacheType;
    private JTextField country;
    private JLabel countryLabel;
    /**
     * HTML view of the long description; always read-only, yet saved on OK in edit mode.
     */
    private JTextPane description;
    private JLabel difficulty;
    /**
     * Must hold integer text when OK is pressed in edit mode.
     */
    private JTextField elevation;
    /**
     * Always editable; parsed as the first find date on OK in edit mode.
     */
    private JTextField found;
    /**
     * Always read-only, since the code is the key used to load and save the cache.
     */
    private JTextField gcCode;
    /**
     * Always read-only; parsed back into the hidden date on OK.
     */
    private JTextField hidden;
    private JTextField lat;
    /**
     * Shows the text of the log selected in logTypesList.
     */
    private JTextArea logText;
    /**
     * One entry per log, in the order of the cache's log list.
     */
    private JList logTypesList;
    private JTextField lon;
    private JTextField owner;
    private JTextField state;
    private JLabel terrain;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

}
