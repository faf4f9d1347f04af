package csg.statistic;

import csg.CsgApp;
import csg.datamodel.Geocache;
import csg.datamodel.StatisticData;
import csg.datamodel.Trackable;
import csg.persistence.Persistence;
import csg.presentation.FormatData;
import csg.presentation.StatTableRenderer;
import csg.presentation.StatTableUI;
import csg.presentation.tablemodels.StatTableModel;
import csg.util.ErrorMsg;
import csg.util.PropertyBag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base class for one statistic paragraph. Subclasses produce it as HTML through generateHTML and
 * as Swing components through generate and build. All lookups in the maps below are exact,
 * case-sensitive string matches on English names.
 */
public abstract class AbstractStatisticParagraph {

  /**
   * Der Logger.
   */
  protected static final Logger LOGGER = Logger.getRootLogger();

  /**
   * Text durch<br>
   * strichen,<br>
   * öffnendes HTML Tag.
   */
  protected static final String STRIKE = "<s>";
  /**
   * Text durch<br>
   * strichen,<br>
   * schliessendes HTML Tag.
   */
  protected static final String STRIKEEND = "</s>";
  /**
   * Rautezeichen welches als<br>
   * Prefix zu Hexfarbcodes gehört.
   */
  protected static final String COLOR_PREFIX = "#";
  /**
   * Leer-String.
   */
  protected static final String EMPTY = "";
  /**
   * Leerzeichen.
   */
  protected static final String BLANK = " ";
  /**
   * CSS für Tabellen.
   */
  private final transient String tableStyle;
  /**
   * CSS für Tabellenheader.
   */
  private final transient String headerStyle;
  /**
   * Die Datenbankschnittstelle.
   */
  protected transient Persistence persistence;
  /**
   * Die App-Properties.
   */
  protected transient Properties properties = PropertyBag.getInstance().getProperties();
  /**
   * Die URL des Grafikservers.<br>
   * Wird verwendet für Cachesize-Icons.
   */
  private final transient String GRAFIK_URL = properties.getProperty("GrafikURL", "http://grafik.example/");
  /**
   * Standardschriftart.
   */
  protected transient Font stdFont = new Font("Arial", Font.PLAIN, 14);
  /**
   * Standardschriftart durchgestrichen.
   */
  protected transient Font strikeThroughFont;
  /**
   * Datumsformat <i>d. MMMM yyyy</i>.
   */
  protected DateTimeFormatter dateOnly = DateTimeFormat.forPattern("d. MMMM yyyy");
  /**
   * Zuordnung Cachetyp zu Icon-URL.
   */
  protected static final Map<String, String> CACHETYPE_ICONURL_MAP = new HashMap<String, String>() {
    // Each map is an anonymous HashMap subclass, which is serializable and so declares its own
    // serialVersionUID.
    private static final long serialVersionUID = -5857407311917078097L;
    {
      // Keys are the type names returned by getGeocacheTypeName(). Singular and plural spellings
      // are both mapped, so either one finds the icon.
      put("Traditional Cache", "http://www.geocaching.com/images/wpttypes/sm/2.gif");
      put("Multi-cache",       "http://www.geocaching.com/images/wpttypes/sm/3.gif");
      put("Virtual Cache",     "http://www.geocaching.com/images/wpttypes/sm/4.gif");
      put("Letterbox Hybrid",  "http://www.geocaching.com/images/wpttypes/sm/5.gif");
      put("Wherigo Cache",     "http://www.geocaching.com/images/wpttypes/sm/wherigo.gif");
      put("Wherigo Caches",    "http://www.geocaching.com/images/wpttypes/sm/wherigo.gif");
      put("Event Cache",       "http://www.geocaching.com/images/wpttypes/sm/6.gif");
      put("Unknown Cache",     "http://www.geocaching.com/images/wpttypes/sm/8.gif");
      put("Webcam Cache",      "http://www.geocaching.com/images/wpttypes/sm/11.gif");
      put("Earthcache",        "http://www.geocaching.com/images/wpttypes/sm/earthcache.gif");
      put("Cache In Trash Out Event",      "http://www.geocaching.com/images/wpttypes/sm/13.gif");
      put("Mega-Event Cache",              "http://www.geocaching.com/images/WptTypes/sm/453.gif");
      put("Locationless (Reverse) Cache",  "http://www.geocaching.com/images/WptTypes/sm/12.gif");
      put("GPS Adventures Exhibit",        "http://www.geocaching.com/images/WptTypes/sm/1304.gif");
      put("Lost and Found Event Cache",    "http://www.geocaching.com/images/WptTypes/sm/3653.gif");
      put("Lost and Found Event Caches",   "http://www.geocaching.com/images/WptTypes/sm/3653.gif");
      put("APE Cache",    "http://www.geocaching.com/images/WptTypes/sm/9.gif");
    }
  };
  /**
   * Zuordnung Containergröße zu Dateiname des Icons.
   */
  protected static final Map<String, String> CONTAINERSIZE_FILENAME_MAP = new HashMap<String, String>() {
    private static final long serialVersionUID = -70320725574490826L;
    {
      // Keys are container size names, and values are file names under GRAFIK_URL plus
      // "cachesize/". "Huge" reuses the Large icon.
      put("Virtual", "virtual.png");
      put("Regular", "regular.png");
      put("Not chosen", "not_chosen.png");
      put("Large", "large.png");
      put("Micro", "micro.png");
      put("Other", "other.png");
      put("Small", "small.png");
      put("Huge", "large.png");
    }
  };
  /**
   * Zuordnung Ländername zu Flaggenkürzel.
   */
  protected static final Map<String, String> COUNTRY_MAP = new HashMap<String, String>() {
    private static final long serialVersionUID = -3399531136302142320L;
    {
      // These codes serve both as the flag server's query parameter and, lowercased, as
      // resources/flags/<code>.png. Some territories share the code of another country, as
      // Greenland and the Faroe Islands share Denmark's.
      put("Aland Islands", "finl");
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
      put("Zimbabwe", "zbwe");
      put("Monaco", "mona");
      put("Gibraltar", "gibr");
    }
  };
  /**
   * Zuordnung Cachetyp zu Dateiname des Icons.
   */
  protected static final Map<String, String> CACHETYPE_FILENAME_MAP = new HashMap<String, String>() {
    private static final long serialVersionUID = 4671048111936367451L;
    {
      // Values are icon base names that callers lowercase and extend with ".gif". Several distinct
      // event types share one icon. Some keys have no entry in CACHETYPE_ICONURL_MAP, so the HTML
      // icon shows src='null' for them while the Swing icon still loads.
      put("Traditional Cache", "traditional");
      put("Multi-cache",       "multicache");
      put("Virtual Cache",     "virtual");
      put("Letterbox Hybrid",  "letterbox");
      put("Wherigo Cache",     "wherigo");
      put("Wherigo Caches",    "wherigo");
      put("Event Cache",       "event");
      put("Unknown Cache",     "unknown");
      put("Webcam Cache",      "webcam");
      put("Earthcache",        "earthcache");
      put("Cache In Trash Out Event",      "cito");
      put("Mega-Event Cache",              "megaevent");
      put("Locationless (Reverse) Cache",  "locationless");
      put("GPS Adventures Exhibit",        "exhibit");
      put("Groundspeak HQ",                "exhibit");
      put("Groundspeak Block Party",       "exhibit");
      put("Lost and Found Event Cache",    "laf");
      put("Lost and Found Event Caches",   "laf");
      put("Groundspeak Lost and Found Celebration",      "laf");
      put("APE Cache",    "ape");
      put("Project APE Cache",    "ape");
    }
  };
  /**
   * Zuordnung Bundesland zu Kürzel.
   */
  protected static final Map<String, String> BUNDESLAND_KUERZEL_MAP = new HashMap<String, String>() {
    private static final long serialVersionUID = -6999595036919816211L;
    {
      // Codes are used without lowercasing in both flagge_<code>.png paths, so their case must
      // match the file names.
      put("Baden-Württemberg", "BW");
      put("Bayern", "BY");
      put("Hessen", "HE");
      put("Niedersachsen", "NI");
      put("Rheinland-Pfalz", "RLP");
      put("Nordrhein-Westfalen", "NRW");
      put("Hamburg", "HH");
      put("Schleswig-Holstein", "SH");
      put("Berlin", "B");
      put("Brandenburg", "BB");
      put("Mecklenburg-Vorpommern", "MV");
      put("Bremen", "HB");
      put("Sachsen", "SN");
      put("Sachsen-Anhalt", "ST");
      put("Saarland", "SL");
      put("Thüringen", "TH");
    }
  };

