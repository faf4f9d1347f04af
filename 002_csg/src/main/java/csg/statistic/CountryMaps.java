/*
 * For each country in the colon-separated "countryMaps" property, loads an SVG map from a ZIP
 * file, fills each state that has finds, and renders the map to a PNG with Batik. The PNG goes
 * into the HTML as a base64 data URI and into a vertical Swing panel as an ImageIcon, followed by
 * one label per state with its find count. The "countryMaps", "countryMapFiles" and
 * "countryMapNames" lists are matched by index. build fills data.countryMaps and
 * data.countryMapsPanel, which generate and generateHTML then hand out unchanged.
 */
package csg.statistic;

import csg.datamodel.StatisticData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.SQLException;
import java.util.Map;
import java.util.zip.ZipFile;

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

@StatisticParagraph(name = "Sonstige Länderkarten")
public class CountryMaps extends AbstractStatisticParagraph {
	@Override
	public void build(final StatisticData data) {
		Document mapXML = null;
		SAXSVGDocumentFactory svgDocumentFactory;
		PNGTranscoder pngTranscoder = new PNGTranscoder();
		String parser = XMLResourceDescriptor.getXMLParserClassName();
		String[] countryMapFiles = properties.getProperty("countryMapFiles", "").split(":");
		Integer totalFinds = 0;
		// Each build call resets the output, so maps from an earlier run do not pile up.
		data.countryMaps = "";
		data.countryMapsPanel = new JPanel();
		data.countryMapsPanel.setLayout(new BoxLayout(data.countryMapsPanel, BoxLayout.Y_AXIS));
		data.countryMapsPanel.setBackground(new Color(Integer.decode("#" + properties.getProperty("PageBGColor", "ecffec"))));

		if (!properties.getProperty("countryMaps", "").isEmpty()) {
			String[] countryMapsList = properties.getProperty("countryMaps").split(":");
			// The names are XML-unescaped before splitting. Each name is read at the same index as
			// its map, so a shorter list throws ArrayIndexOutOfBoundsException, which is not
			// caught.
			String[] countryMapNames = StringEscapeUtils.unescapeXml(properties.getProperty("countryMapNames")).split(":");
			Map<String, Integer> findsPerState = null;
			for (int mapIndex = 0; mapIndex < countryMapsList.length; mapIndex++) {
				/* Karte laden und manipulieren */
				svgDocumentFactory = new SAXSVGDocumentFactory(parser);
				try {
					/* Karte aus ZIP-Archiv laden */
					ZipFile zF = new ZipFile(countryMapFiles[mapIndex]);
					// The same string serves as the ZIP file path and as the name of the entry
					// inside it.
					BufferedInputStream inputStream = new BufferedInputStream(zF.getInputStream(zF.getEntry(countryMapFiles[mapIndex])));
					mapXML = svgDocumentFactory.createDocument(null, inputStream);

					totalFinds = persistence.getMaxFoundCachesCountPerStateByCountry(countryMapsList[mapIndex]);
					findsPerState = persistence.getFindCountsPerState(properties.getProperty("Username"), countryMapsList[mapIndex]);
					// A country without finds is skipped entirely and adds nothing to the HTML or
					// the panel.
					if (findsPerState.isEmpty()) {
						zF.close();
						continue;
					}

					String newColor;
					for (String state : findsPerState.keySet()) {

						if (properties.getProperty("CMAufhellen", "false").equalsIgnoreCase("true")) {
							// The blend amount is round(10 × (1 − finds/max)). For example, with a
							// maximum of 20, a state with 5 finds gets round(7.5) = 8, and the
							// state with the most finds gets 0.
							newColor = blendColor(properties.getProperty("MapMarkerColor", "ceebd4"), (int) Math.round(10.0D * (1.0D - (double) findsPerState.get(state) / (double) totalFinds)));
						} else {
							newColor = properties.getProperty("MapMarkerColor", "ceebd4");
						}

						try {
							// The SVG element id is the state name with every character outside
							// A–Z and a–z removed, so "Baden-Württemberg" becomes
							// "BadenWrttemberg". If no element has that id, the resulting
							// exception is swallowed and that state stays unfilled.
							mapXML.getElementById(state.replaceAll("[^A-Za-z]", "")).setAttribute("style", new StringBuilder()
									.append("fill:#")
									.append(newColor)
									.append(";stroke:#878787;stroke-width:0.85039997;stroke-miterlimit:3.8636899;fill-opacity:1.0")
									.toString());
						} catch (Exception ex) {
							continue;
						}
					}
					zF.close();
				} catch (MalformedURLException e) {
					LOGGER.error(e);
					ErrorMsg.show(802, e);
				} catch (IOException e) {
					LOGGER.error(e);
					ErrorMsg.show(700, e);
				} catch (SQLException e) {
					LOGGER.error(e);
					ErrorMsg.show(100, e);
				}

				ByteArrayOutputStream pngOutput = new ByteArrayOutputStream();
				// The render width is three quarters of the page width, so a pageWidth of "800"
				// gives 600. Setting the same hint on each pass replaces the previous value.
				pngTranscoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, new Float(Float.parseFloat(data.pageWidth) - Float.parseFloat(data.pageWidth) * 0.25));

				try {
					pngTranscoder.transcode(new TranscoderInput(mapXML), new TranscoderOutput(pngOutput));
				} catch (TranscoderException e) {
					LOGGER.error(e);
					ErrorMsg.show(801, e);
				}

				// The div opened at the end of this block holds the state labels and is closed
				// with "</div><p>" after them.
				data.countryMaps = new StringBuilder(data.countryMaps)
						.append("<h5>")
						.append(StringEscapeUtils.escapeHtml4(countryMapNames[mapIndex]))
						.append("</h5>")
						.append("<img alt='Ihre Software kann diese Grafik nicht anzeigen. Bitte verwenden Sie eine aktuelle Version eines richtigen Webbrowser wie Mozilla Firefox, Google Chrome oder Opera.' src='data:image/png;")
						.append('\n').append('\r')
						.append("base64,").append(Base64.encodeBase64String(pngOutput.toByteArray()))
						.append("'>")
						.append("<div style='width: ").append(data.pageWidth).append("px'>")
						.append("<br>")
						.toString();

				JLabel map = new JLabel(new ImageIcon(pngOutput.toByteArray()));
				// An alignment of 0.5 centres the component within the vertical BoxLayout.
				map.setAlignmentX(0.5F);

				JLabel mapTitle = new JLabel(countryMapNames[mapIndex]);
				mapTitle.setAlignmentX(0.5F);

				data.countryMapsPanel.add(mapTitle);
				data.countryMapsPanel.add(new JLabel(" "));
				data.countryMapsPanel.add(map);

				// The count labels are added to the Swing panel and the HTML only when the
				// country's maximum is above zero.
				if (totalFinds > 0) {
					JPanel findsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
					findsPanel.removeAll();
					findsPanel.setOpaque(false);
					JLabel finds;
					for (String state : findsPerState.keySet()) {
						// A blank state name is shown as "keine Angabe".
						finds = new JLabel(new StringBuilder().append(state.trim().equals("") ? "keine Angabe" : state).append("  ").append(findsPerState.get(state)).toString(), null,
								JLabel.CENTER);
						finds.setOpaque(true);
						finds.setBorder(BorderFactory.createLineBorder(new Color(Integer.decode("#" + properties.getProperty("TableBGColor", "b9ebc3"))), 3));
						finds.setForeground(new Color(Integer.decode("#" + properties.getProperty("TableFGColor", "0000"))));
						finds.setBackground(new Color(Integer.decode("#" + properties.getProperty("TableBGColor", "b9ebc3"))));
						findsPanel.add(finds);
						data.countryMaps = new StringBuilder(data.countryMaps)
								.append("<span style='padding:2px;line-height:2;white-space:nowrap;").append(data.tableStyle).append("'>&nbsp;")
								.append(StringEscapeUtils.escapeHtml4((state.trim().equals("") ? "keine Angabe" : state).replace("-", "\u2011")))
								.append("&nbsp;&nbsp;")
								.append(findsPerState.get(state))
								.append("</span><span style='white-space:normal'>  </span>")
								.toString();
					}
					data.countryMaps = new StringBuilder(data.countryMaps).append("</div><p>").toString();

					Integer totalWidth = 0;
					for (int i = 0; i < findsPanel.getComponentCount(); i++) {
						totalWidth += findsPanel.getComponent(i).getPreferredSize().width;
					}
					// The row count is estimated with integer division. For example, labels
					// totalling 1900 px on an 800 px page give 1900/800 + 1 = 3 rows; with a 22 px
					// label height, the panel is 3 × 22 + 20 = 86 px tall.
					Integer height = (totalWidth / (Integer.decode(data.pageWidth)) + 1) * findsPanel.getComponent(0).getPreferredSize().height + 20;

					/* Hack, um Flowlayout-Komponenten vorzusehen */
					Dimension panelSize = findsPanel.getMaximumSize();
					// Fixing both maximum and preferred size keeps the BoxLayout from squeezing
					// the FlowLayout panel, so it wraps at page width and is tall enough for every
					// row.
					panelSize.width = Integer.decode(data.pageWidth);
					panelSize.height = height;
					findsPanel.setMaximumSize(panelSize);
					findsPanel.setPreferredSize(panelSize);

					findsPanel.doLayout();
					int maxH = 0;
					int maxWidth = Integer.decode(data.pageWidth);
					int actWidth = 0;
					for (int i = 0; i < findsPanel.getComponentCount(); i++) {
						if (maxH < findsPanel.getComponent(i).getHeight()) {
							maxH = findsPanel.getComponent(i).getHeight();
						}
						actWidth += findsPanel.getComponent(i).getWidth();
						if (actWidth >= maxWidth) {
							actWidth = 0;
						}
					}
					data.countryMapsPanel.add(findsPanel);
				}
				// Two blank labels separate this map from the next one.
				data.countryMapsPanel.add(new JLabel(" "));
				data.countryMapsPanel.add(new JLabel(" "));
			}
		}
	}

	@Override
	public void generate(final StatisticData data, final JPanel panel) {
		panel.add(data.countryMapsPanel);
	}

	@Override
	public String generateHTML(final StatisticData data) {
		return data.countryMaps;
	}
}
