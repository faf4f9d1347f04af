/*
 * Builds the "most successful cache day" section of a statistic, for both a Swing panel and an
 * HTML page. build asks persistence for the user's top days by find count, takes the first key as
 * the best day, and loads that day's finds. From those finds it fills StatisticData with a map (a
 * URL for HTML, a downloaded image for Swing), a table of finds with average and maximum
 * difficulty/terrain rows, and an optional top-days bar chart. generate and generateHTML only read
 * the fields that build filled, and they pick which parts to show by the same property flags.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.presentation.HTMLBarChart;
import csg.presentation.PercentageBar;
import csg.statistic.annotations.StatisticParagraph;
import csg.webservices.googleapi.GoogleApi;

import java.awt.Component;
import java.awt.Font;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

@StatisticParagraph(name = "Details des erfolgreichsten Cachetages")
public class MostSuccessfulDay extends AbstractStatisticParagraph {

	/**
	 * Fills every StatisticData field that generate and generateHTML read. The Swing table and the
	 * HTML table are built in the same loop, so their rows match one for one. An SQLException from
	 * either query is logged and ends the method early, and the fields not yet reached keep their
	 * earlier values.
	 */
	@Override
	public void build(StatisticData data) {
		String username = properties.getProperty("Username");

		// Reset first, so an empty result leaves the date null instead of keeping the value from
		// an earlier run; that null is then passed to the find query and the date formatter.
		data.maxFindsPerCacheDayDate = null;

		Map<DateTime, Integer> dateList;
		try {
			// The limit of 10 matches the "Top 10" chart title and the 12-row arrays built below
			// (2 header rows plus 10 days).
			dateList = persistence.getCacheDaysWithMostFinds(username, 10);

			// the first entry is the day with the most finds
			Iterator<DateTime> iterator = dateList.keySet().iterator();
			// An empty map skips this, and maxFindsPerCacheDayDate stays null.
			if (iterator.hasNext()) {
				DateTime dateTime = iterator.next();
				data.maxFindsPerCacheDayDate = dateTime;
			}

			// These finds feed the map URL, the map image and both tables below.
			List<FindVO> findList = persistence.getFindsByUsernameAndFindDate(username, data.maxFindsPerCacheDayDate);

			// pathColor stays null unless cachePath parses as true; a missing property counts as
			// true, while any other text, such as "yes", counts as false. The null is passed to
			// both map calls.
			String pathColor = null;
			if (Boolean.parseBoolean(properties.getProperty("cachePath", "true"))) {
				pathColor = properties.getProperty("MapMarkerColor", "ceebd4");
			}

			// The proxy port defaults to 0, and the last argument is true only when the Proxy
			// property is exactly "own".
			GoogleApi googleApi = new GoogleApi(
					properties.getProperty("Proxyname", ""),
					Integer.parseInt(properties.getProperty("Proxyport", "0")),
					properties.getProperty("Proxy", "no").equals("own"));

			// Starts empty so that when URL encoding fails, the img tag below still gets an empty
			// src and the HTML stays well formed.
			String urlMap = "";
			try {
				urlMap = googleApi.getStaticMapURL(findList, pathColor,
						properties.getProperty("KarteErfolgreichsterCacheTag", "streetmap"));
			} catch (UnsupportedEncodingException e) {
				LOGGER.error(e.getStackTrace(), e);
			}

			// The pattern prints the day number without padding, the full month name in the
			// default locale and the four-digit year, so 5 March 2014 prints as "5. March 2014" in
			// an English locale.
			data.bestCacheDayMapHTML = 
					DateTimeFormat.forPattern("d. MMMMM yyyy").print(data.maxFindsPerCacheDayDate) +
					"<br><br>" + 
					"<img alt='&Uuml;bersichtskarte des erfolgreichsten Cachetages' src='" + urlMap + "'>";

			try {
				// Any exception while downloading is turned into a text label, so bestCacheDayMap
				// is always set and generate can add it without a null check.
				data.bestCacheDayMap = new JLabel(new ImageIcon(googleApi.getStaticMap(findList, pathColor, properties.getProperty("KarteErfolgreichsterCacheTag", "streetmap"))));
			} catch (Exception ex) {
				LOGGER.error("Downloading of map for most successful cacheday failed: " + ex.getStackTrace(), ex);
				data.bestCacheDayMap = new JLabel("Zur Erzeugung der Vorschau f\u00fcr die Karte des erfolgreichsten Cachetages ist eine Internetverbindung n\u00f6tig");
			}

			// Clearing is needed because build can run again on the same data; without it, rows
			// from an earlier run would stay in the lists. Index 0 of this list is the header,
			// then one entry per find, then the average and max rows, which keeps it in line with
			// bestCacheDayTableData.
			data.bestCacheDayFormatData.clear();
			data.bestCacheDayFormatData.add(new FormatData[] {
					new FormatData(
							"#" + properties.getProperty("TabHeaderFGColor", "000000"),
							"#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
							0, 0,
							stdFont.deriveFont(11f),
							true
							),
							new FormatData(
									"#" + properties.getProperty("TabHeaderFGColor", "000000"),
									"#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
									0, 0,
									stdFont.deriveFont(11f),
									true
									),
									new FormatData(
											"#" + properties.getProperty("TabHeaderFGColor", "000000"),
											"#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
											0, 0,
											stdFont.deriveFont(11f),
											true
											),
											new FormatData(
													"#" + properties.getProperty("TabHeaderFGColor", "000000"),
													"#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
													0, 0,
													stdFont.deriveFont(11f),
													true
													)
			});

			// Header labels sit at index 0, matching the header format row added just above.
			data.bestCacheDayTableData.clear();
			data.bestCacheDayTableData.add(new JComponent[] {
					new JLabel("Nr"),
					new JLabel("D/T"),
					new JLabel("Code"),
					new JLabel("Name")
			});

			// The first three columns take 30 + 40 + 60 = 130 px, and the name column gets
			// pageWidth minus 230; for example, a pageWidth of "800" gives 570.
			data.bestCacheDayTableColumnWidth = new Integer[] { 
					30,
					40,
					60,
					Integer.decode(data.pageWidth)-230
			};

			// Uses the same 30/40/60 px column widths as the Swing table, with the name column
			// taking the rest of the pageWidth-wide table.
			data.bestCacheDayTable = "<br><br><table align='center' style='width: " + data.pageWidth + "px'><tr>" + 
					"<td style='width: 30px;" + data.tabHeaderStyle + "; text-align: center'>Nr</td>" +
					"<td style='width: 40px;" + data.tabHeaderStyle + "; text-align: center'>D/T</td>" +
					"<td style='width: 60px;" + data.tabHeaderStyle + "; text-align: center'>Code</td>" +
					"<td style='" + data.tabHeaderStyle + "; text-align: center'>Name</td></tr>";
			String s, se;
			// Declared outside the loop, so after the loop it holds the font chosen for the last
			// find, and the two summary format rows reuse that font in their name column.
			Font cacheFont = stdFont;
			// Row numbers start at 1, so after the loop pos-1 equals the number of finds, which is
			// the divisor for the averages.
			Integer pos = 1;
			// The maxima start at 0, so they never report a value below 0.
			Double sumT = 0d, sumD = 0d, maxD = 0d, maxT = 0d;
			for(FindVO find : findList) {
				// Archived caches are shown struck through: a strike-through font in Swing and <s>
				// tags in HTML.
				if (find.getGeocache().isArchived()) {
					cacheFont = strikeThroughFont;
					s="<s>";
					se="</s>";
				}
				else {
					cacheFont = stdFont;
					s="";
					se="";
				} 
				// The href is single-quoted, so after escapeHtml4 (which leaves apostrophes alone)
				// the URL's single quotes are turned into &#39; to keep the attribute from ending
				// early. The code and the name are HTML-escaped too.
				data.bestCacheDayTable += "<tr><td style='" + data.tableStyle + "; text-align: center'>" +
						pos.toString() + "</td>" +
						"<td style='" + data.tableStyle + "; text-align: center'>" +
						find.getGeocache().getDifficulty() + "/" +
						find.getGeocache().getTerrain() + "</td>" +
						"<td style='" + data.tableStyle + "; text-align: center'>" +
						"<a href='" + StringEscapeUtils.escapeHtml4(find.getGeocache().getUrl()).replace("'", "&#39;") + "' target='_neu'>" + StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a>" + 
						"</td>" +
						"<td style='" + data.tableStyle + "'>" +
						getCountryFlag(find.getGeocache().getCountry()) +
						"&nbsp;" +
						getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName()) +
						"&nbsp;&nbsp;" +
						s +
						StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + 
						se + 
						"</td>";

				// One format row per find, added in the same step as the component row below, so
				// the indexes stay paired. Only the name column is left-aligned and uses
				// cacheFont, so archived names show struck through.
				data.bestCacheDayFormatData.add(new FormatData[] {
						new FormatData(
								"#" + properties.getProperty("TableFGColor", "000000"),
								"#" + properties.getProperty("TableBGColor", "7acc8b"),
								0, 0,
								stdFont.deriveFont(11f),
								true
								),
								new FormatData(
										"#" + properties.getProperty("TableFGColor", "000000"),
										"#" + properties.getProperty("TableBGColor", "7acc8b"),
										0, 0,
										stdFont.deriveFont(11f),
										true
										),
										new FormatData(
												"#" + properties.getProperty("TableFGColor", "000000"),
												"#" + properties.getProperty("TableBGColor", "7acc8b"),
												0, 0,
												stdFont.deriveFont(11f),
												true
												),
												new FormatData(
														"#" + properties.getProperty("TableFGColor", "000000"),
														"#" + properties.getProperty("TableBGColor", "7acc8b"),
														0, SwingConstants.LEFT,
														cacheFont.deriveFont(11f),
														true
														)
				});

				// On an IOException the icon is not set, and the label shows the name without flag
				// or type icon.
				JLabel cache = new JLabel(find.getGeocache().getName());
				try {
					cache.setIcon(getCountryFlagAndCacheTypeIcon(
							find.getGeocache().getCountry(),
							find.getGeocache().getCacheType().getGeocacheTypeName()
							));
				} catch (IOException ex) {
					LOGGER.error(ex);
				}
				data.bestCacheDayTableData.add(new JComponent[] {
						new JLabel(pos.toString()),
						new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()),
						new JLabel(find.getGeocache().getCode()),
						cache
				});

				// Incremented only after both tables have used the current number.
				pos++;

				// Sums and maxima are taken from the cache's difficulty and terrain, the same
				// values shown in the D/T column.
				sumT+=find.getGeocache().getTerrain();
				sumD+=find.getGeocache().getDifficulty();
				maxT=find.getGeocache().getTerrain()>maxT?find.getGeocache().getTerrain():maxT;
				maxD=find.getGeocache().getDifficulty()>maxD?find.getGeocache().getDifficulty():maxD;
			}
			// Averages are printed with the pattern "#.0", and a locale's decimal comma is turned
			// into a point. For example, difficulties 2, 1.5 and 3 give 6.5 / 3 = 2.166…, printed
			// as "2.2". With no finds, the divisor is 0, and Double division gives NaN instead of
			// throwing.
			data.bestCacheDayTable += "<tr><td style='" + data.tableStyle + "; text-align: center'>&#216;</td>" +
					"<td style='" + data.tableStyle + "; text-align: center'>" +
					new DecimalFormat("#.0").format(sumD / (pos-1)).replace(',', '.') + "/" +
					new DecimalFormat("#.0").format(sumT / (pos-1)).replace(',', '.') + "</td>" +
					"<td style='" + data.tableStyle + "; text-align: center'></td>" +
					"<td style='" + data.tableStyle + "'></td>";
			// Maxima use the same formatting; for example, terrains 1.5, 4 and 2 give "4.0".
			data.bestCacheDayTable += "<tr><td style='" + data.tableStyle + "; text-align: center'>max</td>" +
					"<td style='" + data.tableStyle + "; text-align: center'>" +
					new DecimalFormat("#.0").format(maxD).replace(',', '.') + "/" +
					new DecimalFormat("#.0").format(maxT).replace(',', '.') + "</td>" +
					"<td style='" + data.tableStyle + "; text-align: center'></td>" +
					"<td style='" + data.tableStyle + "'></td>";
			// Format rows for the average row and the max row are appended in the same order as
			// their component rows, so index i in both lists still describes the same row.
			data.bestCacheDayFormatData.add(new FormatData[] {
					new FormatData(
							"#" + properties.getProperty("TableFGColor", "000000"),
							"#" + properties.getProperty("TableBGColor", "7acc8b"),
							0, 0,
							stdFont.deriveFont(11f),
							true
							),
							new FormatData(
									"#" + properties.getProperty("TableFGColor", "000000"),
									"#" + properties.getProperty("TableBGColor", "7acc8b"),
									0, 0,
									stdFont.deriveFont(11f),
									true
									),
									new FormatData(
											"#" + properties.getProperty("TableFGColor", "000000"),
											"#" + properties.getProperty("TableBGColor", "7acc8b"),
											0, 0,
											stdFont.deriveFont(11f),
											true
											),
											new FormatData(
													"#" + properties.getProperty("TableFGColor", "000000"),
													"#" + properties.getProperty("TableBGColor", "7acc8b"),
													0, SwingConstants.LEFT,
													cacheFont.deriveFont(11f),
													true
													)
			});
			data.bestCacheDayTableData.add(new JComponent[] {
					new JLabel("\u00F8"),
					new JLabel(new DecimalFormat("#.0").format(sumD / (pos-1)).replace(',', '.') + "/" + new DecimalFormat("#.0").format(sumT / (pos-1)).replace(',', '.')),
					new JLabel(" "),
					new JLabel(" ")
			});
			data.bestCacheDayFormatData.add(new FormatData[] {
					new FormatData(
							"#" + properties.getProperty("TableFGColor", "000000"),
							"#" + properties.getProperty("TableBGColor", "7acc8b"),
							0, 0,
							stdFont.deriveFont(11f),
							true
							),
							new FormatData(
									"#" + properties.getProperty("TableFGColor", "000000"),
									"#" + properties.getProperty("TableBGColor", "7acc8b"),
									0, 0,
									stdFont.deriveFont(11f),
									true
									),
									new FormatData(
											"#" + properties.getProperty("TableFGColor", "000000"),
											"#" + properties.getProperty("TableBGColor", "7acc8b"),
											0, 0,
											stdFont.deriveFont(11f),
											true
											),
											new FormatData(
													"#" + properties.getProperty("TableFGColor", "000000"),
													"#" + properties.getProperty("TableBGColor", "7acc8b"),
													0, SwingConstants.LEFT,
													cacheFont.deriveFont(11f),
													true
													)
			});
			data.bestCacheDayTableData.add(new JComponent[] {
					new JLabel("max"),
					new JLabel(new DecimalFormat("#.0").format(maxD).replace(',', '.') + "/" + new DecimalFormat("#.0").format(maxT).replace(',', '.')),
					new JLabel(" "),
					new JLabel(" ")
			});

			// Closes the whole HTML table; the summary rows are appended just before this.
			data.bestCacheDayTable += "</tr></table>";

			// This flag comes from data.propApp, not from properties, and generate and
			// generateHTML read the same flag from the same place.
			if (Boolean.parseBoolean(data.propApp.getProperty("showMoreSuccessfulDays", "true"))) {
				List<Integer> dataList = new ArrayList<Integer>();
				List<String> daysList = new ArrayList<String>();

				// The map's own iteration order sets the row order. daysList and dataList grow
				// together, so index i in both refers to the same day, printed as "dd.MM.yyyy".
				for (DateTime dateTime : dateList.keySet()) {
					daysList.add(DateTimeFormat.forPattern("dd.MM.yyyy").print(dateTime));
					dataList.add(dateList.get(dateTime));
				}

				// The chart renders the HTML bars. Its computed sum, maximum value and maximum bar
				// size are reused below so the Swing rows show the same percentages and bar
				// lengths.
				HTMLBarChart chart = new HTMLBarChart(
						"Datum",
						daysList,
						dataList,
						data.tabHeaderStyle,
						data.tableStyle,
						Integer.parseInt(data.pageWidth),
						"#" + properties.getProperty("BarColor", "000066")
						);
				chart.setTitle("Top 10 der erfolgreichsten Cachetage");
				data.bestCacheDaysHTMLChart = chart.generate();

				// Twelve rows: a title row, a column header row, and up to ten day rows starting
				// at index 2.
				data.bestCacheDaysData = new JComponent[12][4];
				JComponent[] headerData = new JComponent[] { new JLabel("Top 10 der erfolgreichsten Cachetage"), new JLabel(" "), new JLabel(" "), new JLabel(" ") };
				data.bestCacheDaysData[0] =
						headerData;
				headerData = new JComponent[] { new JLabel("Datum"), new JLabel("Anzahl"), new JLabel("%"), new JLabel("") };
				data.bestCacheDaysData[1] =
						headerData;

				// Format rows use the same 12-row layout, so format row i styles data row i.
				data.bestCacheDaysFormatData = new FormatData[12][4];
				data.bestCacheDaysFormatData[0] = new FormatData[] {
						new FormatData(
								"#" + properties.getProperty("TabHeaderFGColor", "000000"),
								"#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
								0, 0,
								stdFont.deriveFont(Font.BOLD, 11f),
								true,
								4
								),
								new FormatData(
										"#000000",
										"#000000",
										0, 0,
										stdFont.deriveFont(11f),
										false
										),
										new FormatData(
												"#000000",
												"#000000",
												0, 0,
												stdFont.deriveFont(11f),
												false
												),
												new FormatData(
														"#000000",
														"#000000",
														0, 0,
														stdFont.deriveFont(11f),
														false
														)
				};
				FormatData[] headerFormat = new FormatData[] {
						new FormatData(
								"#" + properties.getProperty("TabHeaderFGColor", "000000"),
								"#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
								0, SwingConstants.LEFT,
								stdFont.deriveFont(11f),
								true
								),
								new FormatData(
										"#" + properties.getProperty("TabHeaderFGColor", "000000"),
										"#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
										0, 0,
										stdFont.deriveFont(11f),
										true
										),
										new FormatData(
												"#" + properties.getProperty("TabHeaderFGColor", "000000"),
												"#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
												0, 0,
												stdFont.deriveFont(11f),
												true
												),
												new FormatData(
														"#" + properties.getProperty("TabHeaderFGColor", "000000"),
														"#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
														0, 0,
														stdFont.deriveFont(11f),
														true
														)
				};
				data.bestCacheDaysFormatData[1] = headerFormat;
				// Only the bar column gets a fixed width, equal to the chart's longest bar; the
				// other columns are given 0.
				data.bestCacheDaysColumnWidth = new Integer[] { 0, 0, 0, chart.getCalculatedMaxSize() };

				// A single format array is shared by every day row, so changing it changes all of
				// them.
				FormatData[] rowFormat = new FormatData[] {
						new FormatData(
								"#" + properties.getProperty("TableFGColor", "000000"),
								"#" + properties.getProperty("TableBGColor", "7acc8b"),
								0, SwingConstants.LEFT,
								stdFont.deriveFont(11f),
								true
								),
								new FormatData(
										"#" + properties.getProperty("TableFGColor", "000000"),
										"#" + properties.getProperty("TableBGColor", "7acc8b"),
										0, 0,
										stdFont.deriveFont(11f),
										true
										),
										new FormatData(
												"#" + properties.getProperty("TableFGColor", "000000"),
												"#" + properties.getProperty("TableBGColor", "7acc8b"),
												0, 0,
												stdFont.deriveFont(11f),
												true
												),
												new FormatData(
														"#" + properties.getProperty("TableFGColor", "000000"),
														"#" + properties.getProperty("TableBGColor", "7acc8b"),
														0, 0,
														stdFont.deriveFont(11f),
														true
														)
				};

				// For each day, the percentage is its count over the chart's sum, and the bar
				// length is count / max value × max size, rounded to a whole number. For example,
				// counts 20 and 15 with a sum of 100 and a max size of 300 give 20.0 % and 15.0 %,
				// and bars of 300 and 225. The length is kept as label text because generate
				// parses it back.
				for (int i = 0; i < daysList.size(); i++) {
					JComponent[] rowData = new JComponent[] { 
							new JLabel(daysList.get(i)),
							new JLabel(dataList.get(i).toString()),
							new JLabel(new DecimalFormat("#,###,###,##0.0").format((float)dataList.get(i)/chart.getCalculatedSum()*100f)),
							new JLabel(Integer.decode(new DecimalFormat("0").format((float)dataList.get(i)/chart.getCalculatedMaxValue()*chart.getCalculatedMaxSize())).toString())
					};
					data.bestCacheDaysData[i+2] = rowData;
					data.bestCacheDaysFormatData[i+2] = rowFormat;
				}
			}

		} catch (SQLException e) {
			// Only SQL failures are caught here; fields written before the failure stay as they
			// are.
			LOGGER.error("Generating statistic 'MostSuccessfulDay' failed", e);
		}
	}

	/**
	 * Adds the map preview, then the finds table if CachesTabelleBesterCacheTag is true, then the
	 * top-days table if showMoreSuccessfulDays is true. It reads fields set by build, so build
	 * must have run on this data first.
	 */
	@Override
	public void generate(final StatisticData data, JPanel panel) {
		data.bestCacheDayMap.setAlignmentX(Component.CENTER_ALIGNMENT);
		panel.add(data.bestCacheDayMap);

		if (Boolean.parseBoolean(properties.getProperty("CachesTabelleBesterCacheTag", "false"))) {
			JTable bestCacheDayTable = createEmptyTable(4);

			// Component row i is paired with format row i and the shared column widths. Every row
			// except header row 0 is set to 20 px high.
			for (int i = 0; i < data.bestCacheDayTableData.size(); i++) {
				addRow(bestCacheDayTable, data.bestCacheDayTableData.get(i), data.bestCacheDayFormatData.get(i), data.bestCacheDayTableColumnWidth);
				if (i > 0) {
					bestCacheDayTable.setRowHeight(i, 20);
				}
			}
			panel.add(new JLabel(" "));
			panel.add(bestCacheDayTable);

		}

		// The bar-length labels are put back after the table is built so the array again holds
		// JLabels. A later call can then cast and parse them again; if PercentageBars stayed in
		// place, the JLabel cast at the start would fail.
		if (Boolean.parseBoolean(data.propApp.getProperty("showMoreSuccessfulDays", "true"))) {
			// swap the bar length labels for bars while the table is built, then restore them
			for (int i=2; i<data.bestCacheDaysData.length; i++)
				data.bestCacheDaysData[i][3] = new PercentageBar(Integer.decode(((JLabel)data.bestCacheDaysData[i][3]).getText()));

			JTable bestCacheDaysTable = createAndFillTable(data.bestCacheDaysData, data.bestCacheDaysFormatData, data.bestCacheDaysColumnWidth);
			for (int i=2; i<data.bestCacheDaysData.length; i++)
				data.bestCacheDaysData[i][3] = new JLabel(((PercentageBar)data.bestCacheDaysData[i][3]).getLength().toString());
			panel.add(new JLabel(" "));
			panel.add(bestCacheDaysTable);
		}
	}

	/**
	 * Joins the map HTML with the optional finds table and the optional top-days chart, using the
	 * same two flags as generate, so both outputs show the same parts.
	 */
	@Override
	public String generateHTML(final StatisticData data) {
		String html = data.bestCacheDayMapHTML;

		if (Boolean.parseBoolean(properties.getProperty("CachesTabelleBesterCacheTag", "false"))) {
			html += data.bestCacheDayTable;
		}

		if (Boolean.parseBoolean(data.propApp.getProperty("showMoreSuccessfulDays", "true"))) {
			html += "<br/>" + data.bestCacheDaysHTMLChart;
		}

		return html;
	}
}