  /**
   * Liste aller deutschen Ländernamen.
   */
  protected static final Map<String, String> DEUTSCHE_LAENDERNAMEN = new HashMap<String, String>() {

    private static final long serialVersionUID = 2796523137765631985L;
    {
      // English country name mapped to its German display name. Some names here have no
      // COUNTRY_MAP entry, and the flag helpers treat those names as unknown countries.
      put("Aland Islands",                     "Aland Inseln");
      put("Antigua and Barbuda",               "Antigua und Barbuda");
      put("Bhutan",                            "Bhutan");
      put("Bonaire",                           "Bonaire");
      put("Bosnia and Herzegovina",            "Bosnien-Herzegovina");
      put("Bouvet Island",                     "Bouvet Island");
      put("Burxina",                           "Burxina");
      put("Curacao",                           "Curacao");
      put("East Timor",                        "Osttimor");
      put("Guinea-Bissau",                     "Guinea-Bissau");
      put("Guyana",                            "Guyana");
      put("Heard Island And Mcdonald Islands", "Heard und McDonaldinseln");
      put("Iran",                              "Iran");
      put("Ivory Coast",                       "Elfenbeinküste");
      put("Kyrgyzstan",                        "Kirgisistan");
      put("Laos",                              "Laos");
      put("Lebanon",                           "Libanon");
      put("Libya",                             "Libyen");
      put("Macau",                             "Macao");
      put("Maldives",                          "Malediven");
      put("Montenegro",                        "Montenegro");
      put("Nevis and St Kitts",                "St. Kitts und Nevis");
      put("Palestine",                         "Palästina");
      put("Panama",                            "Panama");
      put("Reunion",                           "Reunion");
      put("Saint Helena",                      "St. Helena");
      put("Saint Kitts and Nevis",             "St. Kitts und Nevis");
      put("Saint Vincent and the Grenadines",  "St. Vincent und die Grenadinen");
      put("Sao Tome and Principe",             "SÃ£o TomÃ© und PrÃ­ncipe");
      put("Senegal",                           "Senegal");
      put("Seychelles",                        "Seychellen");
      put("Somalia",                           "Somalia");
      put("South Georgia and Sandwich Islands","Südgeorgien und die Südlichen Sandwichinseln");
      put("St Barthelemy",                     "Saint-BarthÃ©lemy");
      put("St Eustatius",                      "Sint Eustatius");
      put("St Kitts",                          "St. Kitts");
      put("St Pierre Miquelon",                "St. Pierre Miquelon");
      put("St. Martin",                        "St. Martin");
      put("Svalbard and Jan Mayen",            "Svalbard und Jan Mayen");
      put("Trinidad and Tobago",               "Trinidad und Tobago");
      put("Turks and Caicos Islands",          "Turks- und Caicosinseln");
      put("US Minor Outlying Islands",         "United States Minor Outlying Islands");
      put("Vietnam",                           "Vietnam");
      put("Wallis And Futuna Islands",         "Wallis und Futuna");
      put("Western Sahara",                    "Westsahara");
      put("Zaire",                             "Zaire");
      put("Zambia",                            "Sambia");
      put("Faroe Islands",                     "Faroer");
      put("French Southern Territories",       "Französische Südgebiete");
      put("Greenland",                         "Grönland");
      put("Afghanistan",                       "Afghanistan");
      put("Albania",                           "Albanien");
      put("Algeria",                           "Algerien");
      put("American Samoa",                    "Amerikanisch Samoa");
      put("Andorra",                           "Andorra");
      put("Angola",                            "Angola");
      put("Anguilla",                          "Anguilla");
      put("Antarctica",                        "Antarctica");
      put("Argentina",                         "Argentinien");
      put("Armenia",                           "Armenien");
      put("Aruba",                             "Aruba");
      put("Australia",                         "Australien");
      put("Austria",                           "Österreich");
      put("Azerbaijan",                        "Aserbeidschan");
      put("Bahamas",                           "Bahamas");
      put("Bahrain",                           "Bahrain");
      put("Bangladesh",                        "Bangladesch");
      put("Barbados",                          "Barbados");
      put("Belarus",                           "Weißrussland");
      put("Belgium",                           "Belgien");
      put("Belize",                            "Belize");
      put("Benin",                             "Benin");
      put("Bermuda",                           "Bermuda");
      put("Bolivia",                           "Bolivien");
      put("Botswana",                          "Botswana");
      put("Brazil",                            "Brasilien");
      put("British Indian Ocean Territories", "Britisches Territorium im Indischen Ozean");
      put("British Virgin Islands",            "Britische Jungferninseln");
      put("Brunei",                            "Brunei");
      put("Bulgaria",                          "Bulgarien");
      put("Burkina Faso",                      "Burkina Faso");
      put("Burundi",                           "Burundi");
      put("Cambodia",                          "Kambodscha");
      put("Cameroon",                          "Kamerun");
      put("Canada",                            "Kanada");
      put("Cape Verde",                        "Cape Verde");
      put("Cayman Islands",                    "Kayman Inseln");
      put("Central African Republic",          "Zentralafrikanische Republik");
      put("Chad",                              "Tschad");
      put("Chile",                             "Chile");
      put("China",                             "China");
      put("Christmas Island",                  "Weihnachtsinseln");
      put("Cocos (Keeling) Islands",           "Kokosinseln");
      put("Colombia",                          "Kolumbien");
      put("Comoros",                           "Komoren");
      put("Congo",                             "Kongo");
      put("Cook Islands",                      "Cook Inseln");
      put("Costa Rica",                        "Costa Rica");
      put("Croatia",                           "Kroatien");
      put("Cuba",                              "Kuba");
      put("Cyprus",                            "Zypern");
      put("Czech Republic",                    "Tschechische Republik");
      put("Democratic Republic of the Congo",  "Demokratische Republik Kongo");
      put("Denmark",                           "Dänemark");
      put("Djibouti",                          "Dschibuti");
      put("Dominica",                          "Dominica");
      put("Dominican Republic",                "Dominikanische Republik");
      put("Ecuador",                           "Ekuador");
      put("Egypt",                             "Ägypten");
      put("El Salvador",                       "El Salvador");
      put("Equatorial Guinea",                 "Äquatorialguinea");
      put("Eritrea",                           "Eritrea");
      put("Estonia",                           "Estland");
      put("Ethiopia",                          "Äthiopien");
      put("Falkland Islands",                  "Falkland Inseln");
      put("Fiji",                              "Fidschi");
      put("Finland",                           "Finland");
      put("France",                            "Frankreich");
      put("French Guiana",                     "Französisch Guiana");
      put("French Polynesia",                  "Französisch Polynesien");
      put("Gabon",                             "Gabun");
      put("Gambia",                            "Gambia");
      put("Georgia",                           "Georgien");
      put("Germany",                           "Deutschland");
      put("Ghana",                             "Ghana");
      put("Gibraltar",                         "Gibraltar");
      put("Greece",                            "Griechenland");
      put("Grenada",                           "Grenada");
      put("Guadeloupe",                        "Guadeloupe");
      put("Guam",                              "Guam");
      put("Guatemala",                         "Guatemala");
      put("Guernsey",                          "Guernsey");
      put("Guinea",                            "Guinea");
      put("Haiti",                             "Haiti");
      put("Honduras",                          "Honduras");
      put("Hong Kong",                         "Hong Kong");
      put("Hungary",                           "Ungarn");
      put("Iceland",                           "Island");
      put("India",                             "Indien");
      put("Indonesia",                         "Indonesien");
      put("Iraq",                              "Irak");
      put("Ireland",                           "Irland");
      put("Isle of Man",                       "Isle of Man");
      put("Israel",                            "Israel");
      put("Italy",                             "Italien");
      put("Jamaica",                           "Jamaika");
      put("Japan",                             "Japan");
      put("Jersey",                            "Jersey");
      put("Jordan",                            "Jordanien");
      put("Kazakhstan",                        "Kasachstan");
      put("Kiribati",                          "Kiribati");
      put("Kuwait",                            "Kuwait");
      put("Latvia",                            "Lettland");
      put("Lesotho",                           "Lesotho");
      put("Liberia",                           "Liberia");
      put("Liechtenstein",                     "Liechtenstein");
      put("Lithuania",                         "Litauen");
      put("Luxembourg",                        "Luxemburg");
      put("Macedonia",                         "Mazedonien");
      put("Madagascar",                        "Madagaskar");
      put("Malawi",                            "Malawi");
      put("Malaysia",                          "Malaisia");
      put("Mali",                              "Mali");
      put("Malta",                             "Malta");
      put("Marshall Islands",                  "Marshallinseln");
      put("Martinique",                        "Martinique");
      put("Mauritania",                        "Mauretanien");
      put("Mauritius",                         "Mauritius");
      put("Mayotte",                           "Mayotte");
      put("Mexico",                            "Mexiko");
      put("Micronesia",                        "Mikronesien");
      put("Moldova",                           "Moldavien");
      put("Monaco",                            "Monaco");
      put("Mongolia",                          "Mongolei");
      put("Montserrat",                        "Montserrat");
      put("Morocco",                           "Marroko");
      put("Mozambique",                        "Mosambik");
      put("Myanmar",                           "Myanmar");
      put("Namibia",                           "Namibia");
      put("Nauru",                             "Nauru");
      put("Nepal",                             "Nepal");
      put("Netherlands",                       "Niederlande");
      put("New Caledonia",                     "Neukaledonien");
      put("New Zealand",                       "Neuseeland");
      put("Nicaragua",                         "Nicaragua");
      put("Niger",                             "Niger");
      put("Nigeria",                           "Nigeria");
      put("Niue",                              "Niue");
      put("Norfolk Island",                    "Norfolkinsel");
      put("Northern Mariana Islands",          "Nördliche Marianen");
      put("Norway",                            "Norwegen");
      put("Oman",                              "Oman");
      put("Pakistan",                          "Pakistan");
      put("Palau",                             "Palau");
      put("Papua New Guinea",                  "Papua Neu Guinea");
      put("Paraguay",                          "Paraguay");
      put("People Den Rep Yemen",              "Jemen");
      put("Peru",                              "Peru");
      put("Philippines",                       "Philippinen");
      put("Pitcairn Islands",                  "Pitcairninseln");
      put("Poland",                            "Polen");
      put("Portugal",                          "Portugal");
      put("Puerto Rico",                       "Puerto Rico");
      put("Qatar",                             "Qatar");
      put("Romania",                           "Rumenien");
      put("Russia",                            "Russland");
      put("Rwanda",                            "Ruanda");
      put("Saint Lucia",                       "St. Lucia");
      put("Samoa",                             "Samoa");
      put("San Marino",                        "San Marino");
      put("Saudi Arabia",                      "Saudiarabien");
      put("Serbia",                            "Serbien");
      put("Sierra Leone",                      "Sierra Leone");
      put("Singapore",                         "Singapur");
      put("Slovakia",                          "Slowakei");
      put("Slovenia",                          "Slowenien");
      put("Solomon Islands",                   "Solomoninseln");
      put("South Africa",                      "Südafrika");
      put("South Korea",                       "Südkorea");
      put("Spain",                             "Spanien");
      put("Sri Lanka",                         "Sri Lanka");
      put("Sudan",                             "Sudan");
      put("Suriname",                          "Surinam");
      put("Swaziland",                         "Swasiland");
      put("Sweden",                            "Schweden");
      put("Switzerland",                       "Schweiz");
      put("Syria",                             "Syrien");
      put("Taiwan",                            "Taiwan");
      put("Tajikistan",                        "Tadschikistan ");
      put("Tanzania",                          "Tansania");
      put("Thailand",                          "Thailand");
      put("Togo",                              "Togo");
      put("Tokelau",                           "Tokelau");
      put("Tonga",                             "Tonga");
      put("Tunisia",                           "Tunesien");
      put("Turkey",                            "Türkei");
      put("Turkmenistan",                      "Turkmenistan");
      put("Tuvalu",                            "Tuvalu");
      put("Uganda",                            "Uganda");
      put("Ukraine",                           "Ukraine");
      put("United Arab Emirates",              "Vereinigte Arabische Emirate");
      put("United Kingdom",                    "Großbrittanien");
      put("United States",                     "USA");
      put("Uruguay",                           "Uruguay");
      put("US Virgin Islands",                 "Amerikanische Jungferninseln");
      put("Uzbekistan",                        "Usbekistan");
      put("Vanuatu",                           "Vanuatu");
      put("Vatican City State",                "Vatikan");
      put("Venezuela",                         "Venezuela");
      put("Yemen",                             "Jemen");
      put("Zimbabwe",                          "Simbabwe ");
    }
  };

