/*
 * Colors each European country that has finds on an SVG map of Europe, renders the map to PNG, and
 * builds a first-find-per-country table. build reads find counts and first finds from the
 * inherited persistence and properties and writes everything into StatisticData: a base64 image
 * with a flag-and-count legend as HTML, Swing panels for the same content, and matching HTML and
 * Swing rows for the table. generate and generateHTML only read those StatisticData fields, so
 * build has to run first. Countries missing from the local country map are left out of the map,
 * the legend and the table.
 */
package csg.statistic;

import csg.CsgApp;
import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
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

@StatisticParagraph(name = "Europakarte")
public class EuropeMap extends AbstractStatisticParagraph {

	/**
	 * Fills the StatisticData map fields and then the first-find table fields; each part has its
	 * own error handling, so a failure in the map part still lets the table be built.
	 */
	@Override
	public void build(StatisticData data) {
		// countryNames and findCounts are parallel lists in which index i holds one country and
		// its find count; both are filled in the same step and later read together for the HTML
		// legend and the Swing legend.
		List<String> countryNames = new ArrayList<>();
		List<Integer> findCounts = new ArrayList<>();

		Document europeMapXML = null;
		PNGTranscoder pngTranscoder = new PNGTranscoder();
		DateTime lastFindDate = null;

		// Keyed by the country name as it comes from persistence; element 0 is lowercased to find
		// the country's element id in the SVG, and element 1 is the label shown in the legend. The
		// anonymous subclass with an instance initializer is why it declares a serialVersionUID.
		Map<String, String[]> staatenInEuropa = new HashMap<String, String[]>() {

			private static final long serialVersionUID = -7871405817944502992L; {
				put("Guernsey", new String[] { "GN", "Guernsey" });
				put("Jersey", new String[] { "JS", "Jersey" });
				put("Germany", new String[] { "DE", "Deutschland" });
				put("Iceland", new String[] { "IS", "Island" });
				put("Portugal", new String[] { "PT", "Portugal" });
				put("Spain", new String[] { "ES", "Spanien" });
				put("Belgium", new String[] { "BE", "Belgien" });
				put("Italy", new String[] { "IT", "Italien" });
				put("Belarus", new String[] { "BY", "Weissrussland" });
				put("Poland", new String[] { "PL", "Polen" });
				put("Greece", new String[] { "GR", "Griechenland" });
				put("Finland", new String[] { "FI", "Finland" });
				put("Norway", new String[] { "NO", "Norwegen" });
				put("Ukraine", new String[] { "UA", "Ukraine" });
				put("Ireland", new String[] { "IE", "Irland" });
				put("United Kingdom", new String[] { "GB", "Vereinigtes Königreich" });
				put("Switzerland", new String[] { "CH", "Schweiz" });
				put("Liechtenstein", new String[] { "LI", "Liechtenstein" });
				put("Austria", new String[] { "AT", "Österreich" });
				put("Czech Republic", new String[] { "CZ", "Tschechien" });
				put("Slovakia", new String[] { "SK", "Slovakei" });
				put("Hungary", new String[] { "HU", "Ungarn" });
				put("Lithuania", new String[] { "LT", "Litauen" });
				put("Latvia", new String[] { "LV", "Lettland" });
				put("Moldova", new String[] { "MD", "Moldavien" });
				put("Romania", new String[] { "RO", "Rumänien" });
				put("Bulgaria", new String[] { "BG", "Bulgarien" });
				put("Albania", new String[] { "AL", "Albanien" });
				put("Estonia", new String[] { "EE", "Estland" });
				put("Luxembourg", new String[] { "LU", "Luxemburg" });
				put("Bosnia and Herzegovina", new String[] { "BA", "Bosnien-Herzegovina" });
				put("Slovenia", new String[] { "SI", "Slovenien" });
				put("Macedonia", new String[] { "MK", "Mazedonien" });
				put("Croatia", new String[] { "HR", "Kroatien" });
				put("Serbia", new String[] { "CS", "Serbien" });
				put("Denmark", new String[] { "DK", "Dänemark" });
				put("Netherlands", new String[] { "NL", "Niederlande" });
				put("France", new String[] { "FR", "Frankreich" });
				put("Sweden", new String[] { "SW", "Schweden" });
				put("Vatican City State", new String[] { "VA", "Vatikan" });
				put("Aland Islands", new String[] { "AX", "Aland-Inseln" });
				put("Monaco", new String[] { "MC", "Monaco" });
				put("Gibraltar", new String[] { "GBZ", "Gibraltar" });
			}
		};

		// This outer catch covers IOException from the rendering and legend steps after the inner
		// block; if one is thrown there, the panels assigned below are not set.
		try {
			String parser = XMLResourceDescriptor.getXMLParserClassName();
			SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
			try {
				// The SVG is loaded as a classpath resource next to CsgApp and passed to the Batik
				// factory as a URL string.
				String svgURI = CsgApp.class.getResource("resources/europakarte.svg").toURI().toURL().toString();

				europeMapXML = f.createDocument(svgURI);

				// Total number of find logs, used only as the denominator for the lightening
				// factor below.
				Integer totalFinds = persistence.getFindLogsCount(properties.getProperty("Username"));

				String newColor;
				
				Map<String, Integer> findList = persistence.getFindCountsPerCountry(properties.getProperty("Username"));
				
				// Only countries that are also keys of staatenInEuropa are kept, so non-European
				// countries get no color, no legend entry and no count; the legend order follows
				// the iteration order of the returned map.
				for (String country : findList.keySet()) {
					if (staatenInEuropa.containsKey(country)) {
						countryNames.add(country);
						findCounts.add(findList.get(country));

						// Optionally lighten the marker color the smaller the country's share of all finds is
						if (properties.getProperty("EMAufhellen", "false").equalsIgnoreCase("true"))
							newColor = blendColor(properties.getProperty("MapMarkerColor", "ceebd4"), (int) Math.round((1 - ((double) (findList.get(country)) / totalFinds)) * 10));
						else
							newColor = properties.getProperty("MapMarkerColor", "ceebd4");

						try {
							// getElementById returns null when the SVG has no element with that
							// id, and the resulting NullPointerException is caught so that one
							// missing shape only logs a warning and the loop goes on.
							europeMapXML.getElementById(staatenInEuropa.get(country)[0].toLowerCase()).setAttribute("style", "fill:#" + newColor + ";fill-opacity:1.0;stroke:#181818;stroke-width:0.58073552;stroke-opacity:1");
						} catch (NullPointerException npe) {
							LOGGER.warn("Land " + country + " nicht vorhanden");
						}
					}
				}
			} catch (MalformedURLException ex) {
				// Each checked failure is logged and shown with its own error number, and
				// execution then continues to transcoding with whatever map state exists.
				LOGGER.error(ex);
                ErrorMsg.show(802, ex);
			} catch (URISyntaxException ex) {
				LOGGER.error(ex);
                ErrorMsg.show(803, ex);
			} catch (IOException ex) {
				LOGGER.error(ex);
                ErrorMsg.show(700, ex);
			} catch (SQLException ex) {
				LOGGER.error(ex);
                ErrorMsg.show(100, ex);
			}

			// The PNG width is taken from the page width string, so the image fits the page; Batik
			// derives the height from the SVG's aspect ratio.
			pngTranscoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, Float.parseFloat(data.pageWidth));
			TranscoderInput input = new TranscoderInput(europeMapXML);
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			TranscoderOutput output = new TranscoderOutput(ostream);
			try {
				pngTranscoder.transcode(input, output);
			} catch (TranscoderException ex) {
				LOGGER.error(ex);
                ErrorMsg.show(801, ex);
			}

			// The PNG bytes are embedded directly as a base64 data URI, so the HTML needs no
			// separate image file; the same bytes are reused for the Swing ImageIcon below.
			data.europeMap = "<img alt='Ihre Software kann diese Grafik nicht anzeigen. Bitte verwenden Sie eine aktuelle Version eines richtigen Webbrowser wie Mozilla Firefox, Google Chrome oder Opera.' src='data:image/png;\n\rbase64," + Base64.encodeBase64String(ostream.toByteArray()) + "'>";
			data.europeMap += "<div style='width: " + data.pageWidth + "px'>";
			// One nowrap span per country holds its flag, its escaped label and its count; the
			// spans between them allow wrapping, so lines break only between countries.
			for (int i = 0; i < countryNames.size(); i++)
				data.europeMap += "<span style='padding:2px;line-height:2;white-space:nowrap;" + data.tableStyle + "'>" + getCountryFlag(countryNames.get(i)) + "&nbsp;" + StringEscapeUtils.escapeHtml4(staatenInEuropa.get(countryNames.get(i).replace("-", "\u2011"))[1]) + "&nbsp;&nbsp;" + findCounts.get(i).toString() + "</span><span style='white-space:normal'>  </span>";
			data.europeMap += "</div>";

			data.europeMapPanel = new JPanel();
			JLabel map = new JLabel(new ImageIcon(ostream.toByteArray()));
			map.setAlignmentX(Component.CENTER_ALIGNMENT);
			data.europeMapPanel.setLayout(new BoxLayout(data.europeMapPanel, BoxLayout.Y_AXIS));
			data.europeMapPanel.add(map);


			// Legend for the Swing view: one label per country with flag icon, label and count,
			// colored from the table color properties.
			data.europeMapFindsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
			data.europeMapFindsPanel.setOpaque(false);
			Integer totWidth = 0;
			Integer totHeight = 0;
			Integer cCount = 0;
			for (int i = 0; i < countryNames.size(); i++) {
				JLabel finds = new JLabel(staatenInEuropa.get(countryNames.get(i))[1] + "  " + findCounts.get(i).toString(), getCountryFlagIcon(countryNames.get(i)), JLabel.CENTER);
				finds.setOpaque(true);
				// Integer.decode accepts the "#rrggbb" form, so a property such as "b9ebc3"
				// becomes the RGB int for Color; the border and the background use the same color,
				// so the 3-pixel border looks like padding.
				finds.setBorder(BorderFactory.createLineBorder(new Color((int) Integer.decode("#" + properties.getProperty("TableBGColor", "b9ebc3"))), 3));
				finds.setForeground(new Color((int) Integer.decode("#" + properties.getProperty("TableFGColor", "0000"))));
				finds.setBackground(new Color((int) Integer.decode("#" + properties.getProperty("TableBGColor", "b9ebc3"))));
				data.europeMapFindsPanel.add(finds);
				cCount++;
				// Each label adds its preferred width plus 15 pixels to cover the FlowLayout gap
				// and margins; totHeight keeps only the last label's height, which assumes that
				// all labels are the same height.
				totWidth = totWidth + finds.getPreferredSize().width + 15;
				totHeight = finds.getPreferredSize().height;

			}
			// Estimates how many FlowLayout rows the legend needs by integer division. Example:
			// totWidth 1700 with pageWidth 800 gives 1700 / 800 + 1 = 3 rows, each 20 + 5 high, so
			// 75 pixels; with no countries it is 1 * (0 + 5) = 5.
			Integer panelHeight = (totWidth / Integer.parseInt(data.pageWidth) + 1) * (totHeight + 5);
			// Setting maximum, minimum and preferred size to the same value pins the panel to page
			// width, so the BoxLayout parent cannot stretch or shrink it.
			data.europeMapFindsPanel.setMaximumSize(new Dimension(Integer.decode(data.pageWidth), panelHeight));
			data.europeMapFindsPanel.setMinimumSize(new Dimension(Integer.decode(data.pageWidth), panelHeight));
			data.europeMapFindsPanel.setPreferredSize(new Dimension(Integer.decode(data.pageWidth), panelHeight));
			data.europeMapFindsPanel.doLayout();

		} catch (IOException e) {
			LOGGER.error(e);
            ErrorMsg.show(700, e);
		}


