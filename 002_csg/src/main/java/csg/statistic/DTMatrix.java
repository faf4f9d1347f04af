/*
 * Counts the user's finds in a 9×9 grid of difficulty by terrain, writes the counts into an SVG
 * template, renders it to PNG and stores the image together with a first-reach table in
 * StatisticData. build must run first: it fills data.dtMatrix, dtMatrixHTML, takenDTCombis, the
 * parallel dtMatrixFillingTableData and dtMatrixFillingFormatData lists, and dtMatrixWayTo81HTML.
 * generate reads these into a Swing panel, and generateHTML joins the HTML parts into one
 * fragment. Both output methods show the first-reach table only when the wayTo81 property is
 * absent or true.
 */
package csg.statistic;

import csg.CsgApp;
import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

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

/**
 * For generation of the D/T-matrix and related tables
 */

@StatisticParagraph(name = "D/T-Matrix")
public class DTMatrix extends AbstractStatisticParagraph {

	/**
	 * Reads all finds once and uses the list twice: first to fill the count grid, then, in the
	 * same order, to list each difficulty/terrain pair at its first appearance. An SQL failure is
	 * logged and shown as error 100, and the rest of the outer try block is skipped.
	 */
	@Override
	public void build(final StatisticData data) {

		// Nine rating steps; a rating's position here is both its row (difficulty) and column
		// (terrain) index, so each find's difficulty and terrain must print as exactly one of
		// these strings, e.g. 2.5 maps to 3.
		final List<String> difficulty = new ArrayList<String>() {

			private static final long serialVersionUID = -2023840386463546381L;

			{
				add("1.0");
				add("1.5");
				add("2.0");
				add("2.5");
				add("3.0");
				add("3.5");
				add("4.0");
				add("4.5");
				add("5.0");
			}
		};

		// Largest single cell count, used as the reference for the three colour bands.
		Integer iFindsMax = 0;
		// Find counts per cell, indexed [difficulty][terrain], all starting at zero.
		Integer[][] iFinds = { { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 },
				{ 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 } };

		Document dtMatrixXML = null;
		final PNGTranscoder pngTranscoder = new PNGTranscoder();
		// Batik needs the SAX parser class name to build the SVG DOM.
		final String parser = XMLResourceDescriptor.getXMLParserClassName();

		try {

			final List<FindVO> findList = persistence.getFindsByUsernameOrdered(properties.getProperty("Username"));
			for (final FindVO find : findList) {

				// Example: a find rated D2.5/T4.0 selects row 3 and column 6, so cell [3][6] is
				// incremented.
				final Integer[] integers = iFinds[difficulty.indexOf(find.getGeocache().getDifficulty().toString())];
				final int indexOf = difficulty.indexOf(find.getGeocache().getTerrain().toString());
				// The pre-increment updates the cell in place, and the re-read on the next line
				// yields that same new value, so iFindsMax ends as the maximum over all cells.
				if ((++integers[indexOf]) > iFindsMax) {
					iFindsMax = iFinds[difficulty.indexOf(find.getGeocache().getDifficulty().toString())][difficulty.indexOf(find.getGeocache().getTerrain().toString())];
				}

			}

			final SAXSVGDocumentFactory svgDocumentFactory = new SAXSVGDocumentFactory(parser);
			try {
				// The template is loaded from the classpath relative to CsgApp; each loading
				// failure is logged and shown with its own error number (802, 803, 700).
				final String svgURI = CsgApp.class.getResource("resources/dtmatrix.svg").toURI().toURL().toString();
				dtMatrixXML = svgDocumentFactory.createDocument(svgURI);
			} catch (final MalformedURLException ex) {
				LOGGER.error(ex);
				ErrorMsg.show(802, ex);
			} catch (URISyntaxException ex) {
				LOGGER.error(ex);
				ErrorMsg.show(803, ex);
			} catch (IOException ex) {
				LOGGER.error(ex);
				ErrorMsg.show(700, ex);
			}

			// Template gradient stops are recoloured from colour properties stored without the
			// leading '#', with defaults when a property is unset; the background gradient takes
			// the start and stop colours, and both text colour stops take the foreground colour.
			dtMatrixXML.getElementById("stop22").setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("GrafikBGColorStart", "99ff99")).append(";stop-opacity:1")
					.toString());
			dtMatrixXML.getElementById("stop24").setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("GrafikBGColorStop", "ffffff")).append(";stop-opacity:1")
					.toString());
			dtMatrixXML.getElementById("textcolor1").setAttribute("stop-color", new StringBuilder("#").append(properties.getProperty("GrafikFGColor", "000000")).toString());
			dtMatrixXML.getElementById("textcolor2").setAttribute("stop-color", new StringBuilder("#").append(properties.getProperty("GrafikFGColor", "000000")).toString());
			// Each of the three band colours sets two stops of its gradient in the template.
			dtMatrixXML.getElementById("stop3161").setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("HiThirdColor", "66ff66")).append(";stop-opacity:1").toString());
			dtMatrixXML.getElementById("stop3163").setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("HiThirdColor", "66ff66")).append(";stop-opacity:1").toString());
			dtMatrixXML.getElementById("stop13161").setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("MidThirdColor", "ffff33")).append(";stop-opacity:1")
					.toString());
			dtMatrixXML.getElementById("stop13163").setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("MidThirdColor", "ffff33")).append(";stop-opacity:1")
					.toString());
			dtMatrixXML.getElementById("stop23161").setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("LowThirdColor", "ffcc33")).append(";stop-opacity:1")
					.toString());
			dtMatrixXML.getElementById("stop23163").setAttribute("style", new StringBuilder("stop-color:#").append(properties.getProperty("LowThirdColor", "ffcc33")).append(";stop-opacity:1")
					.toString());

			// Template elements are named by appending the row and column digits, e.g. cell [3][6]
			// uses item36, tspana36 and rectb36.
			for (int i = 0; i < iFinds.length; i++) {
				for (int j = 0; j < iFinds[i].length; j++) {
					// Empty cells have their whole item element removed from DataGroup, so they
					// render blank.
					if (iFinds[i][j] == 0) {
						dtMatrixXML.getElementById("DataGroup").removeChild(dtMatrixXML.getElementById(new StringBuilder("item").append(i).append(j).toString()));
					} else {
						// Counts how many of the 81 cells hold at least one find.
						data.takenDTCombis++;
						// Shifts the number 3 units left per extra digit to keep it roughly
						// centred: a count of 7 stays at x=82, while 123 moves to 76.
						dtMatrixXML.getElementById(new StringBuilder("tspana").append(i).append(j).toString()).setAttribute("x", Double.toString(82 - (iFinds[i][j].toString().length() - 1) * 3));
						dtMatrixXML.getElementById(new StringBuilder("tspana").append(i).append(j).toString()).setTextContent(iFinds[i][j].toString());
						// Bands by share of the maximum: with iFindsMax 30, counts below 9.9 fill
						// with #orange, below 19.8 with #gelb, and the rest with #gruen; the cell
						// holding the maximum always lands in the last band.
						if (iFinds[i][j] < 0.33 * iFindsMax) {
							dtMatrixXML.getElementById(new StringBuilder("rectb").append(i).append(j).toString()).setAttribute("style", "font-size:8px;fill:url(#orange);fill-opacity:1;stroke:none");
						} else if (iFinds[i][j] < 0.66 * iFindsMax) {
							dtMatrixXML.getElementById(new StringBuilder("rectb").append(i).append(j).toString()).setAttribute("style", "font-size:8px;fill:url(#gelb);fill-opacity:1;stroke:none");
						} else {
							dtMatrixXML.getElementById(new StringBuilder("rectb").append(i).append(j).toString()).setAttribute("style", "font-size:8px;fill:url(#gruen);fill-opacity:1;stroke:none");
						}
					}
				}
			}

			// Grid lines gitter1 to gitter18 either take the foreground colour or are hidden with
			// zero stroke width.
			if (properties.getProperty("DTMatrixGitternetz", "true").equalsIgnoreCase("true")) {
				for (int i = 1; i < 19; i++) {
					dtMatrixXML.getElementById(new StringBuilder("gitter").append(i).toString()).setAttribute("style", new StringBuilder("stroke:#").append(properties.getProperty("GrafikFGColor", "000000")).toString());
				}
			} else {
				for (int i = 1; i < 19; i++) {
					dtMatrixXML.getElementById(new StringBuilder("gitter").append(i).toString()).setAttribute("style", "stroke-width:0");
				}
			}

			// The PNG is scaled to the page width; pageWidth is a string and must parse as a
			// number.
			pngTranscoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, Float.parseFloat(data.pageWidth));

			final TranscoderInput input = new TranscoderInput(dtMatrixXML);
			final ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			final TranscoderOutput output = new TranscoderOutput(ostream);

			try {
				// A transcoding failure is logged and shown as error 801; the following steps then
				// use the stream's contents as they are.
				pngTranscoder.transcode(input, output);
			} catch (final TranscoderException ex) {
				LOGGER.error(ex);
				ErrorMsg.show(801, ex);
			}

			// The same PNG bytes feed both outputs: here as a Base64 data URI for HTML, below as a
			// Swing ImageIcon. The percentage is filled cells over 81, e.g. 40 cells gives 49.4%.
			data.dtMatrixHTML = new StringBuilder("<img alt='Ihre Software kann diese Grafik nicht anzeigen. Bitte verwenden Sie eine aktuelle Version eines richtigen Webbrowser wie Mozilla Firefox, Google Chrome oder Opera.' src='data:image/png;\n\rbase64,").append(Base64.encodeBase64String(ostream.toByteArray())).append("'><p>")
					.append("erreichte Kombinationen: ").append(data.takenDTCombis.toString()).append("/81 (").append(new DecimalFormat("##.0%").format(data.takenDTCombis / 81f)).append(")").append("</p>").toString();

			data.dtMatrix = new JLabel(new ImageIcon(ostream.toByteArray()));
			data.dtMatrix.setAlignmentX(0.5f);

			// Both lists are cleared together because generate pairs them row by row by index;
			// every table row added below gets exactly one format row.
			data.dtMatrixFillingTableData.clear();
			data.dtMatrixFillingFormatData.clear();

			// Six column widths, the last taking what remains, e.g. pageWidth 800 gives 450;
			// Integer.decode needs pageWidth to be an integer string here.
			data.dtMatrixFillingTableColumnWidth = new Integer[] { 30, 50, 50, 50, 60, Integer.decode(data.pageWidth) - 350 };
			// Title row: its first format entry spans all six columns (final argument 6), and the
			// other five cells are blank placeholders.
			data.dtMatrixFillingTableData.add(new JComponent[] { new JLabel("Entwicklung der Belegung"), new JLabel(" "), new JLabel(" "), new JLabel(" "), new JLabel(" "), new JLabel(" "), });
			data.dtMatrixFillingFormatData.add(new FormatData[] {
					new FormatData(new StringBuilder("#").append(properties.getProperty("TabHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b"))
							.toString(), 0, 0, stdFont.deriveFont(Font.BOLD, 11f), true, 6),
					new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11f), false),
					new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11f), false),
					new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11f), false),
					new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11f), false),
					new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11f), false) });

			// HTML counterpart of the two header rows; a row for each first-reached combination is
			// appended in the loop, and the table is closed at the end of build.
			data.dtMatrixWayTo81HTML = new StringBuilder("<br><br><table align='center' style='").append("width: ").append(data.pageWidth).append("px'>").append("<tr><td style='").append(data.tabHeaderStyle)
					.append("; text-align: center; font-weight: bold' colspan=6>Entwicklung der Belegung</td></tr><tr>").append("<td style='width: 30px;").append(data.tabHeaderStyle)
					.append("; text-align: center'>Nr</td>").append("<td style='width: 50px;").append(data.tabHeaderStyle).append("; text-align: center'>Datum</td>").append("<td style='width: 50px;")
					.append(data.tabHeaderStyle).append("; text-align: center'>Abstand</td>").append("<td style='width: 40px;").append(data.tabHeaderStyle).append("; text-align: center'>D/T</td>")
					.append("<td style='width: 60px;").append(data.tabHeaderStyle).append("; text-align: center'>Code</td>").append("<td style='").append(data.tabHeaderStyle).append("; text-align: center'>Name</td></tr>")
					.toString();

			// Format row for the column titles added just below.
			data.dtMatrixFillingFormatData.add(new FormatData[] {
					new FormatData(new StringBuilder("#").append(properties.getProperty("TableHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b"))
							.toString(), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData(new StringBuilder("#").append(properties.getProperty("TableHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b"))
							.toString(), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData(new StringBuilder("#").append(properties.getProperty("TableHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b"))
							.toString(), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData(new StringBuilder("#").append(properties.getProperty("TableHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b"))
							.toString(), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData(new StringBuilder("#").append(properties.getProperty("TableHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b"))
							.toString(), 0, 0, stdFont.deriveFont(11f), true),
					new FormatData(new StringBuilder("#").append(properties.getProperty("TableHeaderFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TabHeaderBGColor", "7acc8b"))
							.toString(), 0, 0, stdFont.deriveFont(11f), true) });

			data.dtMatrixFillingTableData.add(new JComponent[] { new JLabel("Nr"), new JLabel("Datum"), new JLabel("Abstand"), new JLabel("D/T"), new JLabel("Code"), new JLabel("Name"), });

			try {
				Integer i = 1;
				DateTime oldDay = null;
				// Holds "difficulty/terrain" keys already listed, so only the first find of each
				// pair gets a row; at most 81 rows follow.
				final List<String> foundCombination = new LinkedList<>();
				for (final FindVO find : findList) {
					if (!foundCombination.contains(new StringBuilder(find.getGeocache().getDifficulty().toString()).append("/").append(find.getGeocache().getTerrain().toString()).toString())) {

						foundCombination.add(new StringBuilder(find.getGeocache().getDifficulty().toString()).append("/").append(find.getGeocache().getTerrain().toString()).toString());
						final DateTime newDay = find.getFoundLog().getVisitDate();

						// Days since the previously listed find, compared at start of day so times
						// of day don't count; the first row shows "-". Example: listed finds on
						// 1.3 and 5.3 give 4.
						String abstand = "-";
						if (oldDay != null) {
							abstand = String.valueOf(Days.daysBetween(oldDay.withTimeAtStartOfDay(), newDay.withTimeAtStartOfDay()).getDays());
						}
						oldDay = newDay;

						// Archived caches get a strike-through font in the Swing table and <s>
						// tags in the HTML.
						Font cacheFont;
						String s, se;
						if (find.getGeocache().isArchived()) {
							cacheFont = strikeThroughFont;
							s = "<s>";
							se = "</s>";
						} else {
							cacheFont = stdFont;
							s = "";
							se = "";
						}

						final JLabel cacheName = new JLabel(find.getGeocache().getName());
						// The name label carries one icon combining the country flag and the cache
						// type.
						cacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));

						data.dtMatrixFillingTableData.add(new JComponent[] { new JLabel(i.toString()), new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())),
								new JLabel(abstand), new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()), new JLabel(find.getGeocache().getCode()), cacheName });
						// The six format entries match the six cells; only the name cell uses the
						// archive-dependent font, and its second numeric argument is 2 instead of
						// 0.
						data.dtMatrixFillingFormatData.add(new FormatData[] {
								new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b"))
										.toString(), 0, 0, stdFont.deriveFont(11f), true),
								new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b"))
										.toString(), 0, 0, stdFont.deriveFont(11f), true),
								new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b"))
										.toString(), 0, 0, stdFont.deriveFont(11f), true),
								new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b"))
										.toString(), 0, 0, stdFont.deriveFont(11f), true),
								new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b"))
										.toString(), 0, 0, stdFont.deriveFont(11f), true),
								new FormatData(new StringBuilder("#").append(properties.getProperty("TableFGColor", "000000")).toString(), new StringBuilder("#").append(properties.getProperty("TableBGColor", "7acc8b"))
										.toString(), 0, 2, cacheFont.deriveFont(11f), true) });

						// Text taken from the cache is HTML-escaped, and the URL goes through
						// escapeAttribute because the href is single-quoted.
						data.dtMatrixWayTo81HTML += new StringBuilder("<tr><td style='").append(data.tableStyle).append("; text-align: center'>").append(i.toString()).append("</td>").append("<td style='")
								.append(data.tableStyle).append("; text-align: center'>").append(StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())))
								.append("</td>").append("<td style='").append(data.tableStyle).append("; text-align: center'>").append(abstand).append("</td>").append("<td style='").append(data.tableStyle)
								.append("; text-align: center'>").append(find.getGeocache().getDifficulty()).append("/").append(find.getGeocache().getTerrain()).append("</td>").append("<td style='")
								.append(data.tableStyle).append("; text-align: center'><a href='").append(escapeAttribute(String.valueOf(find.getGeocache().getUrl()))).append("' target='_neu'>")
								.append(StringEscapeUtils.escapeHtml4(String.valueOf(find.getGeocache().getCode())))
								.append("</a></td>").append("<td style='").append(data.tableStyle).append("'>").append(getCountryFlag(find.getGeocache().getCountry())).append("&nbsp;")
								.append(getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName())).append("&nbsp;&nbsp;").append(s)
								.append(StringEscapeUtils.escapeHtml4(find.getGeocache().getName())).append(se).append("</td>").toString();

						// The row number advances only for rows actually added.
						i++;
					}
				}
			} catch (IOException ex) {
				// An IOException inside the listing loop ends the listing at that point and is
				// only logged, not shown to the user.
				LOGGER.error(ex);
			}

		} catch (final SQLException ex) {
			LOGGER.error(ex);
			ErrorMsg.show(100, ex);
		}

		// Closes the first-reach table; this also runs after an SQL failure.
		data.dtMatrixWayTo81HTML += "</tr></table>";
	}

	/**
	 * Places the image, a spacer and the centred percentage label in the panel, then, if wayTo81
	 * is true or unset, a six-column table built row by row from the parallel data and format
	 * lists.
	 */
	@Override
	public void generate(final StatisticData data, final JPanel panel) {

		panel.add(data.dtMatrix);
		panel.add(new JLabel(" "));
		final JLabel percent = new JLabel(new StringBuilder("erreichte Kombinationen: ").append(data.takenDTCombis.toString()).append("/81 (").append(new DecimalFormat("##.0%").format(data.takenDTCombis / 81f))
				.append(")").toString());
		percent.setAlignmentX(0.5f);
		panel.add(percent);

		if (data.propApp.getProperty("wayTo81", "true").equalsIgnoreCase("true")) {
			final JTable dtMatrixFillingTable = createEmptyTable(6);
			for (int i = 0; i < data.dtMatrixFillingTableData.size(); i++) {
				// Row i of the data list is paired with row i of the format list, all with the
				// same column widths.
				addRow(dtMatrixFillingTable, data.dtMatrixFillingTableData.get(i), data.dtMatrixFillingFormatData.get(i), data.dtMatrixFillingTableColumnWidth);
			}

			dtMatrixFillingTable.setRowHeight(20);
			panel.add(new JLabel(" "));
			panel.add(dtMatrixFillingTable);
		}

	}

	/**
	 * escapeHtml4 leaves single quotes unchanged, so they are encoded as &#39; to keep a value
	 * from ending a single-quoted attribute.
	 */
	private static String escapeAttribute(final String value) {
		return StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
	}

	/**
	 * Returns the image HTML, followed by the first-reach table when wayTo81 is true or unset.
	 */
	@Override
	public String generateHTML(final StatisticData data) {

		String html = data.dtMatrixHTML;

		if (data.propApp.getProperty("wayTo81", "true").equalsIgnoreCase("true")) {
			html += data.dtMatrixWayTo81HTML;
		}

		return html;
	}

}