  /**
   * Konstruktor.<br>
   * Setzt transiente Variablen.<br>
   * Holt die Datenbankzugriff-Instanz.<br>
   */
  public AbstractStatisticParagraph() {
    // Schriftart für durchgestrichene Zellen
    Map strikeThroughFontAttr = stdFont.getAttributes();
    // The strikethrough flag goes into the attribute map taken from stdFont. It takes effect only
    // when the Font is built from this map at the end of the constructor, so that step must stay
    // after this one.
    strikeThroughFontAttr.put(TextAttribute.STRIKETHROUGH, true);

    // StyleSheets konfigurieren
    tableStyle =  new StringBuilder("vertical-align:middle; font-size: 8pt; color: #").
                                    append(properties.getProperty("TableFGColor", "000000")).
                                    append("; background: #").
                                    append(properties.getProperty("TableBGColor", "b9ebc3")).
                                    append("; border-style: solid; border-width: 1px; border-color: #").
                                    append(properties.getProperty("PageBGColor", "ecffec")).
                                    toString();
    // Header cells use the same PageBGColor border as data cells, so both kinds of cell share a
    // border colour. The colour properties are stored without '#', which the CSS text adds.
    headerStyle = new StringBuilder("font-size: 8pt; color: #").
                                    append(properties.getProperty("TabHeaderFGColor", "000000")).
                                    append("; background: #").
                                    append(properties.getProperty("TabHeaderBGColor", "7acc8b")).
                                    append("; border-style: solid; border-width: 1px; border-color: #").
                                    append(properties.getProperty("PageBGColor", "ecffec")).
                                    toString();
    // This font is built from the map that already holds the strikethrough flag.
    strikeThroughFont = new Font(strikeThroughFontAttr);

    // Datenbankkonnektor holen
    try {
      // If this fails, an error with code 101 is shown and logged and persistence stays null.
      // Subclasses that use it have to expect null.
      persistence = Persistence.getInstance();
    } catch (SQLException ex) {
      ErrorMsg.show(Integer.valueOf(101), ex);
      LOGGER.error("Database not available", ex);
    }
  }

