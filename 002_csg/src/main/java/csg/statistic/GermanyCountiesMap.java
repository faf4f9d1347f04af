/*
 * Colours the German districts where a user has finds on an SVG map, then rasterises the map to
 * PNG. The PNG is stored in the StatisticData both as an HTML image with an embedded data URI and
 * as a Swing panel. District names from the database are normalised into SVG element ids, and a
 * small table covers names that still differ. Each matching element gets a fill style. build must
 * run before generate and generateHTML, which only return what it stored.
 */
package csg.statistic;

import csg.CsgApp;
import csg.datamodel.StatisticData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;

/**
 * Der Statistikabschnitt Deutschland-Kartei (ausgefüllt)
 */
@StatisticParagraph(name = "Deutschlandkarte nach Kreisen")
public class GermanyCountiesMap extends AbstractStatisticParagraph {

	/**
	 * A failure while loading, querying or transcoding is logged and reported by an error number.
	 * The two output fields are assigned only after transcoding succeeds.
	 */
	@Override
	public void build(StatisticData data) {
		// Abweichende Kreisnamen auf die IDs in der SVG-Karte abbilden
		Map<String, String> landkreise = new HashMap<String, String>() {
			// Needed because the double-brace initialiser creates an anonymous subclass of the
			// serialisable HashMap. The keys are normalised names and the values are SVG element
			// ids.
			private static final long serialVersionUID = -7593867542570711176L;
			{
				put("LandkreisNortheim", "Northeim");
				put("LandkreisRottweil", "Rottweil");
				put("KreisSchleswig-Flensburg", "Schleswig-Flensburg");
				put("LandkreisWaldshut", "Waldshut");
				put("LandkreisSchwaebischHall", "SchwaebischHall");
				put("KreisSteinburg", "Steinburg");
				put("Delitzsch", "LandkreisNordsachsen");
				put("NiederschlesischerOberlausitzkreis", "Goerlitz");
			}
		};
		try {
			String parser = XMLResourceDescriptor.getXMLParserClassName();
			SAXSVGDocumentFactory svgDocumentFactory = new SAXSVGDocumentFactory(parser);
			// Loads the map resource located relative to CsgApp as a DOM document, which the loop
			// below edits in place.
			Document germanCountiesMapXML = svgDocumentFactory.createDocument(CsgApp.class.getResource("resources/kreiskarte.svg").toURI().toURL().toString());

			// Total finds of the user, used only for the lightening step.
			Integer totalFinds = persistence.getFoundCachesCount(properties.getProperty("Username"));
			Map<String, Integer> countyFindsList = persistence.getFindCountsPerCounty(properties.getProperty("Username"), "Germany");
			for (String countyCode : countyFindsList.keySet()) {
				if (countyCode != null) {
					// Normalises a name into an element id. Spaces, brackets, commas and
					// underscores are dropped, and lower-case umlauts and ß are transliterated:
					// Landkreis Schwäbisch Hall becomes LandkreisSchwaebischHall, which the table
					// then maps to SchwaebischHall. _landmasse_ is removed before single
					// underscores, because otherwise only the bare word would remain. Upper-case
					// umlauts are kept as they are.
					String county = countyCode.replace(" ", "").replace("(", "").replace(")", "").replace("ä", "ae").replace("ü", "ue").replace("ö", "oe").replace("ß", "ss").replace(",", "").replace("_landmasse_","").replace("_","");
					if (landkreise.containsKey(county))
						county = landkreise.get(county);
					String newColor = "";
					// When GCMAufhellen is true, the step passed to blendColor grows as the
					// district's share of all finds shrinks. For example, 50 of 200 finds gives
					// round((1 - 0.25) * 10) = 8, and a district holding every find gives 0.
					if (properties.getProperty("GCMAufhellen", "false").equalsIgnoreCase("true"))
						newColor = blendColor(properties.getProperty("MapMarkerColor", "ceebd4"), (int) Math.round((1.0 - ((double) countyFindsList.get(countyCode)) / totalFinds) * 10));
					else
						newColor = properties.getProperty("MapMarkerColor", "ceebd4");

					// A name made only of removed characters ends up empty; its finds are logged,
					// not drawn.
					if (county.isEmpty()) {
						if (countyFindsList.get(countyCode) > 0) {
							LOGGER.warn("Caches ohne Landkreisinformation: " + countyFindsList.get(countyCode));
						}
					} else {
						try {
							// getElementById returns null for an unknown id, so the resulting
							// exception lands in the catch and the district is only logged. The
							// whole style attribute is replaced.
							germanCountiesMapXML.getElementById(county).setAttribute("style", "fill:#" + newColor + ";stroke:#878787;stroke-width:0.85039997;stroke-miterlimit:3.8636899;fill-opacity:1.0");
						} catch (Exception domException) {
							LOGGER.warn("Kreis " + county + " (" + countyCode + ") nicht gefunden");
						}
					}
				}
			}

			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			PNGTranscoder pngTranscoder = new PNGTranscoder();
			// Only a width hint is given: three quarters of the page width, e.g. 600 px for 800.
			pngTranscoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, new Float(Float.parseFloat(data.pageWidth) - (Float.parseFloat(data.pageWidth) * 0.25)));
			pngTranscoder.transcode(new TranscoderInput(germanCountiesMapXML), new TranscoderOutput(ostream));

			// The HTML image and the panel label both use the same PNG bytes.
			data.germanCountiesMap = "<img alt='Ihre Software kann diese Grafik nicht anzeigen. Bitte verwenden Sie eine aktuelle Version eines richtigen Webbrowser wie Mozilla Firefox, Google Chrome oder Opera.' " + "src='data:image/png;" + '\n' + '\r' + "base64," + Base64.encodeBase64String(ostream.toByteArray()) + "'>";
			data.germanCountiesMapPanel = new JPanel();
			JLabel map = new JLabel(new ImageIcon(ostream.toByteArray()));
			map.setAlignmentX(JComponent.CENTER_ALIGNMENT);
			data.germanCountiesMapPanel.setLayout(new BoxLayout(data.germanCountiesMapPanel, BoxLayout.Y_AXIS));
			data.germanCountiesMapPanel.add(map);
			data.firstCachesStateTableHTML += "</tr></table>";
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
			ErrorMsg.show(100, e);
		} catch (TranscoderException ex) {
			LOGGER.error("Fehler bei der PNG-Codierung", ex);
			ErrorMsg.show(801, ex);
		}
	}

	/**
	 * Adds the panel stored by build, so build must have succeeded first.
	 */
	@Override
	public void generate(StatisticData data, JPanel panel) {
		panel.add(data.germanCountiesMapPanel);
	}

	@Override
	public String generateHTML(StatisticData data) {
		return data.germanCountiesMap;
	}
}
