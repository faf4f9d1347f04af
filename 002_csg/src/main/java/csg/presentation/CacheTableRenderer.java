/*
 * Draws each cell of the cache table as a newly created JLabel, choosing text, a country flag, a
 * cache type icon, a formatted date or a star rating icon by column position. Cache type and star
 * icons are read from classpath images once in the constructor. Flag icons are read the first time
 * a country is drawn and kept in a per-renderer map, with COUNTRY_MAP turning the country name
 * into an image name. After the content is chosen, even rows get a light gray background and
 * selected rows a light blue one; the selection color is set last, so it wins on an even selected
 * row.
 */
package csg.presentation;

import csg.CsgApp;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Renders the cells of the cache table with icons, flags and alternating row colors.
 */
public class CacheTableRenderer extends DefaultTableCellRenderer {
    /**
     * Padding put before most cell texts, and after the number in column 6, so the text does not
     * touch the cell border.
     */
    private static final String BLANK=" ";

    private static final long serialVersionUID = 7179091014350603274L;

    /**
     * All load failures are reported to the root logger and otherwise ignored, so a missing image
     * only leaves cells without an icon.
     */
    private static final Logger LOGGER=Logger.getRootLogger();
    /**
     * Keys are cache type names exactly as they arrive in the cell values; a name that is not a
     * key renders as an empty label in column 2.
     */
    private final Map<String, ImageIcon> cacheTypeIconMap=new HashMap<>();
    /**
     * Keys are ratings from 1.0 to 5.0 in half steps; lookup uses Double equality, so a value such
     * as 2.4 finds no icon and yields an empty label.
     */
    private final Map<Double , ImageIcon> starsIconMap=new HashMap<>();
    /**
     * Cache of flag icons keyed by country name, filled lazily while rendering; it lives per
     * renderer instance and only grows.
     */
    private final Map<String , ImageIcon> countryIconMap=new HashMap<>();
    /**
     * Maps country names as they appear in the cache data to the base name of an image under
     * resources/flags; the name is lowercased and given a .png suffix when loaded. A country
     * missing from this map is always shown as plain text.
     */
    private static final Map<String, String> COUNTRY_MAP=new HashMap<String, String>() 
    {
        private static final long serialVersionUID = -3399531136302142320L;
        {
        put("Aland Islands", "finl");         //Wertung nach Finnland
        put("Faroe Islands", "denm");         //Wertung nach Dänemark
        put("French Southern Territories", "fran");         //Wertung nach Frankreich
        put("Greenland", "denm");         //Wertung nach Dänemark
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
        put("Bulgaria", "bulg");             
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
        put("Congo","cong");     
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
        put("Senegal", "sene");     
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
        put("Zimbabwe","zbwe");     
        put("Monaco", "mona");     
        put("Gibraltar", "gibr");
        }
     };
    /**
     * constructor - initializes the icons for the different cache types
     */
    public CacheTableRenderer() {
    	// Images are resolved relative to the CsgApp class's package. All cache type icons share
    	// one try block, so an IOException on one image leaves that type and every later type in
    	// the block without an icon, while the star block below is still attempted.
    	try {
			cacheTypeIconMap.put("Traditional Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/traditional.gif"))));
			cacheTypeIconMap.put("Multi-cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/multicache.gif"))));
			cacheTypeIconMap.put("Virtual Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/virtual.gif"))));
			cacheTypeIconMap.put("Letterbox Hybrid", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/letterbox.gif"))));
			//Wherigo Caches having different names in GPX data and in HTML data!
			cacheTypeIconMap.put("Wherigo Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/wherigo.gif"))));
			cacheTypeIconMap.put("Wherigo Caches", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/wherigo.gif"))));
			cacheTypeIconMap.put("Event Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/event.gif"))));
			//Unknown (Mystery) having different names in GPX data and in HTML data!
			cacheTypeIconMap.put("Unknown Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/unknown.gif"))));
			cacheTypeIconMap.put("Unknown (Mystery) Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/unknown.gif"))));
			cacheTypeIconMap.put("Webcam Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/webcam.gif"))));
			cacheTypeIconMap.put("Earthcache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/earthcache.gif"))));
			cacheTypeIconMap.put("Cache In Trash Out Event", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/cito.gif"))));
			cacheTypeIconMap.put("Mega-Event Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/megaevent.gif"))));
			//Locationless having different names in GPX data and in HTML data!
			cacheTypeIconMap.put("Locationless", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/locationless.gif"))));
			cacheTypeIconMap.put("Locationless (Reverse) Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/locationless.gif"))));
			cacheTypeIconMap.put("GPS Adventures Exhibit", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/exhibit.gif"))));
			cacheTypeIconMap.put("Lost and Found Event Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/laf.gif"))));
			cacheTypeIconMap.put("Lost and Found Event Caches", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/laf.gif"))));
			//APE Caches having different names in GPX data and in HTML data!
			cacheTypeIconMap.put("APE Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/ape.gif"))));
			cacheTypeIconMap.put("Project APE Cache", new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/cacheicons/ape.gif"))));
		} catch (IOException e) {
		    LOGGER.error("Loading of cacheicons failed", e);
		}
	    try {
		    // Each rating key gets its own image; only the nine keys put here can ever produce a
		    // star icon in columns 9 and 10.
		    starsIconMap.put(1d, new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/stars/sterne1.png"))));
		    starsIconMap.put(1.5d, new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/stars/sterne1_5.png"))));
		    starsIconMap.put(2d, new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/stars/sterne2.png"))));
		    starsIconMap.put(2.5d, new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/stars/sterne2_5.png"))));
		    starsIconMap.put(3d, new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/stars/sterne3.png"))));
		    starsIconMap.put(3.5d, new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/stars/sterne3_5.png"))));
		    starsIconMap.put(4d, new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/stars/sterne4.png"))));
		    starsIconMap.put(4.5d, new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/stars/sterne4_5.png"))));
		    starsIconMap.put(5d, new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/stars/sterne5.png"))));
		} catch (IOException e) {
		    LOGGER.error("Loading of staricons failed", e);
		}
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Starting from a blank label means null values and columns outside the switch still
        // return a component that receives the row and selection colors.
        JComponent component=new JLabel(BLANK);
        if (value!=null) {
            // The switch relies on the column index the table passes in and on the value type cast
            // in each case, so each case assumes a fixed column order; a value of another type
            // throws ClassCastException.
            switch (column) {
                case 0:
                	component=new JLabel(BLANK+((String)value));
                    break;
                case 1:
                    // The flag is looked up in the cache first and loaded only when the country
                    // has a known image name and no icon yet.
                    String country=((String) value);
                    String flagCode=COUNTRY_MAP.get(country);
                    if (!countryIconMap.containsKey(country) && flagCode!=null)
                		try {
                			countryIconMap.put(country, new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream("resources/flags/"+flagCode.toLowerCase()+".png"))));
                		} catch (IOException e) {
                			// After a failed load nothing is cached, so the load is tried again on
                			// the next repaint and the cell falls back to the country name as
                			// text.
                			LOGGER.error("Loading of countryflag for "+country+" failed", e);
                		}
                	// Countries without an image name, or whose image could not be read, are shown
                	// as their name instead of a flag.
                	if (countryIconMap.containsKey(country))
                        component=new JLabel(countryIconMap.get(country));
                    else
                        component=new JLabel(country);
                    break;
                case 2:
                    // Shows the icon only, with no text; an unknown type gives an empty cell.
                    component=new JLabel(cacheTypeIconMap.get((String) value));
                    break;
                case 3:
                case 4:
                case 5:
                case 8:
                    // Columns 3, 4, 5 and 8 hold strings shown as left-padded text.
                    component=new JLabel(BLANK+((String) value));
                    break;
                case 6:
                    // Numbers are right aligned, with the padding placed after the digits so they
                    // keep a gap from the right border.
                    component=new JLabel(((Integer) value).toString()+BLANK);
                    ((JLabel)component).setHorizontalAlignment(SwingConstants.RIGHT);
                    break;
                case 7:
                    // Formats the DateTime as two-digit day, two-digit month and four-digit year
                    // separated by dots; the formatter is created on every call.
                    component=new JLabel(BLANK+DateTimeFormat.forPattern("dd.MM.yyyy").print((DateTime) value));
                    break;
                case 9:
                case 10:
                    // Both rating columns share the star icon map; a value with no matching key
                    // leaves the label empty.
                    component=new JLabel(starsIconMap.get((Double)value));
                    break;
                default:
                    break;
            }
        }
        // Order matters: the alternating color is set first and the selection color may then
        // overwrite it.
        colorRowsAlternating(row, component);
        colorSelectedRows(row, table, component);
        return component;
    }

    /**
     * Shades rows 0, 2, 4 and so on with light gray (242,242,242) and makes the label opaque so
     * the color is painted; odd rows stay transparent and show the table background.
     */
    private void colorRowsAlternating(int row, JComponent component) {
        if (row%2==0) {
            component.setBackground(new Color(242,242,242));
            component.setOpaque(true);
        }
    }

    /**
     * Paints selected rows light blue (183,219,255). With more than one selected row, a row is
     * highlighted when it lies between the selection anchor index and the lowest selected index
     * plus the selected count, both ends included.
     */
    private void colorSelectedRows(int row, JTable table, JComponent component) {
        if (table.getSelectedRowCount()>1) {
            if (row>=table.getSelectionModel().getAnchorSelectionIndex()
                    && row<=table.getSelectedRow()+table.getSelectedRowCount()) {
                component.setBackground(new Color(183,219,255));
                component.setOpaque(true);
            }
        } else if (row==table.getSelectedRow()) {
            component.setBackground(new Color(183,219,255));
            component.setOpaque(true);
        }
    }


}