  /**
   * Hilfsfunktion für die Erzeugung einer formatierten Tabelle/Panel.<br>
   * Es wird ein leeres JTable-Objekt erzeugt, welches man später mit Daten befüllen kann.<br>
   * @param columnCount Anzahl der Spalten
   * @return Die Tabelle
   */
  protected JTable createEmptyTable(Integer columnCount) {

    StatTableModel tableModel = new StatTableModel();
    JTable table = new JTable(tableModel);

    // Renderer festlegen
    table.setUI(new StatTableUI());
    table.setDefaultRenderer(Object.class, new StatTableRenderer());
    // Without a header only the cells are drawn. The column names "0" to "n-1" exist only for the
    // model.
    table.setTableHeader(null);
    // PageBGColor is stored without '#'. Integer.decode needs the prefix to read the value as hex,
    // so "ecffec" becomes 0xECFFEC. A malformed property throws NumberFormatException. The grid
    // lines take the page background colour.
    table.setGridColor(new Color(Integer.decode(new StringBuilder(COLOR_PREFIX)
                                                    .append(properties.getProperty("PageBGColor", "ecffec"))
                                                    .toString())));

    // Variable Anzahl von Spalten generieren
    for (Integer i = 0; i < columnCount; i++)
      tableModel.addColumn(i.toString());

    // A disabled table cannot be selected or edited, so it serves as display only.
    table.setEnabled(false);

    return table;
  }

  /**
   * Hilfsfunktion für die Erzeugung einer formatierten Tabelle/Panel.<br>
   * Es wird ein leeres JTable-Objekt erzeugt, befuellt und zurückgegeben<br>
   * @param data Ein Array von JComponenten, welches in den Tabellenzellen angezeigt wird
   * @param formatData Die Formatierung für jede Zelle
   * @param colWidth Ein Array von Integern welches die Spaltenbreite vorgibt<br>Bei Übergabe von 0 wird automatisch versucht, optimale Breite zu berechnen.
   * @return Die Tabelle
   */
  protected JTable createAndFillTable(JComponent[][] data, FormatData[][] formatData, Integer[] colWidth) {

    // Formatdaten kopieren
    FormatData[][] format = (FormatData[][])formatData.clone();

    // Merkt sich, für welche Spalten die Breite berechnet wird
    Boolean[] calcColWidth = new Boolean[colWidth.length];

    // The column count comes from colWidth.length, so no data row may have more cells than
    // colWidth has entries. formatData is cloned one level deep only: the outer array is new, but
    // the row arrays are still the caller's.
    JTable table = createEmptyTable(colWidth.length);
    StatTableModel tableModel = (StatTableModel)table.getModel();

    // Erst ermitteln, welche Spaltenbreiten berechnet werden
    for (int i = 0; i < colWidth.length; i++)
      calcColWidth[i] = colWidth[i] == 0;

    // Dann Daten holen und fuellen
    for (int i = 0; i < data.length; i++) {
      // Zeilen ohne erste Zelle werden übersprungen
      if (data[i][0] != null) {
        // A row whose first cell is null is skipped, both for display and for width measurement.
        // Format rows are still matched by the input index i, so formatData must stay
        // index-aligned with data, skipped rows included.
        tableModel.addRow(data[i]);
        // The format row goes to the position of the row just appended, which can be lower than i
        // once rows have been skipped.
        tableModel.getCellFormat()[tableModel.getRowCount()-1] = format[i];
        // Maximale Breite je Spalte
        for (int j = 0; j < data[i].length; j++) {
          // Widths are measured only for columns passed in as 0, and only from cells whose class
          // is exactly JLabel (subclasses fail the == test) and whose text is non-null. A column
          // of other components gets no measurement and stays at 0, so it ends up 5 px wide.
          if (calcColWidth[j] && data[i][j].getClass() == JLabel.class && ((JLabel)data[i][j]).getText() != null) {
            // An icon adds its width plus the label's icon-text gap. A 16 px icon with a gap of 4
            // adds 20; no icon adds 0.
            Integer iconWidth = ((JLabel)data[i][j]).getIcon() == null ? 0 : (((JLabel)data[i][j]).getIcon().getIconWidth() + ((JLabel)data[i][j]).getIconTextGap());
            // Text is measured with the font from this cell's FormatData, not the label's own
            // font. The result is written back into the caller's colWidth array, so the caller
            // sees the computed widths afterwards. For example, text 40 px wide plus an icon part
            // of 20 gives 60.
            colWidth[j] = Math.max(colWidth[j], data[i][j].getFontMetrics(format[i][j].getFont()).stringWidth(((JLabel)data[i][j]).getText()) + iconWidth);
          }
        }
      }
    }

    // Breite setzen
    for (int i = 0; i < colWidth.length; i++) {
      // Min and max are set to the same value to fix the column width, plus 5 px padding. A
      // measured 60 becomes a 65 px column.
      table.getColumnModel().getColumn(i).setMaxWidth(colWidth[i] + 5);
      table.getColumnModel().getColumn(i).setMinWidth(colWidth[i] + 5);
    }

    table.setEnabled(false);

    return table;
  }

  /**
   * Hilfsfunktion für das Befüllen einer Tabelle.<br>
   * Fügt der Tabelle eine Zeile hinzu und setzt die Spaltenbreiten.<br>
   * @param table Ein TableObjekt.
   * @param data Ein Array von JComponenten, welches in den Tabellenzellen angezeigt wird.
   * @param format Die Formatierung für jede Zelle.
   * @param colWidth Ein Array von Integern welches die Spaltenbreite vorgibt.
   */
  protected void addRow(JTable table, JComponent[] data, FormatData[] format, Integer[] colWidth) {
    StatTableModel tableModel = (StatTableModel)table.getModel();

    tableModel.addRow(data);
    // The format array is cloned so the caller can reuse it for the next row. No widths are
    // measured here: colWidth is applied as given, plus 5 px.
    tableModel.getCellFormat()[tableModel.getRowCount()-1] = (FormatData[])format.clone();

    // Breite setzen
    for (int i = 0; i < colWidth.length; i++) {
      table.getColumnModel().getColumn(i).setMaxWidth(colWidth[i] + 5);
      table.getColumnModel().getColumn(i).setMinWidth(colWidth[i] + 5);
    }
  }

  /**
   * Erzeugt die HTML-Zeilen für Tabellenheader mit Ausrichtung der Beschriftung.<br>
   * Der Text wird mit Nonbreaking-Spaces umgeben.<br>
   * @param text Beschriftung des Zelle.
   * @param alignment Ausrichtung des Textes in der Zelle: right, left, center
   * @return Die erzeugte Zelle.
   */
  protected String tabHeaderZelle(String text, String alignment) {
    // Text is inserted without escaping, so callers must pass HTML-safe text. The style is quoted
    // with single quotes, so property values must not contain them.
    return new StringBuilder("<td style='").append(headerStyle).append("; text-align: ")
                            .append(alignment).append("'>&nbsp;").append(text).append("&nbsp;</td>").toString();
  }

  /**
   * Erzeugt die HTML-Zeilen für Tabellenzellen mit Ausrichtung der Beschriftung.<br>
   * Der Text wird mit Nonbreaking-Spaces umgeben.<br>
   * @param text Beschriftung des Zelle
   * @param alignment Ausrichtung des Textes in der Zelle: right, left, center
   * @return Die erzeugte Zelle.
   */
  protected String tabDatenZelle(String text, String alignment) {
    // As for header cells, the text goes in unescaped, here wrapped in bold.
    return new StringBuilder("<td style='").append(tableStyle).append("; text-align: ")
                            .append(alignment).append("'>&nbsp;<b>").append(text).append("</b>&nbsp;</td>").toString();
  }

