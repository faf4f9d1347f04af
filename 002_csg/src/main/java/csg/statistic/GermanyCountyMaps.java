/*
 * Builds, for each configured German state, a county map of the user's finds, both as an HTML
 * fragment and as a Swing panel. build loads the state's SVG from the application resources and
 * colours every county element whose id matches a normalized county name from the finds counts. It
 * then renders the SVG to PNG with Batik and appends the image, plus one labelled count per
 * county, to data.germanCountyMaps and data.germanCountyMapsPanel. generate and generateHTML only
 * hand back those two results, so build must run first on the same StatisticData.
 */
package csg.statistic;

import csg.CsgApp;
import csg.datamodel.StatisticData;
import csg.datamodel.WayPoint;
import csg.presentation.WrapLayout;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;

@StatisticParagraph(name = "Kreiskarten der Bundesländer")
public class GermanyCountyMaps extends AbstractStatisticParagraph {
    /**
     * Colon-separated list of thirteen state names, used when the countyMaps property is unset;
     * each name also selects the SVG resource loaded for that state.
     */
    private static final String DEFAULT_STATES = "Baden-Württemberg:Bayern:Brandenburg:Hessen:Mecklenburg-Vorpommern:Niedersachsen:Nordrhein-Westfalen:Rheinland-Pfalz:Saarland:Sachsen:Sachsen-Anhalt:Schleswig-Holstein:Thüringen";
    private static final String EMPTY = "";
    private static final String BLANK = " ";
    private static final String COLOR_PREFIX = "#";

