/*
 * Builds the Germany section of the statistic from the user's finds per state. build() colours the
 * matching state shapes of an SVG map, renders the map to PNG with Batik, and stores it twice in
 * StatisticData: as an HTML fragment (a base64 image plus per-state tallies) and as Swing panels
 * (the image plus one label per state). build() also fills a table of the first find in each
 * state, both as HTML and as parallel lists of cell components and cell formats. generate() and
 * generateHTML() only read those stored fields, so build() must run first on the same
 * StatisticData.
 */
package csg.statistic;

import csg.CsgApp;
import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.w3c.dom.Document;

@StatisticParagraph(name = "Deutschlandkarte")
public class GermanyMap extends AbstractStatisticParagraph {

    @Override
    public void build(StatisticData data) {
        Document germanyMapXML = null;
        PNGTranscoder pngTranscoder = new PNGTranscoder();
        String parser = XMLResourceDescriptor.getXMLParserClassName();
        // Holds the visit date of the previous row added to the first-finds table, so each later
        // row can show the gap in days.
        DateTime lastFindDate = null;
        SAXSVGDocumentFactory svgDocumentFactory = new SAXSVGDocumentFactory(parser);
        try {
            // The SVG is loaded from the classpath next to CsgApp and turned into a URI string,
            // because createDocument takes a document URI.
            String svgURI = CsgApp.class.getResource("resources/deutschlandkarte.svg").toURI().toURL().toString();
            germanyMapXML = svgDocumentFactory.createDocument(svgURI);

            // This is the user's total number of finds, not only those in Germany; it is the
            // denominator for shading each state.
            Integer totalFinds = persistence.getFoundCachesCount(properties.getProperty("Username"));
            Map<String, Integer> stateList = persistence.getFindCountsPerState(properties.getProperty("Username"), "Germany");

            // Only state names that have an entry in BUNDESLAND_KUERZEL_MAP are drawn, because
            // that map supplies the id of the state's shape in the SVG.
            for (String state : stateList.keySet()) {
                if (BUNDESLAND_KUERZEL_MAP.containsKey(state)) {
                    String newColor = "";
                    // With GMAufhellen set, blendColor receives a factor that falls as the state's
                    // share of all finds rises, e.g. 25 of 100 finds gives round(10 × 0.75) = 8,
                    // while 100 of 100 gives 0.
                    if (properties.getProperty("GMAufhellen", "false").equalsIgnoreCase("true")) {
                        newColor = blendColor(properties.getProperty("MapMarkerColor", "ceebd4"), (int) Math.round(10 * (1 - ((double) stateList.get(state)) / ((double) totalFinds))));
                    } else {
                        newColor = properties.getProperty("MapMarkerColor", "ceebd4");
                    }
                    
                    // The whole style attribute is replaced, so the stroke settings are written
                    // again together with the new fill.
                    germanyMapXML.getElementById(BUNDESLAND_KUERZEL_MAP.get(state)).setAttribute("style", new StringBuilder("fill:#").append(newColor).append(";stroke:#878787;stroke-width:0.85039997;stroke-miterlimit:3.8636899;fill-opacity:1.0").toString());
                }
            }

            TranscoderInput input = new TranscoderInput(germanyMapXML);
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();
            TranscoderOutput output = new TranscoderOutput(ostream);
            // Set the transcoder hint .
            pngTranscoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, new Float(Float.parseFloat(data.pageWidth) - Float.parseFloat(data.pageWidth) * 0.25));
            // Transform the document into an image.
            try {
                // If transcoding fails, the error is shown and the method goes on with whatever
                // bytes the stream holds.
                pngTranscoder.transcode(input, output);
            } catch (TranscoderException ex) {
                LOGGER.error("Fehler beim PNG-Codieren", ex);
                ErrorMsg.show(801, ex);
            }

            // The same PNG bytes are embedded as a base64 data URI here and reused for the Swing
            // ImageIcon below. The div that opens after the image holds the state tallies and is
            // closed after the loop.
            data.germanyMap = new StringBuilder("<img alt='Ihre Software kann diese Grafik nicht anzeigen. Bitte verwenden Sie eine aktuelle Version eines richtigen Webbrowser wie Mozilla Firefox, Google Chrome oder Opera.' src='data:image/png;\n\r"
                    + "base64,").append(Base64.encodeBase64String(ostream.toByteArray())).append("'>")
                    .append("<div style='width: ").append(data.pageWidth).append("px'><br>").toString();

            for (String state : stateList.keySet()) {
                if (BUNDESLAND_KUERZEL_MAP.containsKey(state)) {
                    // Each state is kept on one line by nowrap and by replacing hyphens with
                    // non-breaking hyphens (U+2011). The spaces in the normal-wrapping span
                    // between tallies are the only places where the line can break.
                    data.germanyMap = new StringBuilder(data.germanyMap).append(
                            "<span style='padding:2px;line-height:2;white-space:nowrap;").append(data.tableStyle).append("'>").append(getStateFlag(state)).append("&nbsp;")
                            .append(StringEscapeUtils.escapeHtml4(state.replace("-", "\u2011"))).append("&nbsp;&nbsp;").append(stateList.get(state)).append(
                            "</span><span style='white-space:normal'>  </span>").toString();
                }
            }
            data.germanyMap = new StringBuilder(data.germanyMap).append("</div>").toString();

            data.germanyMapPanel = new JPanel();
            JLabel map = new JLabel(new ImageIcon(ostream.toByteArray()));
            map.setAlignmentX(JLabel.CENTER_ALIGNMENT);
            data.germanyMapPanel.setLayout(new BoxLayout(data.germanyMapPanel, BoxLayout.Y_AXIS));
            data.germanyMapPanel.add(map);
            // This panel holds one label per state, centred, with 10 px horizontal and 5 px
            // vertical gaps.
            data.germanyMapFindsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
            data.germanyMapFindsPanel.setOpaque(false);
            
            JLabel findsLabel;
            for (String state : stateList.keySet()) {
                if (BUNDESLAND_KUERZEL_MAP.containsKey(state)) {
                    findsLabel = null;
                    try {
                        // If the flag icon cannot be loaded, the catch block builds the same label
                        // without an icon, so every listed state still gets a label.
                        findsLabel = new JLabel(new StringBuilder(state).append("  ").append(stateList.get(state)).toString(), getStateFlagIcon(state), JLabel.CENTER);
                    } catch (IOException ex) {
                        LOGGER.error(ex);
                        // fall back to a label without flag icon
                        findsLabel = new JLabel(new StringBuilder(state).append("  ").append(stateList.get(state)).toString(), JLabel.CENTER);
                    }
                    findsLabel.setOpaque(true);
                    // Integer.decode reads the property as a hex colour once "#" is prepended,
                    // e.g. "b9ebc3" becomes 0xB9EBC3. The border uses the background colour, which
                    // widens each label by 3 px of padding on every side.
                    findsLabel.setBorder(BorderFactory.createLineBorder(new Color(Integer.decode(new StringBuilder("#").append(properties.getProperty("TableBGColor", "b9ebc3")).toString())), 3));

                    findsLabel.setForeground(new Color(Integer.decode(new StringBuilder("#").append(properties.getProperty("TableFGColor", "0000")).toString())));
                    findsLabel.setBackground(new Color(Integer.decode(new StringBuilder("#").append(properties.getProperty("TableBGColor", "b9ebc3")).toString())));
                    data.germanyMapFindsPanel.add(findsLabel);
                }
            }
            Integer totalWidth = 0;
            for (int i = 0; i < data.germanyMapFindsPanel.getComponentCount(); i++) {
                totalWidth += data.germanyMapFindsPanel.getComponent(i).getPreferredSize().width;
            }
            // Estimates how many rows FlowLayout needs and uses the first label's height for each
            // row, plus 20 px. For example, labels 1500 px wide in total on an 800 px page give
            // 1500/800 + 1 = 2 rows; at 24 px per row that is 68 px.
            Integer height = ((totalWidth / Integer.decode(data.pageWidth)) + 1) * data.germanyMapFindsPanel.getComponent(0).getPreferredSize().height + 20;
            Dimension panelSize = data.germanyMapFindsPanel.getMaximumSize();
            panelSize.width = Integer.decode(data.pageWidth);
            panelSize.height = height;

            // Fixing the preferred and maximum width at the page width makes the FlowLayout wrap
            // at that width; doLayout then gives every label its actual bounds.
            data.germanyMapFindsPanel.setMaximumSize(panelSize);
            data.germanyMapFindsPanel.setPreferredSize(panelSize);
            data.germanyMapFindsPanel.doLayout();
            int maxH = 0;
            int maxWidth = Integer.decode(data.pageWidth);
            int actWidth = 0;
            for (int i = 0; i < data.germanyMapFindsPanel.getComponentCount(); i++) {
                if (maxH < data.germanyMapFindsPanel.getComponent(i).getHeight()) {
                    maxH = data.germanyMapFindsPanel.getComponent(i).getHeight();
                }
                actWidth += data.germanyMapFindsPanel.getComponent(i).getWidth();
                if (actWidth >= maxWidth) {
                    actWidth = 0;
                }
            }

            //first cache per state table
            data.firstCachesStateTableHTML = new StringBuilder("<br><br><table align='center' style='width: ").append(data.pageWidth).append("px'>")
                    .append("<tr><td style='").append(data.tabHeaderStyle).append("; text-align: center; font-weight: bold' colspan=6>Erstfunde je Bundesland</td></tr><tr>")
                    .append("<td style='width: 30px;").append(data.tabHeaderStyle).append("; text-align: center'>Nr</td>")
                    .append("<td style='width: 50px;").append(data.tabHeaderStyle).append("; text-align: center'>Datum</td>")
                    .append("<td style='width: 50px;").append(data.tabHeaderStyle).append("; text-align: center'>Abstand</td>")
                    .append("<td style='width: 40px;").append(data.tabHeaderStyle).append("; text-align: center'>D/T</td>")
                    .append("<td style='width: 60px;").append(data.tabHeaderStyle).append("; text-align: center'>Code</td>")
                    .append("<td style='").append(data.tabHeaderStyle).append("; text-align: center'>Name</td></tr>").toString();

            // The component list and the format list are parallel: generate() pairs entry i of one
            // with entry i of the other, so every row must be added to both lists in the same
            // order.
            data.firstCachesStateTableData.clear();
            data.firstCachesStateFormatData.clear();
            // The title row is padded with blank labels so that it has six cells like every other
            // row. Only its first cell gets the bold header font and the extra argument 6.
            data.firstCachesStateTableData.add(new JComponent[]{new JLabel("Erstfunde je Bundesland"), new JLabel(" "), new JLabel(" "), new JLabel(" "), new JLabel(" "), new JLabel(" ")});
            data.firstCachesStateFormatData.add(new FormatData[]{new FormatData(new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(Font.BOLD, 11.0f), Boolean.TRUE, 6), new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11.0f), Boolean.FALSE), new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11.0f), Boolean.FALSE), new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11.0f), Boolean.FALSE), new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11.0f), Boolean.FALSE), new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11.0f), Boolean.FALSE)});
            data.firstCachesStateTableData.add(new JComponent[]{new JLabel("Nr"), new JLabel("Datum"), new JLabel("Abstand"), new JLabel("D/T"), new JLabel("Code"), new JLabel("Name")});
            data.firstCachesStateFormatData.add(new FormatData[]{new FormatData(new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE), new FormatData(new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE), new FormatData(new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE), new FormatData(new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE), new FormatData(new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE), new FormatData(new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE)});

            // The name column gets whatever the first five columns (30+50+50+40+60 = 230 px) leave
            // of the page, e.g. 800 − 230 = 570 px.
            data.firstCachesStateTableColumnWidth = new Integer[]{30, 50, 50, 40, 60, (Integer)Integer.decode(data.pageWidth) - 230};

            List<FindVO> firstFinds = persistence.getFirstFindsPerState(properties.getProperty("Username"), "Germany");
            Integer index = 1;
            Font cacheFont;
            String s, se, tageAbstand;
            // Rows follow the order in which persistence returns the finds. Finds in states
            // missing from the map are skipped and use no row number.
            for (FindVO find : firstFinds) {
                if (BUNDESLAND_KUERZEL_MAP.containsKey(find.getGeocache().getState())) {
                    // Archived caches are struck through in both outputs: by a strike-through font
                    // in Swing and by <s> tags in HTML.
                    if (find.getGeocache().isArchived()) {
                        cacheFont = strikeThroughFont;
                        s = "<s>";
                        se = "</s>";
                    } else {
                        cacheFont = stdFont;
                        s = "";
                        se = "";
                    }
                    // The gap is counted in whole days from the previous listed find, with both
                    // dates cut to midnight so the time of day has no effect. The first row has no
                    // predecessor and shows "-".
                    if (index > 1) {
                        tageAbstand = String.valueOf(Days.daysBetween(lastFindDate.withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getDays());
                    } else {
                        tageAbstand = "-";
                    }
                    // The cache URL is HTML-escaped, and its apostrophes are also replaced with
                    // &#39;, because the href attribute is quoted with single quotes.
                    data.firstCachesStateTableHTML = new StringBuilder(data.firstCachesStateTableHTML).append("<tr><td style='").append(data.tableStyle).append("; text-align: center'>")
                            .append(index.toString()).append("</td>")
                            .append("<td style='").append(data.tableStyle).append("; text-align: center'>")
                            .append(StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate()))).append("</td>")
                            .append("<td style='").append(data.tableStyle).append("; text-align: center'>").append(tageAbstand).append("</td>") // Abstand
                            .append("<td style='").append(data.tableStyle).append("; text-align: center'>")
                            .append(find.getGeocache().getDifficulty()).append("/").append(find.getGeocache().getTerrain()).append("</td>")
                            .append("<td style='").append(data.tableStyle).append("; text-align: center'><a href='")
                            .append(StringEscapeUtils.escapeHtml4(find.getGeocache().getUrl()).replace("'", "&#39;")).append("' target='_neu'>")
                            .append(StringEscapeUtils.escapeHtml4(find.getGeocache().getCode())).append("</a></td>")
                            .append("<td style='").append(data.tableStyle).append("'>")
                            .append(getStateFlag(find.getGeocache().getState())).append("&nbsp;")
                            .append(getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName())).append("&nbsp;&nbsp;")
                            .append(s).append(StringEscapeUtils.escapeHtml4(find.getGeocache().getName())).append(se).append("</td>").toString();

                    // Five cells share the table format; the sixth, the name cell, uses cacheFont,
                    // so archived names are struck through, and differs in its fourth argument
                    // (2).
                    data.firstCachesStateFormatData.add(new FormatData[]{new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE), new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE), new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE), new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE), new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b")).toString(), 0, 0, stdFont.deriveFont(11.0f), Boolean.TRUE), new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b")).toString(), 0, 2, cacheFont.deriveFont(11.0f), Boolean.TRUE)});
                    JLabel cacheName = new JLabel(find.getGeocache().getName());
                    try {
                        // If the combined flag and type icon cannot be loaded, the name label
                        // stays without an icon and the row is still added.
                        cacheName.setIcon(getStateFlagAndCacheTypeIcon(find.getGeocache().getState(), find.getGeocache().getCacheType().getGeocacheTypeName()));
                    } catch (IOException ex) {
                        LOGGER.error(ex);
                    }
                    data.firstCachesStateTableData.add(new JComponent[]{
                        new JLabel(index.toString()),
                        new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())),
                        new JLabel(tageAbstand),
                        new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()),
                        new JLabel(find.getGeocache().getCode()),
                        cacheName
                    });
                    // Updated only for rows that were added, so on every row after the first,
                    // lastFindDate already holds the previous row's date.
                    lastFindDate = find.getFoundLog().getVisitDate();
                    index++;

                }
            }
            data.firstCachesStateTableHTML = new StringBuilder(data.firstCachesStateTableHTML).append("</tr></table>").toString();
        } catch (SQLException ex) {
            LOGGER.error(ex);
        } catch (MalformedURLException ex) {
            LOGGER.error(ex);
            ErrorMsg.show(802, ex);
        } catch (URISyntaxException ex) {
            LOGGER.error(ex);
            ErrorMsg.show(803, ex);
        } catch (IOException ex) {
            LOGGER.error(ex);
            ErrorMsg.show(700, ex);
        }
    }

    @Override
    public void generate(StatisticData data, JPanel panel) {
        // The map, a spacer line and the per-state labels are always added. The first-finds table
        // is added only when ErstFundeJeBundesland is true, which is also the default.
        panel.add(data.germanyMapPanel);
        panel.add(new JLabel(" "));
        panel.add(data.germanyMapFindsPanel);
        if (Boolean.parseBoolean(properties.getProperty("ErstFundeJeBundesland", "true"))) {
            // Rows are added in list order, so the title row is row 0 and keeps its own height,
            // while every later row is set to 20 px.
            JTable firstCachesStateTable = createEmptyTable(6);

            for (int i = 0; i < data.firstCachesStateTableData.size(); i++) {
                addRow(firstCachesStateTable, data.firstCachesStateTableData.get(i), data.firstCachesStateFormatData.get(i), data.firstCachesStateTableColumnWidth);
                if (i > 0) {
                    firstCachesStateTable.setRowHeight(i, 20);
                }
            }
            panel.add(new JLabel(" "));
            panel.add(firstCachesStateTable);
        }
    }

    @Override
    public String generateHTML(StatisticData data) {
        // The HTML output mirrors generate(): the map fragment always, and the first-finds table
        // under the same property.
        String html = data.germanyMap;
        if (Boolean.parseBoolean(properties.getProperty("ErstFundeJeBundesland", "true"))) {
            html = html.concat(data.firstCachesStateTableHTML);
        }
        return html;
    }
}