  /**
   * Erzeugt eine zentrierte horizontale Textbeschriftung.<br>
   * @param text Der Text.
   * @param font Die Schriftart.
   * @param width Die Breite des Elements.
   * @return Das fertig konfigurierte JLabel-Objekt.
   */
  protected JLabel newText(String text, Font font, Integer width) {
    JLabel newLabel = new JLabel(text);
    newLabel.setFont(font);
    newLabel.setHorizontalAlignment(JLabel.CENTER);
    // Before layout getHeight() is 0, so only the width constrains the minimum size.
    newLabel.setMinimumSize(new Dimension(width, newLabel.getHeight()));
    // An alignment of 0.5 centres the label horizontally within box-style layouts.
    newLabel.setAlignmentX(0.5f);
    return newLabel;
  }

  /**
   * Gibt das Icon des uebergebenen Cachetyps zurueck.
   * @param sType Der Cachetyp.
   * @return HTML-Stringcode des Icons
   */
  protected String getCacheIcon(String sType) {
    // An unmapped type gives src='null', because StringBuilder appends a null String as "null".
    // Lookup is by exact, case-sensitive type name.
    return new StringBuilder("<img alt='").append(escapeAttribute(sType))
                            .append("' src='").append(CACHETYPE_ICONURL_MAP.get(sType))
                            .append("' width='14' height='14' style='vertical-align:middle'>").toString();
  }

  /**
   * Gibt das Icon der uebergebenen Containergröße zurueck.
   * @param container Die Containergröße.
   * @return HTML-Stringcode des Icons
   */
  protected String getContainerIcon(String container) {
    // GRAFIK_URL is concatenated directly with "cachesize/", so the GrafikURL property must end
    // with '/'. An unmapped size gives the file name "null".
    return new StringBuilder("<img alt='").append(escapeAttribute(container))
                            .append("' src='").append(GRAFIK_URL)
                            .append("cachesize/").append(CONTAINERSIZE_FILENAME_MAP.get(container))
                            .append("' width='14' height='14' style='vertical-align:middle'>").toString();
  }

  /**
   * Gibt die Flagge zum uebergebenen Land als HTML-Bild zurueck.
   * @param sCountry Das Land.
   * @return HTML-Stringcode der Flagge des Landes.
   */
  protected String getCountryFlag(String sCountry) {
    // GrafikURL is read again on every call, with a different fallback than the GRAFIK_URL field.
    // The country code travels as a query parameter, and an unmapped country sends "null".
    return new StringBuilder("<img alt='").append(escapeAttribute(sCountry))
                            .append("' src='").append(properties.getProperty("GrafikURL", "http://flaggen.example/")).append("flag.php?country=")
                            .append(COUNTRY_MAP.get(sCountry))
                            .append("' height='12' width='20' style='vertical-align:middle'>").toString();
  }

  /**
   * Gibt die Flagge zum uebergebenen Land als HTML-Bild zurueck.
   * @param sCountry Das Land.
   * @param width Die Breite der Flagge.
   * @return HTML-Stringcode der Flagge des Landes.
   */
  protected String getCountryFlag(String sCountry, Integer width) {
    // Only the width is set, so the height follows the image's aspect ratio. A null width writes
    // width='null'.
    return new StringBuilder("<img alt='").append(escapeAttribute(sCountry))
                            .append("' src='").append(properties.getProperty("GrafikURL", "http://flaggen.example/")).append("flag.php?country=")
                            .append(COUNTRY_MAP.get(sCountry)).append("' width='")
                            .append(width).
                             append("' style='vertical-align:middle'>").toString();
  }

  /**
   * Gibt die Flagge zum uebergebenen Bundesland als HTML-Bild zurueck.
   * @param sState Das Bundesland.
   * @return HTML-Stringcode der Flagge des Bundeslands.
   */
  protected String getStateFlag(String sState) {
    // The server path is flags/flagge_<code>.png with the code in upper case as stored in
    // BUNDESLAND_KUERZEL_MAP.
    return new StringBuilder("<img alt='").append(escapeAttribute(sState))
                            .append("' src='").append(properties.getProperty("GrafikURL", "http://flaggen.example/")).append("flags/flagge_")
                            .append(BUNDESLAND_KUERZEL_MAP.get(sState))
                            .append(".png' height='12' width='20' style='vertical-align:middle'>").toString();
  }

