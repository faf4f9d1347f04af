/*
 * Builds a numbered table of the user's night-cache finds twice, once as Swing labels with
 * matching format rows and once as an HTML string, and stores both on StatisticData. build must
 * run first, because generate and generateHTML only read what it stored. Each row shows find date,
 * days since the previous row, D/T, code, and the name with flag and cache-type icon, struck
 * through when the cache is archived. The table-data and format-data lists are parallel, so index
 * i of one belongs to index i of the other, with the header at index 0.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;

import java.awt.Font;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

@StatisticParagraph(name = "Nachtcaches")
public class NightCaches extends AbstractStatisticParagraph
{

	@Override
	public void build(final StatisticData statisticData)
	{
		// j is the running row number shown in the first column, and it also marks the first row,
		// which has no predecessor. lastFind holds the visit date of the previous row.
		Integer j = 1;
		DateTime lastFind = null;
		try
		{
			// Day gaps are taken against the previous row in list order, so they only come out
			// non-negative when the list is sorted by visit date.
			List<FindVO> findsList = persistence.getFindsOfNightCaches(properties.getProperty("Username"), -1);
			
			// The header row goes in at index 0 of both lists, and generate pairs rows of the two
			// lists by index.
			statisticData.nightCachesTableData.add(new JComponent[] {new JLabel("Nr"), new JLabel("Datum"),
																	new JLabel("Abstand"), new JLabel("D/T"),
																	new JLabel("Code"), new JLabel("Name")});

			statisticData.nightCachesFormatData.add(new FormatData[] { new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
																				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
																				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
																				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
																				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
																				new FormatData("#" + properties.getProperty("TabHeaderFGColor", "000000"), "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true) });

			// The five fixed widths add up to 230, so the name column gets the rest of the page,
			// e.g. pageWidth "800" gives 570.
			statisticData.nightCachesTableColumnWidth = new Integer[] { 30, 50, 50, 40, 60, Integer.decode(statisticData.pageWidth) - 230 };

			// HTML-Tabelle...
			statisticData.nightCachesHTML = "<table align='center' style='width: " + statisticData.pageWidth + "px'>";
			statisticData.nightCachesHTML += "<tr>";
			statisticData.nightCachesHTML += "<td style='width: 30px;" + statisticData.tabHeaderStyle + "; text-align: center'>Nr</td>";
			statisticData.nightCachesHTML += "<td style='width: 50px;" + statisticData.tabHeaderStyle + "; text-align: center'>Datum</td>";
			statisticData.nightCachesHTML += "<td style='width: 50px;" + statisticData.tabHeaderStyle + "; text-align: center'>Abstand</td>";
			statisticData.nightCachesHTML += "<td style='width: 40px;" + statisticData.tabHeaderStyle + "; text-align: center'>D/T</td>";
			statisticData.nightCachesHTML += "<td style='width: 60px;" + statisticData.tabHeaderStyle + "; text-align: center'>Code</td>";
			// The Name header has no fixed width, so it takes whatever the table width leaves
			// over.
			statisticData.nightCachesHTML += "<td style='" + statisticData.tabHeaderStyle + "; text-align: center'>Name</td>";
			statisticData.nightCachesHTML += "</tr>";
			
			// j is advanced in the loop update, so it already counts the next row when the body
			// starts.
			for (Iterator<FindVO> i = findsList.iterator(); i.hasNext(); j = j + 1)
			{
				FindVO find = i.next();

				Font font;
				String st;
				String end;
				// An archived cache is struck through in both outputs: a strike-through font for
				// Swing, and <s> tags for HTML.
				if (find.getGeocache().isArchived())
				{
					font = strikeThroughFont;
					st = "<s>";
					end = "</s>";
				}
				else
				{
					font = stdFont;
					st = "";
					end = "";
				}
				String daysSinceLastFind;
				// The j > 1 test keeps lastFind from being read before it is set. Both dates are
				// cut to midnight, so a find at 23:00 and one at 01:00 the next day differ by 1,
				// not 0.
				if (j > 1)
				{
					daysSinceLastFind = String.valueOf(Days.daysBetween(lastFind.withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getDays());
				}
				else
				{
					daysSinceLastFind = "-";
				}
				statisticData.nightCachesHTML += "<tr><td style='" + statisticData.tableStyle + "; text-align: center'>" + j.toString() + "</td>";
				// The pattern d.M.yyyy prints day and month without zero padding.
				statisticData.nightCachesHTML += "<td style='" + statisticData.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td>";
				statisticData.nightCachesHTML += "<td style='" + statisticData.tableStyle + "; text-align: center'>" + daysSinceLastFind + "</td>";
				statisticData.nightCachesHTML += "<td style='" + statisticData.tableStyle + "; text-align: center'>" + find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain() + "</td>";
				// The URL and code are HTML-escaped before they go into the link.
				statisticData.nightCachesHTML += "<td style='" + statisticData.tableStyle + "; text-align: center'><a href=\"" + StringEscapeUtils.escapeHtml4(find.getGeocache().getUrl()) + "\" target='_neu'>" + StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a></td>";
				statisticData.nightCachesHTML += "<td style='" + statisticData.tableStyle + "'>" + getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;"+ getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName()) + "&nbsp;&nbsp;" + st + StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + end + "</td>";
				
				JLabel geocacheName = new JLabel(find.getGeocache().getName());
				// A missing flag or type icon is only logged, and the label keeps its text without
				// an icon.
				try
				{
					geocacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));
				}
				catch (Exception e)
				{
					LOGGER.warn("Flagge oder Cachetypicon nicht gefunden. Land: " + find.getGeocache().getCountry() + ", Cachetyp: " + find.getGeocache().getCacheType().getGeocacheTypeName());
				}
				statisticData.nightCachesTableData.add(new JComponent[] { new JLabel(j.toString()), new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())), new JLabel(daysSinceLastFind),
																		new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()), new JLabel(find.getGeocache().getCode()),
																		geocacheName
																		});
				// The first five columns are centred with the standard font. The name column is
				// left-aligned and uses the font chosen above, so archived names are struck
				// through.
				statisticData.nightCachesFormatData.add(new FormatData[] { new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
																				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
																				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
																				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
																				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), JLabel.CENTER, JLabel.CENTER, stdFont.deriveFont(11.0f), true),
																				new FormatData("#" + properties.getProperty("TableFGColor", "000000"), "#" + properties.getProperty("TableBGColor", "7acc8b"), JLabel.CENTER, JLabel.LEFT, font.deriveFont(11.0f), true) });
				// The gap in the next row is measured from this find's date.
				lastFind = find.getFoundLog().getVisitDate();
			}
			statisticData.nightCachesHTML += "</tr></table>";
		}
		catch (SQLException e)
		{
			// On a database error the lists and HTML keep the rows added before the failure.
			LOGGER.error(e);
		}
	}

	@Override
	public void generate(StatisticData statisticData, JPanel panel)
	{
		// Six columns, matching the six components per row built in build.
		JTable nightCachesTable = createEmptyTable(6);

		for (int i = 0; i < statisticData.nightCachesTableData.size(); i++)
		{
			addRow(nightCachesTable, statisticData.nightCachesTableData.get(i), statisticData.nightCachesFormatData.get(i), statisticData.nightCachesTableColumnWidth);
			// Data rows are set to 20 pixels, and the header at index 0 keeps its default height.
			if(i > 0) nightCachesTable.setRowHeight(i, 20);
		}

		panel.add(nightCachesTable);

	}

	@Override
	public String generateHTML(StatisticData statisticData)
	{
		return statisticData.nightCachesHTML;
	}
}
