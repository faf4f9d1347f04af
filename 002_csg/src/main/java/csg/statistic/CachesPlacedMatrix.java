/*
 * Builds a find statistic as an image: a grid with one row per year from 2000 up to the current
 * year and one column per month, where each cell shows how many of the user's found caches were
 * placed in that month. build assembles an SVG DOM by hand, counts finds into a year-by-month
 * array and colours each non-empty cell along a gradient between two configured colours. It then
 * renders the SVG to PNG with Batik. The PNG bytes are kept twice in the shared StatisticData, as
 * a base64 data-URI img tag and as a Swing JLabel. build must run before generate and
 * generateHTML, which only hand out those stored results.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.ColorGradient;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.codec.binary.Base64;
import org.joda.time.DateTime;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Registered as a statistic paragraph under its German caption; everything it produces is kept in
 * the StatisticData passed to each method, not in the instance.
 */
@StatisticParagraph(name = "Funde nach Monat der Cacheplatzierung")
public class CachesPlacedMatrix extends AbstractStatisticParagraph {

    /**
     * Elements are appended in drawing order, so later siblings paint over earlier ones:
     * background, grid, grey cells, count cells, labels. A failing find query only drops the count
     * cells. A transcoding or I/O failure is logged and shown, and this call then sets neither
     * output field in data.
     */
    @Override
    public void build(StatisticData data) {
        // The transcoder is only used once the DOM is complete; the year count below (current year
        // minus 1999) is the number of rows, one per year from 2000 on.
        PNGTranscoder pngTranscoder = new PNGTranscoder();
        // Anzahl der Jahre ab 2000 bis einschließlich des aktuellen Jahres
        Integer jahre = new DateTime().getYear() - 1999;

        // SVG bauen
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        Document placedMatrixXML = null;
        try {
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            placedMatrixXML = docBuilder.newDocument();

            // <svg>-TAG
            Element root = placedMatrixXML.createElement("svg");
            // Elements are created without namespaces, so these xmlns declarations are plain
            // attributes until the serialized text is reparsed by Batik further down.
            root.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
            root.setAttribute("xmlns:cc", "http://creativecommons.org/ns#");
            root.setAttribute("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
            root.setAttribute("xmlns:svg", "http://www.w3.org/2000/svg");
            root.setAttribute("xmlns", "http://www.w3.org/2000/svg");
            root.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
            root.setAttribute("version", "1.1");
            root.setAttribute("width", "640");
            // Canvas height is 32 plus 20 per year row, e.g. 25 rows in 2024 give 532; the
            // background below uses 30 plus 20 per row.
            root.setAttribute("height", String.valueOf(32 + jahre * 20));
            root.setAttribute("id", "svg2");
            placedMatrixXML.appendChild(root);

            // <defs>
            Element defs = placedMatrixXML.createElement("defs");
            defs.setAttribute("id", "defs");

            root.appendChild(defs);

            // - <defs>-<linearGradient>-<stop>
            Element bgVerlauf = placedMatrixXML.createElement("linearGradient");
            // Two-stop colour ramp for the background, both ends read from properties; property
            // values are hex digits without '#', which the style string adds.
            bgVerlauf.setAttribute("id", "bgVerlauf");
            defs.appendChild(bgVerlauf);
            Element bgStop1 = placedMatrixXML.createElement("stop");
            bgStop1.setAttribute("id", "stop1");
            bgStop1.setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("GrafikBGColorStart","99ff99")).append(";stop-opacity:1").toString());
            bgStop1.setAttribute("offset", "0");
            Element bgStop2 = placedMatrixXML.createElement("stop");
            bgStop2.setAttribute("id", "stop2");
            bgStop2.setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("GrafikBGColorStop","99ff99")).append(";stop-opacity:1").toString());
            bgStop2.setAttribute("offset", "1");
            bgVerlauf.appendChild(bgStop1);
            bgVerlauf.appendChild(bgStop2);

            // - <defs>-<linearGradient>
            Element bgGradient = placedMatrixXML.createElement("linearGradient");
            // Takes its stops from bgVerlauf via xlink:href and runs vertically in user space from
            // the bottom of the background (30 + 20 per row) up to y 0, so the ramp spans the
            // whole rect whatever the row count.
            bgGradient.setAttribute("x1", "40");
            bgGradient.setAttribute("y1", String.valueOf(30 + jahre * 20));
            bgGradient.setAttribute("x2", "40");
            bgGradient.setAttribute("y2", "0");
            bgGradient.setAttribute("id", "bgGradient");
            bgGradient.setAttribute("xlink:href", "#bgVerlauf");
            bgGradient.setAttribute("gradientUnits", "userSpaceOnUse");
            defs.appendChild(bgGradient);

            // - <defs>-<linearGradient>-<stop>
            Element lG1 = placedMatrixXML.createElement("linearGradient");
            // White stops fading from opaque to transparent, referenced through linearGradient7379
            // below.
            lG1.setAttribute("id", "linearGradient3229");
            Element stop3 = placedMatrixXML.createElement("stop");
            stop3.setAttribute("id", "stop3231");
            stop3.setAttribute("style", "stop-color:#ffffff;stop-opacity:1");
            stop3.setAttribute("offset", "0");
            Element stop4 = placedMatrixXML.createElement("stop");
            stop4.setAttribute("id", "stop3233");
            stop4.setAttribute("style", "stop-color:#ffffff;stop-opacity:0");
            stop4.setAttribute("offset", "1");
            lG1.appendChild(stop3);
            lG1.appendChild(stop4);
            defs.appendChild(lG1);

            // - <defs>-<linearGradient>-<stop>
            Element hiThird = placedMatrixXML.createElement("linearGradient");
            // The hi, mid and low gradients each have two identical stops, so each fills as a flat
            // colour taken from HiThirdColor, MidThirdColor or LowThirdColor; the hiThird,
            // midThird and lowThird wrappers below point at them.
            hiThird.setAttribute("id", "hiThirdGrad");
            Element stop5 = placedMatrixXML.createElement("stop");
            stop5.setAttribute("id", "stop3161");
            stop5.setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("HiThirdColor","66ff66")).append(";stop-opacity:1").toString());
            stop5.setAttribute("offset", "0");
            Element stop6 = placedMatrixXML.createElement("stop");
            stop6.setAttribute("id", "stop3163");
            stop6.setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("HiThirdColor","66ff66")).append(";stop-opacity:1").toString());
            stop6.setAttribute("offset", "1");
            hiThird.appendChild(stop5);
            hiThird.appendChild(stop6);
            defs.appendChild(hiThird);

            // - <defs>-<linearGradient>-<stop>
            Element midThird = placedMatrixXML.createElement("linearGradient");
            midThird.setAttribute("id", "midThirdGrad");
            Element stop7 = placedMatrixXML.createElement("stop");
            stop7.setAttribute("id", "stop3166");
            stop7.setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("MidThirdColor","ffff33")).append(";stop-opacity:1").toString());
            stop7.setAttribute("offset", "0");
            Element stop8 = placedMatrixXML.createElement("stop");
            stop8.setAttribute("id", "stop3167");
            stop8.setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("MidThirdColor","ffff33")).append(";stop-opacity:1").toString());
            stop8.setAttribute("offset", "1");
            midThird.appendChild(stop7);
            midThird.appendChild(stop8);
            defs.appendChild(midThird);

            // - <defs>-<linearGradient>-<stop>
            Element lowThird = placedMatrixXML.createElement("linearGradient");
            lowThird.setAttribute("id", "lowThirdGrad");
            Element stop10 = placedMatrixXML.createElement("stop");
            stop10.setAttribute("id", "stop3170");
            stop10.setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("LowThirdColor","ffcc33")).append(";stop-opacity:1").toString());
            stop10.setAttribute("offset", "0");
            Element stop11 = placedMatrixXML.createElement("stop");
            stop11.setAttribute("id", "stop3171");
            stop11.setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("LowThirdColor","ffcc33")).append(";stop-opacity:1").toString());
            stop11.setAttribute("offset", "1");
            lowThird.appendChild(stop10);
            lowThird.appendChild(stop11);
            defs.appendChild(lowThird);

            // - <defs>-<linearGradient>-<stop>
            Element greyThird = placedMatrixXML.createElement("linearGradient");
            // Flat dark grey with two identical stops, reached through the grey wrapper below.
            greyThird.setAttribute("id", "greyGrad");
            Element stop12 = placedMatrixXML.createElement("stop");
            stop12.setAttribute("id", "stop3170");
            stop12.setAttribute("style", new StringBuilder("stop-color:#333333;stop-opacity:1").toString());
            stop12.setAttribute("offset", "0");
            Element stop13 = placedMatrixXML.createElement("stop");
            stop13.setAttribute("id", "stop3171");
            stop13.setAttribute("style", new StringBuilder("stop-color:#333333;stop-opacity:1").toString());
            stop13.setAttribute("offset", "1");
            greyThird.appendChild(stop12);
            greyThird.appendChild(stop13);
            defs.appendChild(greyThird);
            // - </defs>

            // - <defs>-<linearGradient>
            Element linearGradient2 = placedMatrixXML.createElement("linearGradient");
            // Fades the white stops over y up to 13 in user space, shifted down by just under one
            // unit.
            linearGradient2.setAttribute("x1", "40");
            linearGradient2.setAttribute("x2", "40");
            linearGradient2.setAttribute("y2", "13");
            linearGradient2.setAttribute("id", "linearGradient7379");
            linearGradient2.setAttribute("xlink:href", "#linearGradient3229");
            linearGradient2.setAttribute("gradientUnits", "userSpaceOnUse");
            linearGradient2.setAttribute("gradientTransform", "translate(0,0.9999995)");
            defs.appendChild(linearGradient2);
            // - </defs>

            // - <defs>-<linearGradient>
            Element linearGradient3 = placedMatrixXML.createElement("linearGradient");
            // Each wrapper inherits its stops through xlink:href and only adds geometry and a
            // transform; the ids hiThird, midThird, lowThird and grey are what a fill:url(#id)
            // reference would name.
            linearGradient3.setAttribute("x1", "40");
            linearGradient3.setAttribute("x2", "40");
            linearGradient3.setAttribute("y1", "-1");
            linearGradient3.setAttribute("y2", "26");
            linearGradient3.setAttribute("id", "hiThird");
            linearGradient3.setAttribute("xlink:href", "#hiThirdGrad");
            linearGradient3.setAttribute("gradientUnits", "userSpaceOnUse");
            linearGradient3.setAttribute("gradientTransform", "matrix(0.5131576,0,0,0.5131576,2.0381556,1036.4644)");
            defs.appendChild(linearGradient3);
            // - </defs>

            // - <defs>-<linearGradient>
            Element linearGradient4 = placedMatrixXML.createElement("linearGradient");
            linearGradient4.setAttribute("x1", "40");
            linearGradient4.setAttribute("x2", "40");
            linearGradient4.setAttribute("y1", "-1");
            linearGradient4.setAttribute("y2", "26");
            linearGradient4.setAttribute("id", "midThird");
            linearGradient4.setAttribute("xlink:href", "#midThirdGrad");
            linearGradient4.setAttribute("gradientUnits", "userSpaceOnUse");
            linearGradient4.setAttribute("gradientTransform", "matrix(0.5131576,0,0,0.5131576,2.0381556,1036.4644)");
            defs.appendChild(linearGradient4);
            // - </defs>

            // - <defs>-<linearGradient>
            Element linearGradient5 = placedMatrixXML.createElement("linearGradient");
            linearGradient5.setAttribute("x1", "40");
            linearGradient5.setAttribute("x2", "40");
            linearGradient5.setAttribute("y1", "-1");
            linearGradient5.setAttribute("y2", "26");
            linearGradient5.setAttribute("id", "lowThird");
            linearGradient5.setAttribute("xlink:href", "#lowThirdGrad");
            linearGradient5.setAttribute("gradientUnits", "userSpaceOnUse");
            linearGradient5.setAttribute("gradientTransform", "matrix(0.5131576,0,0,0.5131576,2.0381556,1036.4644)");
            defs.appendChild(linearGradient5);
            // - </defs>

            // - <defs>-<linearGradient>
            Element linearGradient6 = placedMatrixXML.createElement("linearGradient");
            linearGradient6.setAttribute("x1", "40");
            linearGradient6.setAttribute("x2", "40");
            linearGradient6.setAttribute("y1", "-1");
            linearGradient6.setAttribute("y2", "26");
            linearGradient6.setAttribute("id", "grey");
            linearGradient6.setAttribute("xlink:href", "#greyGrad");
            linearGradient6.setAttribute("gradientUnits", "userSpaceOnUse");
            linearGradient6.setAttribute("gradientTransform", "matrix(0.5131576,0,0,0.5131576,2.0381556,1036.4644)");
            defs.appendChild(linearGradient6);
            // - </defs>

            // - <defs>-<filter>-<feGaussianBlur>
            Element gradientFilter1 = placedMatrixXML.createElement("filter");
            gradientFilter1.setAttribute("color-interpolation-filters", "sRGB");
            gradientFilter1.setAttribute("id", "filter3249");
            Element gauss1 = placedMatrixXML.createElement("feGaussianBlur");
            gauss1.setAttribute("id", "feGaussianBlur3251");
            gauss1.setAttribute("stdDeviation", "0.10820762");
            gradientFilter1.appendChild(gauss1);
            defs.appendChild(gradientFilter1);
            // - </defs>

            // - <defs>-<filter>-<feGaussianBlur>
            Element gradientFilter2 = placedMatrixXML.createElement("filter");
            gradientFilter2.setAttribute("x", "-0.047699999");
            gradientFilter2.setAttribute("y", "-0.14676923");
            gradientFilter2.setAttribute("width", "1.0954");
            gradientFilter2.setAttribute("height", "1.2935385");
            gradientFilter2.setAttribute("color-interpolation-filters", "sRGB");
            gradientFilter2.setAttribute("id", "filter3201");
            Element gauss2 = placedMatrixXML.createElement("feGaussianBlur");
            gauss2.setAttribute("id", "feGaussianBlur3203");
            gauss2.setAttribute("stdDeviation", "1.59");
            gradientFilter2.appendChild(gauss2);
            defs.appendChild(gradientFilter2);
            // - </defs>

            // </defs>

            // HINTERGRUND
            Element backGround = placedMatrixXML.createElement("rect");
            // Height 30 plus 20 per row equals the bgGradient span, so the ramp covers the rect
            // exactly.
            backGround.setAttribute("width", "639");
            backGround.setAttribute("height", String.valueOf(30 + jahre * 20));
            backGround.setAttribute("x", "0");
            backGround.setAttribute("y", "0");
            backGround.setAttribute("id", "backGround");
            backGround.setAttribute("style", "fill:url(#bgGradient);fill-opacity:1;fill-rule:nonzero;stroke-width:1;stroke:#000000");
            root.appendChild(backGround);

            // GITTERNETZ
            if (properties.getProperty("FindOverPlaceDateGitternetz", "true").equalsIgnoreCase("true")) {
                // Senkrechte Linien
                for (int i = 0; i < 12; i++) {
                    // Drawn only when FindOverPlaceDateGitternetz is "true", compared ignoring
                    // case, with true as default. Twelve vertical lines at x = 45*i + 62, i.e. 62,
                    // 107 up to 557, 45 pixels apart like the month columns, from y 10 to the
                    // fixed y 310.
                    Element line = placedMatrixXML.createElement("line");
                    line.setAttribute("x1", String.valueOf(45 * i + 62));
                    line.setAttribute("y1", "10");
                    line.setAttribute("x2", String.valueOf(45 * i + 62));
                    line.setAttribute("y2", "310");
                    line.setAttribute("style", new StringBuilder("stroke:#").append(properties.getProperty("GrafikFGColor","000000")).toString());
                    root.appendChild(line);
                }

                // Waagerechte Linien
                for (Integer i = 2000; i < 2000 + jahre; i++) {
                    // One horizontal line per year row at y = (year - 1999)*20 + 5, so 2000 lies
                    // at 25 and each later year 20 lower, spanning x 20 to 610.
                    Element line = placedMatrixXML.createElement("line");
                    line.setAttribute("x1", "20");
                    line.setAttribute("y1", String.valueOf((i - 1999) * 20 + 5));
                    line.setAttribute("x2", "610");
                    line.setAttribute("y2", String.valueOf((i - 1999) * 20 + 5));
                    line.setAttribute("style", new StringBuilder("stroke:#").append(properties.getProperty("GrafikFGColor","000000")).toString());
                    root.appendChild(line);
                }
            }

            // ERSTE VIER MONATS-BUTTONS
            for (int i = 0; i < 4; i++) {
                // Grey cells with empty text for January to April of 2000 (row 0, columns 0 to 3);
                // getButton takes the label, month column, year row and fill colour.
                root.appendChild(getButton(placedMatrixXML, "", i, 0, "#999999"));
            }

            // GRAUE BUTTONS
            int year = new DateTime().getYear();
            // getMonthOfYear is 1-based but used as a 0-based column, so the loop starts at the
            // month after the current one: in March (3) it greys columns 3 to 11, April to
            // December, of the current year's row.
            for (int i = new DateTime().getMonthOfYear(); i < 12; i++) {
                root.appendChild(getButton(placedMatrixXML, "", i, year - 2000, "#999999"));
            }

            // MATRIX
            try {
                // A find's cell is [placement year - 2000][month - 1], so the array covers
                // placement dates from January 2000 through December of the current year.
                int[][] matrix = new int[jahre][12];
                int maximum = 0;
                // Finds of the configured Username; each increments its placement cell while
                // maximum keeps the largest cell count seen, e.g. cells reaching 3, 7 and 2 leave
                // maximum at 7.
                List<FindVO> findList = persistence.getFindsByUsernameOrdered(properties.getProperty("Username"));
                for (FindVO find : findList) {
                    DateTime placeDate = find.getGeocache().getUtcPlaceDate();
                    matrix[placeDate.getYear() - 2000][placeDate.getMonthOfYear() - 1]++;
                    maximum = matrix[placeDate.getYear() - 2000][placeDate.getMonthOfYear() - 1] > maximum ? matrix[placeDate.getYear() - 2000][placeDate.getMonthOfYear() - 1] : maximum;
                }
                // Prefixing 0x lets Integer.decode read the hex property, e.g. 66ff66 becomes
                // 0x66FF66; the gradient runs from the low colour as start to the high colour as
                // target, and both defaults here are ffcc33.
                Color target = new Color(Integer.decode(new StringBuilder("0x").append(properties.getProperty("HiThirdColor","ffcc33")).toString()));
                Color start = new Color(Integer.decode(new StringBuilder("0x").append(properties.getProperty("LowThirdColor","ffcc33")).toString()));
                // Sized maximum + 1, one more than the largest count later passed to getColor.
                ColorGradient farbverlauf = new ColorGradient(start, target, maximum + 1);
                for (int jahr = 0; jahr < jahre; jahr++) {
                    for (int month = 0; month < 12; month++) {
                        // Only non-empty cells get a coloured cell with the count as its text;
                        // empty cells keep the background or an earlier grey cell.
                        if (matrix[jahr][month] > 0) {
                            // getRGB packs alpha into the top byte; with alpha 0xff toHexString
                            // yields eight digits, and substring(2) drops the alpha pair to leave
                            // rrggbb, e.g. ff66ff66 becomes 66ff66.
                            root.appendChild(getButton(placedMatrixXML, String.valueOf(matrix[jahr][month]), month, jahr,
                                    new StringBuilder("#").append(Integer.toHexString(farbverlauf.getColor(matrix[jahr][month]).getRGB()).substring(2)).toString()));
                        }
                    }
                }
            } catch (SQLException ex) {
                // A failed query is logged and reported with code 100; building continues, so the
                // image shows only grid, grey cells and labels.
                LOGGER.error(ex);
                ErrorMsg.show(100, ex);
            }

            // BESCHRIFTUNG - MONATE
            for (int i = 0; i < 12; i++) {
                // Month captions start 13 pixels right of each vertical line (45*i + 75, Jan at
                // 75, Dez at 570), at y 20 above the first row.
                String monName[] = {"Jan", "Feb", "Mär", "Apr", "Mai", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dez"};
                Element monat = placedMatrixXML.createElement("text");
                monat.setAttribute("x", String.valueOf(45 * i + 75));
                monat.setAttribute("y", "20");
                monat.setAttribute("style", new StringBuilder("font-size:10px;font-style:normal;font-variant:normal;font-weight:bold;font-stretch:normal;text-align:start;line-height:100%;writing-mode:lr-tb;text-anchor:start;fill:#").append(properties.getProperty("GrafikFGColor","000000")).append(";fill-opacity:1;stroke:none;font-family:Arial;-inkscape-font-specification:Arial Bold").toString());
                monat.setTextContent(monName[i]);
                root.appendChild(monat);
            }
            // BESCHRIFTUNG - JAHRE
            for (Integer i = 2000; i < 2000 + jahre; i++) {
                Element jahr = placedMatrixXML.createElement("text");
                jahr.setAttribute("x", "20");
                // Year captions sit at (year - 1999)*20 + 20, 15 pixels below their horizontal
                // line, e.g. 2000 at y 40.
                jahr.setAttribute("y", String.valueOf((i - 1999) * 20 + 20));
                jahr.setAttribute("style", new StringBuilder("font-size:10px;font-style:normal;font-variant:normal;font-weight:bold;font-stretch:normal;text-align:start;line-height:100%;writing-mode:lr-tb;text-anchor:start;fill:#").append(properties.getProperty("GrafikFGColor","000000")).append(";fill-opacity:1;stroke:none;font-family:Arial;-inkscape-font-specification:Arial Bold").toString());
                jahr.setTextContent(i.toString());
                root.appendChild(jahr);
            }
        } catch (ParserConfigurationException ex) {
            LOGGER.error(ex);
        }


        try {
            // The DOM is turned back into text by getStringFromDocument and reparsed by Batik's
            // SVG factory, so the transcoder receives a real SVG document with namespaces applied.
            SAXSVGDocumentFactory svgDocFactory = new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
            Document placedMatrixSVG = svgDocFactory.createDocument("", new StringReader(getStringFromDocument(placedMatrixXML)));
            // Scales the PNG to data.pageWidth, which must parse as a float.
            pngTranscoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, Float.parseFloat(data.pageWidth));
            ByteArrayOutputStream ostream = new ByteArrayOutputStream();

            pngTranscoder.transcode(new TranscoderInput(placedMatrixSVG), new TranscoderOutput(ostream));
            // The same PNG bytes feed both outputs: base64 inside a data URI for the HTML report,
            // with German fallback alt text, and an ImageIcon for the Swing view.
            data.placedMatrixHTML = new StringBuilder("<img alt='Ihre Software kann diese Grafik nicht anzeigen. Bitte verwenden Sie eine aktuelle Version eines richtigen Webbrowser wie Mozilla Firefox, Google Chrome oder Opera.' src='data:image/png;\n\rbase64,").append(Base64.encodeBase64String(ostream.toByteArray())).append("'>").toString();
            data.placedMatrix = new JLabel(new ImageIcon(ostream.toByteArray()));
            data.placedMatrix.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        } catch (TranscoderException ex) {
            // Codes 801, 802 and 700 keep transcoding, URL and other I/O failures apart;
            // MalformedURLException has to be caught before IOException because it is a subclass
            // of it.
            LOGGER.error(ex);
            ErrorMsg.show(801, ex);
        } catch (MalformedURLException ex) {
            LOGGER.error(ex);
            ErrorMsg.show(802, ex);
        } catch (IOException ex) {
            LOGGER.error(ex);
            ErrorMsg.show(700, ex);
        }
    }

    /**
     * Adds the JLabel that build stored in data, so build must have run on the same data first.
     */
    @Override
    public void generate(StatisticData data, JPanel panel) {
        panel.add(data.placedMatrix);
    }

    /**
     * Returns the data-URI img tag that build stored, so build must have run on the same data
     * first.
     */
    @Override
    public String generateHTML(StatisticData data) {
        return data.placedMatrixHTML;
    }

}
