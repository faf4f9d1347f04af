/*
 * Lists a user's oldest found caches, limited to a configurable count, as both an HTML table
 * string and Swing table rows. The build step resets the lists, writes a header and then appends
 * one row per find to the HTML string, the component list and the format list in the same order.
 * The generate step pairs the component and format lists by index to fill a JTable, and
 * generateHTML returns the string. Archived caches are shown with their name struck through in
 * both outputs.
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
import org.joda.time.format.DateTimeFormat;

/**
 * Diese Klasse erzeugt die Statistik der ältesten Caches. Die ermittelten Daten
 * werden in einer Tabelle dargestellt.
 * 
 */

@StatisticParagraph(name="Älteste Caches")
public class EldestCaches extends AbstractStatisticParagraph {

	@Override
    public void build(StatisticData data) {
		// Ältester Cache
		data.eldestCachesTableData.clear();
		data.eldestCachesFormatData.clear();
		FormatData[] formatDataRow = { 
			 new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), 
					 "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
			 new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), 
					 "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
			 new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), 
					 "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
			 new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), 
					 "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
			 new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), 
					 "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
			 new FormatData("#" + properties.getProperty("TableHeaderFGColor", "000000"), 
					 "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true) };
		// Index 0 of the format list belongs to the header row added next; the two lists must stay
		// index-aligned for generate.
		data.eldestCachesFormatData.add(formatDataRow);
		JComponent[] headerRow = { new JLabel("Nr"), new JLabel("Versteckdatum"), new JLabel("D/T"), new JLabel("Code"),
				new JLabel("Funddatum"), new JLabel("Name") };
		data.eldestCachesTableData.add(headerRow);
		// The first five columns take a fixed 250 pixels and the name column takes pageWidth minus
		// 360. For a page width of 800 the name column is 440.
		Integer[] columnWidth = { 20, 70, 40, 60, 60, Integer.decode(data.pageWidth) - 360 };
		data.eldestCachesTableColumnWidth = columnWidth;
		data.eldestCachesHTML = "<br><br><table align='center' style='width: " + data.pageWidth + "px'><tr>" +
				"<td style='width: 30px;" + data.tabHeaderStyle + "; text-align: center'>Nr</td>" +
				"<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Versteckdatum</td>" +
				"<td style='width: 40px;" + data.tabHeaderStyle + "; text-align: center'>D/T</td>" +
				"<td style='width: 60px;" + data.tabHeaderStyle + "; text-align: center'>Code</td>" +
				"<td style='width: 50px;" + data.tabHeaderStyle + "; text-align: center'>Funddatum</td>" +
				"<td style='" + data.tabHeaderStyle + "; text-align: center'>Name</td></tr>";
		
        try {
            // The limit comes from AnzahlAeltesterCaches (default 10) and is passed to the query,
            // which returns at most that many finds.
            List<FindVO> findList = persistence.getFindsByUsernameOrderedByPlaceDate(properties.getProperty("Username"), 
                    Integer.parseInt(properties.getProperty("AnzahlAeltesterCaches", "10")));
            // These two strings hold the HTML opening and closing strike tags placed around the
            // name, and are empty for caches that are not archived.
            String cacheName = "";
            String cacheFragment = "";
            // Running number shown in the "Nr" column, starting at 1.
            Integer i = 1;
            for (FindVO find : findList) {

        			Font cacheFont;
                if (find.getGeocache().isArchived()) {
                    cacheFont = strikeThroughFont;
                	cacheFragment = "<s>";
                	cacheName = "</s>";
                } else {
                	cacheFont = stdFont;
                	cacheFragment = "";
                	cacheName = "";
                }
                // Each text value is HTML-escaped, and the URL goes through escapeAttribute
                // because the href attribute is delimited by single quotes.
                data.eldestCachesHTML += "<tr><td style='" + data.tableStyle + "; text-align: center'>" + i.toString() + "</td>" + 
                		"<td style='" + data.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").
                		print(find.getGeocache().getUtcPlaceDate())) + "</td><td style='" + data.tableStyle + "; text-align: center'>" +
                		find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain() + "</td>" +
                		"<td style='" + data.tableStyle + "; text-align: center'><a href='" + escapeAttribute(find.getGeocache().getUrl()) + "' target='_neu'>" +
						StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a></td><td style='" + data.tableStyle + "; text-align: center'>" +
                		StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td><td style='" +
                		data.tableStyle + "'>" +
                		getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;" + getCacheIcon(find.getGeocache().getCacheType().
                		getGeocacheTypeName()) + "&nbsp;&nbsp;" + cacheFragment +
                		StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + cacheName +
                		"</td>";
                // The Swing name cell shows the country flag and cache type combined into one
                // icon.
                JLabel cacheNameLabel = new JLabel(find.getGeocache().getName());
                try {
                	cacheNameLabel.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), 
            				find.getGeocache().getCacheType().getGeocacheTypeName()));
                } catch (IOException ex) {
            		// A failed icon load is only logged; the row is still added with a label that
            		// has no icon.
            		LOGGER.error(ex);
            	} 
                JComponent[] rowData = {
                		new JLabel(i.toString()),
                		new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getGeocache().getUtcPlaceDate())),
                		new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()),
                		new JLabel(find.getGeocache().getCode()),
                		new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())),
                		cacheNameLabel };
                data.eldestCachesTableData.add(rowData);
                // Only the name column uses cacheFont, which is how the strike-through reaches the
                // Swing table.
                FormatData[] rowFormat = { 
                		 new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                				 "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
                		 new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                				 "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
                		 new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                				 "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
                		 new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                				 "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
                		 new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                				 "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 0, stdFont.deriveFont(11.0f), true),
                		 new FormatData("#" + properties.getProperty("TableFGColor", "000000"), 
                				 "#" + properties.getProperty("TableBGColor", "7acc8b"), 0, 2, cacheFont.deriveFont(11.0f), true) };
                 data.eldestCachesFormatData.add(rowFormat);
                 i++;
            }
        } catch (SQLException ex) {
            // On a query failure the rows added so far are kept, and the HTML table is still
            // closed below.
            LOGGER.error(ex);
        }
		data.eldestCachesHTML += "</tr></table>";
	}
	
	@Override
	public void generate(StatisticData data, JPanel panel) {
		// Six columns, matching the header and each data row built in build.
		JTable eldestCachesTable = createEmptyTable(6);
		for (int i = 0; i < data.eldestCachesTableData.size(); i++) { 
			// Uses the same index i for both lists; this relies on build having added exactly one
			// format row per table row.
			addRow(eldestCachesTable, data.eldestCachesTableData.get(i), data.eldestCachesFormatData.get(i), 
					data.eldestCachesTableColumnWidth);
		} 
		eldestCachesTable.setRowHeight(20);
		panel.add(eldestCachesTable);
	}

	@Override
	public String generateHTML(StatisticData data) {
		return data.eldestCachesHTML;
	}

	/**
	 * Returns null for null input. Otherwise it applies HTML4 escaping and then replaces single
	 * quotes with "&#39;", since that escaping leaves apostrophes unchanged, e.g. "a'b" becomes
	 * "a&#39;b".
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		return StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
	}

}
