/*
 * Builds the lost-place caches paragraph of the statistic, listing the user's finds at lost places
 * in two parallel forms stored in StatisticData. One form is Swing table rows with per-cell
 * formatting; the other is an HTML table string. build fills the lPCaches fields, and generate and
 * generateHTML only read them, so build must run first. Each row shows a running number, the visit
 * date, the gap in days to the previous row, difficulty/terrain, the cache code and the name.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;

import java.awt.Font;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

@StatisticParagraph(name = "Lostplace-Caches")
public class LostPlaces extends AbstractStatisticParagraph {
//============================================================================
//METHODEN
//============================================================================
	
	@Override
	public void build(StatisticData data) {
		List<FindVO> findList;
		// Row counter starting at 1, used as the displayed number and to detect the first data
		// row; because the header sits at index 0, the row for counter i lands at list index i.
		Integer i = 1;
		// Stays null until the first iteration sets it at the loop end; it is only read when i >
		// 1, so it is never dereferenced while null.
		DateTime lastFindDate = null;
		
		try {
			// If this query throws SQLException, control jumps to the catch, and no header, widths
			// or HTML are written to data.
			findList = persistence.getFindsAtLostPlaces(properties.getProperty("Username"),-1);
			
			//Tabellenkopf
			data.lPCachesTableData.add(new JComponent[] {new JLabel("Nr"),new JLabel("Datum"),new JLabel("Abstand"), new JLabel("D/T"), new JLabel ("Code"), new JLabel ("Name")});
			// One FormatData per column, six in all, matching the six header labels; generate
			// pairs table rows and format rows by index, so both lists must grow together.
			data.lPCachesFormatData.add(new FormatData[] {
					new FormatData("#" + properties.getProperty("TabHeaderFGColor","000000"), "#" + properties.getProperty("TabHeaderBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TabHeaderFGColor","000000"), "#" + properties.getProperty("TabHeaderBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TabHeaderFGColor","000000"), "#" + properties.getProperty("TabHeaderBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TabHeaderFGColor","000000"), "#" + properties.getProperty("TabHeaderBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TabHeaderFGColor","000000"), "#" + properties.getProperty("TabHeaderBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true),
					new FormatData("#" + properties.getProperty("TabHeaderFGColor","000000"), "#" + properties.getProperty("TabHeaderBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true)
				});
			// The fixed columns take 30+50+50+40+60 = 230 px, and the name column gets the rest;
			// for a pageWidth of "800" that is 570.
			data.lPCachesTableColumnWidth = new Integer[] {30, 50, 50, 40, 60, Integer.decode(data.pageWidth)-230};
			// The HTML header repeats the Swing widths, leaving the name cell unsized so it fills
			// the remaining table width.
			data.lPCachesHTML = "<table align='center' style='width: " + data.pageWidth + "px'><tr>" + 
					"<td style='width: 30px;" + data.tabHeaderStyle + "; text-align: center'>Nr</td>" +
					"<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Datum</td>" +
					"<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Abstand</td>" +
					"<td style='width: 40px;" + data.tabHeaderStyle + "; text-align: center'>D/T</td>" +
					"<td style='width: 60px;" + data.tabHeaderStyle + "; text-align: center'>Code</td>" +
					"<td style='" + data.tabHeaderStyle + "; text-align: center'>Name</td></tr>";
			
			for (FindVO find : findList) {
				String s = "";
				String se = "";
				String abstandTage = "";
				Font cacheFont;
				
				// Archived caches are struck through in both outputs: the strikethrough font for
				// the Swing name cell and <s> tags around the escaped name in HTML.
				if (find.getGeocache().isArchived()) {
					cacheFont = strikeThroughFont;
					s = "<s>"; //für Cachename
					se = "</s>"; //für Cachename
				} else {
					cacheFont = stdFont;
				}				
				
				//Abstand berechnen
				if (i > 1) {
					// Both dates are cut to the start of the day, so the gap counts calendar days.
					// A find late one evening followed by one early the next morning gives 1, not
					// 0.
					abstandTage = String.valueOf(Days.daysBetween(lastFindDate.withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getDays());
				} else {
					// The first row has no previous find to measure from.
					abstandTage = "-";
				}
								
				//HTML-Code erzeugen
				data.lPCachesHTML += "<tr><td style='" + data.tableStyle + "; text-align: center'>" + i.toString() + "</td>"+
						"<td style='" + data.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td>" +
						"<td style='" + data.tableStyle + "; text-align: center'>" + abstandTage + "</td>" +
						"<td style='" + data.tableStyle + "; text-align: center'>" + find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain() + "</td>" +
						"<td style='" + data.tableStyle + "; text-align: center'><a href='" + escapeAttribute(find.getGeocache().getUrl()) + "' target='_neu'>" + StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a></td>" +
						"<td style='" + data.tableStyle + "'>" + getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;"
						+ getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName()) + "&nbsp;&nbsp;" + s +
						StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + se+ "</td>";
				
				//JTable-Inhalte erzeugen:
				JLabel cacheName = new JLabel(find.getGeocache().getName());
				// A missing flag or type icon only logs a warning; the label keeps the cache name
				// without an icon.
				try {
					cacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));
				} catch (IOException ex) {
					LOGGER.warn("Flagge oder Cachetypicon nicht gefunden. Land: " + find.getGeocache().getCountry() + ", Cachetyp: " + find.getGeocache().getCacheType().getGeocacheTypeName());					
				}
				
				//Tabelleninhalt
				data.lPCachesTableData.add(new JComponent[] {new JLabel(i.toString()),new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())),new JLabel(abstandTage), new JLabel (find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()), new JLabel (find.getGeocache().getCode()), cacheName});
				// Data cells use the table colours instead of the header colours; only the name
				// cell uses cacheFont, so only it is struck through for archived caches.
				data.lPCachesFormatData.add(new FormatData[] {
						new FormatData("#" + properties.getProperty("TableFGColor","000000"), "#" + properties.getProperty("TableBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true),
						new FormatData("#" + properties.getProperty("TableFGColor","000000"), "#" + properties.getProperty("TableBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true),
						new FormatData("#" + properties.getProperty("TableFGColor","000000"), "#" + properties.getProperty("TableBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true),
						new FormatData("#" + properties.getProperty("TableFGColor","000000"), "#" + properties.getProperty("TableBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true),
						new FormatData("#" + properties.getProperty("TableFGColor","000000"), "#" + properties.getProperty("TableBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(0), stdFont.deriveFont(11f), true),
						new FormatData("#" + properties.getProperty("TableFGColor","000000"), "#" + properties.getProperty("TableBGColor","7acc8b"), Integer.valueOf(0), Integer.valueOf(2), cacheFont.deriveFont(11f), true)
					});
				
				// Remembered so that the next row's gap is measured against this find.
				lastFindDate = find.getFoundLog().getVisitDate();
				i++;
			}			
			// Closes the HTML table after the last row; with no finds, the HTML is just the header
			// row.
			data.lPCachesHTML += "</tr></table>";
		} catch (SQLException ex) {
			LOGGER.error(ex);
		}
	}
	
	@Override
	public void generate(StatisticData data, JPanel panel) {
		JTable lPCachesTable = this.createEmptyTable(6);
		
		// Walks every row including the header at index 0, relying on build having added exactly
		// one format row per table row.
		for (int i=0; i < data.lPCachesTableData.size(); i++) {
			this.addRow(lPCachesTable, data.lPCachesTableData.get(i), data.lPCachesFormatData.get(i), data.lPCachesTableColumnWidth);
			// Row 0 is the header and keeps the table's default height; every data row is set to
			// 20 px.
			if (i > 0) {
				lPCachesTable.setRowHeight(i, 20);
			}
		}
		
		panel.add(lPCachesTable);
	}
	
	@Override
	public String generateHTML(StatisticData data) {		
		// Returns whatever build stored; if build has not run or the query failed, this is the
		// field's earlier value.
		return data.lPCachesHTML;
	}
	
	/**
	 * Escapes a value for a single-quoted HTML attribute, so "a&b" becomes "a&amp;b"; null comes
	 * back as null, which the caller's string concatenation writes as the text "null".
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		// escapeHtml4 leaves the apostrophe as is, and the href value is wrapped in single quotes,
		// so "'" is encoded as &#39; to keep a quote in the URL from closing the attribute early.
		return StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
	}
	
}
