/*
 * Builds the favourites statistic for the user named by the "Username" property as a Swing table
 * and an HTML table, using the same six columns as the first-to-find list. build clears and then
 * refills the favourites fields of the shared StatisticData (row components, per-cell FormatData,
 * column widths, HTML), and generate and generateHTML read them afterwards. Unlike the query
 * failure in the other list, this one is also reported to the user, and the HTML header is written
 * before the query runs.
 */
package csg.statistic;

import csg.datamodel.FindVO;
import csg.datamodel.StatisticData;
import csg.presentation.FormatData;
import csg.statistic.annotations.StatisticParagraph;
import csg.util.ErrorMsg;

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

@StatisticParagraph(name="Favoriten")
public class Favorites extends AbstractStatisticParagraph {
    /**
     * Because both lists are cleared first, calling build again replaces the earlier rows instead
     * of adding to them.
     */
    @Override
    public void build(StatisticData data) {
        // i numbers the rows from 1, and lastFindDate holds the previous find's visit date for the
        // gap column; it is null until the first find has been handled.
        Integer i = 1;
        DateTime lastFindDate = null;
        // The HTML header is set before the query, so even when the query fails favoritesHTML
        // holds a table with only the header row.
        data.favoritesHTML = "<table align='center' style='width: "+data.pageWidth+"px'><tr>" +
                "<td style='width: 30px;"+data.tabHeaderStyle+"; text-align: center'>Nr</td>" +
                "<td style='width: 50px;"+data.tabHeaderStyle+"; text-align: center'>Datum</td>" +
                "<td style='width: 50px;"+data.tabHeaderStyle+"; text-align: center'>Abstand</td>" +
                "<td style='width: 40px;"+data.tabHeaderStyle+"; text-align: center'>D/T</td>" +
                "<td style='width: 60px;"+data.tabHeaderStyle+"; text-align: center'>Code</td>" +
                "<td style='"+data.tabHeaderStyle+"; text-align: center'>Name</td></tr>";

        // Clearing both lists together keeps them the same length, which generate relies on when
        // it pairs them by index.
        data.favoritesTableData.clear();
        data.favoritesFormatData.clear();

        // Header row; its six labels line up with the six header FormatData entries and the six
        // columns of the table built in generate.
        data.favoritesTableData.add(new JComponent[] {
                new JLabel("Nr"),
                new JLabel("Datum"),
                new JLabel("Abstand"),
                new JLabel("D/T"),
                new JLabel("Code"),
                new JLabel("Name")
        });
        data.favoritesFormatData.add(new FormatData[]{
                new FormatData(
                        "#" + properties.getProperty("TabHeaderFGColor", "000000"),
                        "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                        0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true)),
                new FormatData(
                        "#" + properties.getProperty("TabHeaderFGColor", "000000"),
                        "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                        0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true)),
                new FormatData(
                        "#" + properties.getProperty("TabHeaderFGColor", "000000"),
                        "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                        0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true)),
                new FormatData(
                        "#" + properties.getProperty("TabHeaderFGColor", "000000"),
                        "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                        0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true)),
                new FormatData(
                        "#" + properties.getProperty("TabHeaderFGColor", "000000"),
                        "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                        0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true)),
                new FormatData(
                        "#" + properties.getProperty("TabHeaderFGColor", "000000"),
                        "#" + properties.getProperty("TabHeaderBGColor", "7acc8b"),
                        0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true))
        });
        // Fixed widths add up to 230 pixels and the name column gets pageWidth minus 230, so a
        // pageWidth of "800" leaves 570. A pageWidth that is not an integer makes Integer.decode
        // throw NumberFormatException, which is outside the SQLException handler.
        data.favoritesTableColumnWidth = new Integer[] { 30, 50, 50, 40, 60, Integer.decode(data.pageWidth) - 230 };

        try {
            // The only call in this method that throws SQLException; when it fails, the lists hold
            // only the header row.
            final List<FindVO> findList = persistence.getFindsFavoritedByUsernameOrdered(properties.getProperty("Username"));
            for (FindVO find : findList) {
                final Font cacheFont;
                final String s;
                final String se;
                String abstandTage;

                // archived caches are shown struck through
                if (find.getGeocache().isArchived()) {
                    cacheFont = strikeThroughFont;
                    s = "<s>";
                    se = "</s>";
                } else {
                    cacheFont = stdFont;
                    s = "";
                    se = "";
                }
                // days since the previous find; the first row has none
                if (i > 1) {
                    // Both visit dates are moved to the start of their day, so the gap counts
                    // calendar days: 23:00 followed by 01:00 the next day gives 1. A visit date
                    // earlier than the previous one gives a negative number.
                    abstandTage = String.valueOf(Days.daysBetween(lastFindDate.withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getDays());
                } else {
                    abstandTage = "-";
                }
                // Cache text (date, URL, code, name) is escaped with escapeHtml4, while
                // difficulty, terrain, the gap and the flag and icon markup are inserted as they
                // are. This string ends with the last cell and has no closing row tag.
                data.favoritesHTML += "<tr><td style='" + data.tableStyle + "; text-align: center'>" + i.toString() + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + abstandTage + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain() + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'><a href=\"" + StringEscapeUtils.escapeHtml4(find.getGeocache().getUrl()) + "\" target='_neu'>" + StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a></td>" +
                        "<td style='" + data.tableStyle + "'>" + getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;" + getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName()) + "&nbsp;&nbsp;" + s + StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + se + "</td>";
                // Format data for a row is added before its components, but one entry goes into
                // each list on every pass, so the indexes still match. Only the name cell uses
                // cacheFont, and it differs from the other cells in its fourth argument (2 instead
                // of 0).
                data.favoritesFormatData.add(new FormatData[]{
                        new FormatData(
                                "#" + properties.getProperty("TableFGColor", "000000"),
                                "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true)),
                        new FormatData(
                                "#" + properties.getProperty("TableFGColor", "000000"),
                                "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true)),
                        new FormatData(
                                "#" + properties.getProperty("TableFGColor", "000000"),
                                "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true)),
                        new FormatData(
                                "#" + properties.getProperty("TableFGColor", "000000"),
                                "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true)),
                        new FormatData(
                                "#" + properties.getProperty("TableFGColor", "000000"),
                                "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                0, 0, stdFont.deriveFont(11f), Boolean.valueOf(true)),
                        new FormatData(
                                "#" + properties.getProperty("TableFGColor", "000000"),
                                "#" + properties.getProperty("TableBGColor", "7acc8b"),
                                0, 2, cacheFont.deriveFont(11f), Boolean.valueOf(true))
                });

                final JLabel cacheName = new JLabel(find.getGeocache().getName());
                try {
                    // A missing icon is logged as an error; the label keeps its text and the row
                    // is still added.
                    cacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));
                } catch (IOException e) {
                    LOGGER.error(e);
                }

                // The Swing row repeats the HTML values, with the name label carrying one combined
                // flag and type icon.
                data.favoritesTableData.add(new JComponent[]{
                        new JLabel(i.toString()),
                        new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())),
                        new JLabel(abstandTage),
                        new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()),
                        new JLabel(find.getGeocache().getCode()),
                        cacheName
                });
                // Saved last so the next find's gap is measured from this one.
                lastFindDate = find.getFoundLog().getVisitDate();
                i++;
            }
        } catch (SQLException e) {
            LOGGER.error(e);
            // The error is logged and also shown through ErrorMsg with the number 100.
            ErrorMsg.show(100, e);
        }
        // Runs whether or not the query succeeded, so favoritesHTML is always a closed table,
        // holding just the header after a failure.
        data.favoritesHTML += "</tr></table>";
    }

    @Override
    public void generate(StatisticData data, JPanel panel) {
        // Builds a six-column JTable from the prepared lists, giving every row its FormatData and
        // the shared column widths.
        JTable favoritesTable = createEmptyTable(6);
        for (int i = 0; i < data.favoritesTableData.size(); i++) {
            addRow(favoritesTable, data.favoritesTableData.get(i), data.favoritesFormatData.get(i), data.favoritesTableColumnWidth);
            if (i > 0) {
                // After each data row is added, the table's last row is set to 20 pixels, so the
                // height follows the row just added; the header row, index 0, keeps its default
                // height.
                favoritesTable.setRowHeight(favoritesTable.getRowCount() - 1, 20);
            }
        }
        panel.add(favoritesTable);
    }

    @Override
    public String generateHTML(StatisticData data) {
        // Returns the string from build as it is; it is null or stale until build has run.
        return data.favoritesHTML;
    }
}