  /**
   * Gibt das Flaggen-Icon des uebergebenen Bundeslands zurueck.
   * @param sState Der Name des Bundeslands.
   * @return Das Flaggen-Icon des uebergebenen Bundeslands.
   * @throws IOException Wenn das Icon nicht gefunden wurde.
   */
  protected ImageIcon getStateFlagIcon(String sState) throws IOException {
    // Resources resolve relative to CsgApp's package. If a resource is missing,
    // getResourceAsStream returns null and ImageIO.read throws IllegalArgumentException, not the
    // declared IOException.
    return new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/flags/flagge_").
                                        append(BUNDESLAND_KUERZEL_MAP.get(sState)).append(".png").toString())));
  }

  /**
   * Gibt das Flaggen- und das Cachetype-Icon des uebergebenen Bundeslands zurueck.
   * @param state Der Name des Bundeslands.
   * @param sType Der Cachetyp.
   * @return Das Flaggen- und das Cachetype-Icon zusammen als ein Bild.
   * @throws IOException Wenn das Icon nicht gefunden wurde.
   */
  protected ImageIcon getStateFlagAndCacheTypeIcon(String state, String sType) throws IOException {
    // A state missing from BUNDESLAND_KUERZEL_MAP produces the path flagge_null.png. The resource
    // is then absent, getResourceAsStream returns null, and ImageIO.read rejects the null stream
    // with IllegalArgumentException rather than IOException.
    Image flagIcon = ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/flags/flagge_").
        append(BUNDESLAND_KUERZEL_MAP.get(state)).append(".png").toString()));
    // The cache type name is mapped to a base file name, then lowercased and given ".gif". An
    // unmapped type throws NullPointerException.
    Image cacheIcon = ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/cacheicons/").
        append(CACHETYPE_FILENAME_MAP.get(sType).toLowerCase()).append(".gif").toString()));

    // Flaggen-Icon und Cachetyp-Icon in ein Bild zusammenfuegen
    BufferedImage newImg = new BufferedImage(flagIcon.getWidth(null) + cacheIcon.getWidth(null) + 10, Math.max(flagIcon.getWidth(null), cacheIcon.getWidth(null)), BufferedImage.TYPE_INT_ARGB);
    // The canvas is flag width + cache icon width + 10 wide. The flag starts at x 5 and the cache
    // icon at flag width + 10, which leaves a 5 px gap and no right margin. A 20 px flag and a 16
    // px icon give a 46 px image: the flag at 5..25 and the icon at 30..46.
    Graphics2D imageG2D = newImg.createGraphics();
    // The flag is centred in a 20 px band with integer division. A flag 12 px high is drawn at y
    // 4; an odd remainder rounds toward the top.
    imageG2D.drawImage(flagIcon, 5, (20 - flagIcon.getHeight(null)) / 2, null);
    // The cache type icon is drawn from the top edge with no vertical offset.
    imageG2D.drawImage(cacheIcon, flagIcon.getWidth(null) + 10, 0, null);

    return new ImageIcon(newImg);
  }

  /**
   * Gibt das Flaggen-Icon des uebergebenen Landes zurueck.
   * @param country Das Land.
   * @return Das Flaggen-Icon des Landes.
   * @throws IOException Wenn das Icon nicht gefunden wurde.
   */
  protected ImageIcon getCountryFlagIcon(String country) throws IOException {
    return new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/flags/").
        append(COUNTRY_MAP.get(country).toLowerCase()).append(".png").toString())));
  }

  /**
   * Gibt das Flaggen- und das Cachetype-Icon des uebergebenen Landes zurueck.
   * @param sCountry Das Land.
   * @param cacheType Der Cachetyp.
   * @return Das Flaggen- und das Cachetype-Icon zusammen als ein Bild.
   * @throws IOException Wenn das Icon nicht gefunden wurde.
   */
  protected ImageIcon getCountryFlagAndCacheTypeIcon(String sCountry, String cacheType) throws IOException {
    // An unknown or null country falls back to the code "na", so resources/flags/na.png must
    // exist. The other country helpers have no such fallback.
    String country = "na";
    if (COUNTRY_MAP.containsKey(sCountry))
      country = COUNTRY_MAP.get(sCountry).toLowerCase();
    Image flagIcon = ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/flags/").
        append(country).append(".png").toString()));
    // An unmapped cache type makes get() return null, and toLowerCase() then throws
    // NullPointerException. Only the country has a fallback here.
    Image cacheIcon = ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/cacheicons/").
        append(CACHETYPE_FILENAME_MAP.get(cacheType).toLowerCase()).append(".gif").toString()));

    // Flaggen-Icon und Cachetyp-Icon in ein Bild zusammenfuegen
    BufferedImage newImg = new BufferedImage(flagIcon.getWidth(null) + cacheIcon.getWidth(null) + 10, Math.max(flagIcon.getWidth(null), cacheIcon.getWidth(null)), BufferedImage.TYPE_INT_ARGB);
    Graphics2D imageG2D = newImg.createGraphics();
    imageG2D.drawImage(flagIcon, 5, (20 - flagIcon.getHeight(null)) / 2, null);
    imageG2D.drawImage(cacheIcon, flagIcon.getWidth(null) + 10, 0, null);

    return new ImageIcon(newImg);
  }

  /**
   * Gibt das Cache-Size-Icon der uebergeben Size.
   * @param size Die Size des Caches.
   * @return Das Cache-Size-Icon der uebergeben Size.
   * @throws IOException Wenn das Icon nicht gefunden wurde.
   */
  protected ImageIcon getSizeIcon(String size) throws IOException {
    // size must be a complete file name including its extension; nothing is appended here.
    return new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/sizeicons/").
                                        append(size).toString())));
  }

  /**
   * Gibt das Cachetype-Icon des uebergebenen Cachetyps zurueck.
   * @param cacheType Der Cachetyp.
   * @return Das Cachetype-Icon als ein Bild.
   * @throws IOException Wenn das Icon nicht gefunden wurde.
   */
  protected ImageIcon getCacheTypeIcon(String cacheType) throws IOException {
    // cacheType here is an icon base name, such as a value of CACHETYPE_FILENAME_MAP, not a
    // display type name. ".gif" is appended. Each call writes an info log entry.
    LOGGER.info(new StringBuilder("Getting icon for cachetype ").append(cacheType).toString());
    return new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/cacheicons/").
                                        append(cacheType).append(".gif").toString())));
  }

  /**
   * Gibt das benoetigte Stars-Bild zurueck.
   * @param sName Der Dateiname des Stars-Bildes.
   * @return Das Stars-Bild
   * @throws IOException Wenn das Icon nicht gefunden wurde.
   */
  protected ImageIcon getDiffIcon(String sName) throws IOException {
    // sName must include the file extension.
    return new ImageIcon(ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/diffstars/").append(sName).toString())));
  }

  /**
   * Gibt die uebergebene Farbe abgeschwächt zurueck.<br>
   * Farben werden Hexadezimal abgegeben.<br>
   * @param startColor Start-Farbcode in Hexdarstellung ('#' weglassen).
   * @param stepCount Anzahl der Schritte in Abschwächung.
   * @return Abgeschwächte Farbe.
   */
  protected String blendColor(String startColor, int stepCount) {
    // Farbe in Dezimalcode
    Color fullColor = new Color(Integer.decode(new StringBuilder(COLOR_PREFIX).append(startColor).toString()));

    // Farbanteile holen
    Integer red = fullColor.getRed();
    // getRed/getGreen/getBlue give ints from 0 to 255. The colour was decoded from startColor with
    // '#' prepended, so startColor must be exactly the hex digits, for example "b9ebc3".
    Integer green = fullColor.getGreen();
    Integer blue = fullColor.getBlue();

    // Farbanteile Richtung Weiß verschieben
    red += ((255 - red) / 12) * stepCount;
    // As for red above, each component moves toward 255 by a twelfth of its remaining distance per
    // step. The twelfth is truncated before it is multiplied. Red 0x7a (122) gives 133/12 = 11, so
    // three steps yield 155 (0x9b). A stepCount from 0 to 12 keeps every component within 0..255,
    // and 0 returns the start colour.
    green += ((255 - green) / 12) * stepCount;
    // %02x pads each part to two lowercase hex digits. The result has no '#', so it can be passed
    // back in as startColor for a further step.
    blue += ((255 - blue) / 12) * stepCount;

    // Farbe wieder als String und Hexwerte aufbauen
    return new StringBuilder(String.format("%02x", red)).append(String.format("%02x", green)).append(String.format("%02x", blue)).toString();
  }

  /**
   * Gibt die Informationen für einen uebergebenen Cache in der Form:<br><b><i>Countryflag</i> Cacheicon CacheName (<a href=''>GC-Code</a>)</b><br>
   * als String zurueck.
   * @param geocache Der uebergebene Cache.
   * @return Die Informationen für den uebergebenen Cache.
   */
  protected String printCache(Geocache geocache) {
    String retVal;
    // The cache name is escaped as HTML text, while URL and code are escaped for single-quoted
    // attributes. The flag and icon helpers turn unknown countries or types into src='null'
    // instead of failing. getCacheType() must not return null.
    retVal = new StringBuilder(getCountryFlag(geocache.getCountry())).append("&nbsp;").
                             append(getCacheIcon(geocache.getCacheType().getGeocacheTypeName())).append("&nbsp;").
                             append(StringEscapeUtils.escapeHtml4(geocache.getName())).append(" (<a href='").
                             append(escapeAttribute(geocache.getUrl())).
                             append("' target='_neu'>").append(escapeAttribute(geocache.getCode())).append("</a>)").toString();

    return retVal;
  }

  /**
   * Maskiert einen Text für die Verwendung in HTML-Attributen und HTML-Text.
   * @param value Der Text.
   * @return Der maskierte Text, bei null ebenfalls null.
   */
  private static String escapeAttribute(String value) {
    // Null passes through. StringBuilder then appends the four characters "null" into the markup,
    // so callers get alt='null' rather than an exception.
    if (value == null)
      return null;
    // escapeHtml4 leaves apostrophes as they are. Every attribute built in this class is delimited
    // by single quotes, so ' is replaced with &#39; to keep a value from closing the attribute.
    return StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
  }

  /**
   * Erzeugt eine Liste von Landesflaggen wie in der Liste angegeben.<br>
   * Gibt ein Graphicimage zurück.<br>
   * @param countryList Liste der gewünschten Länder
   * @return Als Bild die Flaggen hintereinander
   * @throws IOException Wenn Flaggen nicht gefunden wurden.
   */
  protected ImageIcon getListOfCountryFlags(List<String> countryList) throws IOException {
    // Each flag gets an 18 px slot in an 11 px high strip, and larger flags are clipped. Three
    // countries give a 54 x 11 image. An empty list gives width 0, which BufferedImage rejects
    // with IllegalArgumentException.
    BufferedImage flagList = new BufferedImage(countryList.size() * 18, 11, BufferedImage.TYPE_INT_ARGB);
    Graphics2D imageG2D = flagList.createGraphics();
    for (int i = 0; i < countryList.size(); i++) {
      // Countries missing from COUNTRY_MAP throw NullPointerException at toLowerCase(); there is
      // no "na" fallback here. List order is drawing order from left to right.
      BufferedImage flagIcon = ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/flags/").
          append(COUNTRY_MAP.get(countryList.get(i)).toLowerCase()).append(".png").toString()));
      imageG2D.drawImage(flagIcon, i * 18, 0, null);
    }
    return new ImageIcon(flagList);
  }

  /**
   * Erzeugt eine Liste von Bundeslandflaggen wie in der Liste angegeben.<br>
   * Gibt ein Graphicimage zurück.<br>
   * @param stateList Liste der gewünschten Bundesländer
   * @return Als Bild die Flaggen hintereinander
   * @throws IOException Wenn Flaggen nicht gefunden wurden.
   */
  protected ImageIcon getListOfStateFlags(List<String> stateList) throws IOException {
    // State flags get 22 px slots in a 12 px high strip, so four states give 88 x 12. An empty
    // list again fails in the BufferedImage constructor.
    BufferedImage flagList = new BufferedImage(stateList.size() * 22, 12, BufferedImage.TYPE_INT_ARGB);
    Graphics2D imageG2D = flagList.createGraphics();
    for (int i = 0; i < stateList.size(); i++) {
      // An unmapped state produces flagge_null.png. The missing resource makes ImageIO.read throw
      // IllegalArgumentException.
      BufferedImage flagIcon = ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/flags/flagge_").
              append(BUNDESLAND_KUERZEL_MAP.get(stateList.get(i))).append(".png").toString()));
      imageG2D.drawImage(flagIcon, i * 22, 0, null);
    }
    return new ImageIcon(flagList);
  }

  /**
   * Erzeugt ein JPanel für einen Cache in der Form des LeadingText, dem gefolgt von Icon, Name und GC-Code des Caches.<br>
   * @param geocache Der Cache, dessen Name angezeigt werden soll.
   * @param leadingText Ein einleitender Text vor dem Cachenamen. Wird er nicht ben&ouml;tigt wird einfach "" angegeben.
   * @return Ein JPanel im dem einleitender text, Icon, cachename und gc-code stehen.
   * @throws IOException Wenn ein Icon für das JPanel nicht gefunden wurde.
   */
  protected JPanel getCachePanel(Geocache geocache, String leadingText) throws IOException {
    JPanel cache = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // The country falls back to the "na" flag, but an unmapped cache type throws
    // NullPointerException.
    ImageIcon cacheType = getCountryFlagAndCacheTypeIcon(geocache.getCountry(), geocache.getCacheType().getGeocacheTypeName());
    JLabel leadingTextLabel = new JLabel(leadingText);
    JLabel cacheLabel = new JLabel(new StringBuilder().append(geocache.getName()).
                                                       append(" (").append(geocache.getCode()).
                                                       append(")").toString(), cacheType, JLabel.CENTER);

    cache.add(leadingTextLabel);
    cache.add(cacheLabel);
    return cache;
  }

  /**
   * Fügt einen Text in ein JPanel ein, so das der Text in einem JPanel angezeigt werden kann.<br>
   * @param text Text der in einem JPanel angezeigt werden soll.
   * @return Ein JPanel, in den der Text eingefügt wurde.
   */
  protected JPanel getTextPanel(String text) {
    JPanel textPanel = new JPanel();
    textPanel.add(new JLabel(text));
    return textPanel;
  }

  /**
   * Erzeugt einen Button aus einem XML-SVG-Node.<br>
   * @param placedMatrixXML Das erzeugte XML-Document für die Gesamtmatrix.
   * @param textString Der auf den Button zu schreibende Text.
   * @param xPoint Die X-Koordinate des Buttons.
   * @param yPoint Die Y-Koordinate des Buttons.
   * @param color Der Farbton des Buttons.
   * @return Das erzeugte Button als SVG fertig zur Einbindung in das Markup.
   */
  protected Element getButton(Document placedMatrixXML, String textString, Integer xPoint, Integer yPoint, String color) {
  
    Element buttonGroup = placedMatrixXML.createElement("g");
    // The group is placed on a grid of 45 by 20 units: x = 62 + 45 * xPoint, y = -1008 + 20 *
    // yPoint. Cell (2, 3) gives translate(152,-948). Because path2 starts at y 1036.46, a button
    // in row 0 has its top near y 28.5.
    buttonGroup.setAttribute("transform", new StringBuilder().append("translate(").append(62 + xPoint * 45).append(",").append(-1008 + yPoint * 20).append(")").toString());
    
    Element path1 = placedMatrixXML.createElement("path");           // Schatten
    path1.setAttribute("id",        "recta82");
    path1.setAttribute("d",         "M 12.78291,1 67.21709,1 C 74.298822,1 80,6.798 80,14 80,21.202 74.298822,27 67.21709,27 L 12.78291,27 C 5.701178,27 0,21.202 0,14 0,6.798 5.701178,1 12.78291,1 z");
    // The scale of 0.5131576 shrinks the 80 x 26 shadow outline to about 41 x 13.3, which is
    // path2's size. The offsets align its left edge with path2's at x 2.04 and put its base at
    // 1036.46. The shadow's own y of 1 lowers it by about 0.5 units.
    path1.setAttribute("transform", "matrix(0.5131576,0,0,0.5131576,2.0381556,1036.4644)");
    // The filter and, in path3, the gradient are referenced by id, so placedMatrixXML must already
    // define filter3201, filter3249 and linearGradient7379.
    path1.setAttribute("style",     "font-size:15.5897522px;opacity:0.68999999;fill:#000000;fill-opacity:1;stroke:none;filter:url(#filter3201)");
    buttonGroup.appendChild(path1);
  
    Element path2 = placedMatrixXML.createElement("path");           // Rounded Rectangle
    path2.setAttribute("id", "rectb82");
    path2.setAttribute("d",  "m 8.5978053,1036.4644 27.9333097,0 c 3.63405,0 6.55965,2.9752 6.55965,6.671 0,3.6958 -2.9256,6.6711 -6.55965,6.6711 l -27.9333097,0 c -3.63405,0 -6.5596497,-2.9753 -6.5596497,-6.6711 0,-3.6958 2.9255997,-6.671 6.5596497,-6.671 z");
    // color is inserted verbatim, so a hex value must already include '#'. The text fill below, by
    // contrast, gets '#' prepended to GrafikFGColor.
    path2.setAttribute("style", new StringBuilder().append("font-size:8px;fill:").append(color).append(";fill-opacity:1;stroke:none").toString());
    buttonGroup.appendChild(path2);

    Element path3 = placedMatrixXML.createElement("path");           // Rounded Rectangle Glanz
    path3.setAttribute("id", "rectc82");
    path3.setAttribute("d",  "M 12.78125,0.9999995 C 6.0286676,0.9999995 0,6.9999995 4,13 l 72,0 C 80,6.9999995 73.971335,0.9999995 67.21875,0.9999995 l -54.4375,0 z");
    path3.setAttribute("transform",  "matrix(0.5131576,0,0,0.5131576,2.0381556,1036.4644)");
    // The gloss shape covers only the upper half of the 28-unit outline (y 1 to 13) and is scaled
    // with the same matrix as the shadow.
    path3.setAttribute("style",      "font-size:15.5897522px;opacity:0.8;fill:url(#linearGradient7379);fill-opacity:1;stroke:none;filter:url(#filter3249)");
    buttonGroup.appendChild(path3);

    Element text = placedMatrixXML.createElement("text");            // Beschriftung auf dem Button
    text.setAttribute("id", "texta82");
    // Each character beyond the first moves the start 3 units left, which centres the text around
    // x 20 when a glyph is about 6 units wide. One character starts at 20, five at 8, and an empty
    // string at 23.
    text.setAttribute("x",  String.valueOf(20 - ((textString.length() - 1) * 3)));
    // This baseline lies inside path2's vertical band of 1036.46 to 1049.81.
    text.setAttribute("y",  "1046.4241");
    text.setAttribute("xml:space", "preserve");
    text.setAttribute("style", new StringBuilder().append("font-size:10px;font-style:normal;font-variant:normal;font-weight:bold;font-stretch:normal;text-align:start;line-height:100%;writing-mode:lr-tb;text-anchor:start;fill:#").
                                                    append(properties.getProperty("GrafikFGColor", "000000")).
                                                    append(";fill-opacity:1;stroke:none;font-family:Arial;-inkscape-font-specification:Arial Bold").toString());
    // The text is stored as a DOM text node, so the transformer escapes markup characters when it
    // serialises.
    text.setTextContent(textString);
    buttonGroup.appendChild(text);

    return buttonGroup;
  }

  /**
   * Setzt ein XML-Document in einen String um.
   * @param doc Das umzuwandelnde Document
   * @return Das Document als String, bei Fehlern null
   */
  protected String getStringFromDocument(Document doc) {
    try   {
      DOMSource domSource = new DOMSource(doc);
      StringWriter writer = new StringWriter();
      StreamResult result = new StreamResult(writer);
      // A default identity transformer is created on every call. Its output includes an XML
      // declaration unless that is turned off.
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.transform(domSource, result);
      return writer.toString();
    } catch(TransformerException ex) {
       // On failure the error is only logged, and callers receive null.
       LOGGER.error(ex);
       return null;
    }
  }

  /**
   * Erzeugt ein TravellerIcon für den übergebenen Travellertyp.<br>
   * Unbekannte Typen erhalten das Standard-Icon.<br>
   * @param travellerType Die Typ-URL des Travellers.
   * @return Das erzeugte TravellerIcon.
   * @throws IOException Wenn das Icon nicht gefunden wurde.
   */
  protected ImageIcon getTravellerIcon(String travellerType) throws IOException {
    // Übersetzungsmap von Type-URL auf Dateinamen
    Map<String, String> tbIconMap = new HashMap<String, String>() {
      private static final long serialVersionUID = 4659642323621138722L;
      {
        put("http://www.geocaching.com/images/wpttypes/21.gif", "21.gif");
        put("http://www.geocaching.com/images/wpttypes/2334.gif", "2334.gif");
    }};
    // A null or unknown type URL falls back to the first entry, so a known file name is always
    // resolved. The map is built anew on each call.
    String travellerURL = tbIconMap.containsKey(travellerType) ? travellerType : "http://www.geocaching.com/images/wpttypes/21.gif";
    BufferedImage travellerIcon = ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/tbicons/").append(tbIconMap.get(travellerURL)).toString()));
    return new ImageIcon(travellerIcon);
  }

  /**
   * Erzeugt ein JTextPane für das übergebene Trackable, welches die Bewegungsinformationen des übergebenen Travellers enthält.<br>
   * Die Informationen werden zentriert und fett dargestellt.<br>
   * @param trackable Der Traveller, über den die Informationen erzeugt werden.
   * @param sDistance Strecke in Luftlinie, die der Traveller zurückgelegt hat.
   * @param duration Dauer der Reise in Tagen.
   * @param cFrom Der Cache, von wo der Traveller gestartet ist.
   * @param cTo Der Cache, wo der Traveller angekommen ist.
   * @param textColor Die Farbe des Textes als Hexcode (wird nicht verwendet).
   * @param font Die Schriftart (wird nicht verwendet).
   * @return Ein JTextPane in dem die Informationen zum Trackable zentriert angezeigt werden.
   * @throws IOException Wenn Icons nicht gefunden wurden.
   */
  protected JTextPane getTravellerPanel(Trackable trackable, String sDistance, int duration, Geocache cFrom, Geocache cTo, String textColor, Font font) throws IOException {
    JTextPane traveller = new JTextPane();
    traveller.setLayout(new FlowLayout(FlowLayout.LEFT));
    traveller.setEditable(false);
    traveller.setCursor(null);
    traveller.setOpaque(true);
    traveller.setFocusable(false);

    ImageIcon cFromType = null;
    ImageIcon cToType = null;

    // Iconinfos nur, wenn ein Land bekannt ist
    if (!cFrom.getCountry().isEmpty())
      cFromType = getCountryFlagAndCacheTypeIcon(cFrom.getCountry(), cFrom.getCacheType().getGeocacheTypeName());
    // getCountry() must not be null, because isEmpty() is called on it. Only an empty string
    // suppresses the icon.
    if (!cTo.getCountry().isEmpty())
      cToType = getCountryFlagAndCacheTypeIcon(cTo.getCountry(), cTo.getCacheType().getGeocacheTypeName());

    try {
      // Icons sollen gedruckt werden
      StyledDocument doc = (StyledDocument)traveller.getDocument();
      // A new style is added to this pane's own document, so the fixed name does not clash between
      // calls.
      Style style = doc.addStyle("StyleName", null);
      StyleConstants.setAlignment(style, StyleConstants.ALIGN_CENTER);      // Text zentrieren
      StyleConstants.setBold(style, true);                                  // Text fett
      // The name is HTML-unescaped because the pane shows plain styled text, where entities would
      // appear literally. Line breaks are removed so the text stays on one line. The document is
      // empty at this point, so offset 0 is the end.
      doc.insertString(0, new StringBuilder().append(StringEscapeUtils.unescapeHtml4(trackable.getName()).replace("\n", "").replace("\r", "")).
                                append(" (").append(trackable.getCode()).append(") über ").append(sDistance).
                                append(" km in ").append(duration).append(" Tagen  von ").append(cFrom.getName()).
                                append(" (").append(cFrom.getCode()).append(") nach ").append(cTo.getName()).append(" (").append(cTo.getCode()).append(")").toString(), style);
      if (cFromType != null) {
        // Fügt das Icon hinter "von" ein
        StyleConstants.setIcon(style, cFromType);
        // The characters of this run are drawn as the icon, but they stay in the document text.
        // The later search for "nach" therefore runs over the text as it is after this insertion.
        doc.insertString(traveller.getText().indexOf("von") + 3, "ignored text", style);
      }
      if (cToType != null) {
        // Fügt das Icon hinter "nach" ein
        StyleConstants.setIcon(style, cToType);
        doc.insertString(traveller.getText().indexOf("nach") + 4, "ignored text", style);
      }
    } catch (BadLocationException e) {
      // After a position error the pane is still returned, with the text but possibly without
      // icons.
      LOGGER.error(e);
    }

    return traveller;
  }

  /**
   * Erzeugt ein Badge Icon. <br>
   * @param badge Das Icon, welches benoetigt wird.
   * @param size Die gewünschte Größe des Icons.<br>0=Groesse nicht veraendern.
   * @return Ein skaliertes Icon für das JLabel.
   * @throws IOException Wenn das Icon nicht gefunden wurde.
   */
  protected Icon getBadgeIcon(String badge, Integer size) throws IOException {
    // badge is a complete file name under resources/badges and also becomes the icon's
    // description.
    BufferedImage badgeIcon = ImageIO.read(CsgApp.class.getResourceAsStream(new StringBuilder("resources/badges/").append(badge).toString()));
    ImageIcon ico = new ImageIcon(badgeIcon, badge);
    // A size of 0 or less keeps the original image, and a null size fails when it is unboxed.
    // Scaling is always square, size x size, whatever the source's aspect ratio.
    if (size > 0)      // Groesse nur veraendern, wenn erwuenscht
      ico.setImage(ico.getImage().getScaledInstance(size, size, Image.SCALE_DEFAULT));
    return ico;
  }

  /**
   * Generiert den Inhalt des Absatzes.
   * Dieser wird als HTML-String zurückgeliefert.
   * @param data Die mit den gefunden Daten gefüllte Datenstruktur.
   * @return Der als HTML formatierte Absatz
   */
  public abstract String generateHTML(StatisticData data);

  /**
   * Generiert den Inhalt des Absatzes.<br>
   * Der Inhalt wird in Form von Swing-Komponenten aufgebaut.
   * @param data Die mit den gefunden Daten gefüllte Datenstruktur.
   * @param confirmationPanel1 Das Panel für den Absatz.
   */
  public abstract void generate(StatisticData data, JPanel confirmationPanel1);

  /**
   * Baut den Absatz auf.<br>
   * @param data Die mit den gefunden Daten gefüllte Datenstruktur.
   */
  public abstract void build(StatisticData data);

}