    /**
     * Resets both outputs, then appends one map section per state in the order given by the
     * countyMaps property, so calling it again replaces earlier results rather than extending
     * them.
     */
    @Override
    public void build(StatisticData data) {
        // One transcoder serves all states; its width hint is set again before each render.
        final PNGTranscoder pngTranscoder = new PNGTranscoder();
        final String parser = XMLResourceDescriptor.getXMLParserClassName();
        // Maps a normalized county name from the finds data to the SVG element id where the two
        // differ, e.g. "Landkreis Schwäbisch Hall" normalizes to LandkreisSchwaebischHall and is
        // looked up as SchwaebischHall. Names not listed are used unchanged.
        final Map<String, String> landkreise = new HashMap<String, String>() {
            private static final long serialVersionUID = -9215280572235069924L;
            
        {    put("LandkreisNortheim", "Northeim");
            put("LandkreisRottweil", "Rottweil");
            put("KreisSchleswig-Flensburg", "Schleswig-Flensburg");
            put("LandkreisWaldshut", "Waldshut");
            put("LandkreisSchwaebischHall", "SchwaebischHall");
            put("KreisSteinburg", "Steinburg");
            put("Delitzsch", "LandkreisNordsachsen");
            put("NiederschlesischerOberlausitzkreis", "Goerlitz");}
        };
        
        data.germanCountyMapsPanel = new JPanel();
        data.germanCountyMapsPanel.setLayout(new BoxLayout(data.germanCountyMapsPanel,BoxLayout.Y_AXIS));
        data.germanCountyMaps = EMPTY;
        
        for (final String state: properties.getProperty("countyMaps", DEFAULT_STATES).split(":")) {
            final SAXSVGDocumentFactory svgDocumentFactory = new SAXSVGDocumentFactory(parser);
            try {
                //load svg image, manipulate coloration
                final String svgURI = CsgApp.class.getResource(new StringBuilder("resources/").append(state.replace("-", EMPTY).replace("ü", "u").toLowerCase()).append(".svg").toString()).toURI().toURL().toString();
                final Document germanCountiesMapXML = svgDocumentFactory.createDocument(svgURI);
                // Finds per county key for the configured user; the second query supplies the
                // divisor for the lightening level below.
                final Map<String,Integer> countyList = persistence.getFindCountsPerCountyByState(properties.getProperty("Username"), state);
                final Integer totalFinds = persistence.getMaxFoundCachesCountPerCountyByState(state);
                String newColor;
                for (String countyCode: countyList.keySet()) {
                    if (countyCode==null) continue;
                    // Normalizes the key to the SVG id style by removing spaces, parentheses and
                    // commas and spelling out umlauts and ß (ä becomes ae, unlike the plain u used
                    // for file names). _landmasse_ must be removed before single underscores, or
                    // the word landmasse would survive in the id.
                    String county = countyCode.replace(BLANK, EMPTY).replace("(",EMPTY).replace(")",EMPTY).replace("ä", "ae").replace("ü", "ue").replace("ö", "oe").replace("ß", "ss").replace(",", EMPTY).replace("_landmasse_", EMPTY).replace("_",EMPTY);
                                               
                    if (landkreise.containsKey(county)) county=landkreise.get(county);
                    //determine color for this county, lighter for fewer finds
                    if (properties.getProperty("GCMAufhellen", "false").equalsIgnoreCase("true")) newColor = blendColor(properties.getProperty("MapMarkerColor", "ceebd4"),
                             (int) Math.round((1-((double) countyList.get(countyCode)/totalFinds))*10));
                    else newColor = properties.getProperty("MapMarkerColor", "ceebd4");

                    // An empty name remains when the key held only removed characters; the warning
                    // is logged only for a positive count.
                    if (county.isEmpty()) {
                        //if county parameter is empty, this means a cache has been found with county info missing
                        if (countyList.get(countyCode)>0) LOGGER.warn(new StringBuilder("Caches ohne Landkreisinformation: ").append(countyList.get(countyCode)).toString());
                        continue; //cannot paint a map item without a valid county
                    }

                    // getElementById returns null for an id absent from the SVG, and the resulting
                    // exception is caught here, so one unknown county only logs a warning. The
                    // style replaces the whole attribute, so the stroke settings are written along
                    // with the fill.
                    try {
                        germanCountiesMapXML.getElementById(county).setAttribute("style", new StringBuilder("fill:").append(COLOR_PREFIX).append(newColor)
                            .append(";stroke:#878787;stroke-width:0.85039997;stroke-miterlimit:3.8636899;fill-opacity:1.0").toString());
                    } catch (Exception ex) {
                        LOGGER.warn(new StringBuilder("Kreis ").append(county).append(" (").append(countyCode).append(") nicht gefunden").toString());
                    }                  
                }
            
                //render in png image
                final TranscoderInput input = new TranscoderInput(germanCountiesMapXML);
                final ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                final TranscoderOutput output = new TranscoderOutput(ostream);
                //calculate width of output map
                pngTranscoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, new Float(Float.parseFloat(data.pageWidth)-Float.parseFloat(data.pageWidth)*0.3));
                // A failed render is reported but not rethrown, so the HTML and the Swing label
                // below still use whatever bytes the stream holds.
                try {
                    pngTranscoder.transcode(input, output);
                } catch (TranscoderException ex) {
                    LOGGER.error(ex);
                    ErrorMsg.show(801, ex);
                }

                // The PNG bytes are embedded as a base64 data URI, so the HTML needs no separate
                // image file; the state name is HTML-escaped.
                data.germanCountyMaps += new StringBuilder("<h5>").append(StringEscapeUtils.escapeHtml4(state)).append("</h5><img alt='Ihre Software kann diese Grafik nicht anzeigen. Bitte verwenden Sie eine aktuelle Version eines richtigen Webbrowser wie Mozilla Firefox, Google Chrome oder Opera.' src='data:image/png;\n\rbase64,")
                        .append(Base64.encodeBase64String(ostream.toByteArray()))
                        .append("'>").toString();
                // The same bytes that went into the HTML also feed the Swing icon.
                JLabel mapLabel = new JLabel(new ImageIcon(ostream.toByteArray()));
                
                final JLabel stateLabel = new JLabel(state);
                stateLabel.setFont(stdFont.deriveFont(Font.BOLD));
                stateLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
                mapLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
                  final JPanel findsPanel = new JPanel();
                findsPanel.setLayout(new WrapLayout());
                findsPanel.setSize(new Dimension(100, 1));
                findsPanel.setMaximumSize(new Dimension(500,1000));
                findsPanel.setOpaque(false);
                data.germanCountyMaps += "<p>";
                // A second pass over the same keys builds the legend: one HTML span and one Swing
                // label per county that WayPoint can resolve to a long name. With countiesFullName
                // set to false, the code is shown instead of the long name.
                for (String countyCode: countyList.keySet()){
                    final WayPoint wayPoint = new WayPoint();
                    wayPoint.setCounty(countyCode);
                    if (!wayPoint.getCountyLongName().isEmpty()) {
                        final String countyLabel = properties.getProperty("countiesFullName", "true").equalsIgnoreCase("true")
                            ? wayPoint.getCountyLongName()
                            : wayPoint.getCountyCode();
                        data.germanCountyMaps += new StringBuilder("<span style='padding:2px;line-height:2;white-space:nowrap;").append(data.tableStyle).append("'>")
                                .append(StringEscapeUtils.escapeHtml4(countyLabel))
                                .append("&nbsp;&nbsp;")
                                .append(countyList.get(countyCode))
                                .append("</span><span style='white-space:normal'>  </span>").toString();
                      
                        final JLabel findsLabel = new JLabel(new StringBuilder(String.valueOf(countyLabel)).append(BLANK).append(BLANK).append(countyList.get(countyCode)).toString());
                        findsLabel.setOpaque(true);
                        // Colour properties are hex digits without a leading #; the prefix lets
                        // Integer.decode read them as hexadecimal, e.g. b9ebc3 becomes 0xb9ebc3.
                        // The border uses the background colour, so it acts as padding around the
                        // text.
                        findsLabel.setBorder(BorderFactory.createLineBorder(new Color(Integer.decode(new StringBuilder(COLOR_PREFIX).append(properties.getProperty("TableBGColor", "b9ebc3")).toString())), 3));
                        findsLabel.setForeground(new Color(Integer.decode(new StringBuilder(COLOR_PREFIX).append(properties.getProperty("TableFGColor", "0000")).toString())));
                        findsLabel.setBackground(new Color(Integer.decode(new StringBuilder(COLOR_PREFIX).append(properties.getProperty("TableBGColor", "b9ebc3")).toString())));
                        findsPanel.add(findsLabel);
                    } else LOGGER.warn(new StringBuilder("Long name for ").append(countyCode).append(" not found").toString());
                }
                // Alignment and background are reapplied for every state; the blank labels add
                // vertical space between the title, the map and the legend.
                data.germanCountyMapsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
                data.germanCountyMapsPanel.setBackground(new Color(Integer.decode(new StringBuilder(COLOR_PREFIX).append(properties.getProperty("PageBGColor", "ecffec")).toString())));
                data.germanCountyMapsPanel.add(new JLabel(BLANK));
                data.germanCountyMapsPanel.add(stateLabel);
                data.germanCountyMapsPanel.add(new JLabel(BLANK));
                data.germanCountyMapsPanel.add(mapLabel);
                data.germanCountyMapsPanel.add(new JLabel(BLANK));
                data.germanCountyMapsPanel.add(findsPanel);
             } catch (MalformedURLException ex) {
                LOGGER.error(ex);
                ErrorMsg.show(802, ex);
            } catch (URISyntaxException ex) {
                LOGGER.error(ex);
                ErrorMsg.show(803, ex);
            } catch (IOException ex) {
                LOGGER.error(ex);
                ErrorMsg.show(700, ex);
            } catch (SQLException e) {
                LOGGER.error(e);
                ErrorMsg.show(100,e);
            }
        }
    }
    
    
    /**
     * Adds the panel filled by build, so build must already have run on the same data.
     */
    @Override
    public void generate(StatisticData data, JPanel panel) {
         panel.add(data.germanCountyMapsPanel);
    }
    
    /**
     * Returns the HTML that build accumulated for all states.
     */
    @Override
    public String generateHTML(StatisticData data) {
        return data.germanCountyMaps;
    }
}
