/*
 * Builds the first-to-find statistic for the user named by the "Username" property, both as a
 * Swing table and as an HTML table. build queries the finds once and fills four fields of the
 * shared StatisticData: the row components, a matching array of per-cell FormatData, the column
 * widths and an HTML string. generate and generateHTML only read those fields, so build must run
 * first. Row 0 of the table data is the header, and every later row is one find, numbered from 1.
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

@StatisticParagraph(name="FTF")
public class FTFList extends AbstractStatisticParagraph {
    /**
     * Fills ftfTableData and ftfFormatData in lockstep so that index n of one always describes row
     * n of the other. It appends to both lists rather than clearing them, so calling it twice on
     * the same StatisticData adds a second header and a second set of rows.
     */
    @Override
    public void build(StatisticData data) {
        final List<FindVO> ftfList;
        // i is the row number shown to the user, and lastFindDate carries the previous row's visit
        // date into the next pass of the loop; it stays null until the first find has been
        // handled.
        Integer i = 1;
        DateTime lastFindDate = null;
        try {
            // This is the only call here that throws SQLException; if it fails, nothing has been
            // added yet and ftfHTML keeps whatever value it held before.
            ftfList = persistence.getFindsFTFByUsernameOrdered(properties.getProperty("Username"));
            // Header row for the Swing table; the six labels must match the six FormatData entries
            // below and the six columns created in generate.
            data.ftfTableData.add(new JComponent[] {
                    new JLabel("Nr"),
                    new JLabel("Datum"),
                    new JLabel("Abstand"),
                    new JLabel("D/T"),
                    new JLabel("Code"),
                    new JLabel("Name")
            });
            // Each colour is a hex string from the properties with "#" put in front, so the
            // property holds only the digits, for example "000000" becomes "#000000".
            data.ftfFormatData.add(new FormatData[] {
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
            // The five fixed columns take 30+50+50+40+60 = 230 pixels, so the name column gets the
            // rest; with pageWidth "800" it is 570. pageWidth must decode as an integer, or
            // Integer.decode throws NumberFormatException, which the SQLException handler does not
            // catch.
            data.ftfTableColumnWidth = new Integer[] { 30, 50, 50, 40, 60, Integer.decode(data.pageWidth) - 230 };
            // The HTML uses the same widths as the Swing table, except that the last cell has no
            // width and fills what is left of the pageWidth-wide table.
            data.ftfHTML = "<table align='center' style='width: "+data.pageWidth+"px'><tr>" +
                    "<td style='width: 30px;"+data.tabHeaderStyle+"; text-align: center'>Nr</td>" +
                    "<td style='width: 50px;"+data.tabHeaderStyle+"; text-align: center'>Datum</td>" +
                    "<td style='width: 50px;"+data.tabHeaderStyle+"; text-align: center'>Abstand</td>" +
                    "<td style='width: 40px;"+data.tabHeaderStyle+"; text-align: center'>D/T</td>" +
                    "<td style='width: 60px;"+data.tabHeaderStyle+"; text-align: center'>Code</td>" +
                    "<td style='"+data.tabHeaderStyle+"; text-align: center'>Name</td></tr>";

            // Each find produces one HTML row, one Swing row and one FormatData row, all built
            // from the same values.
            for (FindVO find : ftfList) {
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
                    // Both dates are cut back to midnight before they are compared, so only
                    // calendar days count: a find at 23:00 followed by one at 01:00 the next day
                    // gives 1, not 0. If a visit date is earlier than the one before it, the value
                    // is negative.
                    abstandTage = String.valueOf(
                            Days.daysBetween(lastFindDate.withTimeAtStartOfDay(), find.getFoundLog().getVisitDate().withTimeAtStartOfDay()).getDays());
                } else {
                    abstandTage = "-";
                }
                // Text taken from the cache (visit date, URL, code, name) goes through
                // escapeHtml4, while the numbers and the flag and icon markup from getCountryFlag
                // and getCacheIcon are inserted as they are. A link target that is not a reserved
                // name makes the browser open every code link in the same separate window.
                data.ftfHTML += "<tr><td style='" + data.tableStyle + "; text-align: center'>" + i.toString() + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + StringEscapeUtils.escapeHtml4(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())) + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + abstandTage + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'>" + find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain() + "</td>" +
                        "<td style='" + data.tableStyle + "; text-align: center'><a href=\"" + StringEscapeUtils.escapeHtml4(find.getGeocache().getUrl()) + "\" target='_neu'>" + StringEscapeUtils.escapeHtml4(find.getGeocache().getCode()) + "</a></td>" +
                        "<td style='" + data.tableStyle + "'>" + getCountryFlag(find.getGeocache().getCountry()) + "&nbsp;" + getCacheIcon(find.getGeocache().getCacheType().getGeocacheTypeName()) + "&nbsp;&nbsp;" + s + StringEscapeUtils.escapeHtml4(find.getGeocache().getName()) + se + "</td></tr>";

                final JLabel cacheName = new JLabel(find.getGeocache().getName());
                try {
                    // A missing icon is only logged; the label keeps its text and the row is still
                    // added.
                    cacheName.setIcon(getCountryFlagAndCacheTypeIcon(find.getGeocache().getCountry(), find.getGeocache().getCacheType().getGeocacheTypeName()));
                } catch (IOException e) {
                    LOGGER.warn("Cacheicon nicht gefunden", e);
                }

                // The Swing row shows the same values as the HTML row, but with the name label
                // carrying one combined flag and type icon instead of two inline images.
                data.ftfTableData.add(new JComponent[]{
                        new JLabel(i.toString()),
                        new JLabel(DateTimeFormat.forPattern("d.M.yyyy").print(find.getFoundLog().getVisitDate())),
                        new JLabel(abstandTage),
                        new JLabel(find.getGeocache().getDifficulty() + "/" + find.getGeocache().getTerrain()),
                        new JLabel(find.getGeocache().getCode()),
                        cacheName
                });
                // The name cell is the only one that uses cacheFont, so it is the only one struck
                // through for archived caches, and it differs from the other cells in its fourth
                // argument (2 instead of 0).
                data.ftfFormatData.add(new FormatData[]{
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

                // Stored after the row is built so that the next row measures its gap from this
                // find.
                lastFindDate = find.getFoundLog().getVisitDate();
                i++;
            }
            // The closing tag is added only on success; after an SQL failure ftfHTML is left as it
            // was before build.
            data.ftfHTML += "</table>";
        } catch (SQLException e) {
            // The failure is logged only, with no message to the user.
            LOGGER.error(e);
        }
    }

    /**
     * Turns the prepared lists into a six-column JTable, passing each row its own FormatData and
     * the shared widths. It relies on build having already filled both lists to the same length.
     */
    @Override
    public void generate(StatisticData data, JPanel panel) {
        JTable ftfTable = createEmptyTable(6);
        for (int i = 0; i < data.ftfTableData.size(); i++) {
            addRow(ftfTable, data.ftfTableData.get(i), data.ftfFormatData.get(i), data.ftfTableColumnWidth);
            if (i > 0) {
                // Only the data rows get the fixed 20-pixel height; the header row, index 0, keeps
                // the default. The row index is taken to equal the list index, which holds only
                // while each addRow adds exactly one row to this new table.
                ftfTable.setRowHeight(i, 20);
            }
        }
        panel.add(ftfTable);
    }

    /**
     * Returns the string built by build as it is, so it is null or stale until build has run.
     */
    @Override
    public String generateHTML(StatisticData data) {
        return data.ftfHTML;
    }
}