		try {
			// The HTML table is built by appending strings: this header is followed by one row per
			// European first find and is closed after the loop.
			data.firstCachesCountryTableHTML = "<br><br><table align='center' style='width: " + data.pageWidth + "px'>" + "<tr><td style='" + data.tabHeaderStyle + "; text-align: center; font-weight: bold' colspan=6>Erstfunde je Land</td></tr><tr>" + "<td style='width: 30px;" + data.tabHeaderStyle + "; text-align: center'>Nr</td>" + "<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Datum</td>" + "<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Abstand</td>" + "<td style='width: 40px;" + data.tabHeaderStyle + "; text-align: center'>D/T</td>" + "<td style='width: 60px;" + data.tabHeaderStyle + "; text-align: center'>Code</td>" + "<td style='" + data.tabHeaderStyle + "; text-align: center'>Name</td></tr>";

			// Clearing is needed because StatisticData is filled again on each build, and stale
			// rows would otherwise pile up; the two lists must stay index-aligned, since generate
			// pairs row i of one with row i of the other.
			data.firstCachesCountryTableData.clear();
			data.firstCachesCountryFormatData.clear();

			// Title row: only the first cell carries text, and only its FormatData gets the extra
			// argument 6, matching the colspan=6 used in the HTML title row; the other five cells
			// are blank placeholders.
			data.firstCachesCountryTableData.add(new JComponent[] { new JLabel("Erstfunde je Land"), new JLabel(" "), new JLabel(" "), new JLabel(" "), new JLabel(" "), new JLabel(" ") });
			data.firstCachesCountryFormatData.add(new FormatData[] { new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(Font.BOLD, 11f), true, 6), new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11f), false), new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11f), false), new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11f), false), new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11f), false), new FormatData("#000000", "#000000", 0, 0, stdFont.deriveFont(11f), false) });

			data.firstCachesCountryTableData.add(new JComponent[] { new JLabel("Nr"), new JLabel("Datum"), new JLabel("Abstand"), new JLabel("D/T"), new JLabel("Code"), new JLabel("Name") });
			data.firstCachesCountryFormatData.add(new FormatData[] { new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true), new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true), new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true), new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true), new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true), new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true) });
			// The last column takes what is left of the page: the other widths sum to
			// 30+50+50+40+60 = 230, so an 800-pixel page leaves 570 for the name.
			data.firstCachesCountryTableColumnWidth = new Integer[] { 30, 50, 50, 40, 60, Integer.decode(data.pageWidth) - 230 };

			List<FindVO> findList = persistence.getFirstFindsPerCountry(properties.getProperty("Username"));
			Font cacheFont;
			String s, se;
			// i is both the row number shown and the counter of European rows added; it only
			// advances when a row is written.
			Integer i = 1;
			String abstandTage;
			for (FindVO find : findList) {
				// Archived caches are struck through in both outputs, with a strike-through font
				// in Swing and s tags in HTML.
				if (find.getGeocache().isArchived()) {
					cacheFont = strikeThroughFont;
					s = "<s>";
					se = "</s>";
				} else {
					cacheFont = stdFont;
					s = se = "";
				}
				// The gap in days runs from the previous row that was written to this find, both
				// cut to midnight so the time of day does not affect the count; the first written
				// row shows "-" because there is nothing before it.
				if (i > 1)
					abstandTage = String.valueOf(Days.daysBetween(lastFindDate.withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getDays());
				else
					abstandTage = "-";

				if (staatenInEuropa.containsKey(find.getGeocache().getCountry())) {
					// Every value from the cache is HTML-escaped; the URL goes through
					// escapeAttribute because the href attribute is quoted with single quotes.
					data.firstCachesCountryTableHTML += "<tr><td style='" + data.tableStyle + "; text-align: center'>" + i.toString() + "</td>" + "<td style='" + data.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td>" + "<td style='" + data.tableStyle + "; text-align: center'>" + abstandTage + "</td>" + "<td style='" + data.tableStyle + "; text-align: center'>" + find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain() + "</td>" + "<td style='" + data.tableStyle + "; text-align: center'><a href='" + escapeAttribute(find.getGeocache().getUrl()) + "' target='_neu'>" + StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a></td>" + "<td style='" + data.tableStyle + "'>" + getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;" + getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName()) + "&nbsp;&nbsp;" + s + StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + se + "</td>";

					data.firstCachesCountryFormatData.add(new FormatData[] { new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true), new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true), new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true), new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true), new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11f), true), new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2, cacheFont.deriveFont(11f), true) });

					JLabel cacheName = new JLabel(find.getGeocache().getName());
					try {
						// A failure to build the combined flag and cache-type icon is only logged,
						// so the row is still added with its name but no icon.
						cacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));
					} catch (IOException ex) {
						LOGGER.error(ex);
					}
					data.firstCachesCountryTableData.add(new JComponent[] { new JLabel(i.toString()), new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())), new JLabel(abstandTage), new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()), new JLabel(find.getGeocache().getCode()), cacheName });

					// Updated only for rows that are written, so skipped non-European finds do not
					// affect the gap shown in the next row.
					lastFindDate = find.getFoundLog().getVisitDate();

					i++;
				}
			}
			data.firstCachesCountryTableHTML += "</tr></table>";
		} catch (SQLException ex) {
			LOGGER.error(ex);
		}
	}

	/**
	 * Adds the map image, the legend panel and, unless the ErstFundeJeLand property is set to
	 * something other than "true", the first-find table built from the rows prepared by build.
	 */
	@Override
	public void generate(StatisticData data, JPanel panel) {
		panel.add(data.europeMapPanel);
		panel.add(new JLabel(" "));
		panel.add(data.europeMapFindsPanel);
		if (Boolean.parseBoolean(properties.getProperty("ErstFundeJeLand", "true"))) {
			JTable firstCachesCountryTable = createEmptyTable(6);
			for (int i = 0; i < data.firstCachesCountryTableData.size(); i++) {
				addRow(firstCachesCountryTable, data.firstCachesCountryTableData.get(i), data.firstCachesCountryFormatData.get(i), data.firstCachesCountryTableColumnWidth);
				// Row 0 is the title row and keeps its default height; every data row and the
				// column header row get 20 pixels.
				if (i > 0)
					firstCachesCountryTable.setRowHeight(i, 20);
			}
			panel.add(new JLabel(" "));
			panel.add(firstCachesCountryTable);
		}
	}

	/**
	 * escapeHtml4 leaves single quotes unchanged, so they are replaced with &#39; to keep a value
	 * from closing a single-quoted attribute; null is returned unchanged.
	 */
	private static String escapeAttribute(String value) {
		if (value == null)
			return null;
		return StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
	}

	/**
	 * Returns the map image and legend, with the first-find table appended only when the
	 * ErstFundeJeLand property allows it, the same check that generate makes.
	 */
	@Override
	public String generateHTML(StatisticData data) {
		String html = data.europeMap;
		if (Boolean.parseBoolean(properties.getProperty("ErstFundeJeLand", "true"))) {
			html += data.firstCachesCountryTableHTML;
		}
		return html;
	}
}
